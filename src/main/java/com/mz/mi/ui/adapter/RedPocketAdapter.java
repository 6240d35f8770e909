/*
 * Builds list rows for coupon cards (red envelopes, rate-boost coupons, doubling cards) from a
 * list of RedPocket entities. getView inflates item_red_pocket only when no recycled row is given
 * and keeps a RedPocketHolder in the row's tag. It then calls bind, which writes the texts, picks
 * the card art, sets the status widgets through updateStatus and installs the button's click
 * handler. The mode string fixed at construction ("1" or "4") chooses the background source,
 * colors, button label and what a click does. shareListener is consulted only for type "3" clicks
 * in mode "1".
 */
package com.mz.mi.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mz.mi.R;
import com.mz.mi.data.entity.RedPocket;
import com.mz.mi.util.AppUtils;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.my.RedPocketProductActivity;
import com.mz.mi.ui.dialog.MessageDialog3;
import com.mz.mi.util.ImageLoader2;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.callback.ApiUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RedPocketAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's list reference itself, which may
     * be null.
     */
    private List<RedPocket> pockets = new ArrayList<>();
    private Context context;

    /**
     * Only "1" and "4" are tested anywhere. With any other value the background is not set and
     * button clicks do nothing.
     */
    private String mode;
    /**
     * May stay null; the click handler checks it before use.
     */
    private ShareListener shareListener;

    public RedPocketAdapter(Context context, List<RedPocket> objects, String mode) {
        this.context = context;
        this.pockets = objects;
        this.mode = mode;
    }


    @Override
    public int getCount() {
        // A null list gives zero rows, so getView and getItem are never reached for it.
        return pockets == null ? 0 : pockets.size();
    }

    @Override
    public Object getItem(int position) {
        return pockets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RedPocketHolder redPocketHolder;
        RedPocket pocket = pockets.get(position);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Rows are recycled: a fresh row gets a new holder stored as its tag, and a reused row
        // returns its old holder. bind must therefore overwrite every widget state a previous
        // pocket may have left.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_red_pocket, parent, false);
            redPocketHolder = new RedPocketHolder(convertView);
            convertView.setTag(redPocketHolder);
        } else {
            redPocketHolder = (RedPocketHolder) convertView.getTag();
        }
        redPocketHolder.bind(pocket);
        return convertView;
    }

    class RedPocketHolder {
        @BindView(R.id.iv_red_pocket_card_bg)
        ImageView ivCardBg;
        @BindView(R.id.tv_red_pocket_value)
        TextView tvCardValue;
        @BindView(R.id.tv_red_pocket_type)
        TextView tvType;
        @BindView(R.id.tv_red_pocket_share_able)
        TextView tvShareAble;
        @BindView(R.id.tv_red_pocket_card_name)
        TextView tvCardName;
        @BindView(R.id.tv_red_pocket_state)
        TextView tvState;
        @BindView(R.id.iv_red_pocket_new)
        ImageView ivCardNew;
        @BindView(R.id.btn_red_pocket_state)
        Button btnStatus;
        @BindView(R.id.iv_red_pocket_card_status)
        ImageView ivStatus;//已过期、已赠送、已使用
        @BindView(R.id.tv_red_pocket_use_intro)
        TextView tvUseIntro;
        @BindView(R.id.tv_red_pocket_use_rule)
        TextView tvUseRule;
        @BindView(R.id.tv_red_pocket_use_description)
        TextView tvUseDescription;
        @BindView(R.id.tv_red_pocket_validity)
        TextView tvValidity;

        /**
         * With a null view nothing is bound and every field stays null, so bind would fail on this
         * holder.
         */
        RedPocketHolder(View v) {
            if (v != null) {
                ButterKnife.bind(this, v);
            }
        }

        void bind(final RedPocket pocket) {
            // Concatenating with "" turns the amount into its String form, e.g. 5 becomes "5".
            tvCardValue.setText(pocket.getAmount() + "");
            final String type = pocket.getType();
            int res = 0;
            // Types "0" and "1" share the red-envelope label and art. Any other type leaves tvType
            // with the text of the row's previous pocket and res at 0.
            if (TextUtils.equals(type, "0") || TextUtils.equals(type, "1")) {
                tvType.setText("红包");
                res = R.drawable.icon_red_type1;
            } else if (TextUtils.equals(type, "2")) {
                tvType.setText("加息券");
                res = R.drawable.icon_red_type2;
            } else if (TextUtils.equals(type, "3")) {
                tvType.setText("翻倍卡");
                res = R.drawable.icon_red_type3;
            }

            // Mode "1" loads the pocket's remote background image; mode "4" shows the local
            // drawable chosen by type above.
            if (TextUtils.equals(mode, "1")) {
                ImageLoader2.load(pocket.getBackground(), ivCardBg, 0);
            } else if (TextUtils.equals(mode, "4")) {
                ivCardBg.setImageResource(res);
            }
            // Shareable cards get an orange label in mode "1" and a grey one otherwise;
            // non-shareable cards get plain text.
            if (pocket.isShareable()) {
                if (TextUtils.equals(mode, "1")) {
                    tvShareAble.setText(Html.fromHtml("<font color='#ff5600'>(可转赠)</font>"));
                } else {
                    tvShareAble.setText(Html.fromHtml("<font color='#999999'>(可转赠)</font>"));
                }
            } else {
                tvShareAble.setText("(不可转赠)");
            }
            tvCardName.setText(pocket.getName());
            String useableProduct = pocket.getUseableProduct();
            if (TextUtils.isEmpty(useableProduct)) {
                tvUseIntro.setVisibility(View.GONE);
            }
            // Doubling cards show their duration instead of the product text, e.g. getLastDays 7
            // gives "翻倍天数: 7天".
            if (TextUtils.equals(type, "3")) {
                useableProduct = "翻倍天数: " + pocket.getLastDays() + "天";
            }
            tvUseIntro.setVisibility(View.VISIBLE);
            tvUseIntro.setText(useableProduct);

            tvUseRule.setText(pocket.getLimit());
            if (TextUtils.isEmpty(pocket.getDescription())) {
                tvUseDescription.setVisibility(View.GONE);
            } else {
                tvUseDescription.setVisibility(View.GONE);
            }
            String effectDate = pocket.getEffectDate();
            String expiredDate = pocket.getExpiredDate();
            // For example, "2" and "9" would give "有效期: 2至9". A null date is concatenated as the
            // text "null".
            tvValidity.setText("有效期: " + effectDate + "至" + expiredDate);
            boolean isNew = pocket.isNew();

            // The new badge is explicitly hidden in every other case, so a recycled row never
            // keeps it by mistake.
            if (isNew && TextUtils.equals(mode, "1")) {
                ivCardNew.setVisibility(View.VISIBLE);
            } else {
                ivCardNew.setVisibility(View.GONE);
            }
            final String status = pocket.getStatus();
            // Runs before the listener is set, because the listener's mode "4" branches compare
            // against this same status value.
            updateStatus(type, status);
            final String serial = pocket.getSerial();
            // Built now so the mode "4" dialogs in the click handler can show it later.
            final String useableProductT = "购买“" + pocket.getProductName() + "”理财产品";
            final String url = pocket.getUrl();
            final String remark = pocket.getRemark();

            // setOnClickListener replaces the previous row's handler, so a recycled button acts
            // only on the pocket bound last.
            btnStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.equals(mode, "1")) {
                        // Doubling cards hand the click to shareListener together with this row's
                        // state text and button, so the listener can update the row itself.
                        if (TextUtils.equals(type, "3")) {
                            if (shareListener != null) {
                                shareListener.onShare(v, tvState, btnStatus, pocket);
                            }
                        } else if (TextUtils.equals(type, "1")) {//去买
                            // Type "1" opens the product detail web page, built from the URL
                            // template with the user key and the pocket's serial.
                            String value = String.format(ApiUrls.PRODUCT_DETAIL_URL, AppUtils.getUserKey(context), serial);
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("title", "产品详情");
                            intent.putExtra("media", "licaijin");
                            intent.putExtra("web_url", value);
                            context.startActivity(intent);
                        } else {
                            // The label passed on reads e.g. "5元红包" for type "0" with amount 5, or
                            // "1.5%加息券" for type "2" with amount 1.5. Other types send an empty
                            // string.
                            String s = "";
                            if (TextUtils.equals(type, "0")) {
                                s = pocket.getAmount() + "元红包";
                            } else if (TextUtils.equals(type, "2")) {
                                s = pocket.getAmount() + "%加息券";
                            }
                            //使用优惠券
                            StatisticsUtils.onEvent(context,"use_hongbao_key");
                            Intent intent = new Intent(context, RedPocketProductActivity.class);
                            intent.putExtra("cycle", pocket.getCycle());
                            intent.putExtra("type", s);
                            intent.putExtra("bonusRecordId", pocket.getId());
                            context.startActivity(intent);
                        }
                    } else if (TextUtils.equals(mode, "4")) {
                        // In mode "4", used type "1" or "3" cards show a dialog and return. A used
                        // card of another type falls through to the product-name dialog at the
                        // end.
                        if (TextUtils.equals(status, "已使用")) {
                            if (TextUtils.equals(type, "1")) {//红包
                                MessageDialog3 dialog = new MessageDialog3(context, R.style.Common_Dialog, useableProductT);
                                dialog.show();
                                return;
                            } else if (TextUtils.equals(type, "3")) {//翻倍卡
                                String product = pocket.getProductName();
                                MessageDialog3 dialog3 = new MessageDialog3(context, R.style.Common_Dialog, "使用购买" + product);
                                dialog3.show();
                                return;
                            }
                        } else if (TextUtils.equals(status, "已赠送") || TextUtils.equals(status, "赠送中")) {
                            // Gifted or gifting cards open the given URL in the web view when
                            // there is one; otherwise they show the remark. Either way the handler
                            // returns here.
                            if (!TextUtils.isEmpty(url)) {
                                Intent intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("is_use_title", true);
                                intent.putExtra("web_url", AppUtils.buildUrl(context, url));
                                context.startActivity(intent);
                            } else {
                                MessageDialog3 dialog3 = new MessageDialog3(context, R.style.Common_Dialog, remark);
                                dialog3.show();
                            }
                            return;
                        } else if (TextUtils.equals(status, "已过期")) {
                            // No return follows, so an expired card that also has a product name
                            // shows a second dialog after this one.
                            MessageDialog3 dialog3 = new MessageDialog3(context, R.style.Common_Dialog, "该优惠券已过期！");
                            dialog3.show();
                        }
                        // Reached for expired cards, for any status not handled above, and for
                        // used cards that are neither type "1" nor "3".
                        if (!TextUtils.isEmpty(pocket.getProductName())) {
                            MessageDialog3 dialog3 = new MessageDialog3(context, R.style.Common_Dialog, useableProductT);
                            dialog3.show();
                        }
                    }
                }
            });
        }

        /**
         * Restores the default state first (button shown with the mode's label, state text and
         * stamp hidden), because a recycled row may still show the last pocket's state. The status
         * checks below then override that default in order. A status containing both "翻倍" and "生效"
         * on a type "3" card therefore takes the highlighted branch.
         */
        private void updateStatus(String type, String status) {
            ivStatus.setVisibility(View.GONE);
            tvState.setVisibility(View.GONE);
            btnStatus.setVisibility(View.VISIBLE);
            if (TextUtils.equals(mode, "1")) {
                btnStatus.setText(context.getString(R.string.red_pocket_use_now));
            } else if (TextUtils.equals(mode, "4")) {
                btnStatus.setText(context.getString(R.string.red_pocket_look_detail));
            }

            if (TextUtils.equals("未使用", status) || TextUtils.equals("立即使用", status)) {
                btnStatus.setText(context.getString(R.string.red_pocket_use_now));

            } else if (!TextUtils.isEmpty(status) && status.contains("翻倍") && TextUtils.equals(type, "3")) {
                btnStatus.setVisibility(View.GONE);
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(highlightNumbers(status));

            } else if (!TextUtils.isEmpty(status) && status.contains("生效")) {
                btnStatus.setVisibility(View.GONE);
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(status);

            } else if (TextUtils.equals("已使用", status)) {
                // The final states keep the button, relabel it to the detail string, and overlay a
                // matching stamp image.
                btnStatus.setText(context.getString(R.string.red_pocket_look_detail));
                ivStatus.setVisibility(View.VISIBLE);
                ivStatus.setBackgroundResource(R.drawable.icon_used);

            } else if (TextUtils.equals("已过期", status)) {
                btnStatus.setText(context.getString(R.string.red_pocket_look_detail));
                ivStatus.setVisibility(View.VISIBLE);
                ivStatus.setBackgroundResource(R.drawable.icon_out_date);

            } else if (TextUtils.equals("已赠送", status)) {
                btnStatus.setText(context.getString(R.string.red_pocket_look_detail));
                ivStatus.setVisibility(View.VISIBLE);
                ivStatus.setBackgroundResource(R.drawable.icon_shared);

            } else if (TextUtils.equals("赠送中", status)) {//赠送中
                btnStatus.setText(context.getString(R.string.red_pocket_look_detail));
                ivStatus.setVisibility(View.VISIBLE);
                ivStatus.setBackgroundResource(R.drawable.icon_giving);

            } else if (TextUtils.equals("冻结中", status)) {
            }
        }

        /**
         * Colors every run of digits orange and leaves the rest of the text as is. For example,
         * "剩余12天" gets one span from 2 to 4. A status with no digits comes back unchanged.
         */
        SpannableStringBuilder highlightNumbers(String status) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(status);
            String regex = "\\d+";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(status);
            while (m.find()) {
                // The color is looked up again for each match; the value is the same every time.
                int color = context.getResources().getColor(R.color.tv_orange);
                stringBuilder.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return stringBuilder;
        }
    }

    /**
     * Callback for doubling-card clicks in mode "1". It receives the clicked view, the row's state
     * text and button, and the pocket, so it can change that row directly.
     */
    public interface ShareListener {
        void onShare(View v, TextView textView, Button button, RedPocket pocket);
    }
}
