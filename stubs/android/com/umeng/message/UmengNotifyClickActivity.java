// A plain stand-in for the Umeng push/analytics SDK, which reaches no service. An Activity (as the
// real one is, through agoo's BaseNotifyClickActivity): started with an intent whose "body" extra
// holds the push JSON, it hands that intent to onMessage.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("body") != null) onMessage(intent);
    }

    public void onMessage(Intent intent) {
    }
}
