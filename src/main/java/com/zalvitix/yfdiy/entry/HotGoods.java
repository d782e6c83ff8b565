/*
 * Holds the home showcase as five sections: hot goods, an activity banner, and sign-in, select and
 * push tiles. Each section is a small wrapper around a list. The goods section reuses the
 * goods-list entry shape through CakesList, and the other four sections share Link as their item
 * type. Any section, or the list inside it, is null when it has not been set.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;
import java.util.List;

/**
 * Home showcase: hot goods, the activity banner, and the optional sign-in, select and push tiles
 * (only the first item of each list is used).
 */
public class HotGoods implements Serializable {
    /**
     * Each section is null until set, so readers must null-check both the section and its list
     * before taking the first item.
     */
    private Cakes cakes;
    private Activity activity;
    private Sign_in sign_in;
    private Select select;
    private Push push;

    public Cakes getCakes() {
        return cakes;
    }

    public void setCakes(Cakes cakes) {
        this.cakes = cakes;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Sign_in getSign_in() {
        return sign_in;
    }

    public void setSign_in(Sign_in sign_in) {
        this.sign_in = sign_in;
    }

    public Select getSelect() {
        return select;
    }

    public void setSelect(Select select) {
        this.select = select;
    }

    public Push getPush() {
        return push;
    }

    public void setPush(Push push) {
        this.push = push;
    }

    /**
     * Hot goods; pic_url of each is relative to the server URL.
     */
    public static class Cakes implements Serializable {
        /**
         * Two title strings for the section; either may be null.
         */
        private String name_cn;
        private String name_en;
        /**
         * Null until set; the setter keeps the caller's list reference.
         */
        private List<CakesList> cakes_list;

        public String getName_cn() {
            return name_cn;
        }

        public void setName_cn(String name_cn) {
            this.name_cn = name_cn;
        }

        public String getName_en() {
            return name_en;
        }

        public void setName_en(String name_en) {
            this.name_en = name_en;
        }

        public List<CakesList> getCakes_list() {
            return cakes_list;
        }

        public void setCakes_list(List<CakesList> cakes_list) {
            this.cakes_list = cakes_list;
        }

        /**
         * Adds nothing to CateGoryGoods.Goods_list, so it has exactly the parent's fields; it
         * exists only as a named element type for this list.
         */
        public static class CakesList extends CateGoryGoods.Goods_list {
        }
    }

    /**
     * Has the same two title strings as Cakes, but its items are Link pictures, not goods.
     */
    public static class Activity implements Serializable {
        private String name_cn;
        private String name_en;
        /**
         * Each item is a picture and its link; the class comment says only the first item is used.
         */
        private List<Link> activity_list;

        public String getName_cn() {
            return name_cn;
        }

        public void setName_cn(String name_cn) {
            this.name_cn = name_cn;
        }

        public String getName_en() {
            return name_en;
        }

        public void setName_en(String name_en) {
            this.name_en = name_en;
        }

        public List<Link> getActivity_list() {
            return activity_list;
        }

        public void setActivity_list(List<Link> activity_list) {
            this.activity_list = activity_list;
        }
    }

    /**
     * Wraps a single Link list with no title.
     */
    public static class Sign_in implements Serializable {
        private List<Link> sign_in_list;

        public List<Link> getSign_in_list() {
            return sign_in_list;
        }

        public void setSign_in_list(List<Link> sign_in_list) {
            this.sign_in_list = sign_in_list;
        }
    }

    /**
     * Same shape as Sign_in: one Link list and nothing else.
     */
    public static class Select implements Serializable {
        private List<Link> select_list;

        public List<Link> getSelect_list() {
            return select_list;
        }

        public void setSelect_list(List<Link> select_list) {
            this.select_list = select_list;
        }
    }

    /**
     * Same shape again: one Link list, null until set.
     */
    public static class Push implements Serializable {
        private List<Link> push_list;

        public List<Link> getPush_list() {
            return push_list;
        }

        public void setPush_list(List<Link> push_list) {
            this.push_list = push_list;
        }
    }

    /**
     * A banner picture and its link (same link syntax as ad_link).
     */
    public static class Link implements Serializable {
        /**
         * Both strings are stored as given, with no URL check.
         */
        private String img_url;
        private String img_link;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getImg_link() {
            return img_link;
        }

        public void setImg_link(String img_link) {
            this.img_link = img_link;
        }
    }
}
