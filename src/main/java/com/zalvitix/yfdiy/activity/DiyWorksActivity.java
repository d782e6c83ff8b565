/*
 * Shows the user's locally saved DIY works as a selectable list and runs two flows from it:
 * opening a work to preview or edit it, and ordering the selected works in a batch. Works are read
 * from LocalProjectDao into localProjects and wrapped one to one in worksFilterModel for the
 * adapter, and the selection is mirrored as local uids in uidList. Opening a work sends request
 * 119, preceded by request 126 for an edit of a work that already has a server uid, and success of
 * 119 starts GlobalPreviewActivity. Batch ordering walks uidList one project at a time: request
 * 121 uploads its photos, PhotoUploadProgress events report progress, completion sends request 122
 * to add it to the cart, and each success moves on to the next index.
 */
package com.zalvitix.yfdiy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.DiyWorksAdapter;
import com.zalvitix.yfdiy.adapter.DiyWorksAdapter.BuyWorksListener;
import com.zalvitix.yfdiy.adapter.DiyWorksAdapter.CancelWorksListener;
import com.zalvitix.yfdiy.adapter.DiyWorksAdapter.ChangeWorksListener;
import com.zalvitix.yfdiy.adapter.DiyWorksAdapter.PreviewWorksListener;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.base.Constants;
import com.zalvitix.yfdiy.diyEntry.LocalProject;
import com.zalvitix.yfdiy.diyEntry.LocalProjectDao;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.entry.AddCartEntry;
import com.zalvitix.yfdiy.entry.ProjectInfoEntry;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.WorksFilterModel;
import com.zalvitix.yfdiy.http.PhotoUploadProcessor.PhotoUploadProgress;
import com.zalvitix.yfdiy.http.PhotoUploadProcessor.Status;
import com.zalvitix.yfdiy.http.Processor.NetworkFailureEvent;
import com.zalvitix.yfdiy.http.Processor.NetworkSuccessEvent;
import com.zalvitix.yfdiy.model.node.Project;
import com.zalvitix.yfdiy.util.FileUtil;
import com.zalvitix.yfdiy.util.NetWorkUtil;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zalvitix.yfdiy.util.StreamUtils;
import com.zalvitix.yfdiy.util.StringHelper;
import com.zalvitix.yfdiy.view.WaveProgressView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiyWorksActivity extends BaseActivity implements OnClickListener {

	private static final String TAG = "DiyWorksActivity";
	private LocalProjectDao localProjectDao;
	private SharedPreferencesUtil sp;

	/**
	 * Replaced, not refilled, by each loadData call; after loading it is in reversed DAO order,
	 * and index i matches index i of worksFilterModel.
	 */
	private List<LocalProject> localProjects = new ArrayList<>();
	/**
	 * Local uids of the selected works, in click order or in list order after select-all; during a
	 * batch order buyProjectSuccessNum is used as the index into it, so it must not change while
	 * an order runs.
	 */
	private List<String> uidList = new ArrayList<>();

	/**
	 * Adapter data, one entry per local project with its selected flag; the position passed to
	 * BuyWorksListener indexes this list.
	 */
	List<WorksFilterModel> worksFilterModel = new ArrayList<>();

	private boolean isSelectAll;// 是否全选
	private TextView mNum;

	private DiyWorksAdapter mAdapter;
	private ProjectInfoEntry projectInfoEntry;
	/**
	 * Uid of the work last chosen for change or preview; getProjectXmlData and the 126 success
	 * path read it, so it must be set before those calls.
	 */
	private String projectUid;
	/**
	 * Upload progress dialog for the current project; saveSingProject builds a new one for every
	 * project, and mWaveProgress belongs to the latest one.
	 */
	private AlertDialog mDialog3;
	private WaveProgressView mWaveProgress;

	/**
	 * Confirmation shown over mDialog3 when the user asks to cancel the upload.
	 */
	private AlertDialog mDialog4;

	private int buyProjectTotalNum = 0;// 批量订购作品总数
	private int buyProjectSuccessNum = 0;// 批量订购作品成功数

	private ListView mListview;
	private LinearLayout mTip;
	private RelativeLayout mBuy;
	private ImageView checkStatus;
	private TextView mtv_Buy;
	private boolean isFirstIn = true;
	private PowerManager pm;
	/**
	 * Acquired in onStart and released in onStop, so the screen stays bright while this screen is
	 * visible.
	 */
	private PowerManager.WakeLock mWakeLock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diy_works);
		// initView must run first, because loadData writes to checkStatus, mNum and mListview,
		// which initView looks up.
		initView();
		loadData();
		Constants.activities4.add(this);
	}

	private void initView() {
		sp = new SharedPreferencesUtil(this);
		findViewById(R.id.back).setOnClickListener(this);

		mListview = (ListView) findViewById(R.id.xListView);
		mListview.setOnItemClickListener(ListItemClickListener);
		mTip = (LinearLayout) findViewById(R.id.tipText);
		mBuy = (RelativeLayout) findViewById(R.id.rl_buy);
		mtv_Buy = (TextView) findViewById(R.id.tv_buy);
		mtv_Buy.setOnClickListener(this);
		checkStatus = (ImageView) findViewById(R.id.checkStatus);
		mNum = (TextView) findViewById(R.id.tv_num);
		// Toggles select-all. When selecting, uidList is rebuilt from localProjects, so it holds
		// every uid once, in list order, whatever was selected before.
		checkStatus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isSelectAll) {
					checkStatus.setImageResource(R.drawable.filter_nor);
					isSelectAll = false;
					for (int i = 0; i < worksFilterModel.size(); i++) {
						worksFilterModel.get(i).setSelected(false);
					}
					uidList.clear();
					mAdapter.notifyDataSetChanged();
					mNum.setText("(已选" + uidList.size() + ")");
				} else {
					checkStatus.setImageResource(R.drawable.filter_sel);
					isSelectAll = true;
					for (int i = 0; i < worksFilterModel.size(); i++) {
						worksFilterModel.get(i).setSelected(true);
					}
					uidList.clear();
					for (int i = 0; i < localProjects.size(); i++) {
						uidList.add(localProjects.get(i).getUid());
					}
					mAdapter.notifyDataSetChanged();
					mNum.setText("(已选" + uidList.size() + ")");
				}
			}
		});
	}

	/**
	 * Resets the selection, reloads the works and builds a new adapter with fresh callbacks. It is
	 * also called after a delete, so every call starts from empty lists.
	 */
	private void loadData() {
		isSelectAll = false;
		checkStatus.setImageResource(R.drawable.filter_nor);
		localProjects.clear();
		worksFilterModel.clear();
		uidList.clear();
		mNum.setText("(" + "已选" + uidList.size() + ")");
		localProjectDao = new LocalProjectDao(this);
		localProjects = localProjectDao.getAllProject();
		// Records whose local uid equals their server uid are deleted from the DAO, and the list
		// is read again so they do not appear.
		for (int i = 0; i < localProjects.size(); i++) {
			LocalProject localProject = localProjects.get(i);
			if (!TextUtils.isEmpty(localProject.getServerUid())) {
				if (localProject.getUid().equals(localProject.getServerUid())) {
					localProjectDao.remove(localProject);
				}
			}
		}
		localProjects = localProjectDao.getAllProject();
		// Reversing puts the last record returned by the DAO at the top of the list.
		Collections.reverse(localProjects);
		for (int i = 0; i < localProjects.size(); i++) {
			LocalProject localProject = localProjects.get(i);
			worksFilterModel.add(new WorksFilterModel(false, localProject));
		}
		mAdapter = new DiyWorksAdapter(this, worksFilterModel);
		mListview.setAdapter(mAdapter);
		if(localProjects==null) {
			mListview.setVisibility(View.GONE);
			mTip.setVisibility(View.VISIBLE);
			mBuy.setVisibility(View.GONE);
		}else if(localProjects.size()<1) {
        	mTip.setVisibility(View.VISIBLE);
        	mBuy.setVisibility(View.GONE);
			mListview.setVisibility(View.GONE);
        }else {
        	mTip.setVisibility(View.GONE);
			mBuy.setVisibility(View.VISIBLE);
			mListview.setVisibility(View.VISIBLE);
        }
		// Deletes a work: collects its resource keys from the files in its folder, removes them
		// from preferences and ResourceContainer, deletes the folder and the DAO record, then
		// reloads the whole list.
		mAdapter.setCancelListener(new CancelWorksListener() {
            
            @Override
            public void callBackByInterface(String projectUid) {
            	LocalProject localProject = localProjectDao.get(projectUid);
        		String path = localProject.getPath();
        		List<String> fileNames = new ArrayList<>();
        		// getFileName returns null when the path cannot be listed as a directory, so the
        		// loop guard also checks files for null.
        		String[] files = getFileName(path);
        		for (int i = 0; files != null && i < files.length; i++) {
        			String fileName = FileUtil.getFileNameFromUrl(files[i]);
        			if (fileName.endsWith(".png")||fileName.endsWith(".PNG")||fileName.endsWith("_m.jpg")||fileName.endsWith(".xml")||fileName.startsWith("cover")) {
        				continue;
        			}
        			String name = FileUtil.removePostfix(fileName);
        			if (StringHelper.isNumOrLetter(name) && name.length() == 32) {
        				fileNames.add("prj://" + fileName);
        			}
        		}

        		for (int i = 0; i < fileNames.size(); i++) {
        			// Each key is removed from preferences and also from ResourceContainer when it
        			// holds an entry for it.
        			sp.remove(fileNames.get(i));
        			if (ResourceContainer.getInstance().get(fileNames.get(i)) != null) {
        				ResourceContainer.getInstance().remove(fileNames.get(i));
        			}
        		}

        		FileUtil.deleteDirectory(path);
        		localProjectDao.remove(localProject);
        		// Reloading builds a new adapter, so any selection is cleared after a delete.
        		loadData();
            }
        });
		
		// A work with no server uid opens directly. Otherwise request 126 checks it first, and the
		// 126 success handler continues with getProjectXmlData(0).
		mAdapter.setChangeListener(new ChangeWorksListener() {
            
            @Override
            public void callBackByInterface(String uid) {
                projectUid=uid;
                LocalProject localProject = localProjectDao.get(projectUid);
    			if (TextUtils.isEmpty(localProject.getServerUid())) {
    				getProjectXmlData(0);
    			} else {
    				showProgressDialog("正在检查项目...");
    				startZalvitixService(new RequestParam(126, localProject.getServerUid()));
    			}
            }
        });
		
		mAdapter.setBuyWorksListener(new BuyWorksListener() {
            
            @Override
            public void callBackByInterface(int position) {
                // Toggles one item and keeps uidList in step. The select-all icon turns on only
                // when the number of selected uids equals the number of works, for example 3 of 3.
                if(worksFilterModel.get(position).isSelected()) {
                    worksFilterModel.get(position).setSelected(false);
                    uidList.remove(worksFilterModel.get(position).getLocalProject().getUid());
                }else {
                    worksFilterModel.get(position).setSelected(true);
                    uidList.add(worksFilterModel.get(position).getLocalProject().getUid());
                }
                
                mAdapter.notifyDataSetChanged();
				mNum.setText("(" + "已选" + uidList.size() + ")");
				if (uidList.size() == localProjects.size()) {
					checkStatus.setImageResource(R.drawable.filter_sel);
					isSelectAll = true;
				} else {
					checkStatus.setImageResource(R.drawable.filter_nor);
					isSelectAll = false;
				}
            }
        });
		
		// Preview passes openType 1 and the change path passes 0; the value travels in
		// ProjectInfoEntry to GlobalPreviewActivity.
		mAdapter.setPreviewWorksListener(new PreviewWorksListener() {
            
            @Override
            public void callBackByInterface(String uid) {
                projectUid=uid;
                getProjectXmlData(1);
            }
        });
	}



	/**
	 * Returns the names of the entries in the directory, or null when File.list cannot list it.
	 */
	private String[] getFileName(String path) {
		File file = new File(path);
		String[] filelist = file.list();
		return filelist;
	}



	/**
	 * 点击监听事件.
	 */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
            
        case R.id.tv_buy:
            // An empty selection only shows a toast; any other selection starts the batch order.
            if (uidList.size() == 0) {
                showShortToast("请至少选择一项作品！");
            } else if (uidList.size() > 0) {
                Log.d("测试", "订购数=" + uidList.size());
                batchAddToCart();
            }
            break;
        }
    }

    private OnItemClickListener ListItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};
	
    @Override
    public void onPause() {
        super.onPause();
    }
    
    
    /**
     * Builds a ProjectInfoEntry from the stored LocalProject and sends request 119. The entry is
     * kept in a field because initProjectData passes it on once the request succeeds.
     */
    private void getProjectXmlData(int openType) {
		LocalProject localProject = localProjectDao.get(projectUid);
		showProgressDialog("获取素材中...");
		projectInfoEntry = new ProjectInfoEntry();
		projectInfoEntry.setProjectUid(projectUid);
		projectInfoEntry.setFrom(ProjectInfoEntry.FROM_PROJECT_LIST);
		projectInfoEntry.setStyleId(localProject.getStyleId());
		projectInfoEntry.setRelateId(localProject.getProductNo());
		projectInfoEntry.setGoodsName(localProject.getGoodsName());
		projectInfoEntry.setProjectName(localProject.getName());
		projectInfoEntry.setGoodsPic(localProject.getGoods_pic());
		projectInfoEntry.setOpenType(openType);
		Log.d("测试", "projectInfoEntry=" + projectInfoEntry.toString());
		startZalvitixService(new RequestParam(119, projectInfoEntry));
	}
    
    /**
     * Dispatches by request flag: 119 opens the work, 122 counts an item added to the cart and
     * continues with the next project, and 126 goes on to fetch the work. For all three, a code of
     * -1003 also opens LoginActivity after the message is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) // 在UI线程执行,不可长时间占用主线程
	public void onNetworkSuccessCallback(NetworkSuccessEvent event) {
		switch (event.getRequestFlag()) {
		case 119:
			hideProgressDialog();
			if (event.getResult().getCode() == 0) {
				initProjectData();
			} else {
				Toast.makeText(this, event.getResult().getMessage(), Toast.LENGTH_SHORT).show();
				if (event.getResult().getCode() == -1003) {
					startActivity(new Intent(this, LoginActivity.class));
				}
			}
			break;

		case 122:

			hideProgressDialog();
			// The result data is cast before the code is checked, but it is read only on success.
			AddCartEntry addCartEntry = (AddCartEntry) event.getResult().getData();
			if (event.getResult().getCode() == 0) {
				Toast.makeText(this, "作品名：" + addCartEntry.getProjectName() + ";商品名：" + addCartEntry.getGoodsName() + " 加入购物车成功", Toast.LENGTH_SHORT).show();
				// Incrementing before saveSingProject moves the batch to the next uid; once the
				// count reaches the total, the go-to-cart dialog is shown instead. A non-zero code
				// leaves the count unchanged, and nothing sends the next project.
				buyProjectSuccessNum++;
				saveSingProject();
			} else {
				Toast.makeText(this, event.getResult().getMessage(), Toast.LENGTH_SHORT).show();
				if (event.getResult().getCode() == -1003) {
					startActivity(new Intent(this, LoginActivity.class));
				}
			}

			break;
		case 126:
			hideProgressDialog();
			if (event.getResult().getCode() == 0) {
				getProjectXmlData(0);
			} else {
				Toast.makeText(this, event.getResult().getMessage(), Toast.LENGTH_SHORT).show();
				if (event.getResult().getCode() == -1003) {
					startActivity(new Intent(this, LoginActivity.class));
				}
			}
			break;

		}
	}

	/**
	 * Failures only hide the progress dialog and show the error; nothing resumes a batch order
	 * from here.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN) // 在UI线程执行,不可长时间占用主线程
	public void onNetworkFailureCallback(NetworkFailureEvent event) {
		switch (event.getRequestFlag()) {
		case 119:
			hideProgressDialog();
			showShortToast("获取项目失败：" + event.getErrorMsg());
			break;
		case 122:
			hideProgressDialog();
			showShortToast("加入购物车失败：" + event.getErrorMsg());
			break;
		case 126:
			hideProgressDialog();
			showShortToast("检查项目能否修改失败：" + event.getErrorMsg());
			break;
		}
	}
	
	private void initProjectData() {
        Intent intent = new Intent(this, GlobalPreviewActivity.class);
        intent.putExtra("ProjectInfoEntry", projectInfoEntry);
        startActivity(intent);
    }
	
	/** 批量下单 */
	private void batchAddToCart() {
		// The network is checked once at the start; later failures come back as events.
		if (!NetWorkUtil.isNetWorkAvalible(this)) {
			showShortToast("请检测网络连接！");
			return;
		}
		batchAddToCartRun();
	}

	/** 批量下单运行 */
	private void batchAddToCartRun() {
		// The total is fixed at the selection size when the order starts. With 3 selected, indexes
		// 0, 1 and 2 are processed, and the cart dialog appears when the success count reaches 3.
		buyProjectTotalNum = uidList.size();
		buyProjectSuccessNum = 0;
		saveSingProject();
	}

	/** 保存单个项目 */
	private void saveSingProject() {
		// buyProjectSuccessNum is also the index of the next project, so each counted success
		// moves on, and a retry repeats the same index.
		if (buyProjectSuccessNum == buyProjectTotalNum) {
			showGoToCartDialog();
		} else {
			LocalProjectDao dao = new LocalProjectDao(this);
			LocalProject localProject = dao.get(uidList.get(buyProjectSuccessNum));
			List<LocalProject> uploadProjects = new ArrayList<>();
			uploadProjects.add(localProject);
			String projectXmlCon = StreamUtils.readFile(localProject.getPath() + File.separator + "project.xml");
			// The project's project.xml is loaded into the shared Project instance before upload
			// request 121 is sent.
			Project.getInstance().loadXML(projectXmlCon);
			showDialog3();
			startZalvitixService(new RequestParam(121, uploadProjects));
		}
	}
	
	/**
	 * The upload dialog cannot be closed with back or by an outside touch. Its close text is the
	 * only way out, and that asks for confirmation through showDialog4.
	 */
	private void showDialog3() {
		mDialog3 = new AlertDialog.Builder(this, R.style.CustomUploadDialog).create();
		mDialog3.setCanceledOnTouchOutside(false);
		mDialog3.setCancelable(false);
		mDialog3.getWindow().setGravity(Gravity.CENTER_VERTICAL);
		mDialog3.show();
		View view = getLayoutInflater().inflate(R.layout.custom_photo_upload_progress_dialog, null);
		Window dialogWindow = mDialog3.getWindow();
		dialogWindow.setContentView(view);
		mWaveProgress = (WaveProgressView) view.findViewById(R.id.wave_progress_bar);
		TextView mCancelUpload = (TextView) view.findViewById(R.id.tv_close);
		mCancelUpload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog4();
			}
		});
	}

	private void showDialog4() {
		mDialog4 = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();
		mDialog4.setCanceledOnTouchOutside(false);
		mDialog4.setCancelable(false);
		mDialog4.getWindow().setGravity(Gravity.CENTER_VERTICAL);
		mDialog4.show();
		View view = getLayoutInflater().inflate(R.layout.custom_prompt_dialog, null);
		// The width is 8/10 of getWidth(); for example, 1080 gives 864.
		mDialog4.getWindow().setLayout(8 * getWidth() / 10, LayoutParams.WRAP_CONTENT);
		Window dialogWindow = mDialog4.getWindow();
		dialogWindow.setContentView(view);

		TextView mContent = (TextView) view.findViewById(R.id.tv_content);
		TextView mYes = (TextView) view.findViewById(R.id.tv_close);
		TextView mNo = (TextView) view.findViewById(R.id.tv_sure);

		mContent.setText("是否取消照片上传？");
		// tv_close only closes this confirmation and leaves the upload running.
		mYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog4.dismiss();
			}
		});

		// tv_sure confirms the cancel: it closes both dialogs and sends a local broadcast with
		// CALL_FLAG 0 to the service action. The batch counters are left as they are.
		mNo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDialog3 != null && mDialog3.isShowing()) {
					mDialog3.dismiss();
				}
				mDialog4.dismiss();
				Intent intent = new Intent("com.zalvitix.yfdiy.http.ZalvitixService").putExtra("com.zalvitix.yfdiy.http.ZalvitixService.CALL_FLAG", 0);
				LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
				showShortToast("已取消图片上传操作！");
			}
		});

	}
	
	/**
	 * Terminal statuses are handled first, and each one returns. Network error offers a retry,
	 * session overdue goes to login, and upload or save failure shows a message; each of them
	 * closes the progress dialog.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN) // 在UI线程执行,不可长时间占用主线程
	public void onPhotoUploadCallback(PhotoUploadProgress event) {
		if (event.getStatus() == Status.NETWORK_ERROR) {
			if (mDialog3 != null && mDialog3.isShowing()) {
				mDialog3.dismiss();
			}
			showNetworkErrorDialog(event.getStatusDesc());
			return;
		}

		if (event.getStatus() == Status.SESSION_OVERDUE) {
			if (mDialog3 != null && mDialog3.isShowing()) {
				mDialog3.dismiss();
			}
			showShortToast(event.getStatusDesc());
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}

		// The project carried by the event is used only by the failure branches below and by
		// allFinish.
		LocalProject localProject = event.getLocalProject();
		if (event.getStatus() == Status.UPLOAD_FAILURE) {
			if (mDialog3 != null && mDialog3.isShowing()) {
				mDialog3.dismiss();
			}
			showUploadFailureDialog("作品名：" + localProject.getName() + ";商品名：" + localProject.getGoodsName() + "上传失败，请重新编辑后再订购或取消此作品的订购。" + event.getStatusDesc());
			return;
		}

		if (event.getStatus() == Status.SAVE_FAILURE) {
			if (mDialog3 != null && mDialog3.isShowing()) {
				mDialog3.dismiss();
			}
			showUploadFailureDialog("作品名：" + localProject.getName() + ";商品名：" + localProject.getGoodsName() + "上传失败，请重新填充有问题的照片再购买" + event.getStatusDesc());
			return;
		}

		if (event.getPhotoResource() != null) {
			// Progress is uploaded photos divided by total photos, taken as a percentage and
			// capped at 100; for example, 3 of 4 gives 0.75 and a value of 75.
			float progress = (float) (event.getUploadedPhotoNum() / (float) event.getTotalPhotoNum());
			int value = (int) (progress * 100);
			if (value >= 100) {
				value = 100;
			}
			mWaveProgress.setValue(value);
		}

		// When this project's upload completes, the cart request is sent.
		if (event.isComplete()) {
			allFinish(event);
		}
	}
	
	
	/**
	 * Retry runs only if the network is available again when it is tapped; cancel just closes the
	 * dialog and leaves the batch stopped.
	 */
	private void showNetworkErrorDialog(String errorMsg) {
		final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
		dialog.show();
		View dialogView = getLayoutInflater().inflate(R.layout.dialog_network_error, null);
		dialog.getWindow().setLayout(8 * getWidth() / 10, LayoutParams.WRAP_CONTENT);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setContentView(dialogView);

		TextView message = (TextView) dialogView.findViewById(R.id.tv_message);
		TextView retry = (TextView) dialogView.findViewById(R.id.tv_retry);
		TextView cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);

		message.setText(errorMsg);
		retry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (!NetWorkUtil.isNetWorkAvalible(DiyWorksActivity.this)) {
					showShortToast("请检测网络连接！");
					return;
				}
				// Retry goes through saveSingProject, so processing resumes from the project that
				// failed, not from index 0.
				saveSingProject();
			}
		});

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	private void showUploadFailureDialog(String message) {
		final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();
		// Unlike the other dialogs, this one can be dismissed by back or by touching outside it.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
		dialog.show();
		View dialogView = getLayoutInflater().inflate(R.layout.dialog_upload_failure, null);
		dialog.getWindow().setLayout(8 * getWidth() / 10, LayoutParams.WRAP_CONTENT);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setContentView(dialogView);

		TextView tv_message = (TextView) dialogView.findViewById(R.id.tv_message);
		TextView sure = (TextView) dialogView.findViewById(R.id.tv_sure);

		tv_message.setText(message);
		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * mDialog3 stays open unless the event reports all complete. Cart request 122 then carries the
	 * server uid of the uploaded project with quantity 1, and its success handler continues the
	 * batch.
	 */
	private void allFinish(PhotoUploadProgress event) {
		if (mDialog4 != null && mDialog4.isShowing()) {
			mDialog4.dismiss();
		}
		if (event.isAllComplete()) {
			if (mDialog3 != null && mDialog3.isShowing()) {
				mDialog3.dismiss();
			}
		}
		// 加入购物车
		AddCartEntry addCartEntry = new AddCartEntry();
		addCartEntry.setToken(sp.getString("token"));
		addCartEntry.setChangeNum(1);
		addCartEntry.setAllComplete(event.isAllComplete());
		addCartEntry.setProjectName(event.getLocalProject().getName());
		addCartEntry.setGoodsName(event.getLocalProject().getGoodsName());
		addCartEntry.setProjectUid(event.getLocalProject().getServerUid());
		Log.d(TAG, "加入购物车传递addCartEntry=" + addCartEntry);
		startZalvitixService(new RequestParam(122, addCartEntry));
	}
	
	/**
	 * A new wake lock is created and acquired on every start, paired with the release in onStop.
	 * SCREEN_BRIGHT keeps the screen on and bright, and ON_AFTER_RELEASE keeps it on briefly after
	 * release.
	 */
	@Override
	protected void onStart() {
	    pm = (PowerManager) getSystemService(POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "==KeepScreenOn==");
        mWakeLock.acquire();
        super.onStart();
	}
	
	@Override
    protected void onStop() {
        if (mWakeLock != null)
            mWakeLock.release();
        super.onStop();
    }
	
	
    /**
     * Shown when the success count reaches the batch total.
     */
    private void showGoToCartDialog() {
        final AlertDialog mDialog = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();
        mDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.custom_add_shopping_car_dialog, null);
        mDialog.getWindow().setLayout(8 * getWidth() / 10, LayoutParams.WRAP_CONTENT);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setContentView(view);

        TextView mContent = (TextView) view.findViewById(R.id.tv_content);
        TextView mYes = (TextView) view.findViewById(R.id.tv_close);
        TextView mNo = (TextView) view.findViewById(R.id.tv_sure);

        mContent.setText("加入购物车成功！");
        mYes.setText("去购物车");
        mYes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                for(int i=0;i<Constants.activities4.size();i++) {
                    if (Constants.activities4.get(i) != null) {
                        //跳转购物车时，需要将该界面的所有activity关闭
                        Constants.activities4.get(i).finish();
                    }
                }
                // After those activities are finished, a broadcast with action
                // Broadcast_home_change_callBack is sent through Context.sendBroadcast, not the
                // LocalBroadcastManager used to cancel uploads.
                Intent intent = new Intent();  
                intent.setAction("Broadcast_home_change_callBack");  
                DiyWorksActivity.this.sendBroadcast(intent);
            }
        });

        // Continue ordering only closes the dialog; the selection stays, and the counters are
        // reset when the next order starts.
        mNo.setText("继续订购");
        mNo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }
    
}
