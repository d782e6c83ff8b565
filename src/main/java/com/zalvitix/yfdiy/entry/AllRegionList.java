package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * One region of the flat region list: isProvince 1 marks a province; a city's parentId is its
 * province, a district's its city.
 */
public class AllRegionList implements Serializable {
    private int regionId;
    private int parentId;
    private int isProvince;
    private String regionName;

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getIsProvince() {
        return isProvince;
    }

    public void setIsProvince(int isProvince) {
        this.isProvince = isProvince;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
