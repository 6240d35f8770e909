/*
 * Builds a tree of named places out of one recursive type. Walking from province to city to
 * district means calling getSub() again at each level.
 */
package com.mz.mi.data.entity;

import java.util.List;

/**
 * 省/市/区 from location_data.json; sub holds the next level.
 */
public class LocationEntity extends BaseEntity {
    private String name;
    /**
     * A node whose sub is null or empty has no child places below it.
     */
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
