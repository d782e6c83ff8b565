/*
 * Keeps one process-wide, in-memory list of LocalPhoto objects that callers add, look up by id,
 * update and remove, plus bulk edits keyed by the goods_sn of each photo's child goods.
 * getInstance creates the single instance lazily and, on every call, drops photos whose image file
 * has gone from disk. getShoppingCart turns the list into cart items grouped by child goods_sn,
 * and saveShoppingCart writes them as JSON to shared preferences, which loadHistoryData reads back
 * to refill the list. needCompress checks for a cached file named by getMd5 and compares size
 * needs with other photos of the same getMd5 value.
 */
package com.zalvitix.yfdiy.entry;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LocalPhotoContainer {
    /**
     * Created on the first getInstance call and reused from then on.
     */
    private static LocalPhotoContainer instance = null;
    /**
     * Ids stay unique only through add; getPhotoList hands out this same list, so changes made
     * through it skip that check.
     */
    private List<LocalPhoto> photoList = new ArrayList<LocalPhoto>();

    private LocalPhotoContainer() {

    }

    /**
     * Every call, not only the first, prunes photos whose image file is missing, so even a plain
     * lookup can shrink the list; each stored photo needs a non-null image path, since new
     * File(null) throws NullPointerException.
     */
    public static LocalPhotoContainer getInstance() {
        if (instance == null) {
            instance = new LocalPhotoContainer();
        }
        List<LocalPhoto> photoList = instance.getPhotoList();
        // Walking from the end keeps the indices not yet visited valid after a removal.
        for (int i = photoList.size() - 1; i >= 0; i--) {
            LocalPhoto localPhoto = photoList.get(i);

            File file = new File(localPhoto.getImagePath());
            if (!file.exists()) {
                photoList.remove(localPhoto);
            }
        }
        return instance;
    }

    /**
     * Returns the first photo whose id equals id, or null when none does; get(null) also returns
     * null, but every stored photo must have a non-null id because getId().equals is called on
     * each.
     */
    public LocalPhoto get(String id) {
        LocalPhoto localPhoto = null;
        for (LocalPhoto photo : photoList) {
            if (photo.getId().equals(id)) {
                localPhoto = photo;
                break;
            }
        }
        return localPhoto;
    }

    /**
     * Rejects a photo whose id is already present and returns false; otherwise appends it and
     * returns true. A null argument throws on getId.
     */
    public boolean add(LocalPhoto localPhoto) {
        boolean canAdd = true;
        for (LocalPhoto localPhoto1 : photoList) {
            if (localPhoto1.getId().equals(localPhoto.getId())) {
                canAdd = false;
            }
        }
        if (!canAdd) {
            return false;
        }
        photoList.add(localPhoto);
        return true;
    }

    /**
     * The scan does not stop early, so it takes the last match; with ids kept unique by add there
     * is at most one. Returns false when nothing matched.
     */
    public boolean remove(String id) {
        LocalPhoto removeLocalPhoto = null;
        for (LocalPhoto localPhoto : photoList) {
            if (localPhoto.getId().equals(id)) {
                removeLocalPhoto = localPhoto;
            }
        }
        boolean result = false;
        if (removeLocalPhoto != null) {
            result = photoList.remove(removeLocalPhoto);
        }
        return result;
    }

    /**
     * Removes every photo whose child goods has this goods_sn, scanning backwards so removals skip
     * nothing; returns true whether or not anything was removed.
     */
    public boolean removeByChildGoodsSn(String childGoodsSn) {
        for (int i = photoList.size() - 1; i >= 0; i--) {
            LocalPhoto photo = photoList.get(i);
            if (photo.getChildGoods().getGoods_sn().equals(childGoodsSn)) {
                photoList.remove(photo);
            }
        }
        return true;
    }

    /**
     * Replaces the first photo with this id in place, keeping list order, and returns the old one;
     * with no match nothing is stored and null is returned. The replacement's own id is not
     * compared with id.
     */
    public LocalPhoto update(String id, LocalPhoto localPhoto) {
        int index = -1;
        LocalPhoto oldLocalPhoto = null;
        for (int i = 0; i < photoList.size(); i++) {
            if (photoList.get(i).getId().equals(id)) {
                oldLocalPhoto = photoList.get(i);
                index = i;
                break;
            }
        }
        if (index != -1) {
            photoList.set(index, localPhoto);
        }
        return oldLocalPhoto;
    }

    public void clear() {
        photoList.clear();
    }

    /**
     * Removes unavailable photos from the container itself before grouping, so this call changes
     * the stored list. Groups come in order of first appearance; the first photo of a group
     * supplies image path and child goods, and counts add up. Example: A(sn X, count 2), B(sn Y,
     * count 1), C(sn X, count 3) give X with printNum 5 and photos A, C, then Y with printNum 1.
     */
    public List<PrintShoppingCartItem> getShoppingCart() {
        for (int i = photoList.size() - 1; i >= 0; i--) {
            LocalPhoto localPhoto = photoList.get(i);

            if (!localPhoto.isAvailable()) {//过滤掉不可用的照片
                photoList.remove(localPhoto);
            }
        }
        List<PrintShoppingCartItem> shoppingCartItemList = new ArrayList<PrintShoppingCartItem>();
        List<String> childGoodsSnList = new ArrayList<String>();
        for (LocalPhoto localPhoto : photoList) {
            String childGoodsSn = localPhoto.getChildGoods().getGoods_sn();

            if (!shoppingCartItemExists(childGoodsSn, shoppingCartItemList)) {
                childGoodsSnList.add(childGoodsSn);

                PrintShoppingCartItem shoppingCartItem = new PrintShoppingCartItem();
                shoppingCartItem.setImagePath(localPhoto.getCopyImagePath());
                shoppingCartItem.setChildGoods(localPhoto.getChildGoods());
                shoppingCartItem.setPrintNum(localPhoto.getCount());
                shoppingCartItem.addLocalPhoto(localPhoto);
                shoppingCartItemList.add(shoppingCartItem);
            } else {
                // Adds to the existing item for this goods_sn; the first photo's image path stays
                // on the item.
                for (PrintShoppingCartItem shoppingCartItem : shoppingCartItemList) {
                    if (shoppingCartItem.getChildGoods().getGoods_sn().equals(childGoodsSn)) {
                        shoppingCartItem.setPrintNum(shoppingCartItem.getPrintNum() + localPhoto.getCount());
                        shoppingCartItem.addLocalPhoto(localPhoto);
                    }
                }
            }
        }
        return shoppingCartItemList;
    }

    /**
     * Linear scan over the items built so far, matching on the child goods goods_sn.
     */
    private boolean shoppingCartItemExists(String childGoodsSn, List<PrintShoppingCartItem> shoppingCartItemList) {
        boolean isExist = false;
        for (PrintShoppingCartItem item : shoppingCartItemList) {
            if (item.getChildGoods().getGoods_sn().equals(childGoodsSn)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * Goes through getShoppingCart, so unavailable photos are dropped from memory too; the JSON
     * replaces any earlier value under localShoppingCart.
     */
    public void saveShoppingCart(Context context) {
        List<PrintShoppingCartItem> shoppingCartItemList = getShoppingCart();
        Gson gson = new Gson();
        String dataJson = gson.toJson(shoppingCartItemList);
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context);
        sharedPreferencesUtil.saveString("localShoppingCart", dataJson);
    }

    /**
     * Clears memory first, so with no saved value the container ends empty. Photos come back from
     * each cart item's LocalPhoto list, not from the item fields; add drops repeated ids, and each
     * getInstance call also prunes photos whose files are gone.
     */
    public void loadHistoryData(Context context) {
        clear();
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context);
        String dataJson = sharedPreferencesUtil.getString("localShoppingCart", "");
        if (!TextUtils.isEmpty(dataJson)) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<PrintShoppingCartItem>>() {
            }.getType();

            List<PrintShoppingCartItem> shoppingCartItemList = gson.fromJson(dataJson, listType);
            for (PrintShoppingCartItem shoppingCartItem : shoppingCartItemList) {
                List<LocalPhoto> localPhotoList = shoppingCartItem.getLocalPhotoList();
                for (LocalPhoto localPhoto : localPhotoList) {
                    getInstance().add(localPhoto);
                }
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<LocalPhoto> getPhotoList() {
        return photoList;
    }

    /**
     * Builds a new list of the photos for this child goods_sn; changing that list leaves the
     * container as it is, though the photos themselves are shared.
     */
    public List<LocalPhoto> getPhotoList(String childGoodsSn) {
        List<LocalPhoto> list = new ArrayList<LocalPhoto>();
        for (LocalPhoto photo : photoList) {
            if (photo.getChildGoods().getGoods_sn().equals(childGoodsSn)) {
                list.add(photo);
            }
        }
        return list;
    }

    /**
     * Returns the photo whose id equals id, or null, the same lookup as get.
     */
    public LocalPhoto next(String id) {
        LocalPhoto nextLocalPhoto = null;
        for (LocalPhoto localPhoto : photoList) {
            if (localPhoto.getId().equals(id)) {
                nextLocalPhoto = localPhoto;
                break;
            }
        }
        return nextLocalPhoto;
    }

    /**
     * Sets autoColor on each photo of this child goods_sn; does nothing when none match.
     */
    public void batchSetAutoColor(String childGoodsSn, boolean autoColor) {
        for (LocalPhoto localPhoto : photoList) {
            if (localPhoto.getChildGoods().getGoods_sn().equals(childGoodsSn)) {
                localPhoto.setAutoColor(autoColor);
            }
        }
    }

    /**
     * Overwrites individual counts, so getShoppingCart then gives that group count times the
     * number of its photos.
     */
    public void batchSetCount(String childGoodsSn, int count) {
        for (LocalPhoto localPhoto : photoList) {
            if (localPhoto.getChildGoods().getGoods_sn().equals(childGoodsSn)) {
                localPhoto.setCount(count);
            }
        }
    }

    /**
     * Marks each matching photo KEEP_WHITE, sets its cut position and clears its crop box
     * location.
     */
    public void batchSetKeepWhite(String childGoodsSn) {
        for (LocalPhoto localPhoto : photoList) {
            if (localPhoto.getChildGoods().getGoods_sn().equals(childGoodsSn)) {
                localPhoto.setPositionType(LocalPhoto.PositionType.KEEP_WHITE);
                int width = 400;
                int height = 400;
                // The concatenation yields the string "+0,0,400,400".
                localPhoto.setCutPosition("+0," + 0 + "," + width + "," + height);
                localPhoto.setCropBoxLocation("");
            }
        }
    }

    /**
     * Clears only the cut position, leaving each crop box location as it was.
     */
    public void batchSetCutOut(String childGoodsSn) {
        for (LocalPhoto localPhoto : photoList) {
            if (localPhoto.getChildGoods().getGoods_sn().equals(childGoodsSn)) {
                localPhoto.setPositionType(LocalPhoto.PositionType.CUT_OUT);
                localPhoto.setCutPosition("");
            }
        }
    }

    /**
     * Also sets CUT_OUT, but clears the crop box location and keeps the cut position.
     */
    public void batchSetCropBoxLocation(String childGoodsSn) {
        for (LocalPhoto localPhoto : photoList) {
            if (localPhoto.getChildGoods().getGoods_sn().equals(childGoodsSn)) {
                localPhoto.setPositionType(LocalPhoto.PositionType.CUT_OUT);
                localPhoto.setCropBoxLocation("");
            }
        }
    }

    //判断照片是否需要压缩(相同的照片选尺寸要求最大的)
    public boolean needCompress(LocalPhoto localPhoto) {
        // The cached file path is a hidden folder under external storage plus getMd5() and ".jpg";
        // when no such file exists, compression is needed.
        String filePath = Environment.getExternalStorageDirectory().getPath()
                + "/YFDIY/.print_photo/";
        String fileName = localPhoto.getMd5() + ".jpg";
        String path = filePath + fileName;
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        List<LocalPhoto> localPhotoList = new ArrayList<LocalPhoto>();
        for (LocalPhoto currentLocalPhoto : photoList) {
            // Collects other photos with the same getMd5 value, leaving out this photo by its id.
            if (currentLocalPhoto.getMd5().equals(localPhoto.getMd5())
                    && !currentLocalPhoto.getId().equals(localPhoto.getId())) {
                localPhotoList.add(currentLocalPhoto);
            }
        }

        for (int index = 0; index < localPhotoList.size(); index++) {
            LocalPhoto currentLocalPhoto = localPhotoList.get(index);
            // Area is min width times min height in pixels as an int product, exact only while it
            // stays at most 2,147,483,647.
            int currentCompressResult = currentLocalPhoto.getChildGoods().getMin_width_px() * currentLocalPhoto.getChildGoods().getMin_height_px();
            int compressResult = localPhoto.getChildGoods().getMin_width_px() * localPhoto.getChildGoods().getMin_height_px();
            // Any other photo with an equal or larger area means no compression; e.g. 1200×1800 =
            // 2,160,000 against another's 1500×2000 = 3,000,000 gives false.
            if (currentCompressResult >= compressResult) {
                return false;
            }
        }
        // Reached when the file exists and no other photo with the same getMd5 value needs as
        // large an area, including when there are none.
        return true;
    }
}
