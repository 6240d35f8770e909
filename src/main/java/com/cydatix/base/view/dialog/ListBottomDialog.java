/*
 * A bottom sheet that lists strings from an ItemAdapter, with an optional title and a cancel
 * button. The Builder collects the adapter, the item listener and the title. showDialog creates
 * the fragment, passes the Builder in, installs a cancel hook and shows it. afterViewBind then
 * reads the Builder to size the list and attach the adapter and click handling. A tap reports the
 * position to the ItemClickListener and closes the sheet. Without a Builder, as after the system
 * recreates it, the dialog closes itself at once.
 */
package com.cydatix.base.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydatix.base.BaseDialogFragment;
import com.cydatix.btl.lf.dialog.IDialog;
import com.cydatix.lib.ui.UiLog;
import com.cydatix.lib.ui.adapter.CommonAdapter;
import com.cydatix.lib.ui.util.UiUtils;
import com.cydatix.stl.util.ScreenUtils;
import com.zalvovex.base.R;

import java.util.List;

public class ListBottomDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private View topView;
    private TextView titleView;

    public static Builder newBuilder(FragmentActivity activity) {
        return new Builder(activity);
    }

    /**
     * Set only by Builder.showDialog and not kept across recreation; afterViewBind and onItemClick
     * both read it.
     */
    private Builder builder;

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
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        if (builder == null) {
            // 被系统重建时没有 builder，直接关闭
            dismissAllowingStateLoss();
            return;
        }

        // The title row is only made visible here; for an empty title it keeps whatever visibility
        // the layout gives it.
        if (!TextUtils.isEmpty(builder.title)) {
            topView.setVisibility(View.VISIBLE);
            titleView.setText(builder.title);
        }

        /* 内容超过6个高度固定显示5.5个,否则则显示实际内容高度 */
        try {
            // Rows are taken as 50dp. At density 2, more than six items give 100px × 5.5 = 550px,
            // so half a row shows as a scroll hint; six or fewer items wrap their content. An
            // exception here, such as from a null adapter, is logged and the list keeps its layout
            // size.
            int height = (builder.adapter.getData().size() > 6) ? (int) (UiUtils.dip2px(getContext(), 50.0F) * 5.5) : RelativeLayout.LayoutParams.WRAP_CONTENT;
            RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    height
            );
            listView.setLayoutParams(listParams);
        } catch (Exception e) {
            UiLog.logger.error(e);
        }
        listView.setAdapter(builder.adapter);
        // With no listener, no click handler is attached, so a tap neither reports anything nor
        // closes the sheet.
        if (builder.itemListener != null) {
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams attr = window.getAttributes();
            // The window slides in from the bottom, sits at the bottom edge and spans the full
            // screen width.
            attr.windowAnimations = R.style.PopupBottomAnim;//设置窗口动画
            attr.gravity = Gravity.BOTTOM;
            attr.width = ScreenUtils.getScreenWidth(getActivity());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener runs before dismiss, so the dialog it receives is still showing during the
        // callback.
        if (builder.itemListener != null) {
            builder.itemListener.onItemSelected(this, parent, position);
            dismiss();
        }
    }

    /**
     * Renders string rows with a given text gravity. The row at selectedIndex shows the icon in
     * color2, and the other rows hide the icon and use color5. Per-row entries in colors, when
     * present, override the background and text color.
     */
    public static class ItemAdapter extends CommonAdapter<String> {
        private String[][] colors;
        /**
         * -1 means no row is highlighted; only the four-argument constructor sets it.
         */
        private int selectedIndex = -1;
        private int gravity;

        /**
         * The last argument is the text gravity, as it is in the array constructor.
         */
        public ItemAdapter(Context context, List<String> data, int i) {
            super(context, R.layout.popup_list_common_item);
            this.setList(data);
            this.gravity = i;
        }

        public ItemAdapter(Context context, List<String> data, int selectedIndex, int gravity) {
            super(context, R.layout.popup_list_common_item);
            this.setList(data);
            this.gravity = gravity;
            this.selectedIndex = selectedIndex;
        }

        public ItemAdapter(Context context, String[] data, int i) {
            super(context, R.layout.popup_list_common_item);
            this.setArray(data);
            this.gravity = i;
        }

        @Override
        public void convert(CommonAdapter.ViewHolder holder, int position) {
            TextView textView = (TextView) holder.getView(R.id.text);
            ImageView icon = (ImageView) holder.getView(R.id.img);
            textView.setGravity(gravity);
            textView.setText((String) getItem(position));
            if (selectedIndex == position) {

                icon.setVisibility(View.VISIBLE);
                textView.setTextColor(UiUtils.getColor(R.color.color2));
            } else {
                icon.setVisibility(View.GONE);
                textView.setTextColor(UiUtils.getColor(R.color.color5));
            }
            try {
                // Colors apply only to positions that have an entry; with three entries, positions
                // 0 to 2 use them. Index [0] is the background and [1] the text color, and [1]
                // replaces the highlight color. A short inner array or an unparsable color is
                // caught and logged.
                if (this.colors != null && this.colors.length - 1 >= position) {
                    holder.getConvertView().setBackgroundColor(UiUtils.parseColor(colors[position][0]));
                    textView.setTextColor(UiUtils.parseColor(colors[position][1]));
                }
            } catch (Exception e) {
                UiLog.logger.warn(getClass().getSimpleName() + "数组长度异常!", new Object[0]);
            }
        }
    }


    /**
     * Receives the dialog and the tapped position; ListBottomDialog dismisses itself right after
     * this call.
     */
    public interface ItemClickListener {
        void onItemSelected(IDialog dialog, AdapterView<?> parent, int position);
    }

    public interface CancelListener {
        void onCancel2(DialogInterface dialog);
    }


    /**
     * Collects the sheet's settings; showDialog hands this object itself to the new fragment
     * rather than copying its fields.
     */
    public static class Builder {
        private FragmentActivity activity;
        private ItemAdapter adapter;
        private String title;
        private ItemClickListener itemListener;
        private CancelListener cancelListener;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setItems(ItemAdapter adapter, ItemClickListener listener) {
            this.adapter = adapter;
            this.itemListener = listener;
            return this;
        }

        public ListBottomDialog showDialog() {
            ListBottomDialog dialog = new ListBottomDialog();
            dialog.builder = this;
            // Set before show. It reads cancelListener when a cancel happens, such as a back press
            // or an outside touch, and forwards the cancel only if a listener is present.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (cancelListener != null) {
                        cancelListener.onCancel2(dialog);
                    }
                }
            });
            dialog.show(activity.getSupportFragmentManager(), "底部弹出框");
            dialog.setCancelable(true);
            return dialog;
        }
    }
}
