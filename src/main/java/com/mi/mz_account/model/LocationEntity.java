/*
 * Recursive region node: a name plus child regions of the same type, forming the province, city
 * and district tree; sub stays null unless set.
 */
package com.mi.mz_account.model;

import com.mz.mi.common_base.model.BaseEntity;
import java.util.List;

/**
 * 省/市/区，sub 为下一级
 */
public class LocationEntity extends BaseEntity {
    private String name;
    private List<LocationEntity> sub;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LocationEntity> getSub() {
        return sub;
    }

    public void setSub(List<LocationEntity> sub) {
        this.sub = sub;
    }
}
