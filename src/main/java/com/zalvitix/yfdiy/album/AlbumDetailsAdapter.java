/*
 * Backs a pinned-section list of photos grouped by date, where each date label yields two rows: an
 * even row that is a pinned header showing the label, and an odd row holding a grid of that date's
 * images filled by an AlbumDetailsChooseListAdapter. Tapping a grid cell toggles the image's
 * selected flag and records the choice in one of two shared stores, chosen by openType: the
 * LocalPhotoContainer singleton for "PhotoPrint", or the static Bimp.tempSelectBitmap list
 * otherwise. After a tap that changes or attempts a selection, the registered SelectNumListener is
 * called so the host can refresh its count.
 */
package com.zalvitix.yfdiy.album;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.entry.LocalPhoto;
import com.zalvitix.yfdiy.entry.LocalPhotoContainer;
import com.zalvitix.yfdiy.entry.PrintGoods;
import com.zalvitix.yfdiy.util.FileMD5;
import com.zalvitix.yfdiy.util.ImageUtils;
import com.zalvitix.yfdiy.view.NoScrollGridView;

import java.io.File;
import java.util.List;

/**
 * 适配器
 */
public class AlbumDetailsAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
	private LayoutInflater mInflater;
	private List<String> listData;
	/**
	 * Parallel to listData: entry i holds the images shown in the grid under label i.
	 */
	private List<List<ImageItem>> DateImageList;
	private Context context;
	/**
	 * Upper bound on the size of Bimp.tempSelectBitmap, enforced only outside PhotoPrint mode.
	 */
	private int requireImageNum;
	/**
	 * Goods the selection is for; its goods_sn is appended to each photo's MD5 to form the
	 * container key, so the same image gets a distinct key under each goods.
	 */
	private PrintGoods.ChildGoods listData2 = new PrintGoods.ChildGoods();
	private LocalPhotoContainer mLocalPhotoContainer;
	private AlbumDetailsAdapter.SelectNumListener mSelectNumListener;
	/**
	 * A value equal to "PhotoPrint" selects the LocalPhotoContainer path in the click handler; any
	 * other value, null included, uses Bimp.
	 */
	private String openType;
	/**
	 * Copied onto each LocalPhoto created in PhotoPrint mode.
	 */
	private String printType;

	/**
	 * Leaves the lists and the photo container null, so getCount reports 0 until setArrayList
	 * supplies data.
	 */
	public AlbumDetailsAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(this.context);
	}

	public AlbumDetailsAdapter(Context context, List<String> listData,
							   List<List<ImageItem>> DateImageList, int requireImageNum,
							   PrintGoods.ChildGoods listData2, String openType, String printType) {
		this.context = context;
		this.listData = listData;
		this.DateImageList = DateImageList;
		mInflater = LayoutInflater.from(this.context);
		this.requireImageNum = requireImageNum;
		this.listData2 = listData2;
		mLocalPhotoContainer = LocalPhotoContainer.getInstance();
		this.openType = openType;
		this.printType = printType;
	}
	@Override
	public int getViewTypeCount() {
		// Header and grid use separate layouts; ListView hands back only a recycled view of the
		// same type, which lets getView reuse a holder without checking which of its fields is
		// set.
		return 2;
	}
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}
	public int getCount() {
		// Two rows per label. Example: three labels give 6 rows; row 4 is the header for label 2
		// and row 5 is its grid.
		return listData == null ? 0 : listData.size() * 2;
	}
	@Override
	public int getItemViewType(int position) {
		// Even rows are headers (type 1, pinned) and odd rows are grids (type 0); this must agree
		// with the parity tests in getView.
		return position % 2 == 0 ? 1 : 0;
	}
	public Object getItem(int position) {
		return listData.get(position);
	}
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		AlbumDetailsViewHolder holder;
		if (convertView == null) {
			holder = new AlbumDetailsViewHolder();
			// Only the field used by this row's layout is filled; the other stays null in the
			// holder.
			if (position %2 == 0){
				convertView = mInflater.inflate(R.layout.activity_album_details_item1,
						null);
				holder.name = (TextView) convertView.findViewById(R.id.name);

			}else if (position %2 == 1){
				convertView = mInflater.inflate(R.layout.activity_album_details_item2,
						null);
				holder.mGridView = (NoScrollGridView) convertView.findViewById(R.id.gridview);
			}
			convertView.setTag(holder);
		} else{
			holder = (AlbumDetailsViewHolder) convertView.getTag();
		}

		if (position %2 == 0){
			holder.name.setText(listData.get(position/2));
		}else if (position %2 == 1){
			// A new child adapter is built on every bind, so the grid re-reads the items' flags
			// and the selection stores each time the row is shown.
			AlbumDetailsChooseListAdapter adapter;
			adapter = new AlbumDetailsChooseListAdapter(context, DateImageList.get(position/2), listData2,openType);
			holder.mGridView.setAdapter(adapter);
			holder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, final int position1, long id) {
					// position is the outer list row captured when this listener was made, so
					// position/2 picks the date group; position1 is the cell within that group's
					// grid.
					if (TextUtils.equals(openType,"PhotoPrint")){
						// A missing or empty path ends the tap before any state changes, and the
						// listener is not notified.
						if (TextUtils.isEmpty(DateImageList.get(position/2).get(position1).getImagePath()) || !new File(DateImageList.get(position/2).get(position1).getImagePath()).exists()){
							Toast.makeText(context,"该图片不存在，请选择其他图片！",Toast.LENGTH_SHORT).show();
							return;
						}
						if (DateImageList.get(position/2).get(position1).isSelected()) {
							DateImageList.get(position/2).get(position1).setSelected(false);
							ImageView iv = (ImageView) view.findViewById(R.id.checkIcon);
							iv.setImageResource(R.drawable.mis_btn_unselected);

							// Removal uses the same MD5_goodsSn key that is set as the photo id on
							// selection, so the matching entry is found.
							mLocalPhotoContainer.remove(FileMD5.getMD5(new File(DateImageList.get(position/2).get(position1).getImagePath())) + "_" + listData2.getGoods_sn());
							Log.d("Adapter", "移除了" + mLocalPhotoContainer.getPhotoList().size());
							if (mSelectNumListener != null) {
								mSelectNumListener.callBackByInterface();
							}
						}else {
							DateImageList.get(position/2).get(position1).setSelected(true);
							final ImageView iv = (ImageView) view.findViewById(R.id.checkIcon);
							iv.setImageResource(R.drawable.mis_btn_selected);
							LocalPhoto photo = new LocalPhoto();
							photo.setImagePath(DateImageList.get(position/2).get(position1).getImagePath());
							photo.setImageName(DateImageList.get(position/2).get(position1).getImageName());
							photo.setThumbnailPath(DateImageList.get(position/2).get(position1).getThumbnailPath());

							// The ImageUtils result is read as width at index 0 and height at
							// index 1; the src sizes come from the media item instead.
							int[] imageWH = ImageUtils.getImageWH(DateImageList.get(position/2).get(position1).getImagePath());
							photo.setHeight(imageWH[1]);
							photo.setWidth(imageWH[0]);

							photo.setSrcHeight(DateImageList.get(position/2).get(position1).getHeight());
							photo.setSrcWidth(DateImageList.get(position/2).get(position1).getWidth());

							photo.setSize(DateImageList.get(position/2).get(position1).getSize());

							photo.setChildGoods(listData2);
							// Starting values for a new print photo: one copy, auto colour,
							// white-kept positioning and a fixed crop string.
							photo.setCount(1);
							photo.setAvailable(false);
							photo.setAutoColor(true);
							photo.setPositionType(LocalPhoto.PositionType.KEEP_WHITE);
							photo.setCutPosition("+0,0,400,400");
							photo.setCropBoxLocation("");

							// id, md5 and filename share one file hash: with hash h and goods_sn g
							// the id is "h_g" and the filename "h.jpg".
							photo.setId(FileMD5.getMD5(new File(DateImageList.get(position/2).get(position1).getImagePath())) + "_" + listData2.getGoods_sn());
							photo.setMd5(FileMD5.getMD5(new File(DateImageList.get(position/2).get(position1).getImagePath())));
							photo.setFilename(FileMD5.getMD5(new File(DateImageList.get(position/2).get(position1).getImagePath())) + ".jpg");

							photo.setPrintType(printType);
							Log.d("photo","photo=" + photo.toString());

							// A false return means the container refused the photo as a duplicate,
							// so the flag and tick are reverted; the listener is still called
							// afterwards.
							if (!mLocalPhotoContainer.add(photo)) {
								Toast.makeText(context, "已经选取了一样的图片，请选择其他图片！", Toast.LENGTH_SHORT).show();
								DateImageList.get(position/2).get(position1).setSelected(false);
								iv.setImageResource(R.drawable.mis_btn_unselected);
							}
							Log.d("Adapter", "增加了" + mLocalPhotoContainer.getPhotoList().size());
							if (mSelectNumListener != null) {
								mSelectNumListener.callBackByInterface();
							}
						}
					}else {
						if (TextUtils.isEmpty(DateImageList.get(position/2).get(position1).getImagePath()) || !new File(DateImageList.get(position/2).get(position1).getImagePath()).exists()){
							Toast.makeText(context,"该图片不存在，请选择其他图片！",Toast.LENGTH_SHORT).show();
							return;
						}
						if (DateImageList.get(position/2).get(position1).isSelected()) {
							DateImageList.get(position/2).get(position1).setSelected(false);
							ImageView iv = (ImageView) view.findViewById(R.id.checkIcon);
							iv.setImageResource(R.drawable.mis_btn_unselected);
							// Every entry with a matching path is removed; i-- re-checks the slot
							// that the next entry shifted into after each removal.
							if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
								for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
									if (Bimp.tempSelectBitmap.get(i).getImagePath().equals(DateImageList.get(position/2).get(position1).getImagePath())) {
										Bimp.tempSelectBitmap.remove(i);
										i--;
									}
								}
							}
							if (mSelectNumListener != null) {
								mSelectNumListener.callBackByInterface();
							}
						}else {
							// A pick is refused once the list already holds requireImageNum
							// images; with requireImageNum 4, a fifth pick shows the toast and
							// changes nothing.
							if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() >= requireImageNum) {
								Toast.makeText(context, "图片数量已足够！", Toast.LENGTH_SHORT).show();
								return;
							}
							DateImageList.get(position/2).get(position1).setSelected(true);
							ImageView iv = (ImageView) view.findViewById(R.id.checkIcon);
							iv.setImageResource(R.drawable.mis_btn_selected);
							Bimp.tempSelectBitmap.add(DateImageList.get(position/2).get(position1));
							if (mSelectNumListener != null) {
								mSelectNumListener.callBackByInterface();
							}
						}
					}
				}
			});
		}


		return convertView;
	}


	/**
	 * Replaces both parallel lists; DateImageList needs an entry for each label, and the caller
	 * must call notifyDataSetChanged for the list to redraw.
	 */
	public void setArrayList(List<String> paramArrayList,List<List<ImageItem>> imageItemList) {
		this.listData = paramArrayList;
		this.DateImageList = imageItemList;
	}
	public void setSelectNumListener(AlbumDetailsAdapter.SelectNumListener listener){
		mSelectNumListener = listener;
	}



	private class AlbumDetailsViewHolder {
		public TextView name;
		public NoScrollGridView mGridView;
	}

	/**
	 * Called after a tap alters or tries to alter the selection, so the host can re-read the count
	 * from whichever store is in use.
	 */
	public interface SelectNumListener{
		public void callBackByInterface();
	}
}
