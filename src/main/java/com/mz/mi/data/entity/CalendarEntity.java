/*
 * Wraps one int[][] month grid; the setter keeps the caller's array by reference, so later edits
 * to it show through.
 */
package com.mz.mi.data.entity;

/**
 * 一个月的日历: days holds the weeks, one int per day (0 for an empty cell).
 */
public class CalendarEntity extends BaseEntity {
    private int[][] days;

    public int[][] getDays() {
        return days;
    }

    public void setDays(int[][] days) {
        this.days = days;
    }
}
