package com.zalvitix.yfdiy.http;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvitix.yfdiy.base.Constants;
import com.zalvitix.yfdiy.base.UrlConstants;
import com.zalvitix.yfdiy.diyEntry.LocalProject;
import com.zalvitix.yfdiy.diyEntry.LocalProjectDao;
import com.zalvitix.yfdiy.diyEntry.Resource;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.entry.OssUploadPhoto;
import com.zalvitix.yfdiy.entry.OssUploadSignature;
import com.zalvitix.yfdiy.entry.PhotoInfo;
import com.zalvitix.yfdiy.entry.ProjectUidToken;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.model.node.Node;
import com.zalvitix.yfdiy.model.node.Page;
import com.zalvitix.yfdiy.model.node.PhotoLayer;
import com.zalvitix.yfdiy.model.node.Project;
import com.zalvitix.yfdiy.util.FileUtil;
import com.zalvitix.yfdiy.util.ProjectUtils;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zalvitix.yfdiy.util.StreamUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description: 照片上传</p>
 */
public class PhotoUploadProcessor extends Processor {

    /**
     * Status carried by each PhotoUploadProgress event. postUploadFailureEvent picks an error
     * value from the Result code, while the finish and complete events use UPLOAD_FINISH and
     * UPLOAD_WAITING.
     */
    public enum Status {
        NETWORK_ERROR, //网络异常
        NETWORK_CHANGED, //网络切换
        UPLOAD_WAITING, //等待上传
        UPLOAD_START, //开始上传
        UPLOADING, //正在上传
        UPLOAD_FINISH, //上传完成
        UPLOAD_FAILURE, //上传失败
        SESSION_OVERDUE, //会话超时
        NOT_MODIFY, //项目没有修改
        SAVE_FAILURE //保存项目失败
    }

    /**
     * Event posted to EventBus after each step. Every post method builds a fresh instance and
     * copies the processor's counters into it, so a subscriber sees the counts as they stood when
     * the event was built.
     */
    public class PhotoUploadProgress {
        private Resource photoResource;
        private Status status;
        private String statusDesc;
        /**
         * This processor only ever writes 0 (failure or project complete) or 100 (one photo
         * finished).
         */
        private int percentage; //0-100
        private int totalPhotoNum; //上传总数
        private int uploadedPhotoNum; //已上传数
        private int failurePhotoNum; //上传失败数
        /**
         * Set to true only by postUploadCompleteEvent, after the server save of one project
         * succeeded.
         */
        private boolean isComplete; //照片上传完成
        /**
         * True only when every uid in the processor's flag map has been marked done.
         */
        private boolean isAllComplete; //全部项目操作完成
        private LocalProject localProject;

        public Resource getPhotoResource() {
            return photoResource;
        }

        public void setPhotoResource(Resource photoResource) {
            this.photoResource = photoResource;
        }

        public Status getStatus() {
            return status;
        }

        public synchronized void setStatus(Status status) {
            this.status = status;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public synchronized void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }

        public int getPercentage() {
            return percentage;
        }

        public synchronized void setPercentage(int percentage) {
            this.percentage = percentage;
        }

        public int getTotalPhotoNum() {
            return totalPhotoNum;
        }

        public synchronized void setTotalPhotoNum(int totalPhotoNum) {
            this.totalPhotoNum = totalPhotoNum;
        }

        public int getUploadedPhotoNum() {
            return uploadedPhotoNum;
        }

        public synchronized void setUploadedPhotoNum(int uploadedPhotoNum) {
            this.uploadedPhotoNum = uploadedPhotoNum;
        }

        public int getFailurePhotoNum() {
            return failurePhotoNum;
        }

        public synchronized void setFailurePhotoNum(int failurePhotoNum) {
            this.failurePhotoNum = failurePhotoNum;
        }

        public boolean isComplete() {
            return isComplete;
        }

        public synchronized void setComplete(boolean complete) {
            isComplete = complete;
        }

        public boolean isAllComplete() {
            return isAllComplete;
        }

        public void setAllComplete(boolean allComplete) {
            isAllComplete = allComplete;
        }

        public LocalProject getLocalProject() {
            return localProject;
        }

        public void setLocalProject(LocalProject localProject) {
            this.localProject = localProject;
        }
    }

    private Context context;
    /**
     * Photo currently being uploaded. The upload and save callbacks read this field rather than a
     * local copy, so they see whatever resource is current when they run.
     */
    private Resource resource;
    private OssUploadSignature ossUploadSignature;
    private LocalProject localProject;
    private List<LocalProject> localProjectList;
    /**
     * Keyed by LocalProject uid. The constructor seeds every key with false, and saveProject sets
     * a key to true when the server answers 0, -1102 or -1103.
     */
    private Map<String,Boolean> flag = new HashMap<String,Boolean>(); //项目操作完成标记
    /**
     * Photo URLs of the project being processed, split from its comma-separated photoUrls.
     * isUploadPhotoFinish indexes this list by uploadedPhotoNum.
     */
    private List<String> photoList = new ArrayList<String>();
    private int totalPhotoNum; //上传总数
    /**
     * Doubles as the cursor into photoList. It is incremented only after a photo is skipped as
     * already present or after its OSS info is saved, so a failed photo leaves it unchanged.
     */
    private int uploadedPhotoNum; //已上传数
    private int failurePhotoNum; //上传失败数
    private List<PhotoInfo> photoInfoList = new ArrayList<PhotoInfo>();
    /**
     * Pages of the Project singleton. saveOssPhoto searches them for layers whose URL matches an
     * uploaded photo.
     */
    private List<Page> allPage;
    private SharedPreferencesUtil sp;
    private String token;

    /**
     * requestObject must be a List<LocalProject>. The token falls back to an empty string when
     * none is stored.
     */
    public PhotoUploadProcessor(Context context, RequestParam param) {
        super(context, param);
        this.context = context;
        localProjectList = (List<LocalProject>) requestObject;
        // Every project starts as not done, so the all-complete check waits until each one has
        // been saved.
        for(LocalProject localProject : localProjectList) {
            flag.put(localProject.getUid(), false);
        }

        sp = new SharedPreferencesUtil(context);
        token = sp.getString("token", "");
    }

    @Override
    public void run() {
        IntentFilter f = new IntentFilter();
        f.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each iteration reassigns the shared fields (localProject, allPage, photoList and the
        // counters) that the asynchronous callbacks later read.
        for(LocalProject localProject : localProjectList) {
            this.localProject = localProject;
            // Pages and config come from the Project singleton, not from localProject.
            // saveProject2 then writes that singleton under localProject's uid.
            Project project = Project.getInstance();
            allPage = project.getAllPage();
            //获取照片列表
            String[] arr = TextUtils.isEmpty(localProject.getPhotoUrls()) ?
                    new String[]{} : localProject.getPhotoUrls().split(",");
            // Cleared because the list field is reused for every project in the loop.
            photoList.clear();
            for(int i = 0; i < arr.length; i++) {
                photoList.add(arr[i]);
            }
            totalPhotoNum = photoList.size();
            uploadedPhotoNum = 0;
            failurePhotoNum = 0;

            // A project without a server uid has never been created remotely, so it is created
            // first. Otherwise the server's photo list is fetched so that photos already uploaded
            // can be skipped.
            if(TextUtils.isEmpty(localProject.getServerUid())) {
                photoInfoList = new ArrayList<PhotoInfo>();
                Result<String> result = createDiyProject();
                if(result.getCode() != 0) { //如果创建项目失败，则return，下次再创建
                    postUploadFailureEvent(null, result);
                    // Returning ends run itself, so projects later in the list are not processed
                    // in this pass.
                    return;
                }
                Log.i("测试", "createDiyProject成功 project uid:" + result.getData());
            } else {
                final Result<List<PhotoInfo>> result = getAllPhoto();
                if(result.getCode() != 0) {
                    postUploadFailureEvent(null, result);
                    return;
                } else {
                    // The server's list is kept for checkPhotoExists to compare against.
                    photoInfoList = result.getData();
                    Log.d("测试","获取已上传的图片="+photoInfoList.size() +"-----------"+ photoInfoList.toString());

                }
            }

            // The signature supplies the host, directory, policy and btid that ossUploadPhoto and
            // saveOssPhoto send.
            Result<OssUploadSignature> ossResult = getOssUploadSignature();
            if(ossResult.getCode() != 0) {
                postUploadFailureEvent(null, ossResult);
                return;
            }

            ossUploadSignature = ossResult.getData();
            Log.d("测试","OssUploadSignature="+ossUploadSignature.toString());
            // Stores the OSS host plus a trailing slash in the project config, then saves the
            // project so project.xml records it before any photo is uploaded.
            project.getConfig().setOss_bucket(ossUploadSignature.getHost()+"/");
            Log.d("测试","保存项目config="+project.saveProject2(context, localProject.getUid()));

            // Returns once the first upload is enqueued or the saveProject thread is started. The
            // remaining photos are driven from the network callbacks.
            isUploadPhotoFinish();
        }

    }

    @Override
    protected void setCall() {
        // The three request methods set requestFlag to 140, 141 or 152 before calling
        // getResponseBody, and this switch builds the matching apiService call. Any other flag
        // leaves call unchanged.
        switch (requestFlag) {
            case 140: //创建项目
                // The create URL carries the style id, token and product number of the current
                // localProject, plus a fixed client value.
                String url = UrlConstants.CREATE_PROJECT  + "&style_id="
                        + localProject.getStyleId() + "&token=" + token
                        + "&product_no="+localProject.getProductNo()+ "&client=android_diy";
                call = apiService.createProject(url);
                break;
            case 141: //获取所有照片
                // The photo list request sends the server project uid and token in a
                // ProjectUidToken body instead of in the URL.
                ProjectUidToken projectUidToken = new ProjectUidToken();
                projectUidToken.setProjectUid(localProject.getServerUid());
                projectUidToken.setToken(token);
                String url1 = UrlConstants.getAllPhoto();
                call = apiService.getAllPhoto(projectUidToken, url1);
                break;
            case 152: //获取Oss上传签名
                // The signature is requested for the current server project uid, so this only
                // works after the project exists remotely.
                String url2 = UrlConstants.getOssUploadSignature() +"&prj_uid="+localProject.getServerUid();
                call = apiService.getOssUploadSignature(url2);
                break;
            default:
                break;
        }
    }

    /**
     * 检测图片
     * @param photoUrl 本地相对路径
     * @return 图片是否已上传
     */
    private boolean checkPhotoExists(String photoUrl) {
        boolean exist = false;
        if(photoUrl.startsWith("oss://")){
            return true;
        }
        for(PhotoInfo photoInfo : photoInfoList) {
            if(TextUtils.equals(photoUrl, photoInfo.isIs_oss_photo() ? "oss://" + photoInfo.getFile_name() : "prj://" + photoInfo.getFile_name())) { //转换oss://格式，进行比较
                exist = true;
                break;
            }
        }

        return exist;
    }

    /**
     * 上传作品封面
     */
    private void uploadCover() {
        // Skipped silently when the thumbnail file is missing. The upload result is only logged
        // and does not affect the project's completion.
        if(isCancelled) return;

        File file = new File(localProject.getThumbnailPath());
        if(!file.exists()){
            return;
        }

        File coverFile = new File(localProject.getThumbnailPath());
        Map<String, String> params = new HashMap<>();
        params.put("projectUid", localProject.getServerUid());
        Log.d("测试","上传作品封面params="+params.toString());

        //5分钟超时
        String url = UrlConstants.getServerUrl()+UrlConstants.UPDATE_COVER;
        // 300000 ms is 5 minutes for each timeout. Both callbacks only log, so a failed cover
        // upload posts no event.
        OkHttpUtils.post()
                .addFile("cover", coverFile.getName(), coverFile)
                .url(url)
                .params(params)
                .build()
                .writeTimeOut(300000)
                .readTimeOut(300000)
                .connTimeOut(300000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("测试","上传作品缩略图onError="+e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("测试","上传作品缩略图onResponse"+response.toString());
                    }
                });
    }

    /**
     * 更新projectUid
     * @param serverUid 服务器项目id
     */
    private void updateServerUid(String serverUid) {
        // Persisting the uid through the DAO makes later runs take the getAllPhoto branch instead
        // of creating the project again.
        localProject.setServerUid(serverUid);
        LocalProjectDao localProjectDao = new LocalProjectDao(context);
        localProjectDao.update(localProject);
    }

    /**
     * 创建项目
     * @return 创建结果，data为服务器项目id
     */
    private Result<String> createDiyProject() {
        // requestFlag 140 selects the create-project call in setCall.
        requestFlag = 140;
        Object object = getResponseBody();
        //无响应体时返回错误结果
        if(object == null) {
            // -9999 is mapped to NETWORK_ERROR by postUploadFailureEvent, and errorMsg carries the
            // reason.
            return new Result<String>(-9999, errorMsg, null);
        }
        Result<String> result = (Result<String>) object;
        if (result.getCode() == 0) {
            // On success the data field is the server project uid, which is saved before the
            // result is returned.
            updateServerUid(result.getData());
        }
        return result;
    }

    /**
     * 获取Oss上传签名
     * @return 签名结果
     */
    private Result<OssUploadSignature> getOssUploadSignature() {
        // requestFlag 152 selects the signature call. A null body yields -9999 just as in
        // createDiyProject.
        requestFlag = 152;
        Object object = getResponseBody();
        //无响应体时返回错误结果
        if(object == null) {
            return new Result<OssUploadSignature>(-9999, errorMsg, null);
        }
        Result<OssUploadSignature> result = (Result<OssUploadSignature>) object;
        return result;
    }

    /**
     * 获取所有照片
     * @return 已上传的照片列表
     */
    private Result<List<PhotoInfo>> getAllPhoto() {
        // requestFlag 141 selects the photo-list call. A null body yields -9999.
        requestFlag = 141;
        Object object = getResponseBody();
        //无响应体时返回错误结果
        if(object == null) {
            return new Result<List<PhotoInfo>>(-9999, errorMsg, null);
        }
        Result<List<PhotoInfo>> result = (Result<List<PhotoInfo>>) object;
        return result;
    }

    /**
     * Oss上传图片
     * @param photoUrl 图片相对路径
     */
    private void ossUploadPhoto(String photoUrl) {
        if(isCancelled) return;
        // Looks up the local file behind the relative URL and keeps it in the shared field for the
        // callbacks.
        resource = ResourceContainer.getInstance().get(photoUrl);
        // The OSS object key is the signature's directory followed by this MD5-based name.
        // saveOssPhoto reuses the same name later.
        final String filename = ProjectUtils.getMd5Name(photoUrl);
        final File file = new File(resource.getLocalFilePath());
        // Code -4 makes postUploadFailureEvent delete the photo from the project and save it. The
        // chain stops here, because uploadedPhotoNum is not advanced.
        if(!file.exists()) {
            Result result = new Result();
            result.setCode(-4);
            result.setMessage(resource.getLocalFilePath());
            postUploadFailureEvent(resource, result);
            return;
        }
        String url = ossUploadSignature.getHost();
        // In OkHttp a timeout of 0 means no timeout, so a stalled upload waits indefinitely.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(0, TimeUnit.SECONDS)
                .connectTimeout(0, TimeUnit.SECONDS)
                .writeTimeout(0, TimeUnit.SECONDS)
                .build();
        // The signature, access id, policy and key come from the signature result. The file is
        // always sent as image/jpeg.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("signature", ""+ossUploadSignature.getSignature())
                .addFormDataPart("success_action_status", "200")
                .addFormDataPart("OSSAccessKeyId", ossUploadSignature.getAccessid())
                .addFormDataPart("key", ossUploadSignature.getDir() + filename)
                .addFormDataPart("policy", ossUploadSignature.getPolicy())
                .addFormDataPart("file",file.getName(), RequestBody.create(MediaType.parse("image/jpeg"),file))
                .build();
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(body);
        Call call = client.newCall(builder.build());
        // enqueue runs the request on OkHttp's threads and returns at once. Control continues in
        // onFailure or onResponse.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("测试","onError="+e.toString());
                Result result = new Result();
                result.setCode(-9999);
                result.setMessage(e.toString());
                postUploadFailureEvent(resource, result);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Only HTTP 200 counts as success, matching the success_action_status field
                    // sent in the form.
                    if (response.code() == 200) {
                        Log.d("测试","上传图片成功，开始保存oss图片信息");
                        saveOssPhoto(filename);
                    } else {
                        Result result = new Result();
                        result.setCode(response.code());
                        result.setMessage(response.toString());
                        postUploadFailureEvent(resource, result);
                    }
                } finally {
                    // Closing in finally releases the connection whether saving succeeds or fails.
                    response.close();
                }
            }
        });
    }

    /**
     * 检测图片上传是否完成，完成则上传项目
     */
    private void isUploadPhotoFinish() {
        if(uploadedPhotoNum < totalPhotoNum){
            String photoUrl = photoList.get(uploadedPhotoNum);
            if(!checkPhotoExists(photoUrl)) { //如果不存在再上传，已上传的略过
                ossUploadPhoto(photoList.get(uploadedPhotoNum));
            } else {
                // Skipped photos advance synchronously through recursion, so a long run of
                // already-uploaded photos deepens the stack.
                uploadedPhotoNum++;
                postUploadFinishEvent(ResourceContainer.getInstance().get(photoUrl));
                isUploadPhotoFinish();
            }
        }else {
            Log.d("测试","所有图片上传完成="+uploadedPhotoNum+";"+totalPhotoNum);
            // Runs only when every photo has been either skipped or saved, because failures never
            // advance the cursor.
            saveProject();
        }
    }

    /**
     * 保存oss图片信息
     * @param filename oss上的文件名
     */
    private void saveOssPhoto(final String filename) {
        if(isCancelled) return;

        // A width or height of 0 means the resource has no stored size, so both are read from the
        // image file header instead.
        int w = resource.getLocalFileWidth();
        int h = resource.getLocalFileHeight();
        if(w == 0 || h == 0){ //从图片文件读取宽高
            int[] wh = getPhotoWH(resource.getLocalFilePath());
            w = wh[0];
            h = wh[1];
        }


        // btid and dir come from the current signature. filename is the same MD5 name that formed
        // the OSS key.
        Map<String,String> params = new HashMap<String,String>();
        params.put("prj_uid", localProject.getServerUid());
        params.put("btid", ossUploadSignature.getBtid());//上传签名返回的btid
        params.put("width", String.valueOf(w));
        params.put("height", String.valueOf(h));
        params.put("original_name", filename);//jpg类型图片的文件名
        params.put("type", "image/jpeg");//oss图片写死类型
        params.put("filename", ossUploadSignature.getDir() + filename);//oss返回dir下的jpg文件名
        params.put("size", String.valueOf(FileUtil.getFileSize(resource.getLocalFilePath())));//图片大小

        Log.d("测试","保存oss图片信息params="+params.toString());

        String url = UrlConstants.getServerUrl()+UrlConstants.saveOssPhoto();
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .writeTimeOut(300000)
                .readTimeOut(300000)
                .connTimeOut(300000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("测试","保存oss图片信息onError="+e.toString());
                        Result result = new Result();
                        result.setCode(-9999);
                        result.setMessage(e.toString());
                        postUploadFailureEvent(resource, result);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("测试","保存oss图片信息onResponse"+response.toString());
                        try {
                            // A reply whose code or message fields are missing or not JSON lands
                            // in the JSONException branch as -9999.
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String message = json.getString("message");
                            if(code == 0) { //更新photo信息
                                OssUploadPhoto ossUploadPhoto =
                                        new Gson().fromJson(String.valueOf(json.getJSONObject("data")), new TypeToken<OssUploadPhoto>(){}.getType());
                                // The cursor advances before the layers are updated, so the next
                                // isUploadPhotoFinish call moves on to the next photo.
                                uploadedPhotoNum++;
                                // Layers are matched by comparing MD5 names, because the layer URL
                                // and the OSS filename use different forms of the same name.
                                String md5NameFormOss = ProjectUtils.getMD5NameFormOss(ossUploadPhoto.getFilename());
                                //更新照片
                                for(Page page : allPage) {
                                    // Only the direct children of each page's contents are
                                    // checked, so nested nodes are not rewritten.
                                    for(Node node : page.getContents().getChildNodeList()) {
                                        if(node instanceof PhotoLayer) {
                                            PhotoLayer photoLayer = ((PhotoLayer) node);
                                            String url = photoLayer.getPhoto().getImage().getProperty().getUrl();
                                            if(TextUtils.isEmpty(url)) {
                                                continue;
                                            }
                                            String md5Name = ProjectUtils.getMd5Name(url);
                                            if(!TextUtils.isEmpty(md5Name) && TextUtils.equals(md5Name, md5NameFormOss)) {
                                                photoLayer.getPhoto().getImage().getProperty().setUrl("oss://"+ossUploadPhoto.getFilename());
                                                // The project is saved once for every matching
                                                // layer, so a photo used on two pages is saved
                                                // twice.
                                                boolean b = Project.getInstance().saveProject2(context, localProject.getUid());
                                                Log.d("测试","保存项目="+b);
                                            }
                                        }
                                    }
                                }

                                postUploadFinishEvent(resource);
                                // Recursing from the callback continues the chain on the HTTP
                                // callback thread.
                                isUploadPhotoFinish(); //检测是否上传照片完
                            } else {
                                Result result = new Result();
                                result.setCode(code);
                                result.setMessage(message);
                                postUploadFailureEvent(resource, result);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Result result = new Result();
                            result.setCode(-9999);
                            result.setMessage(e.toString()+"返回内容："+response.toString());
                            postUploadFailureEvent(resource, result);
                        }
                    }
                });

    }

    /**
     * 保存项目
     */
    private void saveProject() {
        if(isCancelled) return;

        // A separate thread is needed because the Apache client executes synchronously.
        new Thread(){
            @Override
            public void run() {
                HttpClient httpClient = null;
                try {
                    //使用默认主机名校验
                    SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                    //连接超时：5min
                    httpClient = new DefaultHttpClient();
                    // 5*60*1000 = 300000 ms, the same five minutes used for the OkHttp uploads.
                    httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5*60*1000);
                    //读数据超时：5min
                    httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5*60*1000);

                    String urlPath = UrlConstants.getServerUrl() + UrlConstants.getSaveDiyProject();
                    HttpPost httpPost = new HttpPost(urlPath);
                    httpPost.setHeader("Content-type", "application/json; charset=utf-8");
                    httpPost.setHeader("Accept", "application/json");

                    String filePath = ResourceContainer.PROJECT_PATH + File.separator + localProject.getUid() + File.separator + "project.xml";
                    JSONObject object = new JSONObject();
                    object.put("token", token);
                    object.put("projectUid", localProject.getServerUid());
                    object.put("projectContent", StreamUtils.readFile(filePath));
                    // saveStatus follows the same check: an empty problem string gives
                    // success_none_problem.
                    object.put("problems", localProject.getProblem()); //有问题时写入先前设定的状态
                    object.put("saveStatus", TextUtils.isEmpty(localProject.getProblem()) ? "success_none_problem"
                            : "success_has_problem");
                    object.put("contentType", "xml");
                    // When isWeiShop is set, lock_edit_time must be numeric. Otherwise
                    // Integer.valueOf throws, and the outer catch reports -9999.
                    if(!Constants.isWeiShop){
                        object.put("lockEditTime",0);
                    }else {
                        object.put("lockEditTime",Integer.valueOf(Project.getInstance().getLock_edit_time()));
                    }
                    // first_buy is included only when the project info holds exactly "1".
                    if(TextUtils.equals("1",Project.getInstance().getInfo().getFirst_buy())){
                        object.put("first_buy",1);
                    }
                    //日志中不输出token
                    JSONObject logObject = new JSONObject(object.toString());
                    logObject.remove("token");
                    Log.d("PhotoUploadProcessor", "保存项目接口传递body=" + logObject.toString());
                    StringEntity entity = new StringEntity(object.toString(),"utf-8");
                    entity.setContentType("application/json");
                    httpPost.setEntity(entity);
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        String strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                        Log.d("测试","保存项目接口返回="+ strResult);
                        try {
                            JSONObject json = new JSONObject(strResult);
                            int code = json.getInt("code");
                            String message = json.getString("message");
                            // Only code 0 uploads the cover, and only outside WeiShop mode. All
                            // three accepted codes mark the project done and post the complete
                            // event.
                            if(code == 0){

                                if(!Constants.isWeiShop){
                                    uploadCover();
                                }
                                flag.put(localProject.getUid(), true); //项目操作完成
                                postUploadCompleteEvent(localProject);
                            }else if(code == -1102){
                                flag.put(localProject.getUid(), true); //项目操作完成
                                postUploadCompleteEvent(localProject);
                            }else if(code == -1103){
                                flag.put(localProject.getUid(), true); //项目操作完成
                                postUploadCompleteEvent(localProject);
                            } else {
                                Result result = new Result();
                                result.setCode(code);
                                result.setMessage(message);
                                // Passes the shared resource field, which still holds the last
                                // photo uploaded, or the previous value if no photo was uploaded.
                                postUploadFailureEvent(resource, result);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Result result = new Result();
                            result.setCode(-9999);
                            result.setMessage(e.toString() + "返回内容：" + httpResponse.toString());
                            postUploadFailureEvent(null, result);
                        }
                    } else {
                        Result result = new Result();
                        result.setCode(-9999);
                        result.setMessage(httpResponse.toString());
                        postUploadFailureEvent(null, result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Result result = new Result();
                    result.setCode(-9999);
                    result.setMessage(e.toString());
                    postUploadFailureEvent(null, result);
                } finally {
                    // Shutting down the connection manager releases the client's connections on
                    // every path, including exceptions.
                    if(httpClient != null) {
                        httpClient.getConnectionManager().shutdown();
                    }
                }
            }
        }.start();
    }

    /**
     * 获取图片大小信息
     * @param filename 图片文件路径
     * @return 宽、高
     */
    private int[] getPhotoWH(String filename) {
        // inJustDecodeBounds makes decodeFile read only the header dimensions without allocating
        // pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);

        int photoWidth = options.outWidth;
        int photoHeight = options.outHeight;

        return new int[]{ photoWidth, photoHeight };
    }

    /**
     * 获取资源文件名（非绝对路径）
     * @param absFilename 绝对路径文件名
     * @return 带后缀文件名
     */
    private String getResourceFilename(String absFilename) {
        // Returns the part after the last slash, for example a/b/c.jpg gives c.jpg. A path without
        // a slash is returned whole.
        String[] arr = absFilename.split("/");
        return arr[arr.length-1];
    }


    /**
     * 发送上传成功进度信息
     */
    private void postUploadFinishEvent(Resource photoResource) {
        // Every post method returns early once cancelled, so a cancelled processor posts no
        // further events.
        if(isCancelled) return;
        PhotoUploadProgress progress = new PhotoUploadProgress();
        progress.setPhotoResource(photoResource);
        progress.setStatus(Status.UPLOAD_FINISH);
        progress.setStatusDesc("上传完成");
        progress.setPercentage(100);
        progress.setComplete(false); //非最终完成
        progress.setUploadedPhotoNum(uploadedPhotoNum);
        progress.setFailurePhotoNum(failurePhotoNum);
        progress.setTotalPhotoNum(totalPhotoNum);
        progress.setLocalProject(localProject);
        EventBus.getDefault().post(progress);
    }

    /**
     * 发送上传失败进度信息
     * @param photoResource 出错的图片资源
     * @param result 详细错误码
     */
    private void postUploadFailureEvent(Resource photoResource, Result result) {
        if(isCancelled) return;
        PhotoUploadProgress progress = new PhotoUploadProgress();
        progress.setPhotoResource(photoResource);
        // For example, code -1003 with message m produces the description 错误码：-1003;m and
        // SESSION_OVERDUE.
        progress.setStatusDesc("错误码："+result.getCode()+";"+result.getMessage());
        if(result.getCode() == -9999) {
            progress.setStatus(Status.NETWORK_ERROR); //通用网络错误
        } else if(result.getCode() == -1003) {
            progress.setStatus(Status.SESSION_OVERDUE); //会话超时
        } else if(result.getCode() == -11111) { //通用上传失败
            progress.setStatus(Status.UPLOAD_FAILURE);
        } else if(result.getCode() == -4) { //本地图片文件不存在
            // photoResource must be non-null here. Only ossUploadPhoto posts -4, and it always
            // passes the resource whose file is missing.
            Project.getInstance().deletePhoto(photoResource.getUrl());
            Project.getInstance().saveProject2(context, localProject.getUid());
            progress.setStatus(Status.SAVE_FAILURE);
        } else {
            progress.setStatus(Status.UPLOAD_FAILURE);
        }
        progress.setPercentage(0);
        progress.setComplete(false); //非最终完成
        progress.setUploadedPhotoNum(uploadedPhotoNum);
        progress.setFailurePhotoNum(failurePhotoNum);
        progress.setTotalPhotoNum(totalPhotoNum);
        progress.setLocalProject(localProject);

        EventBus.getDefault().post(progress);
    }

    /**
     * 发送作品操作完成信息
     * @param localProject 已完成的作品
     */
    private void postUploadCompleteEvent(LocalProject localProject) {
        if(isCancelled) return;
        PhotoUploadProgress progress = new PhotoUploadProgress();
        progress.setPhotoResource(null);
        progress.setStatus(Status.UPLOAD_WAITING); //更新状态为等待
        progress.setStatusDesc("操作完成");
        progress.setPercentage(0);
        progress.setComplete(true);
        // Example: with projects A and B, finishing A leaves {A:true, B:false}, so isAllComplete
        // stays false until B is saved too.
        boolean isAllComplete = true;
        for(String key : flag.keySet()) {
            if(!flag.get(key)) {
                isAllComplete = false;
                break;
            }
        }
        if(isAllComplete) { //项目全部操作完成
            progress.setAllComplete(true);
        }
        progress.setUploadedPhotoNum(uploadedPhotoNum);
        progress.setFailurePhotoNum(failurePhotoNum);
        progress.setTotalPhotoNum(totalPhotoNum);
        progress.setLocalProject(localProject);

        EventBus.getDefault().post(progress);
    }

}
