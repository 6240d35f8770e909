/*
 * Title bar view that inflates toolbar_layout into itself and offers chained setters for the
 * title, left and right icons, right text, divider and top mask. Each setter changes its child
 * only when the layout supplied that id, and it returns this so calls can be chained. The click
 * setters store the listener and attach a View click handler that calls it.
 */
package com.mz.mi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.mi.R;

public class ToolBarLayout extends LinearLayout {
	/**
	 * Root bar of the inflated layout and the target of both background setters.
	 */
	private RelativeLayout topBar;
	/**
	 * view_top_mask child, with its own background and visibility setters.
	 */
	private View topMask;
	private TextView titleText;
    private TextView rightText;
    private TextView leftText;
	private ImageView rightIcon;
	private ImageView leftIcon;
	private OnLeftClickListener leftClickListener;
	private OnRightTextClickListener rightTextClickListener;
	private OnRightIconClickListener rightIconClickListener;
	private View dividerLine;

	public ToolBarLayout(Context context) {
		super(context);
		initView();
	}

	public ToolBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// Inflated with attachToRoot true, so the layout's views become children of this
		// LinearLayout and the lookups below find them.
		LayoutInflater.from(getContext()).inflate(
				R.layout.toolbar_layout, this, true);
		topBar = (RelativeLayout) findViewById(R.id.base_id_top);
		topMask = findViewById(R.id.view_top_mask);
		titleText = (TextView) findViewById(R.id.actionbar_side_name);
		rightText = (TextView) findViewById(R.id.tv_actionbar_side_right);
		leftText = (TextView) findViewById(R.id.tv_actionbar_side_left);
		rightIcon = (ImageView) findViewById(R.id.iv_actionbar_side_right);
		leftIcon = (ImageView) findViewById(R.id.iv_actionbar_side_left);
		dividerLine = findViewById(R.id.view_divider_line);
	}

	/**
	 * visibility takes View.VISIBLE, INVISIBLE or GONE, the same as for every visibility setter
	 * here.
	 */
	public ToolBarLayout setDividerVisibility(int visibility) {
		if (dividerLine != null) {
			dividerLine.setVisibility(visibility);
		}
		return this;
	}

	/**
	 * The color and resource setters both replace the bar's background, so the later call wins.
	 */
	public ToolBarLayout setTopBarBackgroundColor(int color) {
		if (topBar != null) {
			topBar.setBackgroundColor(color);
		}
		return this;
	}

	public ToolBarLayout setTopBarBackgroundResource(int resId) {
		if (topBar != null) {
			topBar.setBackgroundResource(resId);
		}
		return this;
	}

	public ToolBarLayout setTopMaskBackgroundResource(int resId) {
		if (topMask != null){
			topMask.setBackgroundResource(resId);
		}
		return this;
	}

	public ToolBarLayout setTopMaskVisibility(int visibility) {
		if (topMask != null){
			topMask.setVisibility(visibility);
		}
		return this;
	}

	/**
	 * A null title shows empty text, as TextView.setText does.
	 */
	public ToolBarLayout setTitle(String title) {
		if (titleText != null) {
			titleText.setText(title);
		}
		return this;
	}

	public ToolBarLayout setTitleColor(int color) {
		if (titleText != null) {
			titleText.setTextColor(color);
		}
		return this;
	}

	public ToolBarLayout setTitleVisibility(int visibility) {
		if (titleText != null) {
			titleText.setVisibility(visibility);
		}
		return this;
	}

	public ToolBarLayout setLeftIconBackgroundResource(int resId) {
		if (leftIcon != null) {
			leftIcon.setBackgroundResource(resId);
		}
		return this;
	}

	public ToolBarLayout setLeftIconVisibility(int visibility) {
		if (leftIcon != null) {
			leftIcon.setVisibility(visibility);
		}
		return this;
	}

	/**
	 * A null listener is ignored and any earlier one is kept. The handler reads the field when
	 * clicked, so a later call replaces the listener in use.
	 */
	public ToolBarLayout setLeftClickListener(OnLeftClickListener clickListener) {
		if (leftIcon != null && clickListener != null) {
			leftClickListener = clickListener;
			leftIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					leftClickListener.onClick(v);
				}
			});
		}
		return this;
	}

	public ToolBarLayout setRightIconBackgroundResource(int resId) {
		if (rightIcon != null) {
			rightIcon.setBackgroundResource(resId);
		}
		return this;
	}

	public ToolBarLayout setRightIconVisibility(int visibility) {
		if (rightIcon != null) {
			rightIcon.setVisibility(visibility);
		}
		return this;
	}

	/**
	 * Same rules as setLeftClickListener: null is ignored and a later listener replaces the
	 * earlier one.
	 */
	public ToolBarLayout setRightIconClickListener(OnRightIconClickListener clickListener) {
		if (rightIcon != null && clickListener != null) {
			rightIconClickListener = clickListener;
			rightIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					rightIconClickListener.onClick(v);
				}
			});
		}
		return this;
	}

	public ToolBarLayout setRightText(String text) {
		if (rightText != null) {
			rightText.setText(text);
		}
		return this;
	}

	public ToolBarLayout setRightTextColor(int color) {
		if (rightText != null) {
			rightText.setTextColor(color);
		}
		return this;
	}

	/**
	 * Same rules as setLeftClickListener, applied to the right text.
	 */
	public ToolBarLayout setRightTextClickListener(OnRightTextClickListener clickListener) {
		if (rightText != null && clickListener != null) {
			rightTextClickListener = clickListener;
			rightText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					rightTextClickListener.onClick(v);
				}
			});
		}
		return this;
	}

	public ToolBarLayout setRightTextVisibility(int visibility) {
		if (rightText != null) {
			rightText.setVisibility(visibility);
		}
		return this;
	}

	/**
	 * Each click setter takes its own single-method listener type, one per clickable child.
	 */
	public interface OnLeftClickListener {
		void onClick(View view);
	}

	public interface OnRightTextClickListener {
		void onClick(View view);
	}

	public interface OnRightIconClickListener {
		void onClick(View view);
	}
}
