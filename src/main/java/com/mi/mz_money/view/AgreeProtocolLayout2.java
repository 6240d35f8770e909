/*
 * A protocol-agreement row in which the check icon and the agree label both toggle a checked flag
 * and the icon, while the title text opens a web page for the url given to setTitle. Callers read
 * the state with isChecked or force it with setCheck, and read the shown title with getTitles.
 */
package com.mi.mz_money.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mi.mz_money.R;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.helper.WebHelper;

public class AgreeProtocolLayout2 extends RelativeLayout implements View.OnClickListener {
    private Context context;
    /**
     * Starts false; the icon's first look comes from the layout until setCheck or a tap sets its
     * background.
     */
    private boolean checked = false;
    private ImageView checkView;
    private TextView titleView;
    /**
     * Empty until setTitle runs, so a title tap before then opens the web page with an empty url.
     */
    private String url = "";

    public AgreeProtocolLayout2(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AgreeProtocolLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AgreeProtocolLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated into this view and attached, so the findViewById calls below search this view's
        // own children; every constructor runs this once.
        LayoutInflater.from(context).inflate(R.layout.agree_protocol_layout2, this, true);
        checkView = (ImageView) findViewById(R.id.protocol_iv);
        titleView = (TextView) findViewById(R.id.protocol_title_tv);
        titleView.setOnClickListener(this);
        findViewById(R.id.protocol_agree_tv).setOnClickListener(this);
        checkView.setOnClickListener(this);
    }

    /**
     * 设置选中状态
     */
    public void setCheck(boolean check) {
        // Changes the flag and switches the icon background to match it.
        checked = check;
        checkView.setBackgroundResource(check ? R.drawable.icon_radio_selected : R.drawable.icon_radio_no_select);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * 设置标题和跳转地址
     */
    public void setTitle(String title, String url) {
        this.url = url;
        titleView.setText(title);
    }

    /**
     * 获取文本
     */
    public String getTitles() {
        return titleView.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // Works like setCheck(!checked): the icon and the flag always change together.
        if (v.getId() == R.id.protocol_iv || v.getId() == R.id.protocol_agree_tv) {
            if (checked) {
                checkView.setBackgroundResource(R.drawable.icon_radio_no_select);
                checked = false;
            } else {
                checkView.setBackgroundResource(R.drawable.icon_radio_selected);
                checked = true;
            }
        } else if (v.getId() == R.id.protocol_title_tv) {
            Navigator.getInstance().openWeb(context, WebHelper.getBundle(url));
        }
    }
}
