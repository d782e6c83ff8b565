/*
 * Lets the user choose a red packet (bonus) for an order, either from the list returned by request
 * 14 or by typing a bonus number that request 27 checks. Both requests send the "token" value read
 * through SharedPreferencesUtil. The main-thread success subscriber routes on the request flag:
 * flag 14 fills the list through setData, flag 27 returns the checked bonus. Every way of
 * choosing, including the "not use" option, ends with RESULT_OK and the same three extras,
 * redPacket_name, bonus_name and bonus_price, with empty strings for the not-use path. A -1003
 * result code on either request opens LoginActivity.
 */
package com.zalvitix.yfdiy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.RedPacketAdapter;
import com.zalvitix.yfdiy.adapter.RedPacketUnUsedAdapter;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.entry.BonusListEntry;
import com.zalvitix.yfdiy.entry.CheckBonus;
import com.zalvitix.yfdiy.entry.CheckBonusEntry;
import com.zalvitix.yfdiy.entry.GetBonusList;
import com.zalvitix.yfdiy.entry.RedPacketFilterModel;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zalvitix.yfdiy.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已有的红包列表
 */
public class SelectRedPacketActivity extends BaseActivity implements View.OnClickListener {

    /**
     * log tag
     */
    private static final String TAG = "SelectRedPacket";

    /**
     * Filled from filterList once the list request succeeds; hidden when the list is empty.
     */
    private NoScrollListView mListView; //红包列表
    /**
     * Tip layout shown in place of the list when no red packets come back.
     */
    private LinearLayout mtip;
    /**
     * Tapping it returns empty strings for all three extras.
     */
    private TextView mNotBonus; //不使用红包
    /**
     * Opens the dialog where a bonus number can be typed and checked with request 27.
     */
    private TextView mInputBonus; //输入红包号

    /**
     * Display models in the same order as listData; each also carries the open state toggled from
     * the adapter.
     */
    List<RedPacketFilterModel> filterList = new ArrayList<>();
    private List<BonusListEntry> listData = new ArrayList<BonusListEntry>();// 数据
    private RedPacketAdapter mAdapter;
    /**
     * Assigned when the input dialog opens and used by its timer and buttons to show and hide the
     * keyboard.
     */
    private InputMethodManager inputManager;//虚拟键盘
    /**
     * Bonus number passed in by the caller; decides whether the not-use option appears when the
     * list is empty.
     */
    private String bonus_sn;
    /**
     * Created in initView and read by both requests for the "token" value.
     */
    private SharedPreferencesUtil sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_red_packet);
        Intent i = getIntent();
        // Requires extras on the intent; the value may be empty when nothing was entered before.
        bonus_sn = i.getExtras().getString("bonus_sn"); //已输入的红包或优惠券
        initView();
        showProgressDialog("正在获取红包列表...");
        // initView runs first so sp exists when loadData reads the token.
        loadData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        sp = new SharedPreferencesUtil(this);
        findViewById(R.id.back).setOnClickListener(this);
        mListView = (NoScrollListView) findViewById(R.id.listview); //红包列表
        mListView.setFocusable(false);
        mListView.setOnItemClickListener(new ListItemClickListener());
        mtip = (LinearLayout) findViewById(R.id.tipText); //无数据提示
        mNotBonus = (TextView) findViewById(R.id.tv_not_bonus);
        mInputBonus = (TextView) findViewById(R.id.tv_imput_bonus);
        mNotBonus.setOnClickListener(this);
        mInputBonus.setOnClickListener(this);
        if (TextUtils.isEmpty(bonus_sn)){
            mNotBonus.setVisibility(View.GONE);
        }else {
            mNotBonus.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Empty strings in every extra signal to the caller that no red packet is used.
            case R.id.tv_not_bonus: //不使用红包或优惠券
                Intent intent = new Intent();
                intent.putExtra("redPacket_name", "");
                intent.putExtra("bonus_name", "");
                intent.putExtra("bonus_price", "");
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_imput_bonus:
                inputBonusDialog();//弹出输入红包或优惠券的Dialog
                break;
        }
    }

    /**
     * 请求红包列表-14
     */
    private void loadData() {
        // Requests only unexpired red packets and asks the server to check availability; flag 14
        // routes the response.
        GetBonusList param = new GetBonusList();
        param.setToken(sp.getString("token",""));
        param.setIs_expired(false); //是否已过期的红包
        param.setCheck_available(true); //是否筛选不可用的红包
        Log.d(TAG,"获取红包传递body----------" + param.toString());
        startZalvitixService(new RequestParam(14, param));
    }

    /**
     * 接收网络访问成功数据
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        // Any success event hides the progress dialog, whatever its flag.
        hideProgressDialog();
        Result result = event.getResult();
        switch (event.getRequestFlag()) {
            case 14:
                if (result.getCode() == 0) {
                    // Response data is cast to a list of BonusListEntry and then mirrored into
                    // filterList.
                    listData = (List<BonusListEntry>) result.getData();
                    Log.d(TAG,"获取红包返回----------" + listData.toString());
                    setData(); // 设置数据到View
                } else if (result.getCode() == -1003) {
                    showShortToast(result.getMessage());
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    showShortToast(result.getMessage());
                }
                break;
            // The bonus number, name and fee come from the server's check result rather than from
            // the typed text.
            case 27:
                if (result.getCode() == 0) {
                    CheckBonusEntry data = (CheckBonusEntry) result.getData();
                    Log.d(TAG,"判断红包是否有效返回----------" + data.toString());
                    Intent intent = new Intent();
                    intent.putExtra("redPacket_name", data.getBonus_sn());
                    intent.putExtra("bonus_name", data.getBonus_name());
                    intent.putExtra("bonus_price", data.getBonus_fee());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if (result.getCode() == -1003) {
                    showShortToast(result.getMessage());
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    showShortToast(result.getMessage());
                }
            default:
                break;
        }
    }

    /**
     * 接收网络访问失败数据
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        // Shows the error for any failed request, without checking its flag.
        hideProgressDialog();
        showShortToast(event.getErrorMsg());
    }

    /**
     * <pre>
     * 设置数据到View
     *
     * </pre>
     */
    private void setData() {
        // With at least one red packet the list and the not-use option are shown; otherwise the
        // tip appears.
        if (listData.size() > 0) {
            mtip.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mNotBonus.setVisibility(View.VISIBLE);
            // Copies each entry field by field, with selection starting false and availability
            // taken from the server.
            for (int i = 0; i < listData.size(); i++) {
                filterList.add(new RedPacketFilterModel(false, listData.get(i).getBonus_sn(),
                        listData.get(i).getBonus_id(), listData.get(i).getBonus_name(),
                        listData.get(i).getExpired_time(), listData.get(i).getBonus_fee(),
                        listData.get(i).isAvailable(),listData.get(i).getBonus_des()));
            }
            // The adapter holds filterList, so changes to its models show after
            // notifyDataSetChanged.
            mAdapter = new RedPacketAdapter(this, filterList);
            mListView.setAdapter(mAdapter);
            mAdapter.setOpenListener(new RedPacketUnUsedAdapter.OpenListener() {
                @Override
                public void callBackByInterface(int positionFlag) {
                    // The adapter reports a row position; its open flag is flipped, so true
                    // becomes false and false becomes true.
                    if (filterList.get(positionFlag).isOpen()) {
                        filterList.get(positionFlag).setOpen(false);
                    } else {
                        filterList.get(positionFlag).setOpen(true);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });
        } else {
            mtip.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            // With an empty list, the not-use option appears only when the caller passed a
            // non-empty bonus_sn.
            if (TextUtils.isEmpty(bonus_sn)){
                mNotBonus.setVisibility(View.GONE);
            }else {
                mNotBonus.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * <pre>
     * item点击事件
     *
     * </pre>
     */
    private class ListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Rows the server marked unavailable ignore taps without any message.
            if (!filterList.get(position).isAvailable()){//不可用的红包不能选择
                return;
            }
            Intent intent = new Intent();
            // Reads listData by the tapped position, which matches filterList because both share
            // the same order.
            intent.putExtra("redPacket_name", listData.get(position).getBonus_sn());
            intent.putExtra("bonus_name", listData.get(position).getBonus_name());
            intent.putExtra("bonus_price", listData.get(position).getBonus_fee());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 输入红包号的对话框
     */
    private void inputBonusDialog() {
        // The custom style is applied to the dialog; its content view is set after show().
        final AlertDialog dialog = new AlertDialog.Builder(SelectRedPacketActivity.this,R.style.CustomProgressDialog).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        dialog.show();
        View view = SelectRedPacketActivity.this.getLayoutInflater().inflate(R.layout.dialog_imput_bonus, null);
        // Width is four fifths of getWidth(); for 1080 that gives 1080 * 4 / 5 = 864, with height
        // wrapping the content.
        dialog.getWindow().setLayout(SelectRedPacketActivity.this.getWidth() * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(view);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText in this dialog bring up the soft
        // keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // Input field for the bonus number, read when the confirm button is tapped.
        final EditText mName = (EditText) view.findViewById(R.id.et_mobile);
        TextView sureText = (TextView) view.findViewById(R.id.tv_sure);
        TextView cancelText = (TextView) view.findViewById(R.id.tv_cancel);

        //显示虚拟键盘
        final Timer timer = new Timer();
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Runs once on the Timer's background thread 200 ms after the dialog is shown, asks for
        // the keyboard, then cancels the timer so its thread ends.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                inputManager.showSoftInput(mName, 0);
                timer.cancel();
            }
        }, 200);
        // Puts the cursor after any existing text; on a fresh field that is position 0.
        mName.setSelection(mName.getText().length());

        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mName.getText().toString().trim();
                // Blank or whitespace-only input keeps the dialog open and shows a toast.
                if (TextUtils.isEmpty(name)) {
                    showShortToast("请输入红包号!");
                    return;
                }
                // The keyboard is hidden before dismissing so it does not stay up over the screen.
                inputManager.hideSoftInputFromWindow(mName.getWindowToken(), 0); // 强制隐藏键盘
                dialog.dismiss();
                // The trimmed input is sent for checking; the screen only closes when the flag 27
                // response succeeds.
                checkBonus(name);
            }
        });

        // Cancel only hides the keyboard and closes the dialog; nothing is sent.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputManager.hideSoftInputFromWindow(mName.getWindowToken(), 0); // 强制隐藏键盘
                dialog.dismiss();
            }
        });
    }

    /**
     * 判断红包或优惠券是否可用-27
     */
    private void checkBonus(String bonus) {
        // The dialog stays until the success or failure callback hides it.
        showProgressDialog("检测红包是否可用，请稍等...");
        CheckBonus param = new CheckBonus();
        param.setToken(sp.getString("token",""));
        param.setBonusSn(bonus);
        Log.d(TAG,"判断红包是否可用传递body----------" + param.toString());
        // Flag 27 is matched in the success callback to return the checked bonus.
        startZalvitixService(new RequestParam(27, param));
    }
}
