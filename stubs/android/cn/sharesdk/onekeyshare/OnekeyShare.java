// Plain stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): does no outside work and reports
// nothing of its own; show() keeps the share the app built (title, text, url, image), read with lastShown().
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
    private static OnekeyShare lastShown;
    private String title, text, imageUrl, url;

    public static OnekeyShare lastShown() {
        return lastShown;
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String s) {
        title = s;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleUrl(String s) {
    }

    public void setText(String s) {
        text = s;
    }

    public String getText() {
        return text;
    }

    public void setImageUrl(String s) {
        imageUrl = s;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setUrl(String s) {
        url = s;
    }

    public String getUrl() {
        return url;
    }

    public void setComment(String s) {
    }

    public void setSite(String s) {
    }

    public void setSiteUrl(String s) {
    }

    public void show(Context context) {
        lastShown = this;
    }
}
