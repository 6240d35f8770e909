/*
 * Holds a bank card list response: a flag saying whether the card may be changed, a reason when it
 * may not, a CardRecord value, and the list of BankCard items. It has plain accessors only.
 */
package com.mi.mz_money.model;

import com.mz.mi.common_base.model.BaseEntity;

import java.util.List;

public class BankCardListEntity extends BaseEntity {
    private boolean allowChangeFlag;  //修改银行卡 true 可以修改 false不可修改 (针对支付)
    private String notAllowReason;//不允许修改银行卡的原因
    private CardRecord cardRecordVo;
    /**
     * Has no default, so getBankCards returns null until the list is set.
     */
    private List<BankCard> bankCards;

    public CardRecord getCardRecordVo() {
        return cardRecordVo;
    }

    public void setCardRecordVo(CardRecord cardRecordVo) {
        this.cardRecordVo = cardRecordVo;
    }

    public List<BankCard> getBankCards() {
        return bankCards;
    }

    public void setBankCards(List<BankCard> bankCards) {
        this.bankCards = bankCards;
    }

    public boolean isAllowChangeFlag() {
        return allowChangeFlag;
    }

    public void setAllowChangeFlag(boolean allowChangeFlag) {
        this.allowChangeFlag = allowChangeFlag;
    }

    public String getNotAllowReason() {
        return notAllowReason;
    }

    public void setNotAllowReason(String notAllowReason) {
        this.notAllowReason = notAllowReason;
    }
}
