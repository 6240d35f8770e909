/*
 * Mutable holder with getters and setters for a type code, a principal string and two Spanned
 * texts. Its styled text can be passed along with its spans intact. Every field stays 0 or null
 * until its setter is called.
 */
package com.mz.mi.ui.event;

import android.text.Spanned;

import com.mz.mi.data.entity.BaseEntity;

public class TopViewEvent extends BaseEntity {

    private int type;
    private String holdPrincipal;
    private Spanned acquiredIncome;
    private Spanned usedRedPockets;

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

    public Spanned getAcquiredIncome() {
        return acquiredIncome;
    }

    public void setAcquiredIncome(Spanned acquiredIncome) {
        this.acquiredIncome = acquiredIncome;
    }

    public Spanned getUsedRedPockets() {
        return usedRedPockets;
    }

    public void setUsedRedPockets(Spanned usedRedPockets) {
        this.usedRedPockets = usedRedPockets;
    }
}
