/*
 * Generic page holder with the current page's items and the overall count; list is null and
 * totalCount 0 until set, and nothing checks that they agree.
 */
package com.mz.mi.common_base.model;

import java.util.List;

/**
 * 分页数据：当前页的条目和总条数
 */
public class Pager<T> extends BaseEntity {
    private List<T> list;
    private int totalCount;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
