/*
 * Asks a list whether pulling is enabled and whether it can pull in a direction.
 */
package com.zalvovex.lib.ui.cardrefresh;

/** 列表能否下拉（direction 0x01 向下拉，其它为向上拉） */
public interface PullScrollChecker
{
    boolean isPullEnabled();

    boolean canPull(int direction);
}
