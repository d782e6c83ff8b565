/*
 * Shows the shared print cart held by LocalPhotoContainer as a list, lets the user remove entries,
 * and then uploads the cart's photos and adds the project to the server cart. Tapping upload opens
 * a progress dialog and starts request 145 with the container's photo list. Progress and errors
 * come back through onPhotoUploadCallback, which updates the wave bar. Once every photo is in,
 * upLoadFinish sends request 122, whose result arrives in the network success and failure
 * callbacks. Dialog fields and the two photo counters are written by the dialog builders and the
 * progress callback and read by later callbacks, and a screen wake lock is held from onStart to
 * onStop.
 */
package com.zalvitix.yfdiy.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.PrintWorksAdapter;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.base.Constants;
import com.zalvitix.yfdiy.entry.AddCartEntry;
import com.zalvitix.yfdiy.entry.LocalPhoto;
import com.zalvitix.yfdiy.entry.LocalPhotoContainer;
import com.zalvitix.yfdiy.entry.PrintShoppingCartItem;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.http.PrintPhotoUploadProcessor;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.util.NetWorkUtil;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zalvitix.yfdiy.view.WaveProgressView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 打印作品页面
 */

public class PrintWorksActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "PrintWorksActivity";
	private ListView mListview;
	private PrintWorksAdapter mAdapter;
	private PowerManager pm;
	private PowerManager.WakeLock mWakeLock;
	/**
	 * Lets the first onResume skip reloading, because onCreate has just called loadData.
	 */
	private boolean isFirstIn = true;
	private SharedPreferencesUtil sp;
	private TextView muploadImage;
	private AlertDialog mDialog3;
	private AlertDialog mDialog4;
	private WaveProgressView mWaveProgress;
	/**
	 * Both counters are copied from the latest progress event, and allFinish compares them to
	 * decide whether the upload fully succeeded.
	 */
	private int totalPhotoNum = 0;
	private int uploadedPhotoNum = 0;
	/**
	 * Only "Print" changes what happens on back: the toast pointing to the works list is shown.
	 */
	private String type;// 种类（Mine表示我的，Print是打印）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_print_works);
		// Must run before loadData, which uses mListview and muploadImage.
		initView();

		Bundle bundle = getIntent().getExtras(); // 获得bundle对象
		// The launching intent must carry extras, or bundle is null. A missing "type" leaves type
		// null, and then neither back-press branch matches.
		type = bundle.getString("type");
		loadData();

		// 缓存Acitiviyt,之后可以清空
		Constants.activities6.add(this);

	}

	private void initView() {
		sp = new SharedPreferencesUtil(this);
		findViewById(R.id.back).setOnClickListener(this);
		mListview = (ListView) findViewById(R.id.listView);
		mListview.setOnItemClickListener(ListItemClickListener);
		muploadImage = (TextView) findViewById(R.id.tv_upload_image);
		muploadImage.setOnClickListener(this);

		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity.
		registerBoradcastReceiver();

	}

	/**
	 * Builds a fresh adapter over the container's current cart list on every call instead of
	 * notifying the old one. The removal callback relies on this, because it reloads after each
	 * deletion.
	 */
	private void loadData() {
		final List<PrintShoppingCartItem> shoppingCartItemList = LocalPhotoContainer.getInstance().getShoppingCart();
		mAdapter = new PrintWorksAdapter(PrintWorksActivity.this, shoppingCartItemList);
		mAdapter.setCancelListener(new PrintWorksAdapter.CancelListener() {
			@Override
			public void callBackByInterface(int _positionFlag) {
				// The position indexes the list captured by this call. After each removal loadData
				// builds a new adapter, so indexes keep matching the rows shown. For example,
				// tapping cancel on row 1 of 3 removes by that item's goods_sn, saves the cart and
				// redraws.
				String goods_sn = shoppingCartItemList.get(_positionFlag).getChildGoods().getGoods_sn();
				// 删除图片
				LocalPhotoContainer.getInstance().removeByChildGoodsSn(goods_sn);
				// 刷新缓存
				LocalPhotoContainer.getInstance().saveShoppingCart(PrintWorksActivity.this);
				loadData();
				checkStatus();

			}
		});
		mListview.setAdapter(mAdapter);
		// 设置底部栏
		if (shoppingCartItemList.size() < 1) {
			// Empty cart: show the tip and grey out the upload button. A non-empty cart hides the
			// tip and uses the active colour.
			findViewById(R.id.tipText).setVisibility(View.VISIBLE);
			muploadImage.setBackgroundColor(0xff999999);
		} else {
			findViewById(R.id.tipText).setVisibility(View.GONE);
			muploadImage.setBackgroundColor(0xffff7d7d);
		}

	}

	private AdapterView.OnItemClickListener ListItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

		}
	};

	/**
	 * Applies the same bottom-bar states as loadData, but from the container's current size and
	 * without rebuilding the adapter. The refresh receiver uses it after clearing the container.
	 */
	private void checkStatus() {
		if (LocalPhotoContainer.getInstance().getShoppingCart().size() > 0) {
			findViewById(R.id.tipText).setVisibility(View.GONE);
			muploadImage.setBackgroundColor(0xffff7d7d);
		} else {
			findViewById(R.id.tipText).setVisibility(View.VISIBLE);
			muploadImage.setBackgroundColor(0xff999999);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			// Both types finish the screen; only "Print" first shows the long toast.
			if (TextUtils.equals(type, "Print")) {
				showLongToast("冲印作品可在“我的--冲印作品”中查看");
			} else if (TextUtils.equals(type, "Mine")) {

			}
			finish();
			break;

		case R.id.tv_upload_image:
			// Upload needs a non-empty cart and an available network; either failing only toasts
			// and stops.
			if (LocalPhotoContainer.getInstance().getShoppingCart().size() < 1) {
				showShortToast("购物车列表暂无数据！");
				return;
			}
			if (!NetWorkUtil.isNetWorkAvalible(this)) {
				showShortToast("请检测网络连接！");
				return;
			}
			photoUpload();
			break;

		default:
			break;
		}
	}

	/**
	 * 图片上传
	 */
	private void photoUpload() {
		// The dialog is created before the request so mWaveProgress points at its view by the time
		// the first progress event arrives.
		showDialog3();
		startZalvitixService(new RequestParam(145,
				LocalPhotoContainer.getInstance().getPhotoList()));
	}

	/**
	 * Each of the three error statuses dismisses the upload dialog and returns before the counters
	 * change; SESSION_OVERDUE also opens the login screen. Otherwise the percentage is
	 * uploaded/total: 3 of 8 gives 0.375 × 100 = 37. With a total of 0, 0/0f is NaN and casts to
	 * 0, while n/0f is Infinity, casts to Integer.MAX_VALUE and is clamped to 100.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPhotoUploadCallback(PrintPhotoUploadProcessor.PhotoUploadProgress photoUploadProgress) {
		// 上传失败
		if (photoUploadProgress.getStatus() == PrintPhotoUploadProcessor.Status.NETWORK_ERROR) {
			if (mDialog3 != null && mDialog3.isShowing()) {
				mDialog3.dismiss();
			}
			showNetworkErrorDialog(photoUploadProgress.getStatusDesc());
			return;
		} else if (photoUploadProgress.getStatus() == PrintPhotoUploadProcessor.Status.SESSION_OVERDUE) {
			if (mDialog3 != null && mDialog3.isShowing()) {
				mDialog3.dismiss();
			}
			showShortToast(photoUploadProgress.getStatusDesc());
			startActivity(new Intent(PrintWorksActivity.this, LoginActivity.class));
			return;
		} else if (photoUploadProgress.getStatus() == PrintPhotoUploadProcessor.Status.UPLOAD_FAILURE) {
			if (mDialog3 != null && mDialog3.isShowing()) {
				mDialog3.dismiss();
			}
			showUploadFailureDialog(photoUploadProgress.getStatusDesc());
			return;
		}

		LocalPhoto localPhoto = photoUploadProgress.getLocalPhoto();
		totalPhotoNum = photoUploadProgress.getTotalPhotoNum();
		uploadedPhotoNum = photoUploadProgress.getUploadedPhotoNum();
		// Counters update on every non-error event, but the bar moves only when the event carries
		// a photo.
		if (localPhoto != null) {
			int progress = (int) ((uploadedPhotoNum / (float) totalPhotoNum) * 100);
			progress = progress >= 100 ? 100 : progress;
			mWaveProgress.setValue(progress);
		}
		// allFinish does nothing until the event reports completion.
		allFinish(photoUploadProgress.isComplete());
	}

	/**
	 * 显示图片上传失败提示
	 * 
	 * @param msg
	 */
	private void showUploadFailureDialog(String msg) {
		// Cancelable by outside touch and back key; the single button just dismisses.
		final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();
		dialog.setCanceledOnTouchOutside(true); // 设置在外部点击可关闭
		dialog.setCancelable(true); // 点击返回键关闭对话框
		dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
		// Content is set on the window after show(), because AlertDialog installs its default
		// layout when first shown and would replace a view set earlier.
		dialog.show();
		View view = getLayoutInflater().inflate(R.layout.dialog_upload_failure, null);
		// Width is four fifths of getWidth() in integer math, e.g. 1080 × 4 / 5 = 864.
		dialog.getWindow().setLayout(getWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setContentView(view);
		TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
		TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);

		// 设置数据
		tv_message.setText(msg);

		// 确定按钮点击事件
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 显示网络连接失败提示
	 * 
	 * @param msg
	 */
	private void showNetworkErrorDialog(String msg) {
		final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();
		// Outside touches are ignored, but setCancelable is left at its default, so the back key
		// still closes it.
		dialog.setCanceledOnTouchOutside(false); // 设置在外部点击无效
		dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
		dialog.show();
		View view = getLayoutInflater().inflate(R.layout.dialog_network_error, null);
		dialog.getWindow().setLayout(getWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setContentView(view);
		TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
		TextView tv_retry = (TextView) view.findViewById(R.id.tv_retry);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

		// 设置数据
		tv_message.setText(msg);

		// 重試按钮点击事件
		tv_retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry checks the network again, then photoUpload opens a new progress dialog and
				// resends the photo list.
				dialog.dismiss();
				if (!NetWorkUtil.isNetWorkAvalible(PrintWorksActivity.this)) {
					showShortToast("请检测网络连接！");
					return;
				}
				photoUpload();
			}
		});

		// 取消按钮点击事件
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	private void allFinish(boolean isComplete) {
		// On completion both upload dialogs close. Cart adding proceeds only if every photo
		// counted as uploaded: 5 of 5 continues, 4 of 5 only toasts.
		if (isComplete) {
			if (mDialog3 != null && mDialog3.isShowing()) {
				mDialog3.dismiss();
			}
			if (mDialog4 != null && mDialog4.isShowing()) {
				mDialog4.dismiss();
			}

			if (totalPhotoNum == uploadedPhotoNum) {
				upLoadFinish();
			} else {
				showShortToast("存在图片上传失败，不能加入购物车，请重新上传！");
			}

		}
	}

	/**
	 * 图片上传成功后执行加入购物车
	 */

	private void upLoadFinish() {
		// Token and projectUid are read from shared preferences. Request 122 is answered in
		// onNetworkSuccessCallback or onNetworkFailureCallback, which both filter on that flag.
		showProgressDialog("正在加入购物车");
		AddCartEntry addCartEntry = new AddCartEntry();
		addCartEntry.setToken(sp.getString("token"));
		addCartEntry.setProjectUid(sp.getString("projectUid"));

		Log.d(TAG, "加入购物车传递addCartEntry=" + addCartEntry);
		startZalvitixService(new RequestParam(122, addCartEntry));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent networkSuccessEvent) {
		// The progress dialog is hidden for every success event, whatever its flag.
		hideProgressDialog();
		if (networkSuccessEvent.getRequestFlag() == 122) {

			if (networkSuccessEvent.getResult().getCode() == 0) {
				Toast.makeText(PrintWorksActivity.this, "加入购物车成功", Toast.LENGTH_SHORT).show();
				// Finishes every cached activity, this one included. Each is removed from the list
				// in its own onDestroy, which runs after this loop, so the list does not shrink
				// while it is walked.
				for (int i = 0; i < Constants.activities6.size(); i++) {
					if (Constants.activities6.get(i) != null) {
						Constants.activities6.get(i).finish();
					}
				}

				Intent intent = new Intent();
				intent.setAction("Broadcast_home_change_callBack");
				// Sent with sendBroadcast rather than LocalBroadcastManager, so it goes out as a
				// system broadcast.
				sendBroadcast(intent);
			} else {
				Toast.makeText(PrintWorksActivity.this, networkSuccessEvent.getResult().getMessage(), Toast.LENGTH_SHORT)
						.show();
				// Any non-zero code shows the server message; -1003 also opens the login screen.
				if (networkSuccessEvent.getResult().getCode() == -1003) {
					startActivity(new Intent(PrintWorksActivity.this, LoginActivity.class));
				}
			}
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNetworkFailureCallback(Processor.NetworkFailureEvent networkFailureEvent) {
		hideProgressDialog();
		if (networkFailureEvent.getRequestFlag() == 122) {
			showShortToast("加入购物车失败:" + networkFailureEvent.getErrorMsg());
		}
	}

	/**
	 * 显示照片上传窗口
	 */
	private void showDialog3() {
		// Cannot be dismissed by touch or back key. The close text opens the confirmation dialog,
		// and mWaveProgress is rebound to this dialog's view on every call.
		mDialog3 = new AlertDialog.Builder(this, R.style.CustomUploadDialog).create();
		mDialog3.setCanceledOnTouchOutside(false); // 设置在外部点击无效
		mDialog3.setCancelable(false); // 点击返回键不关闭对话框
		mDialog3.getWindow().setGravity(Gravity.CENTER_VERTICAL);
		mDialog3.show();
		View view = getLayoutInflater().inflate(R.layout.print_photo_upload_progress_dialog, null);
		mDialog3.getWindow().setContentView(view);
		mWaveProgress = (WaveProgressView) view.findViewById(R.id.wave_progress_bar);
		TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
		tv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog4();
			}
		});
	}

	/**
	 * 显示取消上传窗口
	 */
	private void showDialog4() {
		// Not cancellable; "close" keeps the upload running, and "sure" closes both dialogs and
		// asks the service to stop.
		mDialog4 = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();
		mDialog4.setCanceledOnTouchOutside(false); // 设置在外部点击无效
		mDialog4.setCancelable(false); // 点击返回键不关闭对话框
		mDialog4.getWindow().setGravity(Gravity.CENTER_VERTICAL);
		mDialog4.show();

		View view = getLayoutInflater().inflate(R.layout.custom_prompt_dialog, null);
		mDialog4.getWindow().setLayout(getWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
		mDialog4.getWindow().setContentView(view);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
		TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		tv_content.setText("是否取消照片上传？");

		tv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog4.dismiss();
			}
		});

		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDialog3 != null && mDialog3.isShowing()) {
					mDialog3.dismiss();
				}
				mDialog4.dismiss();

				// 通知上传服务取消当前上传
				Intent intent = new Intent("com.zalvitix.yfdiy.http.ZalvitixService")
						.putExtra("com.zalvitix.yfdiy.http.ZalvitixService.CALL_FLAG", 0);

				// Sent through LocalBroadcastManager, so only receivers registered with the local
				// manager in this process get the cancel request.
				LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
				showShortToast("已取消图片上传操作！");
			}
		});

	}

	@Override
	protected void onStart() {
		pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);// 电源锁
		// Keeps the screen bright while the activity is visible; ON_AFTER_RELEASE keeps the screen
		// on briefly after onStop releases the lock.
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
				"==KeepScreenOn==");
		mWakeLock.acquire();
		super.onStart();
	}

	@Override
	protected void onStop() {
		if (mWakeLock != null) {
			mWakeLock.release();
		}
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Later resumes reload the cart, picking up changes made on other screens.
		if (!isFirstIn) {
			// 重新加载打印作品
			loadData();
		} else {
			isFirstIn = false;
		}

	}

	private BroadcastReceiver mRefreshPrintWorksgBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Clears the whole shared container, tells the adapter to redraw and resets the bottom
			// bar.
			if (action.equals("refresh_print_works")) {
				LocalPhotoContainer.getInstance().clear();
				mAdapter.notifyDataSetChanged();
				checkStatus();
				Log.d(TAG, "执行了刷新冲印作品广播接收----------");
			}

		}
	};

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("refresh_print_works");
		// Registered with the system rather than LocalBroadcastManager, so "refresh_print_works"
		// has to be sent with a plain sendBroadcast.
		registerReceiver(mRefreshPrintWorksgBroadcastReceiver, myIntentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver registered in initView must be unregistered exactly once, here.
		unregisterReceiver(mRefreshPrintWorksgBroadcastReceiver);
		Constants.activities6.remove(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For a "Print" back key the toast shows, and then the default key handling runs; nothing
		// is consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (TextUtils.equals(type, "Print")) {
				showLongToast("冲印作品可在“我的--冲印作品”中查看");
			} else if (TextUtils.equals(type, "Mine")) {

			}
		}

		return super.onKeyDown(keyCode, event);
	}

}
