/*
 * Keeps app-wide web addresses and an advertisement list in static fields. The instance getters
 * and setters read and write those same statics, so a value changed through any UrlEntry object is
 * seen by every other object and by static readers. Java serialization skips static fields, so
 * serializing a UrlEntry carries none of these values even though the class is Serializable; only
 * Ad_list objects hold serializable instance state.
 */
package com.zalvitix.yfdiy.entry;

import com.zalvitix.yfdiy.base.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UrlEntry implements Serializable {

    /**
     * Chosen once, when the class initializes, from the Constants flags. isWeiShop with
     * weiShopSource 1 picks the first address, isWeiShop with any other source picks the second,
     * and isWeiShop false picks the third whatever weiShopSource is. Later flag changes do not
     * re-pick it; only setBase_url changes it.
     */
    public static String base_url = Constants.isWeiShop && Constants.weiShopSource == 1 ? "https://fx.photoprint.example/" : ( Constants.isWeiShop ? "http://test.groupon.photoprint.example/" : "https://www.photoprint.example/" );

    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    /**
     * Shared by all instances and starts empty, not null, until setAd_list is called. getAd_list
     * hands out this live list, so adding to the returned list changes it for every reader.
     */
    public static List<Ad_list> ad_list=new ArrayList<>();

    /**
     * Serializable record of one advertisement's four strings; the constructor stores them exactly
     * as given, nulls included.
     */
    public static class Ad_list implements Serializable{
        public Ad_list(String image_url, String ad_link, String ad_name, String ad_id) {
            this.image_url=image_url;
            this.ad_link=ad_link;
            this.ad_name=ad_name;
            this.ad_id=ad_id;

        }

        private String image_url;
        private String ad_link;
        private String ad_name;
        private String ad_id;

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getAd_link() {
            return ad_link;
        }

        public void setAd_link(String ad_link) {
            this.ad_link = ad_link;
        }

        public String getAd_name() {
            return ad_name;
        }

        public void setAd_name(String ad_name) {
            this.ad_name = ad_name;
        }

        public String getAd_id() {
            return ad_id;
        }

        public void setAd_id(String ad_id) {
            this.ad_id = ad_id;
        }

        @Override
        public String toString() {
            return "Ad_list{" +
                    "image_url='" + image_url + '\'' +
                    ", ad_link='" + ad_link + '\'' +
                    ", ad_name='" + ad_name + '\'' +
                    ", ad_id='" + ad_id + '\'' +
                    '}';
        }
    }


    public List<Ad_list> getAd_list() {
        return ad_list;
    }

    public void setAd_list(List<Ad_list> ad_list) {
        // Replaces the shared list reference itself, so passing null makes later getAd_list calls
        // return null.
        this.ad_list = ad_list;
    }

    public static String user_agreement_url="https://www.photoprint.example/mobile/article.php?act=detail_for_app&a_id=3982";

    public String getUser_agreement_url() {
        return user_agreement_url;
    }

    public void setUser_agreement_url(String user_agreement_url) {
        this.user_agreement_url = user_agreement_url;
    }

    public static String forget_password_url= "https://www.photoprint.example/mobile/user.php?act=get_password&from=app";

    public String getForget_password_url() {
        return forget_password_url;
    }

    public void setForget_password_url(String forget_password_url) {
        this.forget_password_url = forget_password_url;
    }

    public static String contact_url="http://chat.53kf.com/webCompany.php?arg=examplecompany&style=1";

    public String getContact_url() {
        return contact_url;
    }

    public void setContact_url(String contact_url) {
        this.contact_url = contact_url;
    }

    public static String share_url="http://android.myapp.com/myapp/detail.htm?apkName=com.zalvitix.yfdiy&ADTAG=mobile";

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    // 打印须知
    public static String print_notice_url="https://www.photoprint.example/mobile/article.php?act=detail_for_app&a_id=3981";

    /**
     * Unlike the other addresses, its accessors are static, so it can be read or replaced without
     * an instance.
     */
    public static String privacy_agreement_url = "https://www.photoprint.example/mobile/article.php?act=detail_for_app&a_id=4497";

    public static String getPrivacy_agreement_url() {
        return privacy_agreement_url;
    }

    public static void setPrivacy_agreement_url(String privacy_agreement_url) {
        UrlEntry.privacy_agreement_url = privacy_agreement_url;
    }
}
