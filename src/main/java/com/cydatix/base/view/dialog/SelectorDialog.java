/*
 * A bottom sheet for choosing one item, where each item is a map and the value of its first entry
 * is the row text. newInstance stores the title, items, preselected map and listener in an Options
 * object. afterViewBind sizes the list, finds the preselected row by matching key sets and builds
 * a SelectorAdapter. A tap highlights that row, reports its position and closes the sheet. Options
 * live only in a field, so a dialog the system recreates dismisses itself.
 */
package com.cydatix.base.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydatix.base.BaseDialogFragment;
import com.cydatix.lib.ui.util.UiUtils;
import com.cydatix.stl.util.ScreenUtils;
import com.zalvovex.base.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectorDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    /**
     * Set only by newInstance and not saved in instance state.
     */
    private Options options;
    private SelectorAdapter adapter;
    ListView listView;
    View topView;
    TextView titleView;


    public static SelectorDialog newInstance(String title, List<HashMap<String, String>> items,
                                             HashMap<String, String> selected, OnSelectListener listener) {
        SelectorDialog dialog = new SelectorDialog();
        dialog.options = new Options();
        dialog.options.title = title;
        dialog.options.items = items;
        dialog.options.selected = selected;
        dialog.options.listener = listener;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, R.style.lf_dialog_theme);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.popup_common_list;
    }

    @Override
    public void bindView(View view) {
        listView = view.findViewById(R.id.popup_list_view);
        topView = view.findViewById(R.id.top);
        titleView = view.findViewById(R.id.title);
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        if (options == null) {
            // 被系统重建时没有 options，直接关闭
            dismissAllowingStateLoss();
            return;
        }
        /* 内容超过6个高度固定显示5.5个,否则则显示实际内容高度 */
        int height = (options.items.size() > 6) ? (int) (UiUtils.dip2px(getContext(), 50.0F) * 5.5) : RelativeLayout.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                height
        );
        listView.setLayoutParams(listParams);

        // indexOf gives -1 when nothing was preselected or no item matches, which leaves every row
        // unhighlighted.
        adapter = new SelectorAdapter(getActivity(), options.items, indexOf(options.selected));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The title row is hidden outright for an empty title, so the layout default never shows.
        if (TextUtils.isEmpty(options.title)) {
            topView.setVisibility(View.GONE);
        } else {
            topView.setVisibility(View.VISIBLE);
            titleView.setText(options.title);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attr = window != null ? window.getAttributes() : null;
        if (attr != null) {
            attr.windowAnimations = R.style.PopupBottomAnim;
            attr.gravity = Gravity.BOTTOM;
            attr.width = ScreenUtils.getScreenWidth(getActivity());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The highlight is updated and redrawn before the listener runs and the sheet closes; the
        // listener must be non-null.
        adapter.setSelected(position);
        adapter.notifyDataSetInvalidated();
        options.listener.onClick(position);
        dismiss();
    }

    /**
     * Returns the map's first entry in iteration order, or null for an empty map; for a HashMap
     * holding several keys, that order follows hashing and not insertion.
     */
    public static Map.Entry<String, String> firstEntry(Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            return entry;
        }
        return null;
    }


    public static class Options {
        private List<HashMap<String, String>> items;
        private HashMap<String, String> selected;
        private OnSelectListener listener;
        private String title;
    }


    /**
     * Adapter whose rows show each item's first-entry value and highlight the row at
     * selectedIndex.
     */
    public static class SelectorAdapter extends BaseAdapter {
        List<HashMap<String, String>> items;
        Context context;
        int selectedIndex = -1;

        public SelectorAdapter(Context context, List<HashMap<String, String>> items, int selected) {
            this.items = items;
            this.context = context;
            this.selectedIndex = selected;
        }

        public void setSelected(int index) {
            this.selectedIndex = index;
        }

        @Override
        public int getCount() {
            // A null list counts as no rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return getEntry(position);
        }

        public Map.Entry<String, String> getEntry(int position) {
            return firstEntry(items.get(position));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when there is no recycled view, and keeps the looked-up views in
            // the tag so recycled rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.popup_list_common_item, parent, false);
                holder.text = convertView.findViewById(R.id.text);
                holder.icon = convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The selected row gets color2 and a visible icon; every other row is reset to color5
            // with the icon hidden, because recycled views keep their previous state.
            if (position == selectedIndex) {
                holder.text.setTextColor(UiUtils.getColor(R.color.color2));
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.text.setTextColor(UiUtils.getColor(R.color.color5));
                holder.icon.setVisibility(View.GONE);
            }

            holder.text.setText(getEntry(position).getValue());

            return convertView;
        }

        class ViewHolder {
            public TextView text;
            public ImageView icon;
        }
    }

    /**
     * Matches by key set alone and ignores values, so a selected map {"a":"x"} matches an item
     * {"a":"y"}. The first match wins, and a null entry returns -1.
     */
    private int indexOf(HashMap<String, String> entry) {
        if (entry == null) return -1;
        for (int i = 0; i < options.items.size(); i++) {
            if (entry.keySet().equals(options.items.get(i).keySet())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Receives the tapped row's position in the items list.
     */
    public interface OnSelectListener {
        void onClick(int i);
    }
}
