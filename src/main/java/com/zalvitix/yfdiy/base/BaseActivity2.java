/*
 * Gives every screen one reusable, non-cancelable progress dialog, toast shortcuts and the screen
 * width. On destroy it removes the screen from all seven Constants groups.
 */
package com.zalvitix.yfdiy.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.zalvitix.yfdiy.R;

import java.util.Arrays;
import java.util.List;

/**
 * 界面基类：进度框、Toast与屏幕宽度
 */
public class BaseActivity2 extends AppCompatActivity {

    /**
     * Created on the first show and reused afterwards, so message changes go to the same dialog.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the screen's window goes away, because a dialog still
        // showing at destroy leaks its window.
        hideProgressDialog();
        // A finished screen leaves the Constants groups that close screens together.
        for (List<Activity> group : Arrays.asList(Constants.activities, Constants.activities2, Constants.activities4,
                Constants.activities6, Constants.activities7, Constants.activities8, Constants.activities9)) {
            // Removing a screen that is not in a group changes nothing.
            group.remove(this);
        }
        super.onDestroy();
    }

    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.CustomProgressDialog);
            // The back key cannot close it; only hideProgressDialog does.
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * 只改已显示的进度框的文字
     */
    public void changeProgressDialogText(String message) {
        if (progressDialog != null) {
            progressDialog.setMessage(message);
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * 屏幕宽度（px）
     */
    public int getWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }
}
