/*
 * Wraps one AssetsEntity together with page-level values: whether to show the east product entry,
 * whether withdrawal is allowed, the text shown when it is not, the VIP page address and level,
 * and a string named rechargeHFCustodyVo. It has only plain accessors.
 */
package com.mi.mz_assets.model;

import com.mz.mi.common_base.model.BaseEntity;

public class AssetsPager extends BaseEntity {

    /**
     * The asset overview itself; it is null until setMyAssetsVo is called.
     */
    private AssetsEntity myAssetsVo;
    /*是否显示去使用 （东方产品)*/
    private boolean isShowEastProduct;
    /**
     * 可否提现
     */
    private boolean isWithdraw;
    //用户vip页面地址
    private String vipUrl;
    //提现不可使用的时候受限文案
    private String noWithdrawReason;

    /**
     * Declared as a String despite the Vo suffix, and stored and returned as is.
     */
    private String rechargeHFCustodyVo;
    //当前vip等级
    private String vipLevel;

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * The boolean fields keep an "is" prefix, but their accessors drop it, so the property pair is
     * isShowEastProduct and setShowEastProduct.
     */
    public boolean isShowEastProduct() {
        return isShowEastProduct;
    }

    public void setShowEastProduct(boolean showEastProduct) {
        // The parameter has a different name from the field, so the unqualified assignment writes
        // the field without needing "this".
        isShowEastProduct = showEastProduct;
    }

    public boolean isWithdraw() {
        return isWithdraw;
    }

    public void setWithdraw(boolean withdraw) {
        // Same naming pattern as setShowEastProduct: the field is isWithdraw, but the accessors
        // are isWithdraw and setWithdraw.
        isWithdraw = withdraw;
    }

    public String getVipUrl() {
        return vipUrl;
    }

    public void setVipUrl(String vipUrl) {
        this.vipUrl = vipUrl;
    }

    public String getNoWithdrawReason() {
        return noWithdrawReason;
    }

    public void setNoWithdrawReason(String noWithdrawReason) {
        this.noWithdrawReason = noWithdrawReason;
    }

    public String getRechargeHFCustodyVo() {
        return rechargeHFCustodyVo;
    }

    public void setRechargeHFCustodyVo(String rechargeHFCustodyVo) {
        this.rechargeHFCustodyVo = rechargeHFCustodyVo;
    }

    public AssetsEntity getMyAssetsVo() {
        return myAssetsVo;
    }

    public void setMyAssetsVo(AssetsEntity myAssetsVo) {
        this.myAssetsVo = myAssetsVo;
    }
}
