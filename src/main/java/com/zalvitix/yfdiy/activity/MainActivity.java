/*
 * Hosts five bottom tabs, each backed by one fragment in R.id.content under the tags "home",
 * "print", "shopping", "mine" and "find". initView recovers any fragments already in the
 * FragmentManager by tag. Each tabN_click recolors every label and icon, hides all known
 * fragments, then adds or shows the chosen one in a single transaction. The shopping and mine tabs
 * require isLogin plus a non-empty token and otherwise open LoginActivity. Startup also requests
 * storage permission, and two broadcast receivers switch to the shopping or home tab until
 * onDestroy unregisters them. Pressing back twice within two seconds saves the cart and ends the
 * process.
 */
package com.zalvitix.yfdiy.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.base.BaseFragmentActivity;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.entry.LocalPhotoContainer;
import com.zalvitix.yfdiy.util.FileUtil;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;

public class MainActivity extends BaseFragmentActivity {
	private ImageView image1, image2, image3, image4, image5;
	private TextView mtv1, mtv2, mtv3, mtv4, mtv5;
	/**
	 * Becomes HomeFragment's arguments, but only when that fragment is created fresh in
	 * tab1_click.
	 */
	private Bundle bundle;    //启动时传入的参数，传给首页
	private HomeFragment homeFragment;
	private PrintFragment printFragment;
	private ShoppingFragment shoppingFragment;
	private MineFragment mineFragment;
	private FindFragment findFragment;

	private FragmentManager fManager;
	private SharedPreferencesUtil sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		bundle = getIntent().getExtras();
		initView();
		// Shows home right away, before the permission answer; the call after a grant finds
		// homeFragment already set and only shows it again.
		tab1_click(null);
		getPermission();
		registerBoradcastReceiver();
		registerBoradcastReceiver2();
	}

	private void getPermission() {
		RxPermissions rxPermission = new RxPermissions(this);
		// RxPermissions emits a single boolean that is true only when both storage permissions are
		// granted.
		rxPermission
				.request(Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.subscribe(granted -> {
					if (granted) {
						tab1_click(null);
						// The photo directory and ResourceContainer are set up only on a grant; a
						// denial shows a toast and the dialog, with no retry.
						FileUtil.mkdir(Environment.getExternalStorageDirectory().getPath()+"/YFDIY/.print_photo/");
						ResourceContainer.getInstance().init(MainActivity.this);
					} else {
						// 未获取权限
						Toast.makeText(this, "存储权限被禁止,请在设置-应用管理-有福-权限-中打开存储权限！", Toast.LENGTH_LONG).show();
						showDialog();
					}
				});
	}

	private void initView() {
		sp = new SharedPreferencesUtil(this);
		fManager = getSupportFragmentManager();
		// After recreation these return the fragments restored by the system, so tab clicks show
		// them instead of adding duplicates; on first launch all five are null.
		homeFragment = (HomeFragment) fManager.findFragmentByTag("home");
		printFragment = (PrintFragment) fManager.findFragmentByTag("print");
		shoppingFragment = (ShoppingFragment) fManager.findFragmentByTag("shopping");
		mineFragment = (MineFragment) fManager.findFragmentByTag("mine");
		findFragment = (FindFragment) fManager.findFragmentByTag("find");
		mtv1 = (TextView) findViewById(R.id.main_tv1);
		mtv2 = (TextView) findViewById(R.id.main_tv2);
		mtv3 = (TextView) findViewById(R.id.main_tv3);
		mtv4 = (TextView) findViewById(R.id.main_tv4);
		mtv5 = (TextView) findViewById(R.id.main_tv5);
		image1 = (ImageView) findViewById(R.id.main_iv1);
		image2 = (ImageView) findViewById(R.id.main_iv2);
		image3 = (ImageView) findViewById(R.id.main_iv3);
		image4 = (ImageView) findViewById(R.id.main_iv4);
		image5 = (ImageView) findViewById(R.id.main_iv5);

	}

	public void tab1_click(View v) {
		// The selected tab uses 0xFFFF7D7D and the others 0xFF858585; every tab method repeats
		// this pattern with its own index selected.
		mtv1.setTextColor(0xFFFF7D7D);
		mtv2.setTextColor(0xFF858585);
		mtv3.setTextColor(0xFF858585);
		mtv4.setTextColor(0xFF858585);
		mtv5.setTextColor(0xFF858585);
		image1.setImageResource(R.drawable.main_home_sel);
		image2.setImageResource(R.drawable.main_print_nor);
		image3.setImageResource(R.drawable.main_shopping_nor);
		image4.setImageResource(R.drawable.main_mine_nor);
		image5.setImageResource(R.drawable.main_find_nor);
		// Hiding everything first leaves only the chosen fragment visible; commitAllowingStateLoss
		// lets the commit go through even after state was saved, such as when a broadcast triggers
		// it, at the cost of the change not being kept in saved state.
		FragmentTransaction transaction = fManager.beginTransaction();
		hideFragments(transaction);
		if (null == homeFragment) {
			homeFragment = new HomeFragment();
			if (bundle != null)
				homeFragment.setArguments(bundle);
			transaction.add(R.id.content, homeFragment, "home");
		} else
			transaction.show(homeFragment);
		transaction.commitAllowingStateLoss();

	}

	public void tab2_click(View v) {
		mtv1.setTextColor(0xFF858585);
		mtv2.setTextColor(0xFFFF7D7D);
		mtv3.setTextColor(0xFF858585);
		mtv4.setTextColor(0xFF858585);
		mtv5.setTextColor(0xFF858585);
		image1.setImageResource(R.drawable.main_home_nor);
		image2.setImageResource(R.drawable.main_print_sel);
		image3.setImageResource(R.drawable.main_shopping_nor);
		image4.setImageResource(R.drawable.main_mine_nor);
		image5.setImageResource(R.drawable.main_find_nor);
		FragmentTransaction transaction = fManager.beginTransaction();
		hideFragments(transaction);
		if (null == printFragment) {
			printFragment = new PrintFragment();
			transaction.add(R.id.content, printFragment, "print");
		} else
			transaction.show(printFragment);
		transaction.commitAllowingStateLoss();
	}

	public void tab5_click(View v) {
		mtv1.setTextColor(0xFF858585);
		mtv2.setTextColor(0xFF858585);
		mtv3.setTextColor(0xFF858585);
		mtv4.setTextColor(0xFF858585);
		mtv5.setTextColor(0xFFFF7D7D);
		image1.setImageResource(R.drawable.main_home_nor);
		image2.setImageResource(R.drawable.main_print_nor);
		image3.setImageResource(R.drawable.main_shopping_nor);
		image4.setImageResource(R.drawable.main_mine_nor);
		image5.setImageResource(R.drawable.main_find_sel);
		FragmentTransaction transaction = fManager.beginTransaction();
		hideFragments(transaction);
		if (null == findFragment) {
			findFragment = new FindFragment();
			transaction.add(R.id.content, findFragment, "find");
		} else
			transaction.show(findFragment);
		transaction.commitAllowingStateLoss();
	}

	//判断是否登陆
	public void tab3_click(View v) {
		// A stored isLogin flag is not enough on its own; an empty token also counts as logged
		// out.
		if (sp.getBoolean("isLogin", false)
				&& !TextUtils.isEmpty(sp.getString("token", ""))) {

			mtv1.setTextColor(0xFF858585);
			mtv2.setTextColor(0xFF858585);
			mtv3.setTextColor(0xFFFF7D7D);
			mtv4.setTextColor(0xFF858585);
			mtv5.setTextColor(0xFF858585);
			image1.setImageResource(R.drawable.main_home_nor);
			image2.setImageResource(R.drawable.main_print_nor);
			image3.setImageResource(R.drawable.main_shopping_sel);
			image4.setImageResource(R.drawable.main_mine_nor);
			image5.setImageResource(R.drawable.main_find_nor);
			FragmentTransaction transaction = fManager.beginTransaction();
			hideFragments(transaction);
			if (null == shoppingFragment) {
				shoppingFragment = new ShoppingFragment();
				transaction.add(R.id.content, shoppingFragment, "shopping");
			} else
				transaction.show(shoppingFragment);
			transaction.commitAllowingStateLoss();
		} else
			startActivity(new Intent(this, LoginActivity.class));
	}

	public void tab4_click(View v) {
		if (sp.getBoolean("isLogin", false)
				&& !TextUtils.isEmpty(sp.getString("token", ""))) {
			mtv1.setTextColor(0xFF858585);
			mtv2.setTextColor(0xFF858585);
			mtv3.setTextColor(0xFF858585);
			mtv4.setTextColor(0xFFFF7D7D);
			mtv5.setTextColor(0xFF858585);
			image1.setImageResource(R.drawable.main_home_nor);
			image2.setImageResource(R.drawable.main_print_nor);
			image3.setImageResource(R.drawable.main_shopping_nor);
			image4.setImageResource(R.drawable.main_mine_sel);
			image5.setImageResource(R.drawable.main_find_nor);
			FragmentTransaction transaction = fManager.beginTransaction();
			hideFragments(transaction);
			if (null == mineFragment) {
				mineFragment = new MineFragment();
				transaction.add(R.id.content, mineFragment, "mine");
			} else
				transaction.show(mineFragment);
			transaction.commitAllowingStateLoss();
		} else
			startActivity(new Intent(this, LoginActivity.class));

	}

	/**
	 * Only fragments already created are hidden; null fields are skipped.
	 */
	private void hideFragments(FragmentTransaction ft) {
		if (homeFragment != null)
			ft.hide(homeFragment);
		if (printFragment != null)
			ft.hide(printFragment);
		if (shoppingFragment != null)
			ft.hide(shoppingFragment);
		if (mineFragment != null)
			ft.hide(mineFragment);
		if (findFragment != null)
			ft.hide(findFragment);
	}

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("Broadcast_home_change_callBack");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("Broadcast_home_change_callBack")) {
				// Still goes through tab3_click's login check, so a logged-out user gets
				// LoginActivity instead of the cart.
				tab3_click(null);
			}
		}
	};

	public void registerBoradcastReceiver2() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("MainActivity_To_Home");
		registerReceiver(mBroadcastReceiver2, myIntentFilter);
	}

	private BroadcastReceiver mBroadcastReceiver2 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("MainActivity_To_Home")) {
				tab1_click(null);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters both receivers that onCreate registered.
		unregisterReceiver(mBroadcastReceiver);
		unregisterReceiver(mBroadcastReceiver2);
	}

	/**
	 * Starts at 0, so the first back press always exceeds the 2000 ms window and shows the toast.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// For example, a first press at time t shows the toast and records t; a second press
			// at t+1500 exits, while one at t+2500 shows the toast again and resets the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(MainActivity.this, "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				//将购物车集合存入数据库保存
				LocalPhotoContainer.getInstance().saveShoppingCart(this);
				// The cart and analytics are saved before System.exit, because the process ends
				// immediately afterwards.
				MobclickAgent.onKillProcess(this);   //调用onKillProcess(Context context)保存统计数据,传入Context对象
				finish();
				System.exit(0);
			}
			// Consuming the key stops the default back handling from closing the activity on the
			// first press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showDialog() {
		final AlertDialog mDialog = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();  //对话框
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
		// The dialog is shown before its size and content are set; the window's size and content
		// view are changed after show.
		mDialog.show();

		View dialogView = getLayoutInflater().inflate(R.layout.custom_permission_tip_dialog, null);
		// The width is four fifths of the screen; for example a 1080 px wide display gives 864 px.
		mDialog.getWindow().setLayout(getWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT); //设置对话框的大小
		mDialog.getWindow().setContentView(dialogView);
		TextView tvSure = (TextView) dialogView.findViewById(R.id.tv_sure);
		tvSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}

	public int getWidth() {
		// Returns the full pixel width of the default display from its metrics.
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		return dm.widthPixels;
	}
}
