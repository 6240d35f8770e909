/*
 * Lets an adapter inflate a row layout once, then reuse both the row and the child views it looked
 * up. get either inflates a new row, which stores this holder as its tag, or takes the holder back
 * from a recycled row. getView caches findViewById results by id, and the setters build on it and
 * return this for chaining.
 */
package com.mz.mi.ui.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表行的 ViewHolder：缓存行内查找过的 view，挂在 convertView 的 tag 上复用。
 */
public class ViewHolder {
    private final Context context;
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    private ViewHolder(Context context, ViewGroup parent, int layoutResId) {
        this.context = context;
        this.convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        convertView.setTag(this);
    }

    /**
     * A recycled convertView must have been made here, and layoutResId is ignored for it, so rows
     * with different layouts need separate recycling.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutResId, int position) {
        return convertView == null
                ? new ViewHolder(context, parent, layoutResId) : (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // An id that is not in the row caches null and is looked up again next time.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /** colorResId 为颜色资源 id */
    public ViewHolder setTextColor(int viewId, int colorResId) {
        TextView view = getView(viewId);
        view.setTextColor(ContextCompat.getColor(context, colorResId));
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }
}
