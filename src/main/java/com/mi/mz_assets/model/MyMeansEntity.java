/*
 * Carries a Pager of MyMeansListEntity items together with three summary amounts: principal, asset
 * income and bonus income. The amounts are stored raw by the setters and formatted each time they
 * are read, so repeated reads give the same result and the stored value never changes. The pager
 * has no such handling.
 */
package com.mi.mz_assets.model;

import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.model.BaseEntity;
import com.mz.mi.common_base.model.Pager;

public class MyMeansEntity extends BaseEntity {

    /**
     * Returned as set, with no copy; it is null until setPager is called.
     */
    private Pager<MyMeansListEntity> pager;
    private String assetsIncome;
    private String bonusIncome;
    private String principal;

    /**
     * All three amount getters return formatMoney output rather than the stored value. Only the
     * pager is returned exactly as set.
     */
    public String getPrincipal() {
        return FormatUtils.formatMoney(principal, true);
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getBonusIncome() {
        return FormatUtils.formatMoney(bonusIncome, true);
    }

    public void setBonusIncome(String bonusIncome) {
        this.bonusIncome = bonusIncome;
    }

    public String getAssetsIncome() {
        return FormatUtils.formatMoney(assetsIncome, true);
    }

    public void setAssetsIncome(String assetsIncome) {
        this.assetsIncome = assetsIncome;
    }

    public Pager<MyMeansListEntity> getPager() {
        return pager;
    }

    public void setPager(Pager<MyMeansListEntity> pager) {
        this.pager = pager;
    }

}
