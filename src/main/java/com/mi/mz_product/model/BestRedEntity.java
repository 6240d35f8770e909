/*
 * Response model that carries the single best red packet for a purchase and the count of red
 * packets available. It holds only plain getters and setters, with no derived values.
 */
package com.mi.mz_product.model;

import com.mz.mi.common_base.model.BaseEntity;
import com.mz.mi.common_base.model.RedPocket;

public class BestRedEntity extends BaseEntity{

    private RedPocket bestRedPacket;
    private int redpacketCounts;

    public RedPocket getBestRedPacket() {
        return bestRedPacket;
    }

    public void setBestRedPacket(RedPocket bestRedPacket) {
        this.bestRedPacket = bestRedPacket;
    }

    public int getRedpacketCounts() {
        return redpacketCounts;
    }

    public void setRedpacketCounts(int redpacketCounts) {
        this.redpacketCounts = redpacketCounts;
    }
}
