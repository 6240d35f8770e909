/*
 * Toolbar built on AcToolBar that inflates widget_toolbar and finds its title, back icon, left and
 * right containers and right icon in afterViewBind. The methods that follow set text, colors,
 * icons and click listeners on those views, or add tappable text items to the side containers.
 * setOnBackClick, both setBackIcon forms, setTitleColor, addLeftText and addRightText check for
 * null views. The title setters, setBackVisible and setRightIcon use the views directly, so they
 * need afterViewBind to have run first.
 */
package com.cydatix.lib.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.btl.lf.image.ImageLoader;
import com.cydatix.lib.ui.ac.AcToolBar;
import com.cydatix.lib.ui.text.TextUtils2;
import com.cydatix.lib.ui.util.UiUtils;
import com.cydatix.stl.util.ContextHolder;
import com.zalvovex.lib.ui.R;

public class AymToolbar extends AcToolBar {

    public AymToolbar(Context context) {
        super(context);
    }

    public AymToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AymToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public int getRootLayoutId() {
        return R.layout.widget_toolbar;
    }


    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        // Every view the toolbar methods use is assigned here and nowhere else.
        leftContainer = (LinearLayout) rootView.findViewById(R.id.toolbar_left);
        titleView = (TextView) rootView.findViewById(R.id.toolbar_title);
        backView = (ImageView) rootView.findViewById(R.id.toolbar_back);
        rightContainer = (LinearLayout) rootView.findViewById(R.id.toolbar_right);
        rightIconView = (ImageView) rootView.findViewById(R.id.right_icon);
    }

    protected LinearLayout leftContainer;
    protected TextView titleView;
    protected ImageView backView;
    protected ImageView rightIconView;
    protected LinearLayout rightContainer;

    @Override
    public void setToolBarTitle(@NonNull CharSequence title) {
        titleView.setText(TextUtils2.toText(""));
        titleView.setText(title);
    }

    @Override
    public void setToolBarTitle(@StringRes int strId) {
        titleView.setText(strId);
    }

    @Override
    public void setOnBackClick(View.OnClickListener listener) {
        if (backView != null)
            backView.setOnClickListener(listener);
    }

    @Override
    public void setBackIcon(Drawable drawable) {
        if (backView != null)
            backView.setImageDrawable(drawable);
    }

    @Override
    public void setTitleColor(@ColorInt int colorResId) {
        if (titleView != null) {
            titleView.setTextColor(colorResId);
        }
    }


    @Override
    public void setBackIcon(String imageurl) {
        if (backView != null) {
            // The URL is passed to ImageLoader together with the target view.
            ImageLoader.load(backView, imageurl);
        }
    }

    @Override
    public void setBackVisible(boolean show) {

        // GONE rather than INVISIBLE, so a hidden back icon takes no space.
        backView.setVisibility(show ? VISIBLE : GONE);

    }

    @Override
    public View getRightView() {
        // Returns the right container, so callers can add or inspect items in it.
        return rightContainer;
    }


    @Override
    public ImageView setRightIcon(int id, OnClickListener listener) {
        rightIconView.setImageResource(id);
        // CENTER draws the icon at its own size with no scaling; the URL form below leaves the
        // scale type unchanged.
        rightIconView.setScaleType(ImageView.ScaleType.CENTER);
        rightIconView.setOnClickListener(listener);
        return rightIconView;
    }

    @Override
    public ImageView setRightIcon(String imageurl, OnClickListener listener) {
        rightIconView.setOnClickListener(listener);
        ImageLoader.load(rightIconView, imageurl);
        return rightIconView;
    }

    @Override
    public TextView addLeftText(String text, OnClickListener listener) {
        // Stays null, and nothing is added, when the left container was not found.
        TextView textView = null;
        if (leftContainer != null) {
            textView = new TextView(getContext());
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT
                    , LinearLayout.LayoutParams.MATCH_PARENT));
            // Items have a minimum width of 44 dp and 10 dp side padding, and are appended in call
            // order after any earlier ones.
            textView.setMinWidth(dpToPx(44));
            textView.setPadding(dpToPx(10), 0, dpToPx(10), 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.BLACK);
            textView.setOnClickListener(listener);
            textView.setBackgroundResource(R.drawable.item_selector);
            UiUtils.setIcon(textView, text);
            leftContainer.addView(textView);

        }
        return textView;
    }

    @Override
    public TextView addTextFromRes(int textId, OnClickListener listener) {
        // Resolves the string through ContextHolder and always adds it to the right side.
        return addRightText(ContextHolder.getString(textId), listener);
    }

    @Override
    public TextView addRightText(String text, OnClickListener listener) {
        TextView textView = null;
        // Returns null without adding anything when the right container was not found.
        if (rightContainer != null) {
            textView = new TextView(getContext());
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT
                    , LinearLayout.LayoutParams.MATCH_PARENT));
            textView.setMinWidth(dpToPx(44));
            textView.setPadding(dpToPx(10), 0, dpToPx(10), 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.BLACK);
            textView.setOnClickListener(listener);
            textView.setBackgroundResource(R.drawable.item_selector);
            UiUtils.setIcon(textView, text);
            rightContainer.addView(textView);

        }
        return textView;
    }


    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // The cast truncates, for example 10 dp at density 2.75 gives 27 px and 44 dp gives 121
        // px.
        return (int) (dp * displayMetrics.density);
    }
}
