/*
 * Pairs one RedPocket with an int count through two accessor pairs; bestRedPacket stays null and
 * redpacketCounts stays 0 until set.
 */
package com.mz.mi.data.entity;

public class BestRedEntity extends BaseEntity {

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
