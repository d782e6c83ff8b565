/*
 * Launch screen that chooses where the app starts. When the SharedPreferences flag "isFirstIn" is
 * true, or missing, it shows a privacy-agreement dialog. Agreeing waits 1 second and then opens
 * GuideActivity, while declining closes the app screen. On later launches it waits 3 seconds and
 * opens MainActivity, forwarding a JpushData extra if the launch intent carried one.
 */
package com.zalvitix.yfdiy.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.push.JpushData;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;

public class StartActivity extends AppCompatActivity {
    private final static String TAG = "StartActivity";
    private SharedPreferencesUtil sp;
    /**
     * This value decides both whether the dialog is shown and which screen initData opens.
     */
    private boolean isFirstIn;
    private JpushData jpushData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the layout is drawn without the
        // status bar.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        sp = new SharedPreferencesUtil(this);
        isFirstIn = sp.getBoolean("isFirstIn", true);
        if (isFirstIn) {
            privacyAgreementDialog();
        } else {
            initData(3000);//初始化数据
        }
    }

    /**
     * Waits time ms on a background thread, then navigates unless the user has left the screen
     * meanwhile. If sleep throws, the exception is caught and no navigation happens.
     */
    private void initData(final int time) {
        // The push payload is read from the launch intent on the UI thread, before the waiting
        // thread starts.
        Intent intent = getIntent();
        if (intent.getExtras() != null)
            jpushData = (JpushData) intent.getExtras().getSerializable("JpushData");
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(time);
                    // If the user leaves during the wait, for example by pressing back,
                    // isFinishing is true and nothing is opened.
                    if (isFinishing()) {
                        return;
                    }
                    if (isFirstIn) {
                        goGuide();
                    } else {
                        goHome();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * 调到主界面
     */
    protected void goHome() {
        // finish removes the launch screen from the back stack, so back from MainActivity does not
        // return here.
        Intent intent_home = new Intent(StartActivity.this, MainActivity.class);
        if (jpushData != null)
            intent_home.putExtra("JpushData", jpushData);
        startActivity(intent_home);
        finish();
    }

    /**
     * 引导页面
     */
    protected void goGuide() {
        // Unlike goHome, this path does not forward jpushData.
        Intent intent_guide = new Intent(StartActivity.this, GuideActivity.class);
        startActivity(intent_guide);
        finish();
    }

    private void privacyAgreementDialog() {
        final AlertDialog mDialog = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();
        // The dialog cannot be dismissed from outside, so it closes only through its two buttons.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog.show();
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_privacy_agreement, null);
        mDialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setContentView(view);
        TextView sureView = view.findViewById(R.id.tv_sure);
        TextView cancelView = view.findViewById(R.id.tv_cancel);
        TextView contentView = view.findViewById(R.id.tv_content);
        String str = new String("       欢迎使用有福App，在您使用前请仔细阅读《用户协议》、《隐私政策》" +
                "，有福将严格遵守您同意的各项条款使用您的信息，以便为您提供更好的服务。");
        // The span offsets below are fixed character positions in str. Changing the text,
        // including its leading spaces, shifts the clickable ranges.
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(StartActivity.this, WebViewActivity.class);
                intent.putExtra("type", "agreement");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Both links share one color and have no underline, so they appear as colored
                // text.
                ds.setColor(Color.parseColor("#ff7d7d"));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(StartActivity.this, WebViewActivity.class);
                intent.putExtra("type", "privacy_agreement");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#ff7d7d"));
                ds.setUnderlineText(false);
            }
        };
        //设置部分文字点击事件
        builder.setSpan(clickableSpan1, 27, 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan2, 34, 40, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(builder);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // isFirstIn is still true here, so after 1 second initData opens the guide.
                initData(1000);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Declining closes this activity without opening any other screen.
                finish();
            }
        });
    }

    /**
     * Returns the width of the default display in pixels.
     */
    private int getWidth() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }
}
