/*
 * Models a movable decoration image placed on a page, whose Page is the parent of this node's
 * parent. getBitmap works out the on-screen size from the location scales and the page scale,
 * loads the image, and records corner and centre points. getMatrix then maps those points by
 * translation and rotation, so it must run after getBitmap; getTouchImageItemParams calls them in
 * that order. update reverses the mapping, turning the view item's edited matrix back into
 * location scales.
 */
package com.zalvitix.yfdiy.model.node;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.zalvitix.yfdiy.diyEntry.Resource;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.diyEntry.TouchImageItem;
import com.zalvitix.yfdiy.diyEntry.TouchImageItemParams;
import com.zalvitix.yfdiy.model.VObserver;

public class DecorateLayer extends Node implements VObserver, Cloneable {

    /**
     * Written to XML and handed to the view as the outer fixed flag; the location's own fixed flag
     * is passed separately as the inner one.
     */
    private boolean fixed;
    private Location location;
    private Image image;
    private double displayWidth; //图片的宽度
    private double displayHeight; //图片的高度
    /**
     * Four corners clockwise from top-left, then the centre, as x,y pairs in display pixels;
     * getBitmap fills them.
     */
    private float[] srcPs;
    /**
     * The same ten values after getMatrix maps them, read back by getMatrixParams.
     */
    private float[] dstPs;
    private Matrix matrix; //由相关矩阵控制图片的移动、缩放、旋转
    private int index; //该装饰的层级，控制图片重叠时的上下顺序

    /**************************************************基本方法****************************************************************/

    public DecorateLayer(){
        this.nodeName = "decorate_layer";
        this.nodeType = 0;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public double getDisplayWidth() {
        return displayWidth;
    }

    public void setDisplayWidth(double displayWidth) {
        this.displayWidth = displayWidth;
    }

    public double getDisplayHeight() {
        return displayHeight;
    }

    public void setDisplayHeight(double displayHeight) {
        this.displayHeight = displayHeight;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * A zero reference width counts as unset and falls back first to the page location's, then to
     * Project.REF_WIDTH; the result is truncated to int.
     */
    private int getRefWidth(){
        double refwidth = location.getRefwidth();
        if (refwidth==0.0 || refwidth==0 || refwidth==0){
            refwidth = ((Page)this.getParentNode().getParentNode()).getLocation().getRefwidth();
            if (refwidth==0.0 || refwidth==0 || refwidth==0){
                refwidth = Project.REF_WIDTH;
            }
        }
        return (int) refwidth;
    }

    /*获得装饰layer的width、height，转化为当前设备上的显示宽高*/
    private void setDisplayWH(){
        // Width is refWidth times wscale divided by the page scale, and height is width times
        // hwscale before that division. E.g. refWidth 1000, wscale 0.3, hwscale 1.5 and scale 2
        // give 150 by 225.
        double refWidth = getRefWidth();
        double widthScale = this.location.getWscale();
        double widthPx = refWidth*widthScale;
        double heightPx = widthPx*this.location.getHwscale();
        widthPx = widthPx/((Page)getParentNode().getParentNode()).getScale();
        heightPx = heightPx/((Page)getParentNode().getParentNode()).getScale();
        this.displayWidth = widthPx;
        this.displayHeight = heightPx;
    }

    public Bitmap getBitmap(){
        setDisplayWH();

        String url = this.getImage().getProperty().getUrl();
        Resource resource = ResourceContainer.getInstance().get(url);
        String filePath = resource.getLocalFilePath();
        Bitmap photoBitmap = BitmapFactory.decodeFile(filePath);
        // A file that cannot be decoded is replaced by a blank bitmap of the display size, so the
        // layer still gets a view.
        if (photoBitmap == null) {
            photoBitmap = Bitmap.createBitmap((int)this.displayWidth, (int)this.displayHeight, Bitmap.Config.ARGB_8888);
        }
        // Scaled with filtering to the truncated display size.
        Bitmap pb = Bitmap.createScaledBitmap(photoBitmap, (int)this.displayWidth, (int)this.displayHeight, true);

        srcPs = new float[]{0,0, (int)this.displayWidth,0, (int)this.displayWidth,(int)this.displayHeight, 0,(int)this.displayHeight,
                (int)(this.displayWidth/2), (int)(this.displayHeight/2)};
        // dstPs starts equal to srcPs so getMatrixParams has values even before any mapping.
        dstPs = srcPs.clone();

        return pb;
    }

    public Matrix getMatrix(){
        int refWidth = getRefWidth();
        Page p = (Page) getParentNode().getParentNode();
        // Location scales are fractions of the reference width; e.g. refWidth 1000, xscale 0.1 and
        // page scale 2 put the left edge at 50 px.
        double lex = refWidth*location.getXscale()/p.getScale();
        double ley = refWidth*location.getYscale()/p.getScale();
        matrix = new Matrix();
        matrix.postTranslate((float)lex, (float)ley);
        matrix.mapPoints(dstPs, srcPs);
        if (location.getRotation() != 0.0) {
            // Rotation is negated and turns about the translated top-left corner; the second
            // mapPoints overwrites the first result so dstPs includes the rotation.
            matrix.postRotate((float)-location.getRotation(), (float)lex, (float)ley);
            matrix.mapPoints(dstPs, srcPs);
        }
        return matrix;
    }

    public float[] getMatrixParams(){
        // Eleven values: the five mapped points followed by the negated rotation in degrees.
        float[] result = new float[]{dstPs[0], dstPs[1], dstPs[2], dstPs[3], dstPs[4], dstPs[5], dstPs[6], dstPs[7], dstPs[8], dstPs[9], (float)-location.getRotation()};
        return result;
    }

    public TouchImageItemParams getTouchImageItemParams(){
        TouchImageItemParams touchImageItemParams = new TouchImageItemParams();
        // getBitmap must run before getMatrix, because it sets the display size and the point
        // arrays the matrix maps.
        touchImageItemParams.setBitmap(getBitmap());
        touchImageItemParams.setMatrix(getMatrix());
        touchImageItemParams.setPageScale((float)((Page) getParentNode().getParentNode()).getScale());
        touchImageItemParams.setOut_location_fixed(isFixed());
        touchImageItemParams.setIn_location_fixed(location.isFixed());
        touchImageItemParams.setConstant(getMatrixParams());
        touchImageItemParams.setType("decorate_layer");
        return touchImageItemParams;
    }

    /**************************************************脏、入/出栈****************************************************************/

    @Override
    public boolean isDirty(){
        // Dirty if this node's own flag, the location or the image is dirty.
        return (isDirty || location.isDirty() || image.isDirty());
    }

    @Override
    public String saveXML(){
        if (nodeType == 2)
            return "<"+nodeName+"/>";
        else
            return "<"+nodeName+"><fixed>"+fixed+"</fixed>"+location.saveXML()+image.saveXML()+"</"+nodeName+">";
    }

    /*
    * 矩阵变换后，更新location数据
    * */
    @Override
    public void update(String type, Object obj){
        if (type.equals("update")){
            TouchImageItem touchImageItem = (TouchImageItem)obj;
            float[] params = touchImageItem.getConstant();
            Matrix matrix = touchImageItem.getMatrix();
            float[] mValues = new float[9];
            matrix.getValues(mValues);
            Page p = (Page) getParentNode().getParentNode();
            // Inverts getMatrix: translation times page scale over refWidth gives the scale back,
            // e.g. 50 px at scale 2 with refWidth 1000 gives 0.1.
            this.location.setXscale(mValues[Matrix.MTRANS_X]*p.getScale()/getRefWidth());
            this.location.setYscale(mValues[Matrix.MTRANS_Y]*p.getScale()/getRefWidth());
            // Index 4 of the item's constant is used as a size factor on displayWidth from the
            // last getBitmap; e.g. 150 px, factor 2, scale 2 and refWidth 1000 give wscale 0.6.
            this.location.setWscale(this.displayWidth*params[4]*p.getScale()/getRefWidth());
            // The factor cancels, so hwscale becomes displayHeight over displayWidth.
            this.location.setHwscale(this.displayHeight*params[4]/(this.displayWidth*params[4]));
            this.location.setRotation(-params[5]);
        }
    }

    /********************************************复制************************************************/

    @Override
    public Object clone(){
        DecorateLayer o = null;
        try {
            // The point arrays and matrix are still shared with the original after this shallow
            // copy; only location and image are deep-copied below.
            o = (DecorateLayer) super.clone();
            Location l = (Location) location.clone();
            l.setParentNode(o);
            o.setLocation(l);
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
        location.setDefaultDirty();
        image.setDefaultDirty();
    }
}
