/*
 * Lets the user edit one text item's content, boldness, colour, font family and font size,
 * starting from a serialized Font passed in the launching intent, and submits the result as
 * request 95. initView must run before initData, because initData reads the colour back from the
 * swatch background that initView sets. The bold icon, the colour picker and the two popup lists
 * each write to shared fields (isBold, tvColor/color, fontFamily, fontSize), and sure() reads them
 * to build a fresh Font. The download callback for flag 95 then looks up the generated Font by url
 * in ResourceContainer. It either finishes the activities in Constants.activities8 and broadcasts
 * the url, or returns the Font and url to the caller as the activity result.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.base.Constants;
import com.zalvitix.yfdiy.color.dialog.ColorPickerDialogFragment;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.diyEntry.TemplateXmlSetting;
import com.zalvitix.yfdiy.entry.Font;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.http.Resource2Processor;
import com.zalvitix.yfdiy.view.SpinerPopWindow2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文字编辑器页面
 */
public class TextEditorActivity extends BaseActivity implements View.OnClickListener, ColorPickerDialogFragment.ColorPickerDialogListener {

    private EditText mText;
    private TextView mColor;
    private ImageView mBold;
    private String text;
    private int bold;
    private String color;
    private TextView mTView;// 自定义下拉框控件1
    private TextView mTView2;// 自定义下拉框控件2
    private int tvColor;
    private String openType;
    private List<String[]> listData;
    private String align;
    private String fontFamily;
    private String fontSize;
    private List<String> fontSizeList = new ArrayList<String>();
    private List<String> fontFamilyList = new ArrayList<String>();
    private SpinerPopWindow2 mSpinerPopWindow;
    private SpinerPopWindow2 mSpinerPopWindow2;
    private static final String TAG = "TextEditorActivity";
    private boolean isBold = false;
    private static final int DIALOG_ID = 0;
    private Font font = new Font();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text_editor);
        Intent intent = getIntent();
        // The caller must supply "Font" and "OpenType" extras; the Font is dereferenced at once in
        // the log line and in initView without a null check.
        font = (Font) intent.getExtras().getSerializable("Font");
        openType=intent.getExtras().getString("OpenType");
        Log.d(TAG, "接收到的网络文字font="+font.toString());

        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        mColor = (TextView) findViewById(R.id.tv_color);
        mColor.setOnClickListener(this);
        mText = (EditText) findViewById(R.id.et_text);
        mBold = (ImageView) findViewById(R.id.iv_bold);
        mBold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBold) {
                    isBold = false;
                    mBold.setImageResource(R.drawable.ic_bold_nor);
                } else {
                    isBold = true;
                    mBold.setImageResource(R.drawable.ic_bold_sel);
                }
            }
        });
        mTView = (TextView) findViewById(R.id.tv_value1);
        mTView2 = (TextView) findViewById(R.id.tv_value2);
        // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" strings and throws
        // IllegalArgumentException for anything else, so the incoming Font's colour must be in
        // that form.
        int c=Color.parseColor(font.getColor());
        mColor.setBackgroundColor(c);
    }

    private void initData() {
        text = font.getText();
        if (!TextUtils.isEmpty(text)) {
            // Text ending in "Abc" is not copied into the editor, which leaves the field empty;
            // other non-empty text is shown with the cursor placed at its end.
            if (!text.endsWith("Abc")){
                mText.setText(text);
                mText.setSelection(mText.getText().length());
            }
        }
        // A bold value other than 0 or 1 leaves isBold at its field default of false.
        if (font.getBold()==0){
            isBold=false;
        }else if (font.getBold()==1){
            isBold=true;
        }
        if (isBold){
            mBold.setImageResource(R.drawable.ic_bold_sel);
        }else {
            mBold.setImageResource(R.drawable.ic_bold_nor);
        }
        // The size is kept as a string so it can be matched against the popup entries; sure()
        // parses it back with Integer.valueOf.
        fontSize = String.valueOf(font.getFontSize());
        mTView2.setText(fontSize);
        fontFamily = font.getFontFamily();
        // This cast relies on setBackgroundColor in initView having installed a ColorDrawable, so
        // the initial colour comes from the parsed Font colour with its alpha dropped.
        tvColor = ((ColorDrawable) mColor.getBackground()).getColor();
        color = colorToHexString(tvColor);
        initData1();
        initData2();
        //自定义下拉列表关键代码
        mTView.setOnClickListener(clickListener);
        // The popups receive the same list objects that initData1 and initData2 have just filled,
        // so those lists must be populated before this point.
        mSpinerPopWindow = new SpinerPopWindow2(this, fontFamilyList, itemClickListener1);
        mSpinerPopWindow.setOnDismissListener(dismissListener1);

        mTView2.setOnClickListener(clickListener);
        mSpinerPopWindow2 = new SpinerPopWindow2(this, fontSizeList, itemClickListener2);
        mSpinerPopWindow2.setOnDismissListener(dismissListener2);
    }

    /**
     * Converts the shared integer size table to display strings in the same order, e.g. [12, 14]
     * becomes ["12", "14"]; clearing first stops entries from doubling up if it runs again.
     */
    private void initData1() {
        fontSizeList.clear();
        List<Integer> fontSizeList0 = TemplateXmlSetting.fontSizeList;//获取文字大小数据
        for (int i = 0; i < fontSizeList0.size(); i++) {
            fontSizeList.add(String.valueOf(fontSizeList0.get(i)));
        }
    }

    /**
     * Each fontList entry pairs a display name at index 0 with the value stored in fontFamily at
     * index 1. The label shows the name whose value equals the current fontFamily; with several
     * matches the last one wins, and with none the label keeps its layout text.
     */
    private void initData2() {
        fontFamilyList.clear();
        listData = TemplateXmlSetting.fontList;//获取文字字体数据
        for (int i = 0; i < listData.size(); i++) {
            fontFamilyList.add(listData.get(i)[0]);
            if (listData.get(i)[1].equals(fontFamily)){
                mTView.setText(listData.get(i)[0]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_sure:
                sure();
                break;
            case R.id.tv_color:
                showColor();
                break;
            default:
        }
    }

    private void showColor() {
        // 创建颜色选择对话框
        ColorPickerDialogFragment configFragment = ColorPickerDialogFragment.newInstance(DIALOG_ID, // 对话框识别号
                "请选择颜色", // 对话框的标题
                "确定", // 点击按钮文本
                tvColor, // 默认颜色
                false); // true  表示颜色选择控件可以透明

        // 设置对话框主题
        configFragment.setStyle(0, R.style.LightPickerDialogTheme);
        configFragment.show(getFragmentManager(), "d");
    }
    /**
     * 选中颜色后更新颜色预览和文字颜色
     * @param dialogId 识别号
     * @param selectColor 当前选择的颜色
     */
    @Override
    public void onColorSelected(int dialogId, int selectColor) {
        // The swatch, tvColor (the picker's next default) and the hex string sent by sure() are
        // all updated together so they stay in step.
        mColor.setBackgroundColor(selectColor);
        tvColor = selectColor;
        color = colorToHexString(selectColor);
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }
    /**
     * Drops the alpha byte and pads to six hex digits, e.g. 0x80FF8000 gives "#FF8000" and
     * 0xFF00000A gives "#00000A".
     */
    private static String colorToHexString(int color) {
        // 只保留低3个字节的r,g,b，去掉最高字节的透明度
        return String.format("#%06X", 0xFFFFFF & color);
    }

    /**
     * Builds a fresh Font from the editor state. Trimmed text that is empty, including whitespace
     * only, is rejected with a toast before any request is made. Align is always "left" and italic
     * always 0, whatever the incoming Font held.
     */
    private void sure() {
        text = mText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showShortToast("请输入文字！");
            return;
        }
        if (isBold){
            bold =1;
        }else {
            bold =0;
        }
        Font font = new Font();
        font.setAlign("left");
        font.setBold(bold);
        font.setColor(color);
        font.setItalic(0);
        font.setText(text);
        font.setFontFamily(fontFamily);
        font.setFontSize(Integer.valueOf(fontSize));
        showProgressDialog("正在生成单个文字");
        Log.d(TAG, "获取单个文字接口传递font="+font.toString());
        // Flag 95 is the value onResourceDownloadCallback checks before acting on a finished
        // download.
        startZalvitixService(new RequestParam(95, font));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        hideProgressDialog();
        showShortToast("生成单个文字成功！");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        hideProgressDialog();
        showShortToast("生成单个文字失败！"+event.getErrorMsg());
    }

    //资源下载回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResourceDownloadCallback(Resource2Processor.ResourceDownloadProgress event) {
        // The progress dialog is hidden for every download event, before the flag and status
        // checks.
        hideProgressDialog();
        if (event.getFlag() == 95) {
            if (event.getStatus() == Resource2Processor.Status.DOWNLOAD_FINISH) {
                String url = event.getUrl();
                //获取字体模型对象
                Font font = ResourceContainer.getInstance().getFont(url);
                if (url != null && font != null) {
                    //返回添加素材页面
                    if (!TextUtils.isEmpty(openType)&& TextUtils.equals(openType,"addImgText")) {
                        for (int i = 0; i < Constants.activities8.size(); i++) {
                            if (Constants.activities8.get(i) != null) {
                                Constants.activities8.get(i).finish();
                            }
                        }
                        Intent i46 = new Intent();
                        i46.setAction("add_imaText");
                        i46.putExtra("url", url);
                        sendBroadcast(i46);
                        finish();
                        //返回自定义主页面
                    } else {
                        // The DiyActivity component is never started here; the intent only carries
                        // the result extras back to whichever activity launched this one.
                        Intent intent = new Intent(this, DiyActivity.class);
                        intent.putExtra("Font",font);
                        intent.putExtra("url",url);
                        setResult(RESULT_OK,intent);
                        finish();
                    Log.d("测试","执行了回调");
                    }
                } else {
                    showShortToast("字体资料为空，请重试！");
                }
            }
        }
    }

    //自定义下拉列表关键代码
    private PopupWindow.OnDismissListener dismissListener1 = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setTextImage1(R.drawable.icon_down);
        }
    };

    //自定义下拉列表关键代码
    private PopupWindow.OnDismissListener dismissListener2 = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setTextImage2(R.drawable.icon_down);
        }
    };

    //自定义下拉列表点击监听器
    private AdapterView.OnItemClickListener itemClickListener1 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSpinerPopWindow.dismiss();
            mTView.setText(fontFamilyList.get(position));
            // The position indexes both fontFamilyList and listData, which initData2 built in the
            // same order, so the shown name and the stored value always correspond.
            fontFamily = listData.get(position)[1];
        }
    };

    //自定义下拉列表点击监听器
    private AdapterView.OnItemClickListener itemClickListener2 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSpinerPopWindow2.dismiss();
            mTView2.setText(fontSizeList.get(position));
            fontSize = fontSizeList.get(position);
        }
    };

    //自定义下拉列表打开监听器
    private View.OnClickListener clickListener = new View.OnClickListener() {
        // One listener serves both labels and picks the popup by view id; each popup is sized to
        // its label's current width before being shown beneath it.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_value1:
                    //自定义下拉列表
                    mSpinerPopWindow.setWidth(mTView.getWidth());
                    mSpinerPopWindow.showAsDropDown(mTView);
                    setTextImage1(R.drawable.icon_up);
                    break;
                case R.id.tv_value2:
                    //自定义下拉列表
                    mSpinerPopWindow2.setWidth(mTView2.getWidth());
                    mSpinerPopWindow2.showAsDropDown(mTView2);
                    setTextImage2(R.drawable.icon_up);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * setCompoundDrawables uses the drawable's own bounds, so giving them the minimum size is what
     * makes the arrow take up space next to the label text.
     */
    private void setTextImage1(int res) {
        Drawable drawable = getResources().getDrawable(res);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTView.setCompoundDrawables(null, null, drawable, null);
    }
    private void setTextImage2(int res) {
        Drawable drawable = getResources().getDrawable(res);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTView2.setCompoundDrawables(null, null, drawable, null);
    }
}
