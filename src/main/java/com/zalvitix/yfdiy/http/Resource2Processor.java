/*
 * Fetches or prepares the images and rendered text samples a photo-book project needs, choosing a
 * job from requestFlag in run() and reporting every outcome as an EventBus post. Download jobs
 * first build progressList with one ResourceDownloadProgress per URL. For each URL they reuse a
 * ResourceContainer entry whose file still exists, or else enqueue a Retrofit call and write its
 * body to a path derived from the URL scheme, then register it back into ResourceContainer. List
 * jobs fetch background, frame, decorate or font lists, or template pages, once and cache them in
 * static TemplateXmlSetting fields. A failure event calls cancel(), after which finish and failure
 * posts are dropped.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.zalvitix.yfdiy.base.UrlConstants;
import com.zalvitix.yfdiy.compressor.Compressor;
import com.zalvitix.yfdiy.diyEntry.Resource;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.diyEntry.TemplateXmlSetting;
import com.zalvitix.yfdiy.entry.CompressImage;
import com.zalvitix.yfdiy.entry.Font;
import com.zalvitix.yfdiy.entry.ProjectInfoEntry;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.UrlGroup;
import com.zalvitix.yfdiy.model.node.Project;
import com.zalvitix.yfdiy.util.FileUtil;
import com.zalvitix.yfdiy.util.ImageUtils;
import com.zalvitix.yfdiy.util.MD5Utils;
import com.zalvitix.yfdiy.util.ProjectUtils;
import com.zalvitix.yfdiy.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 资源下载
 */
public class Resource2Processor extends Processor {

    private Map<String, Font> fontUrlMap = new HashMap<>();
    /**
     * Holds the calls enqueued by the download and list methods so cancel() can reach them;
     * getTemplatePages does not add its call here.
     */
    private List<Call> callList;

    private String projectUid;

    /**
     * Set by flag 106; names the folder under PROJECT_PATH for recompressed photos and is part of
     * the string hashed into their file names.
     */
    private String localProjectUid;

    //进度提示
    private List<ResourceDownloadProgress> progressList;
    /**
     * Last IOException message from writeResponseBodyToDisk; callbacks read it right after a false
     * return to fill the failure text, so it holds whichever failure happened most recently on
     * this instance.
     */
    private String message;

    /**
     * Needed by Compressor and by the Toasts shown when a stream fails to close.
     */
    private Context context;

    public Resource2Processor(Context context, RequestParam requestParam) {
        super(context, requestParam);
        this.context = context;
        callList = new ArrayList<>();
    }

    /**
     * Left empty because run() creates and enqueues its own calls for each flag.
     */
    @Override
    protected void setCall() {

    }

    /**
     * Rebuilds progressList in URL order, one NO_DOWNLOAD entry per URL, each tagged with the
     * request flag and the list size as its total; setProgress later compares the finished count
     * with that total. Duplicate URLs get separate entries, and an empty list leaves progressList
     * empty.
     */
    private void setProgressList(List<String> urlList) {
        if (progressList == null) {
            progressList = new ArrayList<>();
        } else {
            progressList.clear();
        }
        for (String url : urlList) {
            ResourceDownloadProgress progress = new ResourceDownloadProgress();
            progress.setFlag(requestFlag);
            progress.setUrl(url);
            progress.setStatus(Status.NO_DOWNLOAD);
            progress.setTotalPhotoNum(urlList.size());
            progressList.add(progress);
        }
    }

    @Override
    public void run() {
        // Flags 104, 95, 100, 101, 102, 105 and 106 fill progressList and post per-URL progress;
        // flags 103, 90, 91, 92 and 94 post one list or network event. Any other flag does
        // nothing.
        switch (requestFlag) {
            case 104:
                // Each URL must equal the getUrl() of a Font that downloadOriginText builds from
                // TemplateXmlSetting.fontList, because that method only fills fontUrlMap from that
                // list.
                setProgressList((List<String>) requestObject);
                downloadOriginText();
                break;
            case 95://下载框选文字图片
                Font font = (Font) requestObject;
                List<String> urlList = new ArrayList<>();
                String url = font.getUrl();
                urlList.add(url);
                setProgressList(urlList);
                // Registers the font under its URL so downloadText and later addResource can find
                // it by the progress URL.
                fontUrlMap.put(url, font);
                downloadText(progressList.get(0));
                break;
            case 100://下载素材
                projectUid = (String) requestObject;
                setProgressList(getUrlList());
                download();
                break;
            case 101:
            case 102:
            case 105:
                setProgressList((List<String>) requestObject);
                download();
                break;
            case 103:
                getTemplatePages((ProjectInfoEntry) requestObject);
                break;
            case 90://获取外景底
                doBackgroundUrlList((int) requestObject);
                break;
            case 91:
                doFrameUrlList((int) requestObject);
                break;
            case 92://点缀图
                doDecorateUrlList((int) requestObject);
                break;
            case 94://框选文字
                doTextUrlList();
                break;
            case 106:
                localProjectUid = ((CompressImage) requestObject).getProjectUid();
                // The folder must exist before thumb writes the copy and the thumbnail into it.
                String localProjectPath = ResourceContainer.PROJECT_PATH + File.separator + localProjectUid;
                File localProjectFile = new File(localProjectPath);
                if (!localProjectFile.exists()) {
                    FileUtil.mkdir(localProjectPath);
                }
                setProgressList(((CompressImage) requestObject).getPhotoList());
                loadImageList();
                break;
        }
    }

    /**
     * Each URL here is a local file path. An entry keyed by ProjectUtils.getImageUrl is reused
     * only when both its full file and its thumbnail exist. Otherwise two files are written: a
     * copy capped at 3000 px and a thumbnail capped at 400 px, registered as a PHOTO Resource with
     * their measured sizes. The loop runs synchronously, so events follow list order.
     */
    private void loadImageList() {
        for (ResourceDownloadProgress progress : progressList) {
            if (isCancelled) {
                break;
            }
            String url = progress.getUrl();
            File urlFile = new File(url);
            // Concatenating a File with a String uses its path text, so the hash input is the path
            // followed by the project uid; for example "/a/b.jpg" with uid "p1" hashes
            // "/a/b.jpgp1", and the same photo gets different names in different projects.
            String urlFileLocalProjectUid = urlFile + localProjectUid;
            String urlFileLocalProjectUidMd5 = MD5Utils.MD5(urlFileLocalProjectUid);
            String newUrl = ProjectUtils.getImageUrl(url, localProjectUid);
            Resource resource = ResourceContainer.getInstance().get(newUrl);
            if (resource != null) {
                File localFile = new File(resource.getLocalFilePath());
                File thumbFile = new File(resource.getThumbFilePath());
                // Both files are needed; if either is missing, the entry is removed and both files
                // are made again below.
                if (localFile.exists() && thumbFile.exists()) {
                    //直接插入
                    postDownloadFinishEvent(progress);
                    continue;
                } else {
                    ResourceContainer.getInstance().remove(resource);
                }
            }
            String lf = getLocalFilename(urlFileLocalProjectUidMd5);
            String tl = getThumbFilename(urlFileLocalProjectUidMd5);
            boolean tol = thumb(url, lf, 3000);
            // The thumbnail is made from the capped copy, not the source, so the copy has to be
            // written first.
            boolean tot = thumb(lf, tl, 400);
            if (tol && tot) {
                resource = new Resource();
                resource.setUrl(newUrl);
                resource.setLocalFilePath(lf);
                // Sizes are read back from the written files, so they reflect the rotation and
                // scaling thumb applied.
                int[] lfwh = ImageUtils.getImageWH(lf);
                resource.setLocalFileWidth(lfwh[0]);
                resource.setLocalFileHeight(lfwh[1]);
                resource.setThumbFilePath(tl);
                int[] urlWh = ImageUtils.getImageWH(tl);
                resource.setThumbFileWidth(urlWh[0]);
                resource.setThumbFileHeight(urlWh[1]);
                resource.setType(Resource.Type.PHOTO);
                ResourceContainer.getInstance().add(resource);
                postDownloadFinishEvent(progress);
            } else {
                postDownloadFailureEvent(progress, "图片信息读取失败，请重试");
                continue;
            }
        }
    }

    /**
     * Layout is PROJECT_PATH/localProjectUid/<md5>.jpg; getThumbFilename uses the same name with
     * an "_m" suffix.
     */
    private String getLocalFilename(String urlFileLocalProjectUidMd5) {
        return ResourceContainer.PROJECT_PATH + File.separator + localProjectUid + File.separator + urlFileLocalProjectUidMd5 + ".jpg";
    }

    private String getThumbFilename(String urlFileLocalProjectUidMd5) {
        return ResourceContainer.PROJECT_PATH + File.separator + localProjectUid + File.separator + urlFileLocalProjectUidMd5 + "_m" + ".jpg";
    }

    /**
     * Decodes only the bounds first, so the full bitmap is not loaded just to measure it. Images
     * within maxWH on both sides are decoded, rotated by their EXIF degree and saved at quality
     * 90. Larger ones are passed to Compressor with caps that keep the aspect ratio and set the
     * longer side to maxWH; this branch does not call rotateBitmap.
     */
    private boolean thumb(String u, String lf, int maxWH) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(u, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= maxWH && height <= maxWH) {
            int degree = ImageUtils.getBitmapDegree(u);
            Bitmap bitmap = BitmapFactory.decodeFile(u);
            if (degree != 0) {
                bitmap = ImageUtils.rotateBitmap(bitmap, degree);
            }
            FileUtil.saveImage(bitmap, lf, 90);
            return true;
        } else {
            // Each side is divided by maxWH and both sides are divided by the larger ratio. For
            // 6000x4000 and maxWH 3000 the ratios are 2.0 and 1.33, so the caps become 3000x2000.
            double w = (double) width;
            double h = (double) height;
            w = w / (double) maxWH;
            h = h / (double) maxWH;
            double max = Math.max(w, h);
            w = width / max;
            h = height / max;

            File file = new File(u);
            Compressor compressor = new Compressor.Builder(context)
                    .setMaxWidth((int) w)
                    .setMaxHeight((int) h)
                    .setQuality(90)
                    .build();
            Bitmap tempBitmap = compressor.compressToBitmap(file);
            FileUtil.saveImage(tempBitmap, lf, 90);
            return true;
        }
    }

    /**
     * Setting isCancelled stops the download loops, and the two post methods return early, so no
     * progress event is posted after this, even for responses already in flight.
     */
    @Override
    public void cancel() {
        isCancelled = true;
        for (Call call : callList) {
            if (!call.isExecuted()) {
                call.cancel();
            }
        }
    }

    private void download() {
        // An empty list still posts one blank progress. setProgress then counts 0 finished against
        // a total of 0, so the event reports complete.
        if (progressList.size() == 0) {//url列表为空，直接通知完成
            postDownloadFinishEvent(new ResourceDownloadProgress());
        }
        for (ResourceDownloadProgress progress : progressList) {
            if (isCancelled) {
                break;
            }
            //资源
            String url = progress.getUrl();
            boolean isContain = false;
            Resource resource = ResourceContainer.getInstance().get(url);
            if (resource != null) {
                String file;
                if (((url.startsWith("prj://") && !url.contains("qr_code.png") && !url.contains("barcode.jpg")) || url.startsWith("oss://"))) {
                    file = resource.getThumbFilePath();
                } else {
                    file = resource.getLocalFilePath();
                }

                // An empty path or a missing file drops the entry, so the URL is fetched again
                // below.
                if (!TextUtils.isEmpty(file)) {
                    if (new File(file).exists()) {//判断文件是否存在，如果存在，直接插入，否则重新下载
                        isContain = true;
                    } else {//文件不存在，将资源从资源池中删除
                        ResourceContainer.getInstance().remove(resource);
                    }
                } else {//文件路径为空，将资源从资源池中删除
                    ResourceContainer.getInstance().remove(resource);
                }
            }
            if (isContain) {//如果url对应的资源已存在，直接完成
                postDownloadFinishEvent(progress);
                continue;
            }
            // Text entries are rendered by the font service rather than downloaded by URL, and
            // they need a fontUrlMap entry.
            if (url.startsWith("text://")) {//如果是框选文字表单
                downloadText(progress);
                continue;
            }

            //下载图片
            downloadFile(progress);
        }
    }

    //加入队列中
    private void downloadFile(final ResourceDownloadProgress progress) {
        // The resource URL and projectUid are appended as query parameters to the download
        // endpoint. A frame is reported finished only after downloadMaskFile has also fetched its
        // mask.
        String url = UrlConstants.getDownloadResource() + "&url=" + progress.getUrl() + "&projectUid=" + projectUid;
        Call<ResponseBody> call = apiService.downloadResource(url);
        callList.add(call);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    boolean writeToDisk = writeResponseBodyToDisk(progress.getUrl(), response.body());
                    if (writeToDisk) {
                        Resource.Type type = getResourceType(progress.getUrl());
                        if (type != Resource.Type.FRAME) {
                            postDownloadFinishEvent(progress);
                        } else {
                            downloadMaskFile(progress);
                        }
                    } else {
                        postDownloadFailureEvent(progress, message);
                    }
                } else {
                    postDownloadFailureEvent(progress, response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                postDownloadFailureEvent(progress, t.getMessage());
            }
        });
    }

    private void downloadMaskFile(final ResourceDownloadProgress progress) {
        // The mask URL comes from TemplateXmlSetting.frameMaskUrlMap, keyed by the frame URL. With
        // no entry, the frame alone counts as finished.
        final String maskUrl = TemplateXmlSetting.frameMaskUrlMap.get(progress.getUrl());
        if (maskUrl == null) {//没有mask图
            postDownloadFinishEvent(progress);
            return;
        }
        String url = UrlConstants.getDownloadResource() + "&url=" + maskUrl + "&projectUid=" + projectUid;
        Call<ResponseBody> call = apiService.downloadResource(url);
        callList.add(call);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The mask is saved under its own URL. Because the frame was already
                    // registered, addResource can mark the frame as the mask's primary. Results go
                    // to the frame's progress entry, so one entry covers both files.
                    boolean writeToDisk = writeResponseBodyToDisk(maskUrl, response.body());
                    if (writeToDisk) {
                        postDownloadFinishEvent(progress);
                    } else {
                        postDownloadFailureEvent(progress, message);
                    }
                } else {
                    postDownloadFailureEvent(progress, response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                postDownloadFailureEvent(progress, t.getMessage());
            }
        });
    }

    /**
     * Copies the body to the file chosen by getFilename in 4 KB chunks, then registers it through
     * addResource. Only an IOException becomes a false return with its text in message; an
     * IllegalArgumentException from getFilename passes out to the caller. Both streams are closed
     * in finally, whatever the outcome.
     */
    private boolean writeResponseBodyToDisk(String url, ResponseBody body) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            String filename = getFilename(url);
            File future = new File(filename);
            byte[] fileReader = new byte[4096];

            inputStream = body.byteStream();
            outputStream = new FileOutputStream(future);
            while (true) {
                int read = inputStream.read(fileReader);
                if (read == -1) {
                    break;
                }
                outputStream.write(fileReader, 0, read);
            }
            outputStream.flush();
            // Registration happens only after the whole body has been written and flushed.
            addResource(url, filename);
            return true;
        } catch (IOException e) {
            message = e.getMessage();
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "writeResponseBodyToDisk,inputStream异常：" + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "writeResponseBodyToDisk,outputStream异常：" + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    private void addResource(String url, String localPath) {
        if (url.startsWith("text://")) {
            Font font = fontUrlMap.get(url);
            font.setLocalFilePath(localPath);
            ResourceContainer.getInstance().addFont(font);
        } else {
            Resource resource = new Resource();
            if (url.startsWith("oss://")) {
                String md5NameFormOss = ProjectUtils.getMD5NameFormOss(url);
                url = "prj://" + md5NameFormOss;
            }
            resource.setUrl(url);
            resource.setLocalFilePath(localPath);
            resource.setType(getResourceType(url));
            if ((url.startsWith("prj://") && !url.contains("qr_code.png") && !url.contains("barcode.jpg")) || url.startsWith("oss://")) {
                resource.setLocalFilePath("");
                resource.setThumbFilePath(localPath);
            } else {
                resource.setLocalFilePath(localPath);
            }
            if (url.indexOf("_mask.png") != -1) {
                resource.setFrameType(Resource.FrameType.PNG_MASK_SECONDARY);
                resource.setMaskSecondaryUrl(null);
            }
            ResourceContainer.getInstance().add(resource);

            if (url.indexOf("_mask.png") != -1) {//更新主图的信息
                String primaryUrl = url.replace("_mask", "");
                Resource primaryResource = ResourceContainer.getInstance().get(primaryUrl);
                primaryResource.setFrameType(Resource.FrameType.PNG_MASK_PRIMARY);
                primaryResource.setMaskSecondaryUrl(url);
                ResourceContainer.getInstance().update(primaryResource);
            }
        }
    }

    private String getFilename(String url) {
        String res;
        if (url.startsWith("prj://")) {
            if (url.contains("qr_code.png") || url.contains("barcode.jpg")) {
                String uri = url.replace("prj://", "");
                res = ResourceContainer.PHOTO_PATH + File.separator + uri;//二维码存放与照片（jpg）下
                requireInside(ResourceContainer.PHOTO_PATH, res, url);

            } else {
                //照片素材是prj://，保存为缩略图文件名
                String uri = url.replace("prj://", "");
                String[] names = uri.split("\\.");//取文件名及扩展名
                String fileName = names[0] + "_m" + "." + names[1];
                res = ResourceContainer.PROJECT_PATH + File.separator + projectUid + File.separator + fileName;
                requireInside(ResourceContainer.PROJECT_PATH, res, url);

            }

        } else if (url.startsWith("oss://")) {
            String md5Name = ProjectUtils.getMD5NameFormOss(url);
            String[] names = md5Name.split("\\.");//取文件名及扩展名
            String fileName = names[0] + "_m" + "." + names[1];
            res = ResourceContainer.PROJECT_PATH + File.separator + projectUid + File.separator + fileName;
            requireInside(ResourceContainer.PROJECT_PATH, res, url);

        } else if (url.startsWith("com://")) {
            String uri = url.replace("com://", "");
            res = ResourceContainer.MATERIAL_PATH + File.separator + uri;
            // Backslashes become the platform separator and doubled separators are reduced, so
            // mixed separators in the URL still form one path.
            res = res.replace("\\", File.separator).replace("//", File.separator);
            requireInside(ResourceContainer.MATERIAL_PATH, res, url);
            // Parent folders are created only after the path has passed requireInside.
            String temp = res.substring(0, res.lastIndexOf(File.separator));
            FileUtil.mkdir(temp);
        } else if (url.startsWith("text://")) {
            String uri = url.replace("text://", "");
            res = ResourceContainer.TEXT_PATH + File.separator + uri;//文字素材存放与text下
            requireInside(ResourceContainer.TEXT_PATH, res, url);
        } else {
            throw new IllegalArgumentException(url + " is not can parse");
        }

        return res;
    }

    private static void requireInside(String base, String path, String url) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            if (!targetPath.startsWith(prefix)) {
                throw new IllegalArgumentException(url + " is not can parse");
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(url + " is not can parse");
        }
    }

    private Resource.Type getResourceType(String url) {
        Resource.Type type = null;
        if (url.startsWith("prj://") || url.startsWith("oss://")) {
            type = Resource.Type.PHOTO;
        } else if (url.startsWith("com://")) {
            if (url.indexOf("frame") != -1) {
                type = Resource.Type.FRAME;
            } else if (url.indexOf("background") != -1) {
                type = Resource.Type.BACKGROUND;
            } else if (url.indexOf("decorate") != -1) {
                type = Resource.Type.DECORATE;
            } else if (url.indexOf("foreground") != -1) {
                type = Resource.Type.FOREGROUND;
            } else {
                type = Resource.Type.BACKGROUND;
            }
        } else if (url.startsWith("text://")) {
            type = Resource.Type.TEXT;
        }
        return type;
    }


    private List<String> getUrlList() {
        List<String> list = Project.getInstance().getAllUrl();
        fontUrlMap = Project.getInstance().getFontUrlMap();
        return list;
    }

    /**
     * The flattened list is cached in a static field shared by all instances. After one success,
     * later calls post the cache straight away, whatever styleId they pass. A failed fetch leaves
     * the field null, so the next call asks again.
     */
    private void doBackgroundUrlList(int styleId) {
        if (TemplateXmlSetting.backgroundUrlList == null) {
            String url = UrlConstants.GET_BACKGROUND_URLS + "&style_id=" + styleId;
            Call<Result<List<UrlGroup>>> call = apiService.getBackground(url);
            callList.add(call);
            call.enqueue(new Callback<Result<List<UrlGroup>>>() {
                @Override
                public void onResponse(Call<Result<List<UrlGroup>>> call, Response<Result<List<UrlGroup>>> response) {
                    if (!response.isSuccessful()) {
                        EventBus.getDefault().post(productListFailureEvent(response.message()));
                        return;
                    }
                    List<UrlGroup> urlGroups = response.body().getData();
                    List<String> urlList = new ArrayList<>();
                    // Groups are flattened in response order, with each group's URLs kept in
                    // order.
                    for (UrlGroup group : urlGroups) {
                        urlList.addAll(group.getUrls());
                    }
                    TemplateXmlSetting.backgroundUrlList = urlList;
                    EventBus.getDefault().post(produceListSuccessEvent(TemplateXmlSetting.backgroundUrlList));
                }

                @Override
                public void onFailure(Call<Result<List<UrlGroup>>> call, Throwable t) {
                    EventBus.getDefault().post(productListFailureEvent(t.getMessage()));
                }
            });
        } else {
            EventBus.getDefault().post(produceListSuccessEvent(TemplateXmlSetting.backgroundUrlList));
        }
    }

    /**
     * Same fetch-once-and-cache pattern as doBackgroundUrlList, using the decorate endpoint and
     * TemplateXmlSetting.decorateUrlList.
     */
    private void doDecorateUrlList(int styleId) {
        if (TemplateXmlSetting.decorateUrlList == null) {
            String url = UrlConstants.GET_DECORATE_URLS + "&style_id=" + styleId;
            Call<Result<List<UrlGroup>>> call = apiService.getDecorate(url);
            callList.add(call);
            call.enqueue(new Callback<Result<List<UrlGroup>>>() {
                @Override
                public void onResponse(Call<Result<List<UrlGroup>>> call, Response<Result<List<UrlGroup>>> response) {
                    if (!response.isSuccessful()) {
                        EventBus.getDefault().post(productListFailureEvent(response.message()));
                        return;
                    }
                    List<UrlGroup> urlGroups = response.body().getData();
                    List<String> urlList = new ArrayList<>();
                    for (UrlGroup group : urlGroups) {
                        urlList.addAll(group.getUrls());
                    }
                    TemplateXmlSetting.decorateUrlList = urlList;
                    EventBus.getDefault().post(produceListSuccessEvent(TemplateXmlSetting.decorateUrlList));
                }

                @Override
                public void onFailure(Call<Result<List<UrlGroup>>> call, Throwable t) {
                    EventBus.getDefault().post(productListFailureEvent(t.getMessage()));
                }
            });
        } else {
            EventBus.getDefault().post(produceListSuccessEvent(TemplateXmlSetting.decorateUrlList));
        }
    }

    /**
     * Same fetch-once-and-cache pattern as doBackgroundUrlList, using the frame endpoint and
     * TemplateXmlSetting.frameUrlList.
     */
    private void doFrameUrlList(int styleId) {
        if (TemplateXmlSetting.frameUrlList == null) {
            String url = UrlConstants.GET_FRAME_URLS + "&style_id=" + styleId;
            Call<Result<List<UrlGroup>>> call = apiService.getFrame(url);
            callList.add(call);
            call.enqueue(new Callback<Result<List<UrlGroup>>>() {
                @Override
                public void onResponse(Call<Result<List<UrlGroup>>> call, Response<Result<List<UrlGroup>>> response) {
                    if (!response.isSuccessful()) {
                        EventBus.getDefault().post(productListFailureEvent(response.message()));
                        return;
                    }
                    List<UrlGroup> urlGroups = response.body().getData();
                    List<String> urlList = new ArrayList<>();
                    for (UrlGroup group : urlGroups) {
                        urlList.addAll(group.getUrls());
                    }
                    TemplateXmlSetting.frameUrlList = urlList;
                    EventBus.getDefault().post(produceListSuccessEvent(TemplateXmlSetting.frameUrlList));
                }

                @Override
                public void onFailure(Call<Result<List<UrlGroup>>> call, Throwable t) {
                    EventBus.getDefault().post(productListFailureEvent(t.getMessage()));
                }
            });
        } else {
            EventBus.getDefault().post(produceListSuccessEvent(TemplateXmlSetting.frameUrlList));
        }
    }

    /**
     * Posts a network success whose Result has code 0, message "ok" and the page map as data.
     * Every failure path resets the map to null so a later call retries. This call is not added to
     * callList, so cancel() does not stop it.
     */
    private void getTemplatePages(ProjectInfoEntry p) {
        // The map is assigned before the request is sent. Until a failed request clears it, every
        // call takes the cached branch below, even before the response replaces the map.
        if (TemplateXmlSetting.pageTypeMap == null) {
            TemplateXmlSetting.pageTypeMap = new HashMap<>();
            String url = UrlConstants.GET_TEMPLATE_PAGES + "&style_id=" + p.getStyleId() + "&product_no=" + p.getRelateId();
            Call<ResponseBody> call = apiService.getTemplatePages(url);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            String xml = response.body().string();
                            // The body is parsed as JSON. Server errors come back as
                            // IllegalArgumentException from getPageTypeMap and are handled by the
                            // catch blocks below.
                            TemplateXmlSetting.pageTypeMap = getPageTypeMap(xml);
                            Result result = new Result<>();
                            result.setCode(0);
                            result.setMessage("ok");
                            result.setData(TemplateXmlSetting.pageTypeMap);
                            EventBus.getDefault().post(produceNetworkSuccessEvent(result));
                        } catch (IOException e) {
                            e.printStackTrace();
                            TemplateXmlSetting.pageTypeMap = null;
                            EventBus.getDefault().post(productNetworkFailureEvent(e.getMessage()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            TemplateXmlSetting.pageTypeMap = null;
                            EventBus.getDefault().post(productNetworkFailureEvent(e.getMessage()));
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            TemplateXmlSetting.pageTypeMap = null;
                            EventBus.getDefault().post(productNetworkFailureEvent(e.getMessage()));
                        }
                    } else {
                        TemplateXmlSetting.pageTypeMap = null;
                        EventBus.getDefault().post(productNetworkFailureEvent(response.message()));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    TemplateXmlSetting.pageTypeMap = null;
                    EventBus.getDefault().post(productNetworkFailureEvent(t.getMessage()));
                }
            });
        } else {
            Result result = new Result<>();
            result.setCode(0);
            result.setMessage("ok");
            result.setData(TemplateXmlSetting.pageTypeMap);
            EventBus.getDefault().post(produceNetworkSuccessEvent(result));
        }
    }

    /**
     * Expects {code, message, data:{pages:{outer_pages:{page:[...]}, inner_pages:{page:[...]}}}}.
     * Each page object is kept as its JSON string under "outer_pages" or "inner_pages". A key is
     * added only when its value is a JSONObject, so a missing or differently typed section simply
     * leaves the key out. A nonzero code throws IllegalArgumentException with the server message.
     */
    public Map<String, List<String>> getPageTypeMap(String result) throws JSONException, IllegalArgumentException {
        JSONObject resultJsonObject = new JSONObject(result);
        int code = resultJsonObject.getInt("code");
        String message = resultJsonObject.getString("message");
        if (code == 0) {
            Map<String, List<String>> pageTypeMap = new HashMap<>();
            JSONObject dataJsonObject = resultJsonObject.getJSONObject("data");
            JSONObject pagesJsonObject = dataJsonObject.getJSONObject("pages");
            if (pagesJsonObject.has("outer_pages") && pagesJsonObject.get("outer_pages") instanceof JSONObject) {
                List<String> outerPageList = new ArrayList<>();
                JSONObject outerPagesJsonObject = pagesJsonObject.getJSONObject("outer_pages");
                // Inside a present section the "page" array is required; without it getJSONArray
                // throws JSONException.
                JSONArray outerPageJsonArray = outerPagesJsonObject.getJSONArray("page");
                for (int i = 0; i < outerPageJsonArray.length(); i++) {
                    JSONObject page = outerPageJsonArray.getJSONObject(i);
                    outerPageList.add(page.toString());
                }
                pageTypeMap.put("outer_pages", outerPageList);
            }
            if (pagesJsonObject.has("inner_pages") && pagesJsonObject.get("inner_pages") instanceof JSONObject) {
                List<String> innerPageList = new ArrayList<>();
                JSONObject innerPagesJsonObject = pagesJsonObject.getJSONObject("inner_pages");
                JSONArray innerPageJsonArray = innerPagesJsonObject.getJSONArray("page");
                for (int i = 0; i < innerPageJsonArray.length(); i++) {
                    JSONObject page = innerPageJsonArray.getJSONObject(i);
                    innerPageList.add(page.toString());
                }
                pageTypeMap.put("inner_pages", innerPageList);
            }
            return pageTypeMap;
        } else {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Fetches the font config and hands it to parseXml, which fills the static fontList. It then
     * builds one preview Font per entry and caches their URLs in showFontUrlList, which later
     * calls post directly.
     */
    private void doTextUrlList() {
        if (TemplateXmlSetting.showFontUrlList == null) {
            Call<ResponseBody> call = apiService.getFontConfig(UrlConstants.onServer(TemplateXmlSetting.FONT_URL));
            callList.add(call);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            String xml = response.body().string();
                            if (parseXml(xml)) {
                                TemplateXmlSetting.showFontUrlList = new ArrayList<>();
                                // These preview defaults must stay the same as those in
                                // downloadOriginText. Flag 104 finds fonts by the URLs built here,
                                // and a different URL would have no fontUrlMap entry.
                                for (String[] fonts : TemplateXmlSetting.fontList) {
                                    Font font = new Font();
                                    font.setFontSize(24);
                                    font.setBold(0);
                                    font.setFontFamily(fonts[1]);
                                    font.setColor("#000000");
                                    font.setText(fonts[0] + "\nAbc");
                                    font.setItalic(0);
                                    font.setAlign("center");
                                    TemplateXmlSetting.showFontUrlList.add(font.getUrl());
                                }
                                EventBus.getDefault().post(produceListSuccessEvent(TemplateXmlSetting.showFontUrlList));
                            } else {
                                EventBus.getDefault().post(productListFailureEvent("字体配置解析失败"));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            EventBus.getDefault().post(productListFailureEvent(e.getMessage()));
                        }
                    } else {
                        EventBus.getDefault().post(productListFailureEvent(response.message()));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    EventBus.getDefault().post(productListFailureEvent(t.getMessage()));
                }
            });
        } else {
            EventBus.getDefault().post(produceListSuccessEvent(TemplateXmlSetting.showFontUrlList));
        }
    }

    private void downloadOriginText() {
        // Needs TemplateXmlSetting.fontList, which parseXml fills during a flag 94 run. fontUrlMap
        // is rebuilt from it so every preview URL resolves below.
        for (String[] fonts : TemplateXmlSetting.fontList) {
            Font font = new Font();
            font.setFontSize(24);
            font.setBold(0);
            font.setFontFamily(fonts[1]);
            font.setColor("#000000");
            font.setText(fonts[0] + "\nAbc");
            font.setItalic(0);
            font.setAlign("center");
            String url = font.getUrl();
            fontUrlMap.put(url, font);
        }
        for (final ResourceDownloadProgress currentProgress : progressList) {
            final String url = currentProgress.getUrl();
            // A cached font is reused only if its file still exists; otherwise it is dropped and
            // rendered again.
            Font font1 = ResourceContainer.getInstance().getFont(url);
            if (font1 != null) {
                String localFilePath = font1.getLocalFilePath();
                File file = new File(localFilePath);
                if (file.exists()) {
                    //直接插入
                    postDownloadFinishEvent(currentProgress);
                    continue;
                } else {
                    ResourceContainer.getInstance().removeFont(url);
                }
            }
            Font font = fontUrlMap.get(url);

            // The text is requested at twice the font size, so the default 24 is sent as 48.
            Call<ResponseBody> call = apiService.getFont(UrlConstants.getFontUrl(), 2 * font.getFontSize(), font.getBold(), font.getFontFamily(), font.getColor(), font.getText(), font.getItalic(), font.getAlign());
            callList.add(call);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        boolean writeToDisk = writeResponseBodyToDisk(url, response.body());
                        if (writeToDisk) {
                            postDownloadFinishEvent(currentProgress);
                        } else {
                            postDownloadFailureEvent(currentProgress, message);
                        }
                    } else {
                        postDownloadFailureEvent(currentProgress, response.message());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    postDownloadFailureEvent(currentProgress, t.getMessage());
                }
            });

        }

    }

    private void downloadText(final ResourceDownloadProgress progress) {
        // Looks the font up by the progress URL but caches and saves under font.getUrl(); for flag
        // 95 both are the same URL.
        Font font = fontUrlMap.get(progress.getUrl());
        final String url = font.getUrl();
        Font font1 = ResourceContainer.getInstance().getFont(url);
        if (font1 != null) {
            String localFilePath = font1.getLocalFilePath();
            File file = new File(localFilePath);
            if (file.exists()) {
                //直接插入
                postDownloadFinishEvent(progress);
                return;
            } else {
                ResourceContainer.getInstance().removeFont(url);
            }
        }
        Log.d("测试", "文字接口传递font=" + font.toString());
        Call<ResponseBody> call = apiService.getFont(UrlConstants.getFontUrl(), 2 * font.getFontSize(), font.getBold(), font.getFontFamily(), font.getColor(), font.getText(), font.getItalic(), font.getAlign());
        callList.add(call);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    boolean writeToDisk = writeResponseBodyToDisk(url, response.body());
                    if (writeToDisk) {
                        postDownloadFinishEvent(progress);
                    } else {
                        postDownloadFailureEvent(progress, message);
                    }
                } else {
                    postDownloadFailureEvent(progress, response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                postDownloadFailureEvent(progress, t.getMessage());
            }
        });

    }

    /**
     * Reads the font config with a pull parser. The comma-separated "values" of the fonts tag are
     * added to fontSizeList, and each font tag becomes [label, font] in fontList when it closes.
     * Only parser and IO errors return false. A non-numeric size throws NumberFormatException out
     * of this method, and a config with no fonts still returns true.
     */
    private boolean parseXml(String xml) {
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(StreamUtils.getInputStreamByString(xml), "utf-8");
            int type = parser.getEventType();

            String[] font = null;
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("fonts")) {
                            String value = parser.getAttributeValue(null, "values");
                            String[] fontSizes = value.split(",");
                            for (int i = 0; i < fontSizes.length; i++) {
                                TemplateXmlSetting.fontSizeList.add(Integer.valueOf(fontSizes[i]));
                            }
                        } else if (parser.getName().equals("font")) {
                            font = new String[2];
                            font[0] = parser.getAttributeValue(null, "label");
                            font[1] = parser.getAttributeValue(null, "font");
                        }
                        break;
                    // The parser starts on START_DOCUMENT, so both static lists are reset on the
                    // first pass, before any tag adds to them; each parse replaces the previous
                    // config.
                    case XmlPullParser.START_DOCUMENT://0
                        TemplateXmlSetting.fontSizeList = new ArrayList<>();
                        TemplateXmlSetting.fontList = new ArrayList<>();
                        break;
                    case XmlPullParser.END_TAG://3
                        if (parser.getName().equals("font")) {
                            TemplateXmlSetting.fontList.add(font);
                            font = null;
                        }
                        break;
                }
                type = parser.next();
            }
            return true;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Tags the event with requestFlag so subscribers can tell which list job it answers.
     */
    public ListSuccessEvent produceListSuccessEvent(List<String> urlList) {
        return new ListSuccessEvent(requestFlag, urlList);
    }


    public ListFailureEvent productListFailureEvent(String errorMsg) {
        return new ListFailureEvent(requestFlag, errorMsg);
    }


    /**
     * Carries the list job's URLs. The list is the same object cached in TemplateXmlSetting, so
     * changing it also changes the cache.
     */
    public class ListSuccessEvent {
        private int requestFlag;
        private List<String> urlList;

        public ListSuccessEvent(int requestFlag, List<String> urlList) {
            this.requestFlag = requestFlag;
            this.urlList = urlList;
        }

        public int getRequestFlag() {
            return requestFlag;
        }

        public void setRequestFlag(int requestFlag) {
            this.requestFlag = requestFlag;
        }

        public List<String> getUrlList() {
            return urlList;
        }

        public void setUrlList(List<String> urlList) {
            this.urlList = urlList;
        }
    }

    /**
     * Carries the request flag and error text for a failed list fetch.
     */
    public class ListFailureEvent {
        private int requestFlag;
        private String errorMsg;

        public ListFailureEvent(int requestFlag, String errorMsg) {
            this.requestFlag = requestFlag;
            this.errorMsg = errorMsg;
        }

        public int getRequestFlag() {
            return requestFlag;
        }

        public void setRequestFlag(int requestFlag) {
            this.requestFlag = requestFlag;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }
    }

    /**
     * NO_DOWNLOAD is set by setProgressList; a post method then moves the entry to finish or
     * failure.
     */
    public enum Status {
        NO_DOWNLOAD, DOWNLOAD_FINISH, DOWNLOAD_FAILURE
    }

    /**
     * Counts finished and failed entries across the whole list and stores the counts on the given
     * entry. It is complete when the finished count equals the total. For three URLs the second
     * finish gives 2 of 3, and the third gives complete. Failures never count toward completion.
     */
    private void setProgress(ResourceDownloadProgress progress) {
        int d = 0, f = 0;
        for (ResourceDownloadProgress temp : progressList) {
            if (temp.getStatus() == Status.DOWNLOAD_FINISH) {
                d++;
            }
            if (temp.getStatus() == Status.DOWNLOAD_FAILURE) {
                f++;
            }
        }
        progress.setDownloadResourceNum(d);
        progress.setFailureResourceNum(f);
        progress.setComplete(d == progress.totalPhotoNum);
    }

    private void postDownloadFinishEvent(ResourceDownloadProgress progress) {
        if (isCancelled) {
            return;
        }
        // The entry is marked finished before counting, so the count includes it.
        progress.setStatus(Status.DOWNLOAD_FINISH);
        progress.setStatusDesc("完成");
        progress.setPercentage(100);
        setProgress(progress);
        EventBus.getDefault().post(progress);
    }

    /**
     * Marks and counts the entry, then calls cancel(). The isCancelled check has already passed,
     * so this event is still posted, but any later finish or failure is dropped; the first failure
     * is the last event of the job.
     */
    private void postDownloadFailureEvent(ResourceDownloadProgress progress, String statusDesc) {
        if (isCancelled) {
            return;
        }
        progress.setStatus(Status.DOWNLOAD_FAILURE);
        progress.setStatusDesc("下载失败:" + statusDesc);
        progress.setPercentage(0);
        setProgress(progress);
        cancel();
        EventBus.getDefault().post(progress);
    }

    /**
     * One entry per URL. The same object is updated and posted again on each status change, so
     * subscribers receive the live instance rather than a snapshot.
     */
    public class ResourceDownloadProgress {
        private int flag;
        private String url;
        private Status status;
        private String statusDesc;
        private int percentage;
        /**
         * Size of the URL list at setup; setProgress reads it directly to decide completion.
         */
        private int totalPhotoNum;

        //是否完成
        private boolean isComplete;
        //下载完成的照片总数
        private int downloadResourceNum;
        //下载失败的照片数
        private int failureResourceNum;

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Status getStatus() {
            return status;
        }

        public void setStatus(Status status) {
            this.status = status;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }

        public int getPercentage() {
            return percentage;
        }

        public void setPercentage(int percentage) {
            this.percentage = percentage;
        }

        public int getTotalPhotoNum() {
            return totalPhotoNum;
        }

        public void setTotalPhotoNum(int totalPhotoNum) {
            this.totalPhotoNum = totalPhotoNum;
        }

        public int getDownloadResourceNum() {
            return downloadResourceNum;
        }

        public void setDownloadResourceNum(int downloadResourceNum) {
            this.downloadResourceNum = downloadResourceNum;
        }

        public int getFailureResourceNum() {
            return failureResourceNum;
        }

        public void setFailureResourceNum(int failureResourceNum) {
            this.failureResourceNum = failureResourceNum;
        }

        public boolean isComplete() {
            return isComplete;
        }

        public void setComplete(boolean complete) {
            isComplete = complete;
        }
    }
}
