/*
 * Process-wide entry point for stored resources and fonts. It defines the YFDIY folder tree under
 * external storage, creates those folders, and puts url-keyed checks in front of ResourceDao and
 * FontDao. init must run before any add, remove, update or get, because the DAOs are only created
 * there; init then seeds two bundled asset images as PHOTO resources. Lookups and duplicate checks
 * all go by url, and add refuses a url that already has a row.
 */
package com.zalvitix.yfdiy.diyEntry;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.zalvitix.yfdiy.entry.Font;
import com.zalvitix.yfdiy.util.FileUtil;
import com.zalvitix.yfdiy.util.ProjectUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceContainer {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ResourceContainer instance;

    /**
     * Resolved once when the class loads, and every path below is built from it. Those derived
     * paths are also computed at class load, so reassigning YFDIY_PATH later does not move them.
     */
    public static String YFDIY_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "YFDIY";
    public static String RESOURCE_PATH = YFDIY_PATH + File.separator + "resource";
    public static String PROJECT_PATH = YFDIY_PATH + File.separator + ".project";
    public static String PHOTO_PATH = RESOURCE_PATH + File.separator + ".diy_common_photo";
    public static String TEXT_PATH = RESOURCE_PATH + File.separator + ".text";
    public static String MATERIAL_PATH = RESOURCE_PATH + File.separator + ".design";
    public static String APPUPDATE_PATH = YFDIY_PATH + File.separator + "app_download";
    public static String CALENDAR_PATH = YFDIY_PATH + File.separator + ".calendar";
    public static String TEMP_PATH = YFDIY_PATH + File.separator + ".temp";

    private ResourceDao resourceDao;
    private FontDao fontDao;

    private ResourceContainer() {

    }

    public static ResourceContainer getInstance() {
        if (instance == null) {
            instance = new ResourceContainer();
        }
        return instance;
    }

    public void mkdirDirectory() {
        //确保应用启动后目录不会缺失
        Log.d("测试", "进入了mkdirDirectory");
        FileUtil.mkdir(YFDIY_PATH);
        FileUtil.mkdir(RESOURCE_PATH);
        FileUtil.mkdir(PROJECT_PATH);
        FileUtil.mkdir(PHOTO_PATH);
        FileUtil.mkdir(TEXT_PATH);
        FileUtil.mkdir(MATERIAL_PATH);
        FileUtil.mkdir(APPUPDATE_PATH);
        FileUtil.mkdir(CALENDAR_PATH);
        FileUtil.mkdir(TEMP_PATH);
    }


    /**
     * Order matters: folders must exist before the seed images are written into PHOTO_PATH, and
     * the DAOs must exist before saveTipImage and saveAddImage query them.
     */
    public void init(Context context) {
        mkdirDirectory();
        resourceDao = new ResourceDao(context);
        fontDao = new FontDao(context);

        saveTipImage(context);
        saveAddImage(context);        //保存add 照片资源
    }

    /**
     * Inserts only when no row has this url yet; returns false for a duplicate and leaves the
     * stored row as it is.
     */
    public boolean add(Resource r) {
        if (resourceDao.get(r.getUrl()) == null) {
            resourceDao.add(r);
            return true;
        }

        return false;
    }

    /**
     * Existence is checked by the argument's url, but the delete is issued for the passed object
     * itself.
     */
    public boolean remove(Resource r) {
        if (resourceDao.get(r.getUrl()) != null) {
            resourceDao.remove(r);
            return true;
        }

        return false;
    }

    /**
     * Deletes the stored row found by url, so the caller needs no loaded Resource.
     */
    public boolean remove(String url) {
        Resource r = resourceDao.get(url);

        if (r != null) {
            resourceDao.remove(r);

            return true;
        }

        return false;
    }

    /**
     * Writes back the caller's object only when some row already has its url; returns false
     * otherwise.
     */
    public boolean update(Resource r) {
        if (resourceDao.get(r.getUrl()) != null) {
            resourceDao.update(r);
            return true;
        }

        return false;
    }

    public Resource get(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("oss://")) {
            url = "prj://" + ProjectUtils.getMD5NameFormOss(url);
        }
        return resourceDao.get(url);
    }


    /**
     * Same url-based duplicate check as add, applied to fonts.
     */
    public boolean addFont(Font font) {
        if (fontDao.get(font.getUrl()) == null) {
            fontDao.add(font);
            return true;
        }

        return false;
    }

    /**
     * Looks the font up by url and deletes the stored copy rather than the argument.
     */
    public boolean removeFont(Font font) {
        Font f = fontDao.get(font.getUrl());

        if (f != null) {
            fontDao.remove(f);
            return true;
        }

        return false;
    }

    public boolean removeFont(String url) {
        Font f = fontDao.get(url);

        if (f != null) {
            fontDao.remove(f);
            return true;
        }

        return false;
    }

    /**
     * Existence is checked by url. The caller's font is what gets written back.
     */
    public boolean updateFont(Font font) {
        Font f = fontDao.get(font.getUrl());

        if (f != null) {
            fontDao.update(font);
            return true;
        }

        return false;
    }

    public Font getFont(String url) {
        return fontDao.get(url);
    }


    /**
     * 保存图片 1
     *
     * @param context 环境上下文
     */
    public void saveTipImage(Context context) {
        // Skips all work when a record exists and its file is still on disk; a record whose file
        // has vanished is dropped so that a fresh one can be added below.
        Resource a = ResourceContainer.getInstance().get("/image_tip.png");
        if (a != null && !a.getLocalFilePath().isEmpty()) {
            String localPath = a.getLocalFilePath();
            if (new File(localPath).exists()) return;
            //说明添加资源有问题 加载本地文件不存在 直接删除资源库 过会自动更新
            remove(a);
        }

        //从assets目录读取图片
        Bitmap bitmap = getImageFromAssetsFile(context, "image_tip.png");
        //本地添加的路径
        String fileName = ResourceContainer.PHOTO_PATH + "/image_tip.png";
        //生成资源数据
        try {
            // Writes the decoded asset as a PNG at quality 100; exceptions are printed and
            // execution continues to the record creation below.
            FileOutputStream os = new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
            os.close();
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }


        Resource resource = new Resource();
        resource.setUrl("/image_tip.png");
        resource.setLocalFilePath(fileName);
        resource.setType(Resource.Type.PHOTO);
        this.add(resource);
    }

    /**
     * 保存图片 2
     *
     * @param context 环境上下文
     */
    public void saveAddImage(Context context) {

        // Same check-then-restore sequence as saveTipImage, applied to the add icon.
        Resource a = ResourceContainer.getInstance().get("/icon_diy_add.png");
        if (a != null && !a.getLocalFilePath().isEmpty()) {
            String localPath = a.getLocalFilePath();
            if (new File(localPath).exists()) return;
            //说明添加资源有问题 加载本地文件不存在 直接删除资源库 过会自动更新
            remove(a);
        }

        //从assets目录读取图片
        Bitmap bitmap = getImageFromAssetsFile(context, "icon_diy_add.png");
        //本地添加的路径
        String fileName = ResourceContainer.PHOTO_PATH + "/icon_diy_add.png";
        //生成资源数据
        try {
            FileOutputStream os = new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
            os.close();
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Resource resource = new Resource();
        resource.setUrl("/icon_diy_add.png");
        resource.setLocalFilePath(fileName);
        resource.setType(Resource.Type.PHOTO);
        this.add(resource);
    }

    /**
     * 从assets目录中读入图片
     *
     * @param fileName 文件名
     * @return Bitmap
     */
    private Bitmap getImageFromAssetsFile(Context context, String fileName) {
        // Returns null when the asset cannot be opened or decoded.
        Bitmap image = null;
        AssetManager manager = context.getResources().getAssets();
        try {
            InputStream inputStream = manager.open(fileName);
            image = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

}
