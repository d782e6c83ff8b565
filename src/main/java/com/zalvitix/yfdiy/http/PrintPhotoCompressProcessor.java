/*
 * Prepares a batch of local photos for printing. For each photo it may shrink, rotate, re-encode
 * or copy the image to a new path, then makes a 400-pixel thumbnail and posts that photo's
 * progress on EventBus. run builds one ResourceDownloadProgress per photo from the
 * PrintCompressImage request, and loadImageList then walks those entries in order. getImageType
 * picks the shrink factor from the product's minimum pixel sizes. A failure sets the cancel flag,
 * so the loop stops before the next photo and no later progress events are posted.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.zalvitix.yfdiy.compressor.Compressor;
import com.zalvitix.yfdiy.entry.LocalPhoto;
import com.zalvitix.yfdiy.entry.LocalPhotoContainer;
import com.zalvitix.yfdiy.entry.PrintCompressImage;
import com.zalvitix.yfdiy.entry.PrintGoods;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.util.FileUtil;
import com.zalvitix.yfdiy.util.ImageUtils;
import com.zalvitix.yfdiy.util.ProjectUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class PrintPhotoCompressProcessor extends Processor {
    /**
     * Kept here for the Compressor.Builder calls in loadImageList and thumb.
     */
    private Context context;
    private LocalPhotoContainer mLocalPhotoContainer;
    /**
     * cancel() walks this list and cancels each call that has not yet run.
     */
    private List<Call> callList;
    /**
     * Holds one entry per photo, in the request's order. The same list is cleared and refilled on
     * each setup, so the counts in setProgress cover only the current batch.
     */
    private List<PrintPhotoCompressProcessor.ResourceDownloadProgress> progressList;
    private PrintGoods.ChildGoods listData = new PrintGoods.ChildGoods();
    private List<LocalPhoto> localPhotoList = new ArrayList();
    /**
     * Compared with "big" to choose the branch that keeps full resolution.
     */
    private String printType;

    public PrintPhotoCompressProcessor(Context context, RequestParam requestParam) {
        super(context, requestParam);
        this.context = context;
        this.mLocalPhotoContainer = LocalPhotoContainer.getInstance();
        this.callList = new ArrayList();
    }

    /**
     * Copies the print type, product sizes and photo list from the request, then gives each photo
     * a fresh NO_DOWNLOAD entry tagged with requestFlag and the batch size.
     */
    private void setProgressList(PrintCompressImage printCompressImage) {
        this.printType = printCompressImage.getPrintType();
        this.listData = printCompressImage.getListData();
        this.localPhotoList = printCompressImage.getPhotoList();
        if(this.progressList == null) {
            this.progressList = new ArrayList();
        } else {
            this.progressList.clear();
        }

        for(int i = 0; i < this.localPhotoList.size(); ++i) {
            PrintPhotoCompressProcessor.ResourceDownloadProgress progress = new PrintPhotoCompressProcessor.ResourceDownloadProgress();
            progress.setFlag(this.requestFlag);
            progress.setUrl(this.localPhotoList.get(i).getImagePath());
            progress.setStatus(PrintPhotoCompressProcessor.Status.NO_DOWNLOAD);
            progress.setTotalPhotoNum(this.localPhotoList.size());
            progress.setLocalPhoto(this.localPhotoList.get(i));
            this.progressList.add(progress);
        }

    }

    /**
     * Only requestFlag 147 does any work. Any other flag returns without posting an event, and the
     * whole batch runs on the calling thread.
     */
    public void run() {
        if(this.requestFlag == 147) {
            this.setProgressList((PrintCompressImage)this.requestObject);
            this.loadImageList();
        }

    }

    private void loadImageList() {
        for(PrintPhotoCompressProcessor.ResourceDownloadProgress progress : this.progressList) {
            // Checked before each photo, so a cancel lets the photo in progress finish but stops
            // before the next one.
            if(this.isCancelled) {
                return;
            }

            String url = progress.getUrl();
            // Both output paths come from the source path. The thumbnail is later made from
            // newfilename, not from the source.
            String newfilename = ProjectUtils.getNewFilePath(url);
            String thumbfilename = ProjectUtils.getThumbnailPath(url);
            // Photos that do not need compressing go straight to the thumbnail step.
            if(this.mLocalPhotoContainer.needCompress(progress.getLocalPhoto())) {
                try {
                    Bitmap bitmap;
                    double scale = this.getImageType(progress.getLocalPhoto().getSrcWidth(), progress.getLocalPhoto().getSrcHeight(), this.listData);
                    int degree = ImageUtils.getBitmapDegree(url);
                    // An exact comparison is enough here, because getImageType returns the literal
                    // 1.0 unless both sides exceed their limits, and in that case the ratio is
                    // always above 1.
                    if(scale == 1.0D) {
                        bitmap = BitmapFactory.decodeFile(url);
                        if(degree != 0) {
                            bitmap = ImageUtils.rotateBitmap(bitmap, degree);
                        }

                        FileUtil.saveImage(bitmap, newfilename, 90);
                    } else if(TextUtils.equals(this.printType, "big")) {
                        // For big prints the size is never reduced. Images up to 5000 px on each
                        // side are decoded and saved again at quality 90. Larger ones are decoded
                        // only when they must be rotated, and are otherwise copied byte for byte.
                        if(progress.getLocalPhoto().getSrcWidth() <= 5000 && progress.getLocalPhoto().getSrcHeight() <= 5000) {
                            bitmap = BitmapFactory.decodeFile(url);
                            if(degree != 0) {
                                bitmap = ImageUtils.rotateBitmap(bitmap, degree);
                            }

                            FileUtil.saveImage(bitmap, newfilename, 90);
                        } else if(degree != 0) {
                            bitmap = ImageUtils.rotateBitmap(BitmapFactory.decodeFile(url), degree);
                            FileUtil.saveImage(bitmap, newfilename, 90);
                        } else {
                            FileUtil.copyFileTo(new File(url), new File(newfilename));
                        }
                    } else {
                        // The unswapped source sides are divided by the scale. For example, a
                        // 3000x4000 photo with scale 1.111 gets limits of 2700x3600.
                        int limitW = (int)((double)progress.getLocalPhoto().getSrcWidth() / scale);
                        int limitH = (int)((double)progress.getLocalPhoto().getSrcHeight() / scale);
                        File ttt = new File(url);
                        bitmap = (new Compressor.Builder(this.context)).setMaxWidth(limitW).setMaxHeight(limitH).setQuality(90).build().compressToBitmap(ttt);
                        FileUtil.saveImage(bitmap, newfilename, 90);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.postDownloadFailureEvent(progress, e.getMessage());
                    continue;
                }
            }

            File thumbFile = new File(thumbfilename);
            // An existing thumbnail is kept, so each thumbnail path is written only once.
            if(!thumbFile.exists()) {
                this.thumb(newfilename, thumbfilename, 400);
            }

            this.postDownloadFinishEvent(progress);
        }
    }

    /**
     * Writes a thumbnail whose longer side is at most targetSize. Images that already fit are
     * rotated by their degree and saved again, and larger ones go through Compressor. It returns
     * true on every path.
     */
    private boolean thumb(String filename, String thumbfilename, int targetSize) {
        boolean flag = true;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without loading pixels, and the
        // returned bitmap is null.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(filename, options);
        int w = options.outWidth;
        int h = options.outHeight;
        if(w <= targetSize && h <= targetSize) {
            int degree = ImageUtils.getBitmapDegree(filename);
            bitmap = BitmapFactory.decodeFile(filename);
            if(degree != 0) {
                bitmap = ImageUtils.rotateBitmap(bitmap, degree);
            }

            FileUtil.saveImage(bitmap, thumbfilename, 90);
            return flag;
        } else {
            double dw = (double)w / (double)targetSize;
            double dh = (double)h / (double)targetSize;
            // Dividing by the larger ratio fits both sides. For example, 1600x1200 with target 400
            // gives ratios 4 and 3, so j is 4 and the result is 400x300.
            double j = Math.max(dw, dh);
            w = (int)((double)w / j);
            h = (int)((double)h / j);
            File ttt = new File(filename);
            bitmap = (new Compressor.Builder(this.context)).setMaxWidth(w).setMaxHeight(h).setQuality(90).build().compressToBitmap(ttt);
            FileUtil.saveImage(bitmap, thumbfilename, 90);
            return flag;
        }
    }

    /**
     * Returns the factor that shrinks an image down toward twice the product's minimum pixel size.
     * It returns 1.0 when either side is already within its limit.
     */
    private double getImageType(int width, int height, PrintGoods.ChildGoods listData) {
        double ratio = 1.0D;
        int limitW = 0;
        int limitH = 0;
        // The limits are ordered so that limitW is the longer one. For example, minimums of
        // 1200x1800 give limitW 3600 and limitH 2400.
        if(listData.getMin_width_px() > listData.getMin_height_px()) {
            limitW = listData.getMin_width_px() * 2;
            limitH = listData.getMin_height_px() * 2;
        } else {
            limitW = listData.getMin_height_px() * 2;
            limitH = listData.getMin_width_px() * 2;
        }

        int temp;
        // The image is also made landscape, so a portrait photo is compared against the limits the
        // same way as a landscape one.
        if(width <= height) {
            temp = width;
            width = height;
            height = temp;
        }

        if(width > limitW && height > limitH) {
            double ratioW = (double)width / (double)limitW;
            double ratioH = (double)height / (double)limitH;
            // The smaller ratio is taken so that both sides stay at or above their limits. For
            // example, 4000x3000 against 3600x2400 gives ratios 1.111 and 1.25, so 1.111 is used
            // and the image becomes 3600x2700.
            if(ratioW > ratioH) {
                ratio = ratioH;
            } else {
                ratio = ratioW;
            }
        }

        return ratio;
    }

    /**
     * Sets the flag read by loadImageList and by both post methods, then stops the pending calls
     * in callList.
     */
    public void cancel() {
        this.isCancelled = true;
        for(Call call : this.callList) {
            if(!call.isExecuted()) {
                call.cancel();
            }
        }

    }

    /**
     * Left empty because this processor does its work locally in run rather than through a network
     * call.
     */
    protected void setCall() {
    }

    /**
     * Tags the list with this processor's requestFlag so a subscriber can tell which request it
     * belongs to.
     */
    public PrintPhotoCompressProcessor.ListSuccessEvent produceListSuccessEvent(List<String> urlList) {
        return new PrintPhotoCompressProcessor.ListSuccessEvent(this.requestFlag, urlList);
    }

    public PrintPhotoCompressProcessor.ListFailureEvent productListFailureEvent(String errorMsg) {
        return new PrintPhotoCompressProcessor.ListFailureEvent(this.requestFlag, errorMsg);
    }

    /**
     * Recounts the finished and failed entries across the whole batch and stores the totals on the
     * entry about to be posted. A subscriber therefore sees overall progress in each per-photo
     * event.
     */
    private void setProgress(PrintPhotoCompressProcessor.ResourceDownloadProgress progress) {
        int downloadNum = 0;
        int failureNum = 0;

        for(ResourceDownloadProgress pro : this.progressList) {
            if(pro.getStatus() == PrintPhotoCompressProcessor.Status.DOWNLOAD_FINISH) {
                ++downloadNum;
            }

            if(pro.getStatus() == PrintPhotoCompressProcessor.Status.DOWNLOAD_FAILURE) {
                ++failureNum;
            }
        }

        progress.setDownloadResourceNum(downloadNum);
        progress.setFailureResourceNum(failureNum);
        // This is true only when every photo has finished. For example, with three photos it
        // becomes true only at the third finish, and a single failure keeps it false.
        progress.setComplete(downloadNum == progress.totalPhotoNum);
    }

    /**
     * Once the batch is cancelled nothing is posted, so a stopped batch goes quiet.
     */
    private void postDownloadFinishEvent(PrintPhotoCompressProcessor.ResourceDownloadProgress progress) {
        if(!this.isCancelled) {
            progress.setStatus(PrintPhotoCompressProcessor.Status.DOWNLOAD_FINISH);
            progress.setStatusDesc("完成");
            progress.setPercentage(100);
            this.setProgress(progress);
            EventBus.getDefault().post(progress);
        }

    }

    private void postDownloadFailureEvent(PrintPhotoCompressProcessor.ResourceDownloadProgress progress, String statusDesc) {
        if(!this.isCancelled) {
            progress.setStatus(PrintPhotoCompressProcessor.Status.DOWNLOAD_FAILURE);
            // The exception message is added after a fixed failure label, and may be null.
            progress.setStatusDesc("下载失败:" + statusDesc);
            progress.setPercentage(0);
            this.setProgress(progress);
            // Cancelling happens before the post, so this failure is the last event the batch
            // sends.
            this.cancel();
            EventBus.getDefault().post(progress);
        }

    }

    /**
     * These list events are inner classes, not static ones, so each instance keeps a reference to
     * the processor that made it.
     */
    public class ListFailureEvent {
        private int requestFlag;
        private String errorMsg;

        public ListFailureEvent(int requestFlag, String errorMsg) {
            this.requestFlag = requestFlag;
            this.errorMsg = errorMsg;
        }

        public int getRequestFlag() {
            return this.requestFlag;
        }

        public void setRequestFlag(int requestFlag) {
            this.requestFlag = requestFlag;
        }

        public String getErrorMsg() {
            return this.errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }
    }

    public class ListSuccessEvent {
        private int requestFlag;
        private List<String> urlList;

        public ListSuccessEvent(int requestFlag, List<String> urlList) {
            this.requestFlag = requestFlag;
            this.urlList = urlList;
        }

        public int getRequestFlag() {
            return this.requestFlag;
        }

        public void setRequestFlag(int requestFlag) {
            this.requestFlag = requestFlag;
        }

        public List<String> getUrlList() {
            return this.urlList;
        }

        public void setUrlList(List<String> urlList) {
            this.urlList = urlList;
        }
    }

    /**
     * Entries start as NO_DOWNLOAD and change only through postDownloadFinishEvent or
     * postDownloadFailureEvent.
     */
    public static enum Status {
        NO_DOWNLOAD,
        DOWNLOAD_FINISH,
        DOWNLOAD_FAILURE;
    }

    /**
     * A progress record for one photo, posted on EventBus. The same object is changed and posted
     * again, so its counts show the batch as it stood when it was posted.
     */
    public class ResourceDownloadProgress {
        private int flag;
        private String url;
        private PrintPhotoCompressProcessor.Status status;
        private String statusDesc;
        private int percentage;
        private int totalPhotoNum;
        private int downloadResourceNum;
        private int failureResourceNum;
        private boolean isComplete;
        private LocalPhoto localPhoto;

        public ResourceDownloadProgress() {
        }

        public int getFlag() {
            return this.flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getUrl() {
            return this.url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public PrintPhotoCompressProcessor.Status getStatus() {
            return this.status;
        }

        public void setStatus(PrintPhotoCompressProcessor.Status status) {
            this.status = status;
        }

        public String getStatusDesc() {
            return this.statusDesc;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }

        public int getPercentage() {
            return this.percentage;
        }

        public void setPercentage(int percentage) {
            this.percentage = percentage;
        }

        public int getTotalPhotoNum() {
            return this.totalPhotoNum;
        }

        public void setTotalPhotoNum(int totalPhotoNum) {
            this.totalPhotoNum = totalPhotoNum;
        }

        public int getDownloadResourceNum() {
            return this.downloadResourceNum;
        }

        public void setDownloadResourceNum(int downloadResourceNum) {
            this.downloadResourceNum = downloadResourceNum;
        }

        public int getFailureResourceNum() {
            return this.failureResourceNum;
        }

        public void setFailureResourceNum(int failureResourceNum) {
            this.failureResourceNum = failureResourceNum;
        }

        public boolean isComplete() {
            return this.isComplete;
        }

        public void setComplete(boolean complete) {
            this.isComplete = complete;
        }

        public LocalPhoto getLocalPhoto() {
            return this.localPhoto;
        }

        public void setLocalPhoto(LocalPhoto localPhoto) {
            this.localPhoto = localPhoto;
        }
    }
}
