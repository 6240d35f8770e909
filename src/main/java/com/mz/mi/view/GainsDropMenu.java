/*
 * Shows a focusable popup list of titles under an anchor view, marks one row as selected and
 * reports taps to an OnSelectedListener. The constructor builds one GainsItem per title. Each
 * show() call resets the selection flags, inflates a new view and adapter, and opens a new
 * PopupWindow. An item tap updates selectedIndex and selectedTitle, redraws the list, calls the
 * listener and dismisses the popup. A shared "dialog showing" preference is set true once the
 * popup is shown, and set false on dismiss, on any touch the popup intercepts, or through
 * dismiss(). The context must be a GainsListActivity, because the blank-area tap and the touch
 * interceptor cast it to that type.
 */
package com.mz.mi.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mz.mi.R;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;
import com.mz.mi.ui.activity.my.GainsListActivity;
import com.mz.mi.ui.adapter.BaseListAdapter;
import com.mz.mi.ui.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GainsDropMenu {
    private View popupView;
    private PopupWindow popupWindow;
    private OnSelectedListener listener;
    private BaseListAdapter<GainsItem> adapter;
    /**
     * Holds the index given to the constructor and is changed only by item taps; show(position)
     * changes the item flags and selectedTitle but leaves this field alone.
     */
    private int selectedIndex = 0;
    /**
     * This is the title returned by getSelectedTitle until show() or an item tap replaces it with
     * the title at that position.
     */
    private String selectedTitle = "近30天收益";
    private Context context;
    /**
     * Holds one entry per constructor title, in the same order, so a list position is also an
     * index into the original titles.
     */
    private List<GainsItem> items = new ArrayList<>();

    public interface OnSelectedListener {
        void onSelected(int position);
    }

    /**
     * One item starts selected when index is in 0..titles.length-1, and an index outside that
     * range leaves them all unselected. For example, three titles with index 1 give the flags
     * false, true, false.
     */
    public GainsDropMenu(Context context, String[] titles, int index) {
        this.selectedIndex = index;
        this.context = context;
        for (int i = 0, len = titles.length; i < len; i++) {
            GainsItem item = new GainsItem();
            item.setTitle(titles[i]);
            if (index == i) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
            items.add(item);
        }
    }

    /**
     * position must be a valid index into items, or items.get throws. Each call builds a fresh
     * view, adapter and PopupWindow and replaces the references kept from any earlier call.
     */
    public void show(View parent, int position) {
        selectedTitle = items.get(position).getTitle();
        updateSelection(position);
        initPopupView();

        popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 取得焦点
        popupWindow.setFocusable(true);
        // 设置半透明背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);

        // 根据不同版本的Android操作系统选择不同的显示方式
        if (Build.VERSION.SDK_INT == 24) {
            // Index 1 of the anchor's window coordinates is its top y. Adding its height puts the
            // popup's top edge at the anchor's bottom edge, with x fixed at 0. This path runs only
            // on API level 24, and other levels use showAsDropDown.
            int[] position2 = new int[2];
            parent.getLocationInWindow(position2);
            popupWindow.showAtLocation(((Activity) context).getWindow()
                    .getDecorView(), Gravity.NO_GRAVITY, 0, position2[1]
                    + parent.getHeight());
        } else {
            popupWindow.showAsDropDown(parent);
        }
        // Runs for every touch the popup window receives. It calls AppUtils.rotateImage from -180
        // to 0 on the activity's arrow image and clears the flag. Returning false lets the popup
        // go on handling the touch as usual.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtils.rotateImage(-180, 0, (ImageView) ((GainsListActivity) context).findViewById(R.id.iv_gains_arrow));
                AppPreferences.setHasShowingDialog(context, false);
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AppPreferences.setHasShowingDialog(context, false);
            }
        });
        // The flag is set only after the popup is shown. dismiss(), the dismiss listener or the
        // touch interceptor clears it.
        AppPreferences.setHasShowingDialog(context, true);
    }

    /**
     * The blank-area handler reads popupWindow when it is clicked, and show() assigns that field
     * right after this method returns.
     */
    private void initPopupView() {
        popupView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_gains_drop_seletor, null);
        // A tap on the blank area under the list has the activity update its title,
        // then closes the popup.
        popupView.findViewById(R.id.view_gains_blank).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((GainsListActivity) context).updateTitle();
                        popupWindow.dismiss();
                    }
                });

        ListView lvTitles = (ListView) popupView
                .findViewById(R.id.lv_gains_titles);
        // The adapter binds over the shared items list, so the flag changes made by
        // updateSelection appear once notifyDataSetChanged runs.
        adapter = new BaseListAdapter<GainsItem>(context, items, R.layout.item_gains_title) {

            @Override
            public void bindItem(ViewHolder holder, GainsItem item, int position) {
                holder.setText(R.id.tv_item_gains_title, item.getTitle());
                // The selected row shows the drop_selected icon in tv_orange, and every other row
                // clears its icon and uses black_light.
                if (item.isSelected()) {
                    holder.setImageResource(R.id.iv_item_gains_selected_ic, R.drawable.icon_drop_selected);
                    holder.setTextColor(R.id.tv_item_gains_title, R.color.tv_orange);
                } else {
                    holder.setImageBitmap(R.id.iv_item_gains_selected_ic, null);
                    holder.setTextColor(R.id.tv_item_gains_title, R.color.black_light);
                }
            }
        };
        lvTitles.setAdapter(adapter);
        lvTitles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The fields are updated before the listener runs, so inside onSelected,
                // getSelectedIndex and getSelectedTitle already return the tapped row. The popup
                // is dismissed only after that.
                selectedTitle = items.get(position).getTitle();
                selectedIndex = position;
                updateSelection(position);
                adapter.notifyDataSetChanged();
                listener.onSelected(position);
                dismiss();
            }
        });
    }

    /**
     * Sets the flag for position and clears every other flag. A position outside the list leaves
     * no item selected.
     */
    private void updateSelection(int position) {
        for (int i = 0, len = items.size(); i < len; i++) {
            if (i == position) {
                items.get(i).setSelected(true);
            } else {
                items.get(i).setSelected(false);
            }
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedTitle() {
        return selectedTitle;
    }

    /**
     * Needs an earlier show(), because popupWindow is created only there.
     */
    public void dismiss() {
        popupWindow.dismiss();
        AppPreferences.setHasShowingDialog(context, false);
    }

    public void setListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Mutable row model that pairs a title with its selected flag, which the adapter reads when
     * binding.
     */
    class GainsItem {
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        private String title;
        private boolean selected;
    }
}
