/*
 * Overlays a full-size status panel, an image with a caption, that setStateView switches between
 * five states: a clickable custom-empty state, a running loading animation, no network, hidden,
 * and empty data. The panel consumes every touch that reaches it, so the views beneath cannot be
 * used while it is shown. Only the custom-empty state leaves the content enabled, and that is how
 * a tap reaches the listener set through setNoneStateClickListener.
 */
package com.mz.mi.common_base.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydatix.lib.ui.util.UiUtils;
import com.mz.mi.common_base.R;

/**
 * 页面状态视图，包括无内容，正在加载，无网络等状态
 */

public class StatePageView extends RelativeLayout {
    private Context context;

    private View contentView;
    private ImageView stateImage;
    private TextView stateText;

    /**
     * Invoked from the content's click handler; it may stay null, and then taps are ignored.
     */
    private OnClickListener noneStateClickListener;

    public StatePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public StatePageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    private void initView() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        contentView = View.inflate(context, R.layout.view_state_page, null);
        contentView.setLayoutParams(layoutParams);
        this.addView(contentView);

        stateImage = (ImageView) contentView.findViewById(R.id.iv_state_img);
        stateText = (TextView) contentView.findViewById(R.id.tv_state_txt);
        // 整个layout的点击事件
        contentView.setOnClickListener((v) -> {
            // A disabled view does not deliver clicks, so this runs only in state 0, the one state
            // that enables the content.
            if (noneStateClickListener != null) {
                noneStateClickListener.onClick(v);
            }
        });
    }

    /**
     * 根据状态切换显示内容
     */
    public void setStateView(int state) {

        // If the image view was not found in view_state_page, every state change is ignored.
        if (stateImage == null) {
            return;
        }
        switch (state) {
            case 0:
                //自定义空状态，可响应点击事件
                this.setVisibility(View.VISIBLE);

                contentView.setEnabled(true);
                stateImage.setImageResource(R.drawable.icon_state_none);
                stateText.setText(UiUtils.getString(R.string.state_page_none));

                break;
            case 1:
                //正在加载
                this.setVisibility(View.VISIBLE);
                // Disabling the content keeps taps from reaching the listener while loading.
                contentView.setEnabled(false);
                // loading_anim must resolve to an AnimationDrawable for the cast on the next line;
                // starting it plays its frames.
                stateImage.setImageResource(R.drawable.loading_anim);
                ((AnimationDrawable) stateImage.getDrawable()).start();
                stateText.setText(UiUtils.getString(R.string.state_page_loading));

                break;
            case 2:
                //无网络
                this.setVisibility(View.VISIBLE);
                contentView.setEnabled(false);
                stateImage.setImageResource(R.drawable.icon_state_no_network);
                stateText.setText(UiUtils.getString(R.string.state_page_no_network));

                break;
            case 3:
                //隐藏
                this.setVisibility(View.GONE);
                // Hiding leaves the last image and text in place; they are replaced the next time
                // a visible state is set.
                break;
            case 4:
                //数据为空
                this.setVisibility(View.VISIBLE);
                contentView.setEnabled(false);
                stateImage.setImageResource(R.drawable.empty_deal_page);
                stateText.setText(UiUtils.getString(R.string.product_list_data_null));
                break;
            // Unknown state numbers leave the visibility and content as they were.
            default:
                break;
        }
    }

    /**
     * 当状态类型是自定义空时，需要点击事件响应
     */
    public void setNoneStateClickListener(OnClickListener listener) {
        noneStateClickListener = listener;
    }

    /**
     * Returning true claims every touch on the panel, including areas outside the content, so
     * nothing underneath receives it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //拦截所有触摸事件
        return true;
    }

}
