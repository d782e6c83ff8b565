/*
 * Wraps one bitmap placed on the canvas view and turns touch events into a transform Matrix.
 * actionDown and actionPointerDown snapshot the matrix and the touch geometry, actionMove rebuilds
 * the matrix from that snapshot using the drag offset or the pinch scale and rotation, and
 * actionUp reports a click that stays within the touch slop. Beside the matrix, it keeps its own
 * top-left point, scale (dscale) and rotation (imgRotation), and dstPs holds the corners and
 * centre mapped through the matrix; getConstant exports these. After each move it marks the
 * backing node dirty and notifies observers, and it calls OutsideListener when the centre leaves
 * the view. mTouchImageView must be set before any touch handling, because the slop, the bounds
 * and redraws come from it.
 */
package com.zalvitix.yfdiy.diyEntry;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.zalvitix.yfdiy.diyEntry.vm.VNode;
import com.zalvitix.yfdiy.model.VObserver;
import com.zalvitix.yfdiy.model.VSubject;
import com.zalvitix.yfdiy.model.node.BackgroundLayer;
import com.zalvitix.yfdiy.model.node.DecorateLayer;
import com.zalvitix.yfdiy.model.node.ImgText;
import com.zalvitix.yfdiy.model.node.Node;
import com.zalvitix.yfdiy.model.node.PhotoLayer;
import com.zalvitix.yfdiy.view.TouchImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 画布中具体的图片调整类
 */

public class TouchImageItem implements VSubject {

    /**
     * The host view. It supplies the touch slop, the bounds used by matrixCheck, and invalidate
     * after each move.
     */
    public TouchImageView mTouchImageView;

    private Resource resource;//资源 制图时需要用到。当前被使用的图片在制图时的资源（非缩略图）
    public String layerType;//层名
    private boolean in_location_fixed, out_location_fixed;//in_location_fixed 为false时 图片可被移动、缩放到画布之外。当in_location_fixed为true时图片不可被移动放大。

    private VNode vNode;// 在biz层的数据

    private List<VObserver> observerList = new ArrayList<>();

    /**
     * initData replaces this with the params' own Matrix object, so edits made by touch are also
     * seen through getMatrix on the params.
     */
    public Matrix matrix = new Matrix();//初始化
    private PointF dpoint = new PointF();//左上角映射点坐标
    private PointF centerP = new PointF();//选中图片的中心点坐标
    private PointF startP = new PointF();//按下时的触点位置
    private PointF begMoveP = new PointF();//上一次移动时的触点位置
    private PointF mid = new PointF();//单击屏幕时，两指之间的中心点
    private float eventUp_X;
    private float eventDown_X;
    private float eventUp_Y;
    private float eventDown_Y;
    private boolean clickCancelled;

    private Bitmap bitmap;//位图
    // 初始化缩放、旋转参数
    float oldDist = 1.0f, moveDist = 1.0f, dscale = 1.0f;
    /**
     * oldRotation is the two-finger angle at pointer down, and moveRotation the angle at the
     * previous move.
     */
    float oldRotation = 0, moveRotation = 0;
    private int NONE = 0, DRAG = 1, ZOOM = 2;
    /**
     * actionDown sets DRAG, actionPointerDown sets ZOOM, and actionUp or actionPointerUp set NONE.
     * In NONE, actionMove leaves the matrix alone.
     */
    private int mode = NONE;
    /**
     * srcPs holds 10 floats in bitmap coordinates: the four corners clockwise from top-left, then
     * the centre. dstPs holds the same points after mapping through the current matrix, and
     * indices 8 and 9 are the centre used for hit tests and bounds.
     */
    private float[] srcPs, dstPs;
    private float imgRotation = 0;//图片旋转的角度

    /**
     * Scratch matrix. Each move rebuilds the transform here from savedMatrix and then copies it
     * into matrix.
     */
    public Matrix matrix1 = new Matrix();
    /**
     * Snapshot taken at down or pointer down. Moves apply the total gesture change to it, not a
     * step-by-step change.
     */
    Matrix savedMatrix = new Matrix();
    private TouchImageItemParams touchImageItemParams;

    public void setTouchImageItemClickListener(TouchImageItemClickListener mTouchImageItemClickListener) {
        this.mTouchImageItemClickListener = mTouchImageItemClickListener;
    }

    private TouchImageItemClickListener mTouchImageItemClickListener;

    public interface TouchImageItemClickListener {
        public void callBackByInterface(VNode vncode, TouchImageItemParams touchImageItemParams);
    }

    public void setOutsideListener(OutsideListener mOutsideListener) {
        this.mOutsideListener = mOutsideListener;
    }

    private OutsideListener mOutsideListener;

    public interface OutsideListener {
        public void callBackByInterface();
    }


    public TouchImageItem(TouchImageItemParams touchImageItemParams) {
        initData(touchImageItemParams);
    }

    /**
     * Also rerun by the change*Params methods to reload from new params. constant must have at
     * least 11 entries, since indices 0, 1, 8, 9 and 10 are read.
     */
    private void initData(TouchImageItemParams touchImageItemParams) {
        resource = touchImageItemParams.getResource();
        bitmap = touchImageItemParams.getBitmap();
        matrix = touchImageItemParams.getMatrix();

        in_location_fixed = touchImageItemParams.isIn_location_fixed();
        out_location_fixed = touchImageItemParams.isOut_location_fixed();

        this.touchImageItemParams = touchImageItemParams;

        layerType = touchImageItemParams.getType();

        //初始参数、位置值

        dscale = 1.0f;
        // dscale is reset to 1 on every load, so getWidth and getHeight start from the raw bitmap
        // size while position and rotation come from constant.
        dpoint.x = touchImageItemParams.getConstant()[0];//左上角x坐标
        dpoint.y = touchImageItemParams.getConstant()[1];//左上角y坐标

        centerP.x = touchImageItemParams.getConstant()[8];
        centerP.y = touchImageItemParams.getConstant()[9];

        imgRotation = touchImageItemParams.getConstant()[10];

        // The centre uses integer division, so a bitmap 101 px wide gets a centre x of 50.
        srcPs = new float[]{0, 0,//左上点
                bitmap.getWidth(), 0,//右上点
                bitmap.getWidth(), bitmap.getHeight(),//右下点
                0, bitmap.getHeight(),//左下点
                bitmap.getWidth() / 2, bitmap.getHeight() / 2};//中心点
        // The clone only supplies an array of the right length; mapPoints then overwrites it with
        // the transformed points.
        dstPs = srcPs.clone();
        matrix.mapPoints(dstPs, srcPs);
    }

    public void draw(Canvas canvas) {
        canvas.save();
        if (getBitmap() != null) {
            canvas.drawBitmap(bitmap, matrix, null);
        }
        canvas.restore();
    }

    /**
     * The up position is compared against the down position stored by actionDown.
     */
    public void actionUp(MotionEvent event) {
        mode = NONE;//touch_up事件属于手指抬起，必须将此操作放在最前面
        eventUp_X = event.getX();
        eventUp_Y = event.getY();
        isClick();
    }


    /**
     * After the second finger lifts, mode is NONE, so the remaining finger does not drag until a
     * new down event.
     */
    public void actionPointerUp(MotionEvent event) {
        mode = NONE;
    }

    /**
     * Click tracking is reset even for locked items, so a locked item still reports taps. Only the
     * drag snapshot is skipped.
     */
    public void actionDown(MotionEvent event) {
        mode = DRAG;//touch_down事件属于手指按下，必须将此操作放在最前面
        eventDown_X = event.getX();
        eventDown_Y = event.getY();
        clickCancelled = false;

        if (in_location_fixed) {
            return;
        }

        startP.set(event.getX(), event.getY());
        startP.set(event.getX(), event.getY());

        begMoveP.set(event.getX(), event.getY());//touch_down的触屏时获得的位置

        savedMatrix.set(matrix);//备份组图元素 可操作双指缩-放、旋转、拖动时设置初始值
    }

    /**
     * Example: with a slop of 8, a down at (100,100) and an up at (105,96) counts as a click, but
     * an up at (110,100) does not.
     */
    private void isClick(){

        // A click needs x and y at down and up to stay within the touch slop, with no second
        // pointer since the down.
        int slop = ViewConfiguration.get(mTouchImageView.getContext()).getScaledTouchSlop();
        if(!clickCancelled && Math.abs(eventUp_X-eventDown_X)<=slop && Math.abs(eventUp_Y-eventDown_Y)<=slop){
            //在图片上有单击事件，响应单击事件的监听
            if(mTouchImageItemClickListener!=null){
                this.mTouchImageItemClickListener.callBackByInterface(getvNode(),getTouchImageItemParams());
            }
        }
    }


    /**
     * The click is cancelled before the lock check, so a two-finger touch never counts as a tap.
     * Both distances start at the current spacing, and mid stays fixed for the whole gesture.
     */
    public void actionPointerDown(MotionEvent event) {

        mode = ZOOM;
        clickCancelled = true;
        if (in_location_fixed) {
            return;
        }
        oldDist = spacing(event);
        moveDist = spacing(event);

        moveRotation = oldRotation = rotation(event);
        savedMatrix.set(matrix);

        midPoint(mid, event);
    }

    //实时更新matrix的数值
    //触屏移动
    public void actionMove(MotionEvent event) {
        if (mode == ZOOM) {//缩放，双指旋转
            if (in_location_fixed) {
                return;
            }
            // Rebuilding from the snapshot means scale and rotation below are totals since pointer
            // down.
            matrix1.set(savedMatrix);//将组件恢复到最后一次改变的值
            matrix1.mapPoints(dstPs, srcPs);//映射点


            //处理单个非组图元素
            if (!layerType.equals("img_text")) {
                //获取双指拉伸的距离，根据两手指移动距离给定锚点scale
                float newDist = spacing(event);

                // scale is the total since pointer down (newDist/oldDist) and is applied to the
                // matrix. amount is the step since the last move and updates dscale and dpoint.
                // Example: oldDist 100, moveDist 150, newDist 200 gives scale 2 and amount 1.333.
                // With amount 2, dpoint.x 50 and mid.x 150, dpoint.x becomes 100-150 = -50.
                float scale = newDist / oldDist;
                float amount = newDist / moveDist;
                dscale *= newDist / moveDist;
                moveDist = newDist;
                dpoint.x = dpoint.x * amount + mid.x * (1 - amount);
                dpoint.y = dpoint.y * amount + mid.y * (1 - amount);
                matrix1.postScale(scale, scale, mid.x, mid.y);//移动手指的中心点
                matrix1.mapPoints(dstPs, srcPs);
            }
            //获取双指旋转后的角度
            float newRotation = rotation(event);
            // newDegrees is the total angle used on the rebuilt matrix, while amountdegrees is the
            // step since the last move, added to imgRotation and applied to dpoint.
            float newDegrees = newRotation - oldRotation;
            float amountdegrees = newRotation - moveRotation;
            imgRotation += amountdegrees;
            moveRotation = newRotation;

            //找到中心点,旋转dpoint
            rotateDpoint(mid, amountdegrees);

            //旋转锚点的参数
            matrix1.postRotate(newDegrees, mid.x, mid.y); //自己定义根据两手指中心点旋转
            // This writes into the matrix object shared with the params.
            matrix.set(matrix1);
            matrix1.mapPoints(dstPs, srcPs);

            // Only the mapped centre is tested, so corners may leave the view without a callback.
            if (!matrixCheck()) {//false:出界
                if (mOutsideListener != null) {
                    mOutsideListener.callBackByInterface();
                }
            }
            mTouchImageView.invalidate();//失效重绘
        } else if (mode == DRAG) {//移动
            if (in_location_fixed) {
                return;
            }
            // The matrix moves by the total offset from startP, while dpoint moves by the step
            // from begMoveP, which is then updated.
            matrix1.set(savedMatrix);
            matrix1.mapPoints(dstPs, srcPs);
            dpoint.x += (event.getX() - begMoveP.x);
            dpoint.y += (event.getY() - begMoveP.y);
            matrix1.postTranslate(event.getX() - startP.x, event.getY() - startP.y);//平移变换
            matrix.set(matrix1);
            begMoveP.set(event.getX(), event.getY());
            matrix1.mapPoints(dstPs, srcPs);
            //判断是否出界
            if (!matrixCheck()) {
                if (mOutsideListener != null) {
                    mOutsideListener.callBackByInterface();
                }
            }
            mTouchImageView.invalidate();
        }
        //同步页参数
        setChange();
        notifyObervers("update", this);//图片属性发生变化时，通知观察者
    }

    //旋转dpoint
    private void rotateDpoint(PointF mid, float rotation) {
        initCenterPoint();
        float newX = centerP.x;
        float newY = centerP.y;
        double l = Math.sqrt(Math.pow(newX - mid.x, 2.0) + Math.pow(newY - mid.y, 2.0));

        float degrees = rotation(centerP, mid);
        double oldsy = sin(degrees) * l;
        double oldsx = cos(degrees) * l;

        double newsy = sin((degrees + rotation) % 360.0f) * l;
        double newsx = cos((degrees + rotation) % 360.0f) * l;

        dpoint.x += newsx - oldsx;
        dpoint.y += newsy - oldsy;
        initCenterPoint();
    }

    /**
     * Turns the vector from the mapped centre to the point back by imgRotation, then compares it
     * with half the scaled size using strict bounds. Example: a 200x100 bitmap centred at
     * (150,150) with no rotation contains (240,150) (sx 90 < 100), but not (150,210) (sy 60 > 50).
     */
    public boolean isInView(float x, float y) {

        double l = Math.sqrt(Math.pow(dstPs[8] - x, 2.0) + Math.pow(dstPs[9] - y, 2.0));
        PointF tempP = new PointF();
        tempP.set(dstPs[8], dstPs[9]);
        float degrees = rotation(new PointF(x, y), tempP);

        double sy = sin((degrees - imgRotation) % 360.0f) * l;
        double sx = cos((degrees - imgRotation) % 360.0f) * l;
        if (Math.abs(sy) < getHeight() / 2
                && Math.abs(sx) < getWidth() / 2) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isInView(PointF pointF) {
        return isInView(pointF.x, pointF.y);
    }

    // 触碰两点间距离
    private float spacing(MotionEvent event) {
        float result = 0;
        if (event.getPointerCount() > 1) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            result = (float) Math.sqrt(x * x + y * y);
        }
        return result;
    }

    // 取手势中心点
    private void midPoint(PointF point, MotionEvent event) {
        if (event.getPointerCount() > 1) {
            point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
        }
    }

    //双指滑动返回 degrees
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        return (float) Math.toDegrees(Math.atan2(delta_y, delta_x));
    }

    //定义中心点
    private void initCenterPoint() {
        centerP.set(dpoint.x + getWidth() / 2, dpoint.y + getHeight() / 2);
    }

    //根据传入两点，获取旋转角度
    private float rotation(PointF moveP, PointF centerP) {
        PointF tempPoint = moveP;
        double delta_x = tempPoint.x - centerP.x;
        double delta_y = tempPoint.y - centerP.y;
        return (float) Math.toDegrees(Math.atan2(delta_y, delta_x));
    }

    private double toRadians(double angdeg) {
        return Math.toRadians(angdeg);
    }

    private double sin(double angdeg) {
        return Math.sin(toRadians(angdeg));
    }

    private double cos(double angdeg) {
        return Math.cos(toRadians(angdeg));
    }

    /**
     * The size uses dscale only, not the full matrix.
     */
    private float getWidth() {
        return bitmap.getWidth() * dscale;
    }

    private float getHeight() {
        return bitmap.getHeight() * dscale;
    }

    /**
     * 移动或者缩放时 检测是否出界
     */
    private boolean matrixCheck() {
        boolean flag = true;
        //用于移动图片时判断中心点是否拖出控件
        if (dstPs[8] < 0 ||
                dstPs[9] < 0 || dstPs[8] > getViewWidth()
                || dstPs[9] > getViewHeight()) {
            return false;
        }
        return flag;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }

    public TouchImageView getmTouchImageView() {
        return mTouchImageView;
    }

    public void setmTouchImageView(TouchImageView mTouchImageView) {
        this.mTouchImageView = mTouchImageView;
    }

    //获取画布View宽
    private int getViewWidth() {
        return mTouchImageView.getWidth();
    }

    //获取画布View高
    private int getViewHeight() {
        return mTouchImageView.getHeight();
    }

    public VNode getvNode() {
        return vNode;
    }

    public void setvNode(VNode vNode) {
        this.vNode = vNode;
    }

    public TouchImageItemParams getTouchImageItemParams() {
        return touchImageItemParams;
    }

    public void setTouchImageItemParams(TouchImageItemParams touchImageItemParams) {
        this.touchImageItemParams = touchImageItemParams;
    }

    /**
     * Returns 6 values: the mapped top-left x and y, the mapped centre x and y, dscale, and
     * imgRotation. This layout differs from the 11-entry constant that initData reads.
     */
    public float[] getConstant() {
        float[] constant = new float[6];
        constant[0] = dstPs[0];
        constant[1] = dstPs[1];
        constant[2] = dstPs[8];
        constant[3] = dstPs[9];
        constant[4] = dscale;
        constant[5] = imgRotation;
        return constant;
    }

    @Override
    public void registerObserver(VObserver o) {
        observerList.add(o);
    }

    /**
     * Removes the first match; an observer that is not registered is ignored.
     */
    @Override
    public void removeObserver(VObserver o) {
        int i = observerList.indexOf(o);
        if (i >= 0) {
            observerList.remove(o);
        }
    }

    /**
     * Each observer receives this item, not obj.
     */
    @Override
    public void notifyObervers(String operateType, Object obj) {
        for (VObserver vObserver : observerList) {
            vObserver.update(operateType, this);
        }
    }

    /**
     * The node must be a PhotoLayer or the cast throws ClassCastException. The item reloads from
     * that node's params and redraws.
     */
    public void changePhotoLayerParams() {
        PhotoLayer photoLayer = (PhotoLayer) getvNode().getNode();
        TouchImageItemParams touchImageItemParams = photoLayer.getTouchImageItemParams();
        initData(touchImageItemParams);
        mTouchImageView.invalidate();
    }

    /**
     * The node must be a BackgroundLayer, or the cast throws.
     */
    public void changeBackgroundLayerParams() {
        BackgroundLayer backgroundLayer = (BackgroundLayer) getvNode().getNode();
        TouchImageItemParams touchImageItemParams = backgroundLayer.getTouchImageItemParams();
        initData(touchImageItemParams);
        mTouchImageView.invalidate();
    }

    /**
     * The node must be an ImgText, or the cast throws.
     */
    public void changeImgTextParams() {
        ImgText imgText = (ImgText) getvNode().getNode();
        TouchImageItemParams touchImageItemParams = imgText.getTouchImageItemParams();
        initData(touchImageItemParams);
        mTouchImageView.invalidate();
    }

    /**
     * Only photo, decorate and img_text nodes are flagged; other node types are left unchanged.
     */
    private void setChange() {
        Node node = this.vNode.getNode();
        if (node instanceof PhotoLayer) {
            ((PhotoLayer) node).setDirty(true);
        } else if (node instanceof DecorateLayer) {
            ((DecorateLayer) node).setDirty(true);
        } else if (node instanceof ImgText) {
            ((ImgText) node).setDirty(true);
        }
    }
}
