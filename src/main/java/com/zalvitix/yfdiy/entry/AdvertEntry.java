/*
 * Immutable banner record: the constructor sets the image url, link, name and id once and only
 * getters follow, so an entry never changes after creation.
 */
package com.zalvitix.yfdiy.entry;

/**
 * One home banner, copied from UrlEntry.ad_list.
 */
public class AdvertEntry {
    private String image_url;
    private String ad_link;
    private String ad_name;
    private String ad_id;

    public AdvertEntry(String image_url, String ad_link, String ad_name, String ad_id) {
        this.image_url = image_url;
        this.ad_link = ad_link;
        this.ad_name = ad_name;
        this.ad_id = ad_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getAd_link() {
        return ad_link;
    }

    public String getAd_name() {
        return ad_name;
    }

    public String getAd_id() {
        return ad_id;
    }
}
