/*
 * Event payload for a top summary view. It carries a type code, used red pockets and acquired
 * income as styled Spanned text, and held principal as a plain string. Every field is set and read
 * back unchanged.
 */
package com.mi.mz_assets.model.event;

import android.text.Spanned;

import com.mz.mi.common_base.model.BaseEntity;

public class TopViewEvent extends BaseEntity {
    private int type;
    /**
     * Spanned rather than String, so senders pass text that is already styled.
     */
    private Spanned usedRedPockets;
    private String holdPrincipal;
    private Spanned acquiredIncome;

    public Spanned getUsedRedPockets() {
        return usedRedPockets;
    }

    public void setUsedRedPockets(Spanned usedRedPockets) {
        this.usedRedPockets = usedRedPockets;
    }

    public Spanned getAcquiredIncome() {
        return acquiredIncome;
    }

    public void setAcquiredIncome(Spanned acquiredIncome) {
        this.acquiredIncome = acquiredIncome;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHoldPrincipal() {
        return holdPrincipal;
    }

    public void setHoldPrincipal(String holdPrincipal) {
        this.holdPrincipal = holdPrincipal;
    }

}
