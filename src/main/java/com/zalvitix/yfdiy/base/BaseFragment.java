/*
 * Gives fragments the same tools as the screen base classes: default EventBus registration from
 * onCreate to onDestroy, request dispatch to ZalvitixService, one reusable progress dialog,
 * toasts, the screen width and the app's version. Every method that calls getActivity() expects
 * the fragment to be attached, because a detached fragment gets null there.
 */
package com.zalvitix.yfdiy.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.http.ZalvitixService;

import org.greenrobot.eventbus.EventBus;

/**
 * 发网络请求的Fragment的基类：在默认EventBus上注册，请求交给 ZalvitixService，并提供进度框、Toast与屏幕宽度
 */
public class BaseFragment extends Fragment {

    /**
     * Built with the activity that is attached at the first show, and reused after that.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Hidden on destroy so the dialog does not outlive the fragment.
        hideProgressDialog();
        super.onDestroy();
    }

    public void startZalvitixService(RequestParam param) {
        Intent intent = new Intent(getActivity(), ZalvitixService.class);
        // Uses "REQUEST_PARAM", the same extra key as BaseActivity.
        intent.putExtra("REQUEST_PARAM", param);
        getActivity().startService(intent);
    }

    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity(), R.style.CustomProgressDialog);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showShortToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * 屏幕宽度（px）
     */
    public int getWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 本应用的版本名与版本号
     */
    public String getVersionName() {
        // The version name and code both come from the PackageInfo of the app's own package, read
        // with no flags.
        return getPackageInfo().versionName;
    }

    public int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    private PackageInfo getPackageInfo() {
        try {
            return getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package is not expected to fail, so the checked exception
            // is rethrown as an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
