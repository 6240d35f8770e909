/*
 * An empty-state LinearLayout with an icon, a description and a button. The description is read
 * from index 1 of the EmptyPageView styleable in XML, and the setters can replace the icon, the
 * text and the button visibility later. The button sets ConfigManager.mode to 1 and then brings
 * MainTabActivity forward.
 */
package com.mz.mi.view.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.ui.activity.MainTabActivity;

public class EmptyPageView extends LinearLayout{

    private ImageView iconView;
    private TextView descView;
    private Button marketButton;

    public EmptyPageView(Context context) {
        this(context,null);
    }

    public EmptyPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView must run first, because descView is only found there and the attribute text is
        // applied to it right after.
        initView();
        TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.EmptyPageView);
        // Reads index 1 of the styleable array. If the attribute is absent this is null, and
        // setText(null) shows empty text.
        String tips = array.getString(1);
        array.recycle();
        descView.setText(tips);
    }

    private void initView(){
        View.inflate(getContext(), R.layout.view_empty_page,this);
        iconView = (ImageView) findViewById(R.id.iv_empty_icon);
        descView = (TextView) findViewById(R.id.tv_empty_desc);
        marketButton = (Button) findViewById(R.id.bt_to_market);
        marketButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigManager.mode = 1;
                Intent intent = new Intent(getContext(), MainTabActivity.class);
                // With CLEAR_TOP and SINGLE_TOP, activities above an existing MainTabActivity are
                // finished and that instance receives the intent in onNewIntent instead of being
                // recreated.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * 是否显示按钮
     * @param visibility
     */
    public void setBtnVisibility(int visibility){
        marketButton.setVisibility(visibility);
    }

    public void setBg(Drawable drawableId){
        iconView.setImageDrawable(drawableId);
    }

    public void setTips(String tips){
        descView.setText(tips);
    }
}
