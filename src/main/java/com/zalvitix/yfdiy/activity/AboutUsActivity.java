/*
 * Shows the installed app version under the title and closes when the back button is tapped.
 */
package com.zalvitix.yfdiy.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.base.BaseActivity2;

/**
 * 关于我们：显示当前版本
 */
public class AboutUsActivity extends BaseActivity2 implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        findViewById(R.id.back).setOnClickListener(this);
        TextView mVersion = (TextView) findViewById(R.id.tv_version);
        try {
            // Reads versionName of this app's own package, so the text follows the installed
            // build; a version name of 1.2 displays as 当前版本：V1.2.
            mVersion.setText("当前版本：V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // On a lookup failure the label keeps whatever text the layout gave it.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
