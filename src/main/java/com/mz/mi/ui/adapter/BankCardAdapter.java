/*
 * Shows the user's bank cards in a RecyclerView. onCreateViewHolder and onBindViewHolder delegate
 * to createHolder and bindHolder, which inflate the row and fill it from the card at that
 * position. Each row loads a background and a bank icon by bank code from URL templates, and shows
 * the bank name with the card type, a masked number ending in the tail, and the single, daily and
 * monthly limits rendered by formatLimit.
 */
package com.mz.mi.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.BankCard;
import com.mz.mi.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡列表适配器
 */
public class BankCardAdapter extends RecyclerView.Adapter {

    private List<BankCard> cards = new ArrayList<>();

    private Context context;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // createHolder returns a BankCardViewHolder for every view type, so the cast holds for any
        // holder this adapter created.
        bindHolder((BankCardViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);

    }

    public BankCardAdapter(Context context, List<BankCard> cards) {
        this.context = context;
        this.cards = cards;
    }


    public BankCardViewHolder createHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_bank_card_list, parent, false);
        return new BankCardViewHolder(itemView);
    }


    public void bindHolder(BankCardViewHolder holder, final int position) {
        // A null entry skips binding entirely, leaving the holder's views unchanged.
        final BankCard card = cards.get(position);
        if (card != null) {
            //银行卡背景
            ImageLoader2.load(String.format(ApiUrls.BANK_CARD_BG_URL, card.getBankCode()), holder.backgroundView, R.drawable.bg_default_api_my_bankcards);
            //银行图标
            ImageLoader2.load(String.format(ApiUrls.BANK_ICON_URL, card.getBankCode()), holder.iconView, R.drawable.moren);
            //银行名称与类型
            holder.nameTypeView.setText(card.getBankName() + " " + card.getCardType());
            //银行卡码
            holder.codeView.setText("**** **** **** " + card.getTail());
            long singleLimit = card.getSingleLimit();//单笔限额
            long dayLimit = card.getDayLimit();//单日限额
            long monthLimit = card.getMonthLimit();//单月限额

            // Only the label prefix is wrapped in a gray font tag; for example, limits 50, 200 and
            // -1 read as 单笔5万 单日20万 单月不限.
            Spanned spanned = Html.fromHtml("<font color='#333333'>限额：</font>单笔" + formatLimit(singleLimit) + " 单日" + formatLimit(dayLimit) + " 单月" + formatLimit(monthLimit));

            holder.limitView.setText(spanned);
        }
    }

    /**
     * 格式化限额信息
     */
    private static String formatLimit(long limit) {

        // Limits count in thousands. -1 gives 不限, and 10 or more converts to 万 (50 becomes 5万, 25
        // becomes 2.5万). Values 1 to 9 give 千 (5 becomes 5千), and 0 or any other negative value
        // keeps the 0万 default.
        String ret = "0万";
        if (limit == -1) {//-1表示不限额
            ret = "不限";
        } else if (limit >= 10) {//>=10表示要转换为万
            if (limit % 10 == 0) {
                ret = limit / 10 + "万";
            } else {
                // Dividing by the double 10. keeps the fraction, so 25 gives "2.5万"; the integer
                // branch above avoids "5.0万" for 50.
                ret = limit / 10. + "万";
            }
        } else if (limit < 10 && limit > 0) {//小于10且大于0时单位为千
            ret = limit + "千";
        }

        return ret;
    }

    @Override
    public int getItemCount() {
        // A null card list counts as empty.
        return cards == null ? 0 : cards.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    public class BankCardViewHolder extends RecyclerView.ViewHolder {

        private ImageView backgroundView;
        private ImageView iconView;
        private TextView nameTypeView;
        private TextView codeView;
        private TextView limitView;


        public BankCardViewHolder(View vItem) {
            super(vItem);

            backgroundView = (ImageView) vItem.findViewById(R.id.iv_item_bank_card_bg);
            iconView = (ImageView) vItem.findViewById(R.id.iv_item_bank_card_icon);
            nameTypeView = (TextView) vItem.findViewById(R.id.tv_item_bank_card_name_type);
            codeView = (TextView) vItem.findViewById(R.id.tv_item_bank_card_code);
            limitView = (TextView) vItem.findViewById(R.id.tv_item_bank_card_limit);


        }


    }
}
