// Plain stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): does no outside work;
// show() reports the share done with a toast.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

public class OnekeyShare {
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String s) {
    }

    public void setTitleUrl(String s) {
    }

    public void setText(String s) {
    }

    public void setImageUrl(String s) {
    }

    public void setUrl(String s) {
    }

    public void setComment(String s) {
    }

    public void setSite(String s) {
    }

    public void setSiteUrl(String s) {
    }

    public void show(Context context) {
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
    }
}
