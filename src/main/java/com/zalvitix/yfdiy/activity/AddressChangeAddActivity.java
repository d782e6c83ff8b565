/*
 * Shows a shipping-address form that creates a new address or edits an existing one, depending on
 * the "type" extra. In "change" mode the address fields arrive as intent extras and prefill the
 * form. The province, city and district ids are replaced whenever SelectAreaActivity returns a
 * result. Submitting validates the form, builds a SetConsignee body and sends it with request flag
 * 12. The result comes back as EventBus events matched on that flag. On each create the activity
 * also fetches a server notice with OkHttp and shows it in a dialog when the notice's code is 0.
 */
package com.zalvitix.yfdiy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.base.UrlConstants;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.SetConsignee;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zalvitix.yfdiy.util.StringHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址 修改 新增
 */
public class AddressChangeAddActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AddressChangeAdd";

    private SharedPreferencesUtil sp;

    private TextView mprovince_city;
    private EditText mname, mphone, maddress;
    private CheckBox mcheckbox;

    /**
     * Hold the values read from the form at submit time; area is used only for the non-empty check
     * and is never sent, because the body carries the numeric ids instead.
     */
    private String consignee, mobile, address, area;
    /**
     * type picks between addData and update; default_selected is sent as the string "0" or "1" and
     * is kept in step with the checkbox by the listener set in initView.
     */
    private String type, default_selected = "0";

    //修改所需参数
    private int address_id, province_id, city_id, district_id;
    /**
     * These names only build the area label; the server receives the matching ids.
     */
    private String province, city, district;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_change_add);

        initView();

        Intent intent = getIntent();
        // Requires extras containing "type"; a value other than "add" or "change" leaves the form
        // empty, and submit_click then sends nothing after validation.
        type = intent.getExtras().getString("type");
        if (TextUtils.equals(type, "add")) {
            //新增
        } else if (TextUtils.equals(type, "change")) {
            //修改
            address_id = intent.getExtras().getInt("address_id");
            province_id = intent.getExtras().getInt("province_id");
            city_id = intent.getExtras().getInt("city_id");
            district_id = intent.getExtras().getInt("district_id");
            consignee = intent.getExtras().getString("consignee");
            province = intent.getExtras().getString("province");
            city = intent.getExtras().getString("city");
            district = intent.getExtras().getString("district");
            address = intent.getExtras().getString("address");
            mobile = intent.getExtras().getString("mobile");
            // Set before the checkbox is touched, so the listener registered in initView fires on
            // setChecked(true) and writes "1" back, which matches this value.
            default_selected = intent.getExtras().getString("default_selected");

            mname.setText(consignee);
            mphone.setText(mobile);
            maddress.setText(address);
            mprovince_city.setText(province + " " + city + " " + district);
            if (TextUtils.equals(default_selected, "1")) {
                mcheckbox.setChecked(true);
            } else {
                mcheckbox.setChecked(false);
            }
        }

        // Runs in both modes and is independent of the form's state.
        getConsigneeAlertMessage();
    }


    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        // Created here so the token is available by the time addData or update reads it.
        sp = new SharedPreferencesUtil(this);
        mname = (EditText) findViewById(R.id.et_name);
        mphone = (EditText) findViewById(R.id.et_phone);
        maddress = (EditText) findViewById(R.id.et_address);
        mprovince_city = (TextView) findViewById(R.id.tv_province_city);
        mcheckbox = (CheckBox) findViewById(R.id.checkbox);
        findViewById(R.id.rl_select_area).setOnClickListener(this);
        findViewById(R.id.sure).setOnClickListener(this);
        mcheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    default_selected = "1";
                } else {
                    default_selected = "0";
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_select_area:
                Intent intent = new Intent(AddressChangeAddActivity.this, SelectAreaActivity.class);
                // Request code 0 is the value that onActivityResult checks before it reads the
                // chosen area.
                startActivityForResult(intent, 0);
                break;
            case R.id.sure:
                submit_click();
                break;
        }
    }

    /**
     * Trimmed input is checked in a fixed order: name, mobile, area label, detail address, then
     * mobile format. Only the first failing check shows its toast, and the method returns before
     * anything is sent, so whitespace-only input counts as empty.
     */
    private void submit_click() {
        consignee = mname.getText().toString().trim();
        mobile = mphone.getText().toString().trim();
        address = maddress.getText().toString().trim();
        area = mprovince_city.getText().toString().trim();

        if (TextUtils.isEmpty(consignee)) {
            showShortToast("请填写收货人信息！");
            return;
        }

        if (TextUtils.isEmpty(mobile)) {
            showShortToast("请填写手机号码！");
            return;
        }

        if (TextUtils.isEmpty(area)) {
            showShortToast("请选择省市区信息！");
            return;
        }

        if (TextUtils.isEmpty(address)) {
            showShortToast("请填写详细地址！");
            return;
        }

        // The format check runs last, so an empty number gets the "fill in" message instead of the
        // "invalid" one.
        if (!StringHelper.isMobileNO(mobile)) {
            showShortToast("请输入正确的手机号码！");
            return;
        }


        // The action depends only on type; the ids come from the change extras or from
        // onActivityResult, and in add mode they stay 0 until an area is picked.
        if (TextUtils.equals(type, "add")) {
            addData();
        } else if (TextUtils.equals(type, "change")) {
            update();
        }
    }

    /**
     * Shows the progress dialog and sends an "add" request; the dialog is hidden in the event
     * callbacks.
     */
    private void addData() {
        showProgressDialog("正在设置收货地址...");

        SetConsignee consignee_add = new SetConsignee();
        // A missing token is sent as an empty string.
        consignee_add.setToken(sp.getString("token", ""));
        consignee_add.setActionType("add");
        consignee_add.setConsignee(this.consignee);
        // Country is always sent as 1; only province, city and district vary.
        consignee_add.setCountry(1);
        consignee_add.setProvince(province_id);
        consignee_add.setCity(city_id);
        consignee_add.setDistrict(district_id);
        consignee_add.setAddress(address);
        consignee_add.setMobile(mobile);
        consignee_add.setDefaultSelected(default_selected);

        Log.d(TAG, "添加收货地址传递body---------" + consignee_add.toString());

        // Flag 12 is the value both event callbacks switch on to recognise this reply.
        startZalvitixService(new RequestParam(12, consignee_add));
    }

    /**
     * Builds the same body as addData, but adds address_id and sets the action to "update", so the
     * server edits the existing address.
     */
    private void update() {
        showProgressDialog("正在设置收货地址...");

        SetConsignee consignee_myinfo = new SetConsignee();
        consignee_myinfo.setToken(sp.getString("token", ""));
        consignee_myinfo.setAddressId(address_id);
        consignee_myinfo.setActionType("update");
        consignee_myinfo.setConsignee(this.consignee);
        consignee_myinfo.setCountry(1);
        consignee_myinfo.setProvince(province_id);
        consignee_myinfo.setCity(city_id);
        consignee_myinfo.setDistrict(district_id);
        consignee_myinfo.setAddress(address);
        consignee_myinfo.setMobile(mobile);
        consignee_myinfo.setDefaultSelected(default_selected);

        Log.d(TAG, "修改收货地址传递body---------" + consignee_myinfo.toString());
        startZalvitixService(new RequestParam(12, consignee_myinfo));
    }


    /**
     * 网络请求结果回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        // Runs for every success event, including those with other flags, while the failure
        // callback hides the dialog only for flag 12.
        hideProgressDialog();
        switch (event.getRequestFlag()) {
            case 12:
                final Result result = event.getResult();
                Log.d(TAG, "设置收货地址返回结果---------" + result.toString());
                // Code 0 returns RESULT_OK to the caller and closes the screen; -1003 shows the
                // message and opens LoginActivity while this screen stays open; any other code
                // only shows the message.
                if (result.getCode() == 0) {
                    showShortToast("设置收货地址成功！");
                    // The result intent carries no extras; the caller gets only RESULT_OK.
                    setResult(RESULT_OK, new Intent(AddressChangeAddActivity.this, ManageShippingAddressActivity.class));
                    finish();
                } else if (result.getCode() == -1003) {
                    showShortToast(result.getMessage());
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    showShortToast(result.getMessage());
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        // Events for other flags are ignored here and leave any progress dialog showing.
        switch (event.getRequestFlag()) {
            case 12:
                hideProgressDialog();
                showShortToast(event.getErrorMsg());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker (resultCode not RESULT_OK) keeps the previous ids and label.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            province_id = data.getExtras().getInt("province_id");
            city_id = data.getExtras().getInt("city_id");
            district_id = data.getExtras().getInt("district_id");
            province = data.getExtras().getString("province");
            city = data.getExtras().getString("city");
            district = data.getExtras().getString("district");

            // Joins the names with single spaces, for example "P C D" for province P, city C and
            // district D.
            mprovince_city.setText(province + " " + city + " " + district);
        }
    }

    /**
     * Fetches a notice with a plain GET; the builder is given write, read and connect timeouts of
     * 60 * 1000 = 60000 ms each.
     */
    private void getConsigneeAlertMessage() {
        String url = UrlConstants.getServerUrl();
        url += "yfs/api/index.php/rfcommonapi/gateway?action_type=getConsigneeAlertMessage";

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .writeTimeOut(60 * 1000)
                .readTimeOut(60 * 1000)
                .connTimeOut(60 * 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("测试", "获取地址信息文档onError=" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("测试", "获取地址信息文档onResponse" + response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            // A non-zero code is ignored silently; malformed JSON or a missing
                            // "code" or "message" key lands in the catch block and shows nothing.
                            if (code == 0) {
                                showMessageDialog(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    private void showMessageDialog(String message) {
        // The dialog can be dismissed by tapping outside it, by the back key or by its confirm
        // button.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        // show() comes first because the custom view is set on the window afterwards, which
        // replaces the content the AlertDialog installs when it is shown.
        dialog.show();
        View v = getLayoutInflater().inflate(R.layout.dialog_address_message, null);
        // The width is 4/5 of getWidth(); for example, 1080 gives 1080 * 4 / 5 = 864 pixels, and
        // the height wraps the content.
        dialog.getWindow().setLayout(getWidth() * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(v);

        TextView tvContent = (TextView) v.findViewById(R.id.tv_content);
        tvContent.setText(message);

        TextView textSure = (TextView) v.findViewById(R.id.tv_sure);
        textSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
