/*
 * Uploads a list of local photos for a print order and reports each step as PhotoUploadProgress
 * events on the default EventBus. run makes four server calls in a fixed order. First it opens a
 * print project to get a project uid, which it stores in shared preferences. Then it reads the md5
 * of every photo already on the server, uploads each local photo whose md5 is not in that list,
 * and finally saves the project with one print entry per local photo. Each call sits in its own
 * loop of up to four attempts three seconds apart, and getResult turns an HTTP response into a
 * Result or null. The upload counters, the shared message text and the two percentages of the
 * current photo are copied into every event posted.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.zalvitix.yfdiy.base.UrlConstants;
import com.zalvitix.yfdiy.entry.LocalPhoto;
import com.zalvitix.yfdiy.entry.OpenProject;
import com.zalvitix.yfdiy.entry.PhotoInfo;
import com.zalvitix.yfdiy.entry.ProjectUidEntry;
import com.zalvitix.yfdiy.entry.ProjectUidToken;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.SavePrintProject;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 打印照片上传处理类
 */

public class PrintPhotoUploadProcessor extends Processor {
    //重试次数
    private static final int RETRY_COUNT = 4;
    //连续两次操作间隔（毫秒）
    private static final long INTERVAL_MILLISECONDS = 3 * 1000;//3秒钟
    /**
     * Reads the token when the processor is built and saves the project uid once the open-project
     * call succeeds.
     */
    private SharedPreferencesUtil sp;
    /**
     * Last status or error text. getResult overwrites it on every request, and checkResult
     * overwrites it on session expiry. The failure, network error and session events send it as
     * statusDesc.
     */
    private String message;//错误信息
    private Context context;
    private List<LocalPhoto> photoList;//对应的本地照片列表
    private String token;//用户令牌
    private String projectUid;// 作品唯一ID
    /**
     * Fixed at the list size in the constructor, so it counts duplicate list entries separately.
     */
    private int totalPhotoNum;//相册中图片总数
    /**
     * Counts both photos uploaded with code 0 and photos skipped because their md5 was already on
     * the server.
     */
    private int uploadedPhotoNum;//成功上传相册中的图片数
    /**
     * Counts only photos whose upload request came back non-null with a code other than 0.
     */
    private int failurePhotoNum;//失败的图片数总数
    //服务器上已有图片的md5
    private List<String> serverMd5 = new ArrayList<>();
    //照片原始图实时上传百分比
    private int originPhotoUploadPercentage = 0;
    //照片缩略图实时上传百分比
    private int thumbPhotoUploadPercentage = 0;
    /**
     * requestParam must carry a non-null List<LocalPhoto>. The cast is unchecked, and the list's
     * size is read at once. The token falls back to an empty string when none is stored.
     */
    public PrintPhotoUploadProcessor(Context context, RequestParam requestParam) {
        super(context, requestParam);
        this.context = context;
        sp = new SharedPreferencesUtil(context);
        token = sp.getString("token", "");
        photoList = (List<LocalPhoto>) requestParam.getRequestObject();
        totalPhotoNum = photoList.size();
        uploadedPhotoNum = 0;
        failurePhotoNum = 0;
    }

    /**
     * Left empty because every step in run builds and executes its own call.
     */
    @Override
    protected void setCall() {//上传处理不用网络加载
    }

    /**
     * Example: with 5 local photos, 2 of them already on the server and 1 of the 3 uploads
     * answered with a non-zero code, the run ends with uploaded 4, failure 1 and total 5 in the
     * completion event. A null result at any step ends the run at once, and every later step is
     * skipped.
     */
    @Override
    public void run() {
        //网络变化的过滤器
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        //1、打开项目接口
        Result result = openPrintProject();
        // checkResult has already posted the error event, so the method only returns here.
        if (!checkResult(result)) {
            return;
        }

        // A response can arrive and still carry a non-zero code. That case posts a network error
        // event using the server's message, which getResult stored.
        if (result.getCode() == 0) {
            ProjectUidEntry projectUidEntry = (ProjectUidEntry) result.getData();
            projectUid = projectUidEntry.getProjectUid();
            //保存作品唯一ID
            sp.saveString("projectUid", projectUid);
            //2、获取所有图片接口
            result = getAllPhoto();
            if (!checkResult(result)) {
                return;
            }

            if (result.getCode() == 0) {
                // Clearing first keeps md5s from an earlier run of the same instance from causing
                // photos to be skipped.
                serverMd5.clear();
                // The data of this result is treated as a List<PhotoInfo>. Each entry adds its md5
                // to serverMd5 for the skip check below.
                for (int i = 0; i < ((List<PhotoInfo>) result.getData()).size(); i++) {
                    serverMd5.add(((List<PhotoInfo>) result.getData()).get(i).getMd5());
                    Log.d("测试", "已存在的照片=" + ((List<PhotoInfo>) result.getData()).get(i).getMd5());
                }

                //3、上传图片接口
                for (int i = 0; i < photoList.size(); i++) {
                    String md5 = photoList.get(i).getMd5();
                    // Photos whose md5 is already on the server send no request. They still count
                    // as uploaded and still get a finish event at 100%.
                    if (!isContains(md5)) {
                        //不包含继续上传
                        Log.d("测试", "不包含=" + md5);
                        result = uploadPhoto(photoList.get(i));
                        // A null result for one photo, after every retry, also stops the photos
                        // that remain and the save step.
                        if (!checkResult(result)) {
                            return;
                        }

                        if (result.getCode() == 0) {
                            // The counter goes up before the event is posted, so the event already
                            // includes this photo.
                            uploadedPhotoNum++;
                            postUploadFinishEvent(photoList.get(i));
                        } else {
                            // Failures are counted before postUploadFailureEvent, and the event
                            // shows the server's message for this photo.
                            failurePhotoNum++;
                            postUploadFailureEvent(photoList.get(i));
                        }
                    } else {
                        //包含已经上传成功
                        uploadedPhotoNum++;
                        postUploadFinishEvent(photoList.get(i));
                    }
                }

                //4、保存项目接口
                result = savePrintProject();
                if (!checkResult(result)) {
                    return;
                }

                if (result.getCode() == 0) {
                    postUploadCompleteEvent();
                } else {
                    message = result.getMessage();
                    postNetworkErrorEvent();
                }
            } else {
                message = result.getMessage();
                postNetworkErrorEvent();
            }
        } else {
            message = result.getMessage();
            postNetworkErrorEvent();
        }
    }

    /**
     * Guards only against a null result and the session-expired code -1003. Any other code returns
     * true, so each caller must still check for code 0 itself.
     */
    private boolean checkResult(Result result) {
        //返回为空（网络问题）
        if (result == null) {
            // message keeps the text getResult set on the last attempt, for example an HTTP status
            // or IO error.
            postNetworkErrorEvent();
            return false;
        }
        //由于其他异常导致的session过期
        if (result.getCode() == -1003) {
            message = "用户的session过期,需要重新登录";
            postSessionErrorEvent();
            return false;
        }

        return true;
    }

    /**
     * 上传成功
     */
    private void postUploadFinishEvent(LocalPhoto localPhoto) {
        // Every event poster except postNetworkChangedEvent posts nothing once the inherited
        // isCancelled flag is set.
        if (isCancelled) {
            return;
        }

        PhotoUploadProgress progress = new PhotoUploadProgress();
        progress.setLocalPhoto(localPhoto);
        progress.setStatus(Status.UPLOAD_FINISH);
        progress.setStatusDesc("上传完成");
        progress.setPercentage(100);
        // Only postUploadCompleteEvent sets complete to true. Per-photo events leave it false.
        progress.setComplete(false);
        progress.setUploadedPhotoNum(uploadedPhotoNum);
        progress.setFailurePhotoNum(failurePhotoNum);
        progress.setTotalPhotoNum(totalPhotoNum);
        EventBus.getDefault().post(progress);
    }

    /**
     * 上传失败
     */
    private void postUploadFailureEvent(LocalPhoto localPhoto) {
        if (isCancelled) {
            return;
        }

        PhotoUploadProgress progress = new PhotoUploadProgress();
        progress.setLocalPhoto(localPhoto);
        progress.setStatus(Status.UPLOAD_FAILURE);
        // Uses whatever message holds at this point, which is the server's message for the failed
        // upload.
        progress.setStatusDesc(message);
        progress.setPercentage(0);
        progress.setComplete(false);
        progress.setUploadedPhotoNum(uploadedPhotoNum);
        progress.setFailurePhotoNum(failurePhotoNum);
        progress.setTotalPhotoNum(totalPhotoNum);
        EventBus.getDefault().post(progress);
    }

    /**
     * 上传中
     */
    private void postUploadingEvent(LocalPhoto localPhoto) {
        if (isCancelled) {
            return;
        }
        //单张图片上传百分比
        int percentage = (originPhotoUploadPercentage + thumbPhotoUploadPercentage) / 2;

        // The figure shown is the average of the original and thumbnail percentages, using integer
        // division, and it is capped here. For example, 100 and 96 give 98, which is posted. 100
        // and 98 give 99, which is dropped, so the last step to 100 comes only from the finish
        // event.
        if (percentage > 98) {//上传进度最多到98%
            return;
        }

        PhotoUploadProgress progress = new PhotoUploadProgress();
        progress.setLocalPhoto(localPhoto);
        progress.setStatus(Status.UPLOADING);
        progress.setStatusDesc("正在上传中");
        progress.setPercentage(percentage);
        progress.setComplete(false);
        progress.setUploadedPhotoNum(uploadedPhotoNum);
        progress.setFailurePhotoNum(failurePhotoNum);
        progress.setTotalPhotoNum(totalPhotoNum);
        EventBus.getDefault().post(progress);
    }

    /**
     * 上传完成
     */
    private void postUploadCompleteEvent() {
        if (isCancelled) {
            return;
        }

        PhotoUploadProgress progress = new PhotoUploadProgress();
        progress.setLocalPhoto(null);
        // The whole run is marked finished by complete set to true with no photo attached. The
        // status is UPLOAD_WAITING, not a finish status.
        progress.setStatus(Status.UPLOAD_WAITING);
        progress.setStatusDesc("操作完成");
        progress.setPercentage(0);
        progress.setComplete(true);
        progress.setUploadedPhotoNum(uploadedPhotoNum);
        progress.setFailurePhotoNum(failurePhotoNum);
        progress.setTotalPhotoNum(totalPhotoNum);
        EventBus.getDefault().post(progress);
    }

    /**
     * 网络异常
     */
    private void postNetworkErrorEvent() {
        if (isCancelled) {
            return;
        }

        PhotoUploadProgress progress = new PhotoUploadProgress();
        progress.setLocalPhoto(null);
        progress.setStatus(Status.NETWORK_ERROR);
        progress.setStatusDesc(message);
        progress.setPercentage(0);
        progress.setComplete(false);
        progress.setUploadedPhotoNum(uploadedPhotoNum);
        progress.setFailurePhotoNum(failurePhotoNum);
        progress.setTotalPhotoNum(totalPhotoNum);
        EventBus.getDefault().post(progress);
    }

    /**
     * 网络已经改变
     */
    private void postNetworkChangedEvent() {
        // Unlike the other posters, this one posts even when isCancelled is set.
        PhotoUploadProgress progress = new PhotoUploadProgress();
        progress.setLocalPhoto(null);
        progress.setStatus(Status.NETWORK_CHANGED);
        progress.setStatusDesc(message);
        progress.setPercentage(0);
        progress.setComplete(false);
        progress.setUploadedPhotoNum(uploadedPhotoNum);
        progress.setFailurePhotoNum(failurePhotoNum);
        progress.setTotalPhotoNum(totalPhotoNum);
        EventBus.getDefault().post(progress);
    }

    /**
     * session过期
     */
    private void postSessionErrorEvent() {
        if (isCancelled) {
            return;
        }

        PhotoUploadProgress progress = new PhotoUploadProgress();
        progress.setLocalPhoto(null);
        progress.setStatus(Status.SESSION_OVERDUE);
        progress.setStatusDesc(message);
        progress.setPercentage(0);
        progress.setComplete(false);
        progress.setUploadedPhotoNum(uploadedPhotoNum);
        progress.setFailurePhotoNum(failurePhotoNum);
        progress.setTotalPhotoNum(totalPhotoNum);
        EventBus.getDefault().post(progress);
    }

    /**
     * 打开打印项目，取得项目projectUid
     */
    private Result openPrintProject() {
        // Trace: if attempts 1 to 3 return null and attempt 4 returns a result, there are three
        // 3-second sleeps and the result is returned. If all four return null, null is returned
        // after those same three sleeps, since no sleep follows the last attempt. Cancellation is
        // checked before each attempt and returns null. checkResult then calls
        // postNetworkErrorEvent, which posts nothing while cancelled.
        Result result = null;
        boolean bContinue = true;//是否继续请求
        int count = 0;//请求次数
        while (bContinue) {
            if (isCancelled) {
                return null;
            }

            OpenProject project = new OpenProject();
            project.setClient("android_photo");
            project.setToken(token);
            project.setPrint_type("small_and_big");
            Log.d("PhotoUploadProcessor", "打开项目，取得项目projectUid接口传递body=" + project.toString());
            // The call is stored in the inherited call field before it is executed.
            call = apiService.openPrintProject(project);
            result = getResult(call);
            count++;
            if (result != null) {
                bContinue = false;
            }

            //达到重试次数
            if (count == RETRY_COUNT) {
                bContinue = false;
            }

            if (bContinue) {
                try {
                    Thread.sleep(INTERVAL_MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 获取接口返回结果
     */
    private Result getResult(Call call) {
        // Only a 2xx response produces a non-null Result, and its message is copied into message.
        // Every other status, and any IOException, leaves the result null but sets message, so the
        // retry loops try again. A 2xx whose body carries an error code is not retried.
        Result result = null;
        try {
            Response response = call.execute();
            int code = response.code();
            // The status classes are checked in order, so 401 gets its own text before the general
            // 4xx branch.
            if (code >= 200 && code < 300) {// 成功响应
                result = (Result)response.body();
                message = result.getMessage();
            } else if (code == 401) {// 未经授权
                message = "当前请求需要用户验证";
            } else if (code >= 400 && code < 500) {// 客户端错误
                message = "客户端错误：" + response.code() + " " + response.message();
            } else if (code >= 500 && code < 600) {// 服务器错误
                message = "服务器错误：" + response.code() + " " + response.message();
            } else {// 意外响应
                message = "意外的响应：" + response;
            }
        } catch (IOException e) {
            message = "网络错误：" + e.getMessage();
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取所有图片
     */
    private Result getAllPhoto() {
        // Relies on projectUid having been set by run from the open-project result. The request
        // body is rebuilt on each attempt from that field and the token.
        Result result = null;
        boolean bContinue = true;//是否继续请求
        int count = 0;//请求次数
        while (bContinue) {
            if (isCancelled) {
                return null;
            }

            ProjectUidToken params = new ProjectUidToken();
            params.setProjectUid(projectUid);
            params.setToken(token);

            Log.d("PhotoUploadProcessor", "获取所有图片接口传递body=" + params.toString());
            String url = UrlConstants.GET_ALL_PHOTO;
            // The URL comes from UrlConstants and is passed in per call.
            call = apiService.getAllPhoto(params, url);
            result = getResult(call);
            count++;
            if (result != null) {
                bContinue = false;
            }

            //达到重试次数
            if (count == RETRY_COUNT) {
                bContinue = false;
            }

            if (bContinue) {
                try {
                    Thread.sleep(INTERVAL_MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 上传图片
     */
    private Result uploadPhoto(final LocalPhoto photo) {
        // Follows the same retry rule as openPrintProject: up to four attempts, three seconds
        // apart, with a retry only when getResult returns null.
        Result result = null;
        boolean bContinue = true;//是否继续上传
        int count = 0;//上传次数
        while (bContinue) {
            if (isCancelled) {
                return null;
            }

            // Both percentages are reset before each attempt, so a retry restarts progress at 0
            // instead of averaging in the old attempt's figures.
            thumbPhotoUploadPercentage = 0;
            originPhotoUploadPercentage = 0;

            Map<String, ProgressRequestBody> maps = new HashMap<String, ProgressRequestBody>();
            // Wraps the copied original image in a ProgressRequestBody. Each progress callback
            // stores its percentage and posts a new averaged uploading event.
            ProgressRequestBody file = new ProgressRequestBody(new File(photo.getCopyImagePath()), new ProgressRequestBody.UploadCallbacks() {
                @Override
                public void onProgressUpdate(int percentage) {
                    originPhotoUploadPercentage = percentage;
                    postUploadingEvent(photo);
                }

                @Override
                public void onError() {
                }

                @Override
                public void onFinish() {
                }
            });
            // The map key puts a quoted filename segment after the field name photo[]. This part
            // carries the original image, and the second map carries the thumbnail under the same
            // field.
            maps.put("photo[]\"; filename=\"o", file);

            Map<String, ProgressRequestBody> maps1 = new HashMap<String, ProgressRequestBody>();
            // Same wrapping for the upload thumbnail file. Its progress updates feed
            // thumbPhotoUploadPercentage.
            ProgressRequestBody file1 = new ProgressRequestBody(new File(photo.getUploadThumbnailPath()), new ProgressRequestBody.UploadCallbacks() {
                @Override
                public void onProgressUpdate(int percentage) {
                    thumbPhotoUploadPercentage = percentage;
                    postUploadingEvent(photo);
                }

                @Override
                public void onError() {
                }

                @Override
                public void onFinish() {
                }
            });
            maps1.put("photo[]\"; filename=\"m", file1);

            // The token, project uid, md5, file name and image size are sent as plain-text parts.
            // Width and height are turned into strings by joining them to an empty string.
            RequestBody token1 = RequestBody.create(MediaType.parse("text/plain"), token);
            RequestBody projectUid1 = RequestBody.create(MediaType.parse("text/plain"), projectUid);
            RequestBody md51 = RequestBody.create(MediaType.parse("text/plain"), photo.getMd5());
            RequestBody filename = RequestBody.create(MediaType.parse("text/plain"), photo.getFilename());
            RequestBody width = RequestBody.create(MediaType.parse("text/plain"), "" + photo.getWidth());
            RequestBody height = RequestBody.create(MediaType.parse("text/plain"), "" + photo.getHeight());

            Log.d("PhotoUploadProcessor", "上传图片接口传递body="
                    + "projectUid=" + projectUid
                    + "filename=" + photo.getFilename()
                    + "originWidth=" + photo.getWidth()
                    + "originHeight=" + photo.getHeight()
                    + "copyImagePath=" + photo.getCopyImagePath()
                    + "filename=" + photo.getImageName()
                    + "uploadThumbnailPath=" + photo.getUploadThumbnailPath());
            // Unlike the other requests, this relative URL is written inline rather than taken
            // from UrlConstants.
            String url = "yfs/api/index.php/rffileapi/gateway?action_type=photoUpload";
            call = apiService.photoUpload(maps, maps1, token1, projectUid1, md51, filename, width, height,url);
            result = getResult(call);
            count++;
            // A non-null result ends the loop whatever its code is. A server-side refusal is
            // therefore not retried, and run counts it as a failure.
            if (result != null) {
                bContinue = false;
            }

            //达到重试次数
            if (count == RETRY_COUNT) {
                bContinue = false;
            }

            if (bContinue) {
                try {
                    Thread.sleep(INTERVAL_MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * 保存打印项目
     */
    private Result savePrintProject() {
        Result result = null;
        boolean bContinue = true;//是否继续请求
        int count = 0;//请求次数
        while (bContinue) {
            if (isCancelled) {
                return null;
            }

            // The save body is rebuilt on every attempt from the current photoList.
            SavePrintProject project = new SavePrintProject();
            project.setToken(token);
            project.setProjectUid(projectUid);
            List<SavePrintProject.Print> printList = new ArrayList<>();
            for (LocalPhoto photo : photoList) {
                SavePrintProject.Print print = project.new Print();
                print.setFilename(photo.getFilename());
                // Every photo must have its child goods set, because getChildGoods is dereferenced
                // for the goods sn.
                print.setChildGoodsSn(photo.getChildGoods().getGoods_sn());
                print.setCount(photo.getCount());
                print.setCutPosition(photo.getCutPosition());
                // The boolean auto-color flag is sent as 1 or 0.
                if (photo.isAutoColor()) {
                    print.setAutoColor(1);
                } else {
                    print.setAutoColor(0);
                }
                printList.add(print);
            }
            project.setPrintList(printList);
            Log.d("PhotoUploadProcessor", "保存项目接口传递body=" + project.toString());
            call = apiService.savePrintProject(project);
            result = getResult(call);
            // Each attempt counts toward RETRY_COUNT, and once the count reaches it the loop ends
            // even if the result is still null.
            count++;
            if (result != null) {
                bContinue = false;
            }

            //达到重试次数
            if (count == RETRY_COUNT) {
                bContinue = false;
            }

            if (bContinue) {
                try {
                    Thread.sleep(INTERVAL_MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Sets the status of each posted event. This class posts UPLOADING, UPLOAD_FINISH and
     * UPLOAD_FAILURE per photo, and UPLOAD_WAITING once at the end. It posts NETWORK_ERROR,
     * NETWORK_CHANGED and SESSION_OVERDUE with no photo attached.
     */
    public enum Status {
        NETWORK_ERROR,//网络异常
        NETWORK_CHANGED,//网络已经改变
        UPLOAD_WAITING,//上传图片操作已完成
        UPLOAD_START,//开始上传
        UPLOADING,//上传中
        UPLOAD_FINISH,//上传完成
        UPLOAD_FAILURE,//上传失败
        SESSION_OVERDUE,//session过期
    }

    /**
     * 事件通知上传进度
     */
    public class PhotoUploadProgress {
        //对应的本地照片
        private LocalPhoto localPhoto;
        //状态
        private Status status;
        //状态描述
        private String statusDesc;
        //进度
        private int percentage;
        //是否完成
        private boolean isComplete;
        //相册中图片总数
        private int totalPhotoNum;
        //成功上传相册中的图片数
        private int uploadedPhotoNum;
        //失败的图片数总数
        private int failurePhotoNum;


        public LocalPhoto getLocalPhoto() {
            return localPhoto;
        }

        public void setLocalPhoto(LocalPhoto localPhoto) {
            this.localPhoto = localPhoto;
        }

        public Status getStatus() {
            return status;
        }

        /**
         * The setters are synchronized on the progress object but the getters are not. Each poster
         * fills a new instance completely before handing it to EventBus.
         */
        synchronized public void setStatus(Status status) {
            this.status = status;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        synchronized public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }

        public int getPercentage() {
            return percentage;
        }

        synchronized public void setPercentage(int percentage) {
            this.percentage = percentage;
        }

        public int getTotalPhotoNum() {
            return totalPhotoNum;
        }

        synchronized public void setTotalPhotoNum(int totalPhotoNum) {
            this.totalPhotoNum = totalPhotoNum;
        }

        public int getUploadedPhotoNum() {
            return uploadedPhotoNum;
        }

        synchronized public void setUploadedPhotoNum(int uploadedPhotoNum) {
            this.uploadedPhotoNum = uploadedPhotoNum;
        }

        public int getFailurePhotoNum() {
            return failurePhotoNum;
        }

        synchronized public void setFailurePhotoNum(int failurePhotoNum) {
            this.failurePhotoNum = failurePhotoNum;
        }

        public boolean isComplete() {
            return isComplete;
        }

        synchronized public void setComplete(boolean complete) {
            isComplete = complete;
        }
    }

    /**
     * Scans serverMd5 one entry at a time with a case-sensitive String.equals. For n local photos
     * and m server md5s, run makes up to n times m comparisons. An empty server list returns
     * false, so every photo is uploaded.
     */
    public boolean isContains(String keyWord){
        for (int i = 0;i < serverMd5.size();i++){
            if(serverMd5.get(i).equals(keyWord)){
                return true;
            }
        }
        return false;
    }
}
