/*
 * Full-size overlay that shows an image and a message for the empty, loading or no-network state,
 * or hides itself. It inflates one content view when constructed. setStateView switches the image,
 * the text, the visibility and whether the content accepts clicks. A click on the content is
 * passed to the listener set through setNoneStateClickListener.
 */
package com.mz.mi.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.mi.R;

public class StatePageView extends RelativeLayout {
    /**
     * Kept for inflating the layout and for reading the state strings.
     */
    private Context context;
    private ImageView stateImage;
    private TextView stateText;
    private OnClickListener clickListener;
    private View contentView;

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
        // Both this view and the inflated content are given MATCH_PARENT in both directions so
        // they fill the parent.
        LayoutParams rlParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        setLayoutParams(rlParams);

        contentView = inflate(context, R.layout.view_state_page, null);
        contentView.setLayoutParams(rlParams);
        addView(contentView);

        stateImage = (ImageView) contentView.findViewById(R.id.iv_state_img);
        stateText = (TextView) contentView.findViewById(R.id.tv_state_txt);

        // The content view is the only click target, and it forwards to clickListener only when
        // one has been set.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    // 0: empty, 1: loading, 2: no network, 3: hidden
    public void setStateView(int state) {
        // Does nothing when the layout has no iv_state_img, and any state other than 0 to 3 also
        // changes nothing.
        if (stateImage != null) {
            switch (state) {
                case 0:
                    setVisibility(View.VISIBLE);
                    // Only the empty state enables the content, so the click listener can fire
                    // there but not while loading or offline.
                    contentView.setEnabled(true);
                    stateImage.setImageResource(R.drawable.icon_state_none);
                    stateText.setText(context.getString(R.string.state_page_none));
                    break;

                case 1:
                    setVisibility(View.VISIBLE);
                    contentView.setEnabled(false);
                    // The loading_anim drawable is cast to AnimationDrawable and started again
                    // each time state 1 is set.
                    stateImage.setImageResource(R.drawable.loading_anim);
                    ((AnimationDrawable) stateImage.getDrawable()).start();
                    stateText.setText(context.getString(R.string.state_page_loading));
                    break;

                case 2:
                    setVisibility(View.VISIBLE);
                    contentView.setEnabled(false);
                    stateImage.setImageResource(R.drawable.icon_state_no_network);
                    stateText.setText(context.getString(R.string.state_page_no_network));
                    break;

                case 3:
                    // Hiding leaves the image, text and enabled flag as they were, and showing any
                    // of states 0 to 2 sets them again.
                    setVisibility(View.GONE);
                    break;
            }
        }
    }

    // Consume all touches so they don't reach the views underneath
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * The listener receives clicks on the content, which only the empty state enables.
     */
    public void setNoneStateClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
