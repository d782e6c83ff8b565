/*
 * Provides a foreground image that covers the whole page and cannot be moved. getBitmap sizes the
 * bitmap to the page's display size and falls back to a transparent bitmap when the image is
 * unavailable. The matrix is always identity and both fixed flags are true, so the view shows the
 * image at the page origin. update does nothing, so view edits never reach this node's data.
 */
package com.zalvitix.yfdiy.model.node;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.zalvitix.yfdiy.diyEntry.Resource;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.diyEntry.TouchImageItemParams;
import com.zalvitix.yfdiy.model.VObserver;

public class FregroundLayer extends Node implements VObserver, Cloneable {

    private Image image;
    private float[] srcPs;
    private float[] dstPs;
    private double displayWidth;
    private double displayHeight;
    /**
     * Position among foreground and decoration layers, used for stacking.
     */
    private int index; //是第几个前景，用于控制该前景层和其它前景和普通装饰层的位置关系

    public FregroundLayer() {
        this.nodeName = "freground_layer";
        this.nodeType = 0;
    }

    public Image getImage() {
        return image;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    /**
     * Uses only the page location's reference width, with zero meaning unset, then
     * Project.REF_WIDTH.
     */
    private int getRefWidth() {
        double refwidth = ((Page) this.getParentNode().getParentNode()).getLocation().getRefwidth();
        if (refwidth==0.0 || refwidth==0 || refwidth==0){
            refwidth = Project.REF_WIDTH;
        }
        return (int) refwidth;
    }
    /*获得装饰layer的width、height，转化为当前设备上的显示宽高*/
    private void setDisplayWH(){
        int refWidth = getRefWidth();
        Page p = (Page) getParentNode().getParentNode();
        // Truncated to int at each step; e.g. refWidth 1000, wscale 0.5 and hwscale 1.4 give 500
        // by 700.
        int w = (int) (refWidth*p.getLocation().getWscale());
        int h = (int) (w*p.getLocation().getHwscale());
        displayWidth = w;
        displayHeight = h;
    }

    public Bitmap getBitmap(){
        Page p = (Page) getParentNode().getParentNode();
        // The bitmap always matches the page's display size, whatever the source image's size.
        displayWidth = p.getDisplayWidth();
        displayHeight = p.getDisplayHeight();
        String url = this.getImage().getProperty().getUrl();
        Bitmap resultBit = null;
        // No url, no resource, an empty file path or an undecodable file all produce the same
        // transparent ARGB_8888 bitmap the size of the page.
        if (url == null) {  //url为空，默认创建一个和页面同等大小的全透明的Bitmap对象
                resultBit = Bitmap.createBitmap((int) this.displayWidth, (int) this.displayHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resultBit); //向该bitmap上添加内容
                canvas.drawColor(Color.parseColor("#00000000")); //全透明
        } else {
            Resource resource = ResourceContainer.getInstance().get(url);
            if (resource == null) {
                resultBit = Bitmap.createBitmap((int) this.displayWidth, (int) this.displayHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resultBit); //向该bitmap上添加内容
                canvas.drawColor(Color.parseColor("#00000000")); //全透明
            } else {
                String filePath = resource.getLocalFilePath();
                if (TextUtils.isEmpty(filePath)) {
                    resultBit = Bitmap.createBitmap((int) this.displayWidth, (int) this.displayHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(resultBit); //向该bitmap上添加内容
                    canvas.drawColor(Color.parseColor("#00000000")); //全透明
                } else {
                    Bitmap photoBitmap = BitmapFactory.decodeFile(filePath);
                    if (photoBitmap == null) {
                        resultBit = Bitmap.createBitmap((int) this.displayWidth, (int) this.displayHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(resultBit); //向该bitmap上添加内容
                        canvas.drawColor(Color.parseColor("#00000000")); //全透明
                    } else {
                        // Scaled without filtering.
                        resultBit = Bitmap.createScaledBitmap(photoBitmap, (int) this.displayWidth, (int) this.displayHeight, false);
                        // createScaledBitmap can hand back the same object when the size already
                        // matches; recycling it then would destroy the result, so only a distinct
                        // source bitmap is freed.
                        if (resultBit != photoBitmap) {
                            photoBitmap.recycle();
                        }
                    }
                }
            }
        }

        // Corner and centre points for the page-sized bitmap, as in the other layer types.
        srcPs = new float[]{0,0, (int)this.displayWidth,0, (int)this.displayWidth,(int)this.displayHeight, 0,(int)this.displayHeight,
                (int)(this.displayWidth/2), (int)(this.displayHeight/2)};
        dstPs = srcPs.clone();

        return resultBit;
    }

    public Matrix getMatrix(){
        // Identity matrix: the page-sized bitmap sits at the page origin with no rotation.
        Matrix matrix = new Matrix();
        return matrix;
    }

    public float[] getMatrixParams(){
        // Built from displayWidth and displayHeight, so call getBitmap first; with no transform
        // the points equal the unmapped corners, and rotation is 0.
        float[] src = new float[]{0,0, (int)this.displayWidth,0, (int)this.displayWidth,(int)this.displayHeight, 0,(int)this.displayHeight,
                (int)(this.displayWidth/2), (int)(this.displayHeight/2)};
        float[] dst = src.clone();
        return new float[]{dst[0],dst[1], dst[2],dst[3], dst[4],dst[5], dst[6],dst[7], dst[8],dst[9], 0};
    }

    public float[] getPhotoParams(){
        // Source width, source height and a trailing 0.
        return new float[]{getImage().getProperty().getSrcWidth(), getImage().getProperty().getSrcHeight(),0};
    }

    public TouchImageItemParams getTouchImageItemParams(){
        TouchImageItemParams tip = new TouchImageItemParams();
        tip.setBitmap(getBitmap());
        tip.setMatrix(getMatrix());
        tip.setPageScale((float)((Page) getParentNode().getParentNode()).getScale());
        // Both fixed flags are true, so the foreground is passed to the view as immovable.
        tip.setIn_location_fixed(true);
        tip.setOut_location_fixed(true);
        tip.setConstant(getMatrixParams());
        tip.setType("freground_layer");
        return tip;
    }

    @Override
    public boolean isDirty() {
        // Only the image decides; this node's own flag is not consulted.
        return image.isDirty();
    }

    @Override
    public String saveXML() {
        if (nodeType == 2)
            return "<" + nodeName + "/>";
        else {
            if (this.nodeType == 2){
                return "<"+this.nodeName+"/>";
            }
            return "<" + this.nodeName + ">" + image.saveXML() + "</" + this.nodeName + ">";
        }

    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        FregroundLayer o = null;
        try {
            o = (FregroundLayer) super.clone();
            // Deep-copies the image and reparents it to the copy; the point arrays stay shared
            // with the original.
            Image img = (Image) image.clone();
            img.setParentNode(o);
            o.setImage(img);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /*默认状态，数据基本初始化保存后，获取被改变过的数据*/
    public void setDefaultDirty(){
        isDirty = false;
        image.setDefaultDirty();
    }

    @Override
    public void update(String type, Object obj) {

    }
}
