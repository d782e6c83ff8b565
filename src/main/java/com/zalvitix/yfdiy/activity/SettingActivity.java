/*
 * 设置界面 handling the push toggle, local cache cleanup, agreement pages, the about page and logout.
 * The push preference is stored under JpushSwitch (default true) and mirrored in the jpushSwitch
 * field: turning push on happens at once, turning it off goes through a confirm dialog, and both
 * paths save the preference before dealJpushSwitch updates the labels and enables or disables the
 * push agent. Cache clearing compares project folders on disk with the uids in the local project
 * database and deletes stray folders along with their preference entries and in-memory resources.
 * Logout sends request 22 and, on success, clears stored credentials and restarts at the login
 * screen in a fresh task.
 */
package com.zalvitix.yfdiy.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.diyEntry.LocalProject;
import com.zalvitix.yfdiy.diyEntry.LocalProjectDao;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.Token;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.util.FileUtil;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "SettingActivity";
    private SharedPreferencesUtil sp;
    /**
     * Mirrors the saved JpushSwitch preference; onClick branches on it, so it must change together
     * with the stored value.
     */
    private boolean jpushSwitch;
    private TextView mtv_push_tip;
    private TextView mtv_push_switch;
    private AlertDialog mDialog;
    private PushAgent mPushAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView(){
        sp = new SharedPreferencesUtil(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.ll_agreement).setOnClickListener(this);
        findViewById(R.id.ll_privacy_agreement).setOnClickListener(this);
        findViewById(R.id.ll_about).setOnClickListener(this);
        findViewById(R.id.logout).setOnClickListener(this);
        findViewById(R.id.ll_clear_cache).setOnClickListener(this);
        findViewById(R.id.ll_push).setOnClickListener(this);
        mtv_push_tip = (TextView) findViewById(R.id.tv_push_tip);
        mtv_push_switch = (TextView) findViewById(R.id.tv_push_switch);

        // Only the labels are set here; the push agent is enabled or disabled only when the user
        // changes the setting.
        jpushSwitch = sp.getBoolean("JpushSwitch",true);
        mPushAgent = PushAgent.getInstance(this);
        if (jpushSwitch) {
            mtv_push_tip.setVisibility(View.GONE);
            mtv_push_switch.setText("开启");
        }else{
            mtv_push_tip.setVisibility(View.VISIBLE);
            mtv_push_switch.setText("关闭");
        }
    }

    private void dealJpushSwitch(){
        if (jpushSwitch) {
            mtv_push_tip.setVisibility(View.GONE);
            mtv_push_switch.setText("开启");
            // The agent's result is only logged; the label and preference have already changed
            // whether or not this call succeeds.
            mPushAgent.enable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                    Log.d("测试","开启友盟推送成功");
                }

                @Override
                public void onFailure(String s, String s1) {
                    Log.d("测试","开启友盟推送失败");
                }
            });
        }else{
            mtv_push_tip.setVisibility(View.VISIBLE);
            mtv_push_switch.setText("关闭");
            mPushAgent.disable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                    Log.d("测试","关闭友盟推送成功");
                }

                @Override
                public void onFailure(String s, String s1) {
                    Log.d("测试","关闭友盟推送失败");
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.logout:
                logoutDialog();
                break;
            case R.id.ll_push:
                // Turning push off asks for confirmation first, while turning it on needs none.
                if (jpushSwitch) {
                    showJpustSwitchDialog();
                }else {
                    jpushSwitch = true;
                    // The preference is saved before dealJpushSwitch runs, so the stored value and
                    // the field agree whatever the agent call returns.
                    sp.saveBoolean("JpushSwitch",true);
                    dealJpushSwitch();
                }
                break;
            case R.id.ll_clear_cache:
                //清除缓存
                clearCache();
                break;
            case R.id.ll_about:
                startActivity(new Intent(SettingActivity.this,AboutUsActivity.class));
                break ;
            case R.id.ll_agreement:
                Intent intent = new Intent(SettingActivity.this,WebViewActivity.class);
                intent.putExtra("type","agreement");
                startActivity(intent);
                break;
            case R.id.ll_privacy_agreement:
                Intent intent1 = new Intent(SettingActivity.this,WebViewActivity.class);
                intent1.putExtra("type", "privacy_agreement");
                startActivity(intent1);
                break;
        }
    }

    /**
     * 清除缓存，清除不在列表中的本地项目
     */
    private void clearCache(){
        // All the work runs synchronously in this call, so the progress dialog is shown and hidden
        // within it.
        showProgressDialog("正在清除缓存...");
        //查询本地已经存在的项目id
        LocalProjectDao mLocalProjectDao = new LocalProjectDao(this);
        // The uids of projects recorded in the local database are collected; any folder under
        // PROJECT_PATH whose name is not one of them is treated as leftover and deleted.
        List<LocalProject> list = mLocalProjectDao.getAllProject();
        List<String> list1 = new ArrayList<>();
        for(int j = 0; j < list.size(); j++){
            list1.add(list.get(j).getUid());
        }
        //查询本地项目目录下面所有项目
        String[]projectList = getFileName(ResourceContainer.PROJECT_PATH+ File.separator);
        //删除本地已经不存在的目录
        for(int i = 0; i < projectList.length;i++){
            String p = projectList[i];
            //判断这个项目是否在列表中，如果不在就删除本地它的文件夹
            if(!list1.contains(p)){
                //删除有3步，删除本地sharedPreference资源，删除ResourceContainer内存，删除物理目录
                String thisProjectPath = ResourceContainer.PROJECT_PATH + File.separator + p;
                //1、删除本地sharedPreference资源
                String[]filename = getFileName(thisProjectPath);
                final List<String> uriList = new ArrayList<>();
                for(int q = 0; q < filename.length; q++){
                    if(filename[q].endsWith("_m.jpg")){
                        uriList.add("prj://"+filename[q].replace("_m",""));
                    }
                }
                // Each key is removed from preferences unconditionally, but from ResourceContainer
                // only when an entry exists there.
                for(int m = 0; m < uriList.size(); m++){
                    sp.remove(uriList.get(m));
                    if(ResourceContainer.getInstance().get(uriList.get(m)) != null){
                        //2、删除ResourceContainer项目内存
                        ResourceContainer.getInstance().remove(uriList.get(m));
                    }
                }
                //3、删除物理目录
                FileUtil.deleteDirectory(thisProjectPath);
            }
        }
        hideProgressDialog();
        showShortToast("缓存已清理！");
    }
    /**
     * Lists the entry names directly inside path; a missing path or a non-directory gives an empty
     * array instead of null, so callers can loop without a null check.
     */
    private String[] getFileName(String path){
        File mFile = new File(path);
        String[] f = mFile.list();
        // 目录不存在或不是目录时返回空数组
        return f != null ? f : new String[0];
    }

    private void showJpustSwitchDialog(){
        //显示提示框
        mDialog = new AlertDialog.Builder(this,R.style.CustomProgressDialog).create();
        // The dialog cannot be dismissed by touching outside it; only its two buttons close it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog.show();
        View view = getLayoutInflater().inflate(R.layout.custom_prompt_dialog, null);
        // The width is four fifths of getWidth(), e.g. 1080 gives 864; the custom view is
        // installed after show(), once the dialog has created its window.
        mDialog.getWindow().setLayout(getWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setContentView(view);
        ((TextView)view.findViewById(R.id.tv_content)).setText("是否关闭消息推送？关闭后可能错过重要资讯通知");
        //取消
        ((TextView)view.findViewById(R.id.tv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        //确认关闭推送
        ((TextView)view.findViewById(R.id.tv_sure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming stores false, updates the field and then calls dealJpushSwitch, which
                // shows the tip and disables the push agent.
                mDialog.dismiss();
                sp.saveBoolean("JpushSwitch",false);
                jpushSwitch = false;
                dealJpushSwitch();
            }
        });
    }

    /**
     * 显示退出登录的对话框
     */
    private void logoutDialog(){
        View view = getLayoutInflater().inflate(R.layout.logout_dialog,null);
        // Full-width dialog; tapping outside dismisses it without logging out.
        final Dialog dialog = new Dialog(this ,R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl .x = 0 ;// 这两句设置了对话框的位置.0为中间
        wl .y = getWindowManager().getDefaultDisplay().getHeight();
        wl .width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl .height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);//// 设置点击Dialog外部任意区域关闭Dialog
        dialog.show();

        TextView tv_logout = (TextView) view.findViewById(R.id.bt_logout);
        tv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                logout();//退出登录
            }
        });

        TextView tv_cancel = (TextView) view.findViewById(R.id.cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //退出登录
    private void logout(){
        showProgressDialog("正在退出登录，请稍后...");
        Token token = new Token();
        // The stored token is sent, or an empty string when none is stored.
        token.setToken(sp.getString("token",""));
        Log.d(TAG,"退出登录传递body----------");
        startZalvitixService(new RequestParam(22, token));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event){
        // Events with other flags are ignored and leave the progress dialog showing.
        if(event.getRequestFlag() == 22){
            hideProgressDialog();
            Result result = event.getResult();
            Log.d(TAG,"退出登录接口返回----------" + result.toString());
            if(result.getCode() == 0){
                showShortToast("退出登录成功");
                // Stored credentials and token are removed and the isLogin and logout flags set
                // before the login screen is started.
                sp.remove("username");
                sp.remove("password");
                sp.saveBoolean("isLogin",false);
                sp.saveBoolean("logout",true);
                sp.remove("token");

                Intent intent = new Intent(SettingActivity.this,LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so back
                // cannot return to this or earlier screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }else if(result.getCode() == -1003){
                showShortToast(result.getMessage());
                startActivity(new Intent(SettingActivity.this,LoginActivity.class));
            }else{
                showShortToast(result.getMessage());
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event){
        // Only failures of the logout request hide the dialog and show the error here.
        if(event.getRequestFlag() == 22){
            hideProgressDialog();
            showShortToast(event.getErrorMsg());
        }
    }

}
