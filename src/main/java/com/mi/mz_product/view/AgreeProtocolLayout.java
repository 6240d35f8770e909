/*
 * Shows a consent statement followed by clickable protocol titles, plus an image that acts as a
 * checkbox. setProtocolsTitle builds one string from the fixed prefix and each title wrapped in
 * 《》, then attaches a click span per title that opens a web page built from that protocol's id and
 * the caller's extra parameter. getTitles returns the title part of that string. Tapping either
 * the text or the image flips the checked flag and swaps the image background.
 */
package com.mi.mz_product.view;

import android.content.Context;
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

import com.cydatix.stl.util.ContextHolder;
import com.mi.mz_product.R;
import com.mz.mi.config.AppConstants;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.model.ProtocolsEntity;

import java.util.List;

public class AgreeProtocolLayout extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private boolean checked = false;
    /**
     * Holds prefixText followed by every bracketed title once setProtocolsTitle has run, so the
     * prefix length marks where the titles begin.
     */
    private String fullText = "";
    private String[] bookTitles = null;
    private String[] protocolIds = null;
    private String prefixText = "我已确认可承受该出借策略与规则所包含的借款项目风险及其对本利息的影响，"
            + "其所描述的借款项目标准与我的出借标准一致，同意出借予该出借策略与规则所包含的借款项目。"
            + "我已阅读并认可以下协议内容";
    private TextView titleView;
    private ImageView checkBox;

    public AgreeProtocolLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AgreeProtocolLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initView();
    }

    public AgreeProtocolLayout(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.agree_protocol_layout,
                this, true);

        titleView = (TextView) findViewById(R.id.agree_tv_title);
        checkBox = (ImageView) findViewById(R.id.check_box);

        titleView.setOnClickListener(this);
        checkBox.setOnClickListener(this);
    }

    public boolean getIsCheck() {
        return checked;
    }

    /**
     * Needs setProtocolsTitle to have run with a non-empty list first; while fullText is still
     * empty the start index (the prefix length) is past the end of the string.
     */
    public String getTitles() {
        return fullText.substring(prefixText.length(), fullText.length());
    }

    public void setProtocolsTitle(List<ProtocolsEntity> entities, final String extraParam) {
        // A null or empty list returns early, so the text, titles and ids from any earlier call
        // stay in place.
        if (null == entities) {
            return;
        }

        if (entities.isEmpty()) {
            return;
        }

        bookTitles = new String[entities.size()];
        protocolIds = new String[entities.size()];
        // Cleared first so a second call rebuilds the titles instead of appending to the old ones.
        fullText = "";
        for (int i = 0; i < entities.size(); i++) {
            protocolIds[i] = entities.get(i).id;
            bookTitles[i] = "《" + entities.get(i).title + "》";

            fullText += bookTitles[i];
        }

        fullText = prefixText + fullText;

        // A transparent highlight keeps the link text from showing a coloured background while it
        // is pressed.
        titleView.setHighlightColor(this.context.getResources().getColor(
                android.R.color.transparent));
        SpannableString styledText = new SpannableString(fullText);

        for (int i = 0; i < bookTitles.length; i++) {
            // indexOf finds the first match, so if two protocols have the same title both spans
            // cover the first copy. Titles are searched in the full string, prefix included.
            int beginIndex = fullText.indexOf(bookTitles[i]);
            // Copied into a local so the anonymous span can capture this iteration's index.
            int finalIndex = i;
            styledText.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    String url = AppConstants.PROTOCOL_URL.format(protocolIds[finalIndex], extraParam);
                    Navigator.getInstance().openWeb(context, WebHelper.getBundle("协议", url));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Overriding without calling super sets only the colour, so the default link
                    // underline is not applied.
                    ds.setColor(ContextHolder.getColor(R.color.blue2));
                }
            }, beginIndex, beginIndex + bookTitles[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        titleView.setText(styledText);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpans; without it the
        // titles would not respond.
        titleView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View view) {
        // Both the text and the image toggle the same flag, and the image background always
        // mirrors the flag after each tap.
        if (view.getId() == R.id.check_box || view.getId() == R.id.agree_tv_title) {
            if (checked) {
                checkBox.setBackgroundResource(R.drawable.icon_radio_no_select);
                checked = false;
            } else {
                checkBox.setBackgroundResource(R.drawable.icon_radio_selected);
                checked = true;
            }
        }
    }

}
