/*
 * A custom RelativeLayout that inflates a check icon and a title TextView and keeps an agree state
 * that taps on either one toggle. setProtocolsTitle builds the title from a fixed agreement
 * sentence followed by each protocol title in 《》 brackets. Each bracketed title becomes a
 * clickable link that opens WebViewActivity with a protocol URL. A link tap sets linkClicked, so
 * the next title click is ignored once instead of toggling the box. getTitles returns only the
 * bracketed part of that text.
 */
package com.mz.mi.view.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.ProtocolsEntity;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.util.AppUtils;

import java.util.List;

/**
 * 协议确认控件：勾选框 + 可点击的协议标题
 */
public class AgreeProtocolLayout extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private TextView titleView;
    private ImageView checkBox;
    /**
     * Agree state, read through getIsCheck; it starts unchecked and changes only in onClick,
     * together with the icon background.
     */
    private boolean isChecked = false;
    /**
     * Set by a protocol link's onClick and cleared by the next title click, which returns early so
     * that click does not toggle the box.
     */
    private boolean linkClicked = false;

    /**
     * After setProtocolsTitle this holds agreementText followed by every bracketed title, e.g. the
     * sentence then "《A》《B》".
     */
    private String titleText = "";
    /**
     * Parallel arrays: titleSpans[i] is the bracketed title searched for in titleText, and
     * titleIds[i] is the id that link i puts into its URL.
     */
    private String[] titleSpans = null;
    private String[] titleIds = null;
    private String agreementText = "我已确认可承受该投资策略与规则所包含的借款项目风险及其对本收益的影响，其所描述的借款项目标准与我的出借标准一致，同意出借予该投资策略与规则所包含的借款项目。我已阅读并认可以下协议内容";

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public AgreeProtocolLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public AgreeProtocolLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param attrs    属性
     * @param defStyle 风格
     */
    public AgreeProtocolLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.agree_protocol_layout, this, true);
        titleView = (TextView) findViewById(R.id.agree_tv_title);
        checkBox = (ImageView) findViewById(R.id.check_box);
        titleView.setOnClickListener(this);
        checkBox.setOnClickListener(this);
    }

    public boolean getIsCheck() {
        return isChecked;
    }

    public String getTitles() {
        // Strips the agreement sentence by its length, so with titles A and B it returns "《A》《B》".
        // Call it only after setProtocolsTitle has run with a non-empty list; before that
        // titleText is empty and the start index is past its end.
        return titleText.substring(agreementText.length(), titleText.length());
    }

    public void setProtocolsTitle(List<ProtocolsEntity> titleSpansMap, final String type) {
        // A null or empty list returns at once and leaves the title text and both arrays
        // unchanged.
        if (titleSpansMap == null || titleSpansMap.isEmpty()) {
            return;
        }

        titleSpans = new String[titleSpansMap.size()];
        titleIds = new String[titleSpansMap.size()];

        for (int i = 0; i < titleSpansMap.size(); i++) {
            titleIds[i] = titleSpansMap.get(i).id;
            titleSpans[i] = "《" + titleSpansMap.get(i).title + "》";
            titleText += titleSpans[i];
        }

        // The titles are concatenated first and the sentence is prefixed afterwards, so the span
        // offsets found below include the sentence length.
        titleText = agreementText + titleText;

        // A transparent highlight color keeps a tapped link from showing a colored selection
        // background.
        titleView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        SpannableString spannableString = new SpannableString(titleText);
        for (int i = 0; i < titleSpans.length; i++) {
            // Copied into a final local so that each anonymous span looks up its own id in
            // titleIds.
            final int index = i;
            // indexOf returns the first match, so if two protocols have the same title, both spans
            // cover that first occurrence.
            int firstIndex = titleText.indexOf(titleSpans[i]);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    linkClicked = true;
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("title", "协议");
                    // The URL format receives the user key, this protocol's id and the type given
                    // to setProtocolsTitle, in that order.
                    intent.putExtra("web_url", String.format(ApiUrls.PROTOCOL_URL, AppUtils.getUserKey(context), titleIds[index], type));
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Super is not called, so only the color is set and the default link underline
                    // is not applied.
                    ds.setColor(context.getResources().getColor(R.color.blue_light));
                }
            }, firstIndex, firstIndex + titleSpans[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        titleView.setText(spannableString);
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        titleView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        // A tap on the title text outside a protocol link toggles the check state just like a tap on the box.
        if (v.getId() == R.id.agree_tv_title && linkClicked) {
            linkClicked = false;
            return;
        }
        // Both ids toggle the state, and the icon background switches between the default and
        // selected drawables in step with isChecked.
        if (v.getId() == R.id.check_box || v.getId() == R.id.agree_tv_title) {
            if (isChecked) {
                checkBox.setBackgroundResource(R.drawable.icon_check_default);
                isChecked = false;
            } else {
                checkBox.setBackgroundResource(R.drawable.icon_check_select);
                isChecked = true;
            }
        }
    }
}
