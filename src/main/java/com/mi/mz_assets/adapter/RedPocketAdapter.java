/*
 * Card adapter for red pockets, rate coupons and double cards. Type picks the label and local
 * icon; mode picks the card background, button text and click action. A status icon marks used,
 * expired, given or giving cards, and statuses mentioning taking effect swap the button for plain
 * text. In usable mode the button opens a product or the red pocket product list; otherwise it
 * shows an explanatory dialog.
 */
package com.mi.mz_assets.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cydatix.btl.lf.image.ImageLoader;
import com.mi.mz_assets.R;
import com.mz.mi.common_base.dialog.AlertDialogBuilder;
import com.mz.mi.common_base.model.RedPocket;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.view.adapter.CommonAdapter;
import com.mz.mi.common_base.view.adapter.ViewHolder;
import com.mz.mi.router.Navigator;

import java.util.List;

/**
 * 红包卡片列表。mode "1" 为可用（背景取卡面图片，按钮去使用），"4" 为已失效（背景取类型图标，按钮看详情）
 */
public class RedPocketAdapter extends CommonAdapter<RedPocket> {

    /**
     * Compared only against "1"; any other value, not just "4", gets the non-usable behaviour.
     */
    private final String mode;

    public RedPocketAdapter(Context context, List<RedPocket> data, int layoutId, String mode) {
        super(context, data, layoutId);
        this.mode = mode;
    }

    @Override
    public void convert(ViewHolder holder, RedPocket pocket, int position) {
        // Captured once so the click lambda uses this card's type.
        final String type = pocket.getType();
        // 0、1 红包，2 加息券，3 翻倍卡
        String typeName = "红包";
        // Types other than 2 and 3, including 0, 1 and null, keep the red pocket name and icon.
        int typeIcon = R.drawable.icon_red_type1;
        if ("2".equals(type)) {
            typeName = "加息券";
            typeIcon = R.drawable.icon_red_type2;
        } else if ("3".equals(type)) {
            typeName = "翻倍卡";
            typeIcon = R.drawable.icon_red_type3;
        }
        ImageView cardBg = (ImageView) holder.getView(R.id.iv_red_pocket_card_bg);
        // Only mode "1" loads a remote image; every other mode uses the local type icon.
        if ("1".equals(mode)) {
            ImageLoader.load(cardBg, pocket.getBackground());
        } else {
            cardBg.setImageResource(typeIcon);
        }
        holder.setText(R.id.tv_red_pocket_value, pocket.getAmount())
                .setText(R.id.tv_red_pocket_type, typeName)
                .setText(R.id.tv_red_pocket_card_name, pocket.getName())
                .setText(R.id.tv_red_pocket_share_able, pocket.isShareable() ? "(可转赠)" : "(不可转赠)")
                .setText(R.id.tv_red_pocket_use_rule, pocket.getLimit())
                .setText(R.id.tv_red_pocket_validity, "有效期: " + pocket.getEffectDate() + "至" + pocket.getExpiredDate())
                .setTextColorRes(R.id.tv_red_pocket_share_able, "1".equals(mode) && pocket.isShareable() ? R.color.tv_orange : R.color.gray_light);
        // Hidden when there is no usable-product text, so an empty label never shows.
        View useIntro = holder.getView(R.id.tv_red_pocket_use_intro);
        useIntro.setVisibility(TextUtils.isEmpty(pocket.getUseableProduct()) ? View.GONE : View.VISIBLE);
        holder.setText(R.id.tv_red_pocket_use_intro, pocket.getUseableProduct());
        // Description and new badge are always hidden here, overriding whatever the recycled view
        // showed.
        holder.getView(R.id.tv_red_pocket_use_description).setVisibility(View.GONE);
        holder.getView(R.id.iv_red_pocket_new).setVisibility(View.GONE);

        final String status = pocket.getStatus();
        Button button = (Button) holder.getView(R.id.btn_red_pocket_state);
        ImageView statusIcon = (ImageView) holder.getView(R.id.iv_red_pocket_card_status);
        // Defaults set on every bind, since the 生效 branch below changes both views and holders are
        // recycled.
        holder.getView(R.id.tv_red_pocket_state).setVisibility(View.GONE);
        button.setVisibility(View.VISIBLE);
        // The button label depends on mode only, not on status.
        button.setText("1".equals(mode) ? R.string.red_pocket_use_now : R.string.red_pocket_look_detail);
        statusIcon.setVisibility(View.VISIBLE);
        // Any status outside these four hides the icon.
        if ("已使用".equals(status)) {
            statusIcon.setBackgroundResource(R.drawable.icon_used);
        } else if ("已过期".equals(status)) {
            statusIcon.setBackgroundResource(R.drawable.icon_out_date);
        } else if ("已赠送".equals(status)) {
            statusIcon.setBackgroundResource(R.drawable.icon_shared);
        } else if ("赠送中".equals(status)) {
            statusIcon.setBackgroundResource(R.drawable.icon_giving);
        } else {
            statusIcon.setVisibility(View.GONE);
        }
        // A status containing 生效 replaces the button with the status text, so such cards have no
        // clickable action.
        if (!TextUtils.isEmpty(status) && status.contains("生效")) {
            button.setVisibility(View.GONE);
            holder.setText(R.id.tv_red_pocket_state, status).getView(R.id.tv_red_pocket_state).setVisibility(View.VISIBLE);
        }

        // In usable mode type "1" opens the product detail by serial; other types log an event and
        // route to /product/red with cycle, display name and bonusRecordId.
        button.setOnClickListener(v -> {
            if ("1".equals(mode)) {
                if ("1".equals(type)) {
                    // 限定产品的红包直接去买
                    Navigator.getInstance().openProductDetail(context, pocket.getSerial());
                } else {
                    EventTracker.onEvent(context, "use_hongbao_key");
                    // Type 2 with amount 5 gives 5%加息券; any other type with amount 10 gives 10元红包.
                    String name = "2".equals(type) ? pocket.getAmount() + "%加息券" : pocket.getAmount() + "元红包";
                    ARouter.getInstance().build("/product/red").withString("cycle", pocket.getCycle())
                            .withString("type", name).withString("bonusRecordId", pocket.getId()).navigation(context);
                }
            } else {
                // Expired cards say so; others name the product the card can be used on.
                String message = "已过期".equals(status) ? "该优惠券已过期！" : "使用购买“" + pocket.getProductName() + "”理财产品";
                new AlertDialogBuilder(context).create().setMessage(message).showSingleButton(R.string.common_i_know);
            }
        });
    }
}
