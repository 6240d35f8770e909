/*
 * Wraps a given item view in a RecyclerView holder, keeping the context, the root view and an
 * empty id-keyed view cache; create is a static shortcut to the constructor.
 */
package com.mz.mi.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class CachedViewHolder extends RecyclerView.ViewHolder {

    private Context context;

    private View rootView;

    private SparseArray<View> views;

    public CachedViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        rootView = view;
        views = new SparseArray<>();
    }

    public static CachedViewHolder create(Context context, View view) {
        return new CachedViewHolder(context, view);
    }

}
