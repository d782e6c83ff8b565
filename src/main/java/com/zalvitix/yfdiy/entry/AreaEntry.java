package com.zalvitix.yfdiy.entry;

/**
 * One row of a region picker list (province, city or district).
 */
public class AreaEntry {
    private int regionId;
    private int parentId;
    private String regionName;

    public AreaEntry(int regionId, int parentId, String regionName) {
        this.regionId = regionId;
        this.parentId = parentId;
        this.regionName = regionName;
    }

    public int getRegionId() {
        return regionId;
    }

    public int getParentId() {
        return parentId;
    }

    public String getRegionName() {
        return regionName;
    }
}
