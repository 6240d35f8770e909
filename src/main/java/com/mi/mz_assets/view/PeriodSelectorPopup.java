/*
 * Drop-down that lists period options under an anchor view and reports the tapped index. show
 * builds a fresh list and PopupWindow each time, marks the row at the given position with the
 * orange colour and tick, and on a tap stores the new index, dismisses the window, then calls the
 * registered listener. selectedIndex is the one piece of state shared by show, the row adapter,
 * the click handler and the getters, so getSelectedText reflects the last tap or the last position
 * passed to show.
 */
package com.mi.mz_assets.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mi.mz_assets.R;

/**
 * 收益页标题下拉的周期选择：在锚点下方列出选项，选中项打勾、橙色
 */
public class PeriodSelectorPopup {

    private final Context context;
    /**
     * Held by reference and indexed directly; getSelectedText throws
     * ArrayIndexOutOfBoundsException if selectedIndex falls outside it.
     */
    private final String[] options;
    private int selectedIndex;
    /**
     * Replaced on every show, so only the most recent window can be reached for dismissal.
     */
    private PopupWindow popupWindow;
    private OnSelectListener listener;

    public PeriodSelectorPopup(Context context, String[] options, int selectedIndex) {
        this.context = context;
        this.options = options;
        this.selectedIndex = selectedIndex;
    }

    /** 当前选中项的下标，show 时用来标出选中项 */
    public int getPopupDirection() {
        return selectedIndex;
    }

    public String getSelectedText() {
        return options[selectedIndex];
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void show(View anchor, int position) {
        // Set before the adapter exists so getView highlights this row; for example, position 2
        // colours the third row orange.
        selectedIndex = position;
        View popupView = LayoutInflater.from(context).inflate(R.layout.pop_gains_drop_seletor, null);
        ListView listView = popupView.findViewById(R.id.lv_gains_titles);
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_gains_title, R.id.tv_item_gains_title, options) {
            @Override
            public View getView(int index, View convertView, ViewGroup parent) {
                View view = super.getView(index, convertView, parent);
                // Rows may be recycled through convertView, so colour and icon are set for both
                // cases on every call, and an icon id of 0 clears the tick on unselected rows.
                boolean selected = index == selectedIndex;
                ((TextView) view.findViewById(R.id.tv_item_gains_title)).setTextColor(
                        ContextCompat.getColor(context, selected ? R.color.tv_orange : R.color.black_light));
                ((ImageView) view.findViewById(R.id.iv_item_gains_selected_ic)).setImageResource(selected ? R.drawable.icon_drop_selected : 0);
                return view;
            }
        });
        listView.setOnItemClickListener((parent, view, index, id) -> {
            // Updating the index before dismissing and notifying means getSelectedText already
            // returns the new option inside onSelect.
            selectedIndex = index;
            popupWindow.dismiss();
            if (listener != null) {
                listener.onSelect(index);
            }
        });
        // A tap on the blank area only dismisses; the listener is not called and selectedIndex
        // stays unchanged.
        popupView.findViewById(R.id.view_gains_blank).setOnClickListener(v -> popupWindow.dismiss());

        // The final true makes the window focusable, so it takes key events such as back while
        // shown.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Gives the window a translucent colour backdrop behind its content.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupWindow.showAsDropDown(anchor);
    }

    public interface OnSelectListener {
        void onSelect(int position);
    }
}
