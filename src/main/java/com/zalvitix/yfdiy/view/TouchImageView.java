/*
 * Hosts a stack of layer items on an ImageView, draws them bottom to top, then draws a dashed
 * bleed rectangle and centre line over them when those are enabled. Each drawXxx method wraps a
 * model layer node in a TouchImageItem and a matching V-layer object, wires observers both ways,
 * and appends the item to the top of itemlist. Touch events come in through viewTouch: a down or
 * pointer-down hit-tests from the topmost item and records the chosen item in needMoveList, and
 * later move and up events go only to that list. removeLayer and removeAllItem undo the observer
 * wiring and drop the bitmaps. upLayer and downLayer reorder items by swapping neighbours.
 */
package com.zalvitix.yfdiy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.zalvitix.yfdiy.diyEntry.TouchImageItem;
import com.zalvitix.yfdiy.diyEntry.TouchImageItemParams;
import com.zalvitix.yfdiy.diyEntry.Workspace;
import com.zalvitix.yfdiy.diyEntry.vm.VBackgroundLayer;
import com.zalvitix.yfdiy.diyEntry.vm.VCalendarLayer;
import com.zalvitix.yfdiy.diyEntry.vm.VDecorateLayer;
import com.zalvitix.yfdiy.diyEntry.vm.VFregroundLayer;
import com.zalvitix.yfdiy.diyEntry.vm.VImgText;
import com.zalvitix.yfdiy.diyEntry.vm.VNode;
import com.zalvitix.yfdiy.diyEntry.vm.VPhotoLayer;
import com.zalvitix.yfdiy.diyEntry.vm.VSymbolLayer;
import com.zalvitix.yfdiy.entry.ProjectInfoEntry;
import com.zalvitix.yfdiy.model.VObserver;
import com.zalvitix.yfdiy.model.VSubject;
import com.zalvitix.yfdiy.model.node.BackgroundLayer;
import com.zalvitix.yfdiy.model.node.CalendarLayer;
import com.zalvitix.yfdiy.model.node.DecorateLayer;
import com.zalvitix.yfdiy.model.node.FregroundLayer;
import com.zalvitix.yfdiy.model.node.ImgText;
import com.zalvitix.yfdiy.model.node.Node;
import com.zalvitix.yfdiy.model.node.PhotoLayer;
import com.zalvitix.yfdiy.model.node.Project;
import com.zalvitix.yfdiy.model.node.SymbolLayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * TouchImageView
 * 画布本体 (各种图层显示在屏幕上的本体)
 */
public class TouchImageView extends ImageView implements VSubject {
    private String unique_Id;

    private VNode vNode;// 引用的 VNode ImageView(Canvas) 对应的 void表示
    /**
     * Observers of this view; registerObserver refuses duplicates and notifyObervers calls them in
     * the order they were registered.
     */
    private List<VObserver> observers = new ArrayList<VObserver>();
    /**
     * Drawing order: index 0 is painted first (bottom) and the last entry is painted on top; hit
     * tests walk from the end so the topmost item wins.
     */
    public ArrayList<TouchImageItem> itemlist = new ArrayList<TouchImageItem>();
    /**
     * Items picked by the last down or pointer-down that receive the following move and up events;
     * each new down clears it first.
     */
    public ArrayList<TouchImageItem> needMoveList = new ArrayList<TouchImageItem>();

    /**
     * drawBleed and drawMiddleLine read indexes 2 and 3, so the array needs at least four entries
     * before either runs.
     */
    private int[] rectInfo;// 2,3 为画布宽高 (px)
    private float left_bleed;
    private float top_bleed;
    private float right_bleed;
    private float bottom_bleed;
    /**
     * Reciprocal of bleed_info[4]: a divisor of 2.0 gives 0.5, so a left bleed of 40 is drawn 20
     * px in from the edge.
     */
    private float bleed_scale;

    private boolean isDrawMiddleLine = false;
    private Context context;

    /**
     * Inflation constructor: rectInfo stays null and bleed_scale stays 0, so onDraw skips the
     * bleed frame, and the centre line is off.
     */
    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * bleed_info is read as left, top, right, bottom, then the divisor for bleed_scale, so it
     * needs at least five entries.
     */
    public TouchImageView(Context context, int[] rectInfo, float[] bleed_info, boolean isDrawMiddleLine) {
        super(context);
        this.rectInfo = rectInfo;
        this.left_bleed = bleed_info[0];
        this.top_bleed = bleed_info[1];
        this.right_bleed = bleed_info[2];
        this.bottom_bleed = bleed_info[3];
        this.bleed_scale = 1.0f / bleed_info[4];
        this.context = context;

        this.isDrawMiddleLine = isDrawMiddleLine;
    }

    /**
     * Layers are painted in list order first, so both dashed overlays end up above every layer.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 画布上需要显示的图层
        for (int i = 0; i < itemlist.size(); i++) {
            TouchImageItem touchImageItem = itemlist.get(i);
            touchImageItem.draw(canvas);
        }

        // The bleed frame appears only while the workspace mode is 1 and a scale was set by the
        // second constructor.
        if (Workspace.getInstance().getMode() == 1 && bleed_scale != 0) {
            drawBleed(canvas);
        }
        // 画中间的虚线
        if (isDrawMiddleLine) {
            drawMiddleLine(canvas);
        }
    }

    /**
     * 将图层添加到画布上
     *
     * @param touchImageItem
     */
    public void addTouchImageItem(TouchImageItem touchImageItem) {
        // The item gets its back-reference to this view before it is listed, so it can refer to
        // the view as soon as it is drawn.
        touchImageItem.setmTouchImageView(TouchImageView.this);
        itemlist.add(touchImageItem);
        // Schedules onDraw so the new item shows up.
        invalidate();
    }

    /**
     * Tears down every item that has a VNode: the node stops observing the item, the bitmap is
     * recycled and all links are cleared. Items without a VNode are skipped and only dropped by
     * the final clear. Unlike removeLayer, it does not clear the nodes' own observers and does not
     * redraw.
     */
    public void removeAllItem() {
        for (int i = 0; i < itemlist.size(); i++) {
            TouchImageItem touchImageItem = itemlist.get(i);
            if (touchImageItem.getvNode() == null)
                continue;

            Node node = touchImageItem.getvNode().getNode();
            if (node instanceof PhotoLayer) {
                touchImageItem.removeObserver((PhotoLayer) node);
            } else if (node instanceof FregroundLayer) {
                touchImageItem.removeObserver((FregroundLayer) node);
            } else if (node instanceof DecorateLayer) {
                touchImageItem.removeObserver((DecorateLayer) node);
            } else if (node instanceof BackgroundLayer) {
                touchImageItem.removeObserver((BackgroundLayer) node);
            } else if (node instanceof ImgText) {
                touchImageItem.removeObserver((ImgText) node);
            } else if (node instanceof SymbolLayer) {
                touchImageItem.removeObserver((SymbolLayer) node);
            } else if (node instanceof CalendarLayer) {
                touchImageItem.removeObserver((CalendarLayer) node);
            }
            // Recycles the shared bitmap, then nulls it on both the params and the item.
            touchImageItem.getTouchImageItemParams().getBitmap().recycle();
            touchImageItem.getTouchImageItemParams().setBitmap(null);
            touchImageItem.setBitmap(null);
            touchImageItem.getvNode().setNode(null);
            touchImageItem.getvNode().setViewEntry(null);
            touchImageItem.setvNode(null);
            // The slot is nulled rather than removed so indexes do not shift under the loop; the
            // list is emptied after the loop ends.
            itemlist.set(i, null);
            System.gc();
        }
        itemlist.clear();
        needMoveList.clear();
    }

    public TouchImageItem getTouchImageItem(int position) {
        return itemlist.get(position);
    }


    /**
     * Masking with ACTION_MASK strips the pointer index bits, so secondary-finger downs and ups
     * match their cases. from is compared with equals, so it must not be null when a move arrives.
     */
    public void viewTouch(MotionEvent event, String from) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 手指压下屏幕
            case MotionEvent.ACTION_DOWN:
                doActionDown(event);
                break;
            // 第一个手指滑动屏幕
            case MotionEvent.ACTION_MOVE: {
                // Dragging is ignored for server-originated and calendar projects, but down,
                // pointer and up events still reach the items.
                if (!from.equals(ProjectInfoEntry.FROM_SERVER_PROJECT) && !Project.getInstance().isCalendarProject()) {
                    for (TouchImageItem item : needMoveList) {
                        item.actionMove(event);
                    }
                }
                break;
            }
            // 当屏幕上还有触点（手指），再有一个手指压下屏幕
            case MotionEvent.ACTION_POINTER_DOWN:
                doActionPointerDown(event);
                break;
            // 第一个手指压下屏幕后，再有第二个手指抬起离开屏幕
            case MotionEvent.ACTION_POINTER_UP: {
                // Only items chosen at the last down or pointer-down learn that a finger lifted.
                for (TouchImageItem item : needMoveList) {
                    item.actionPointerUp(event);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                for (TouchImageItem item : needMoveList) {
                    // With nothing hit at the last down, needMoveList is empty and the up changes
                    // nothing.
                    item.actionUp(event);
                }
                break;
            }
        }
    }

    // 多指按下时从最上层开始查找第一个触点所在的图层
    private void doActionPointerDown(MotionEvent event) {
        // A second finger restarts selection, so an item picked by the first finger is dropped
        // unless it is hit again.
        needMoveList.clear();

        // Hit-testing uses pointer 0, the first finger, not the finger that just went down.
        PointF p = new PointF(event.getX(0), event.getY(0));
        TouchImageItem touchImageItem = null;
        for (int i = itemlist.size() - 1; i >= 0; i--) {
            final TouchImageItem item = itemlist.get(i);
            // The topmost item containing the point gets actionPointerDown and becomes the only
            // entry in needMoveList.
            if (item.isInView(p)) {
                if ((item.isInView(p))) {
                    item.actionPointerDown(event);
                    touchImageItem = item;
                    needMoveList.add(touchImageItem);
                    break;
                } else if (item.isInView(p) || item.isInView(p)) {
                    item.actionDown(event);
                    touchImageItem = item;
                    needMoveList.add(touchImageItem);
                }
            }
        }
    }

    /**
     * Picks the topmost item under the touch and skips items whose layerType is "freground_layer",
     * so a foreground overlay never blocks the layers beneath it. Only the first match gets
     * actionDown; if nothing matches, later moves do nothing.
     */
    public void doActionDown(MotionEvent event) {
        needMoveList.clear();
        TouchImageItem touchImageItem = null;
        for (int i = itemlist.size() - 1; i >= 0; i--) {
            final TouchImageItem item = itemlist.get(i);
            if (item.isInView(event.getX(), event.getY())) {
                if(!TextUtils.equals(item.layerType, "freground_layer")) {
                    item.actionDown(event);
                    touchImageItem = item;
                    break;
                }
            }
        }

        if (touchImageItem != null)
            needMoveList.add(touchImageItem);//双击 双指 move和up
    }

    public String getUnique_Id() {
        return unique_Id;
    }

    public void setUnique_Id(String unique_Id) {
        this.unique_Id = unique_Id;
    }

    public int[] getRectInfo() {
        return rectInfo;
    }

    public void setRectInfo(int[] rectInfo) {
        this.rectInfo = rectInfo;
    }

    public VNode getvNode() {
        return vNode;
    }

    public void setvNode(VNode vNode) {
        this.vNode = vNode;
    }

    @Override
    public void registerObserver(VObserver obs) {
        // contains uses equals, so an observer equal to one already listed is not added twice.
        if (observers.contains(obs))
            return;
        observers.add(obs);
    }

    @Override
    public void removeObserver(VObserver obs) {
        // Removing an observer that is not registered is a no-op.
        if (observers.indexOf(obs) < 0)
            return;
        observers.remove(obs);
    }

    @Override
    public void notifyObervers(String msg, Object o) {
        for (VObserver vObserver : observers) {
            vObserver.update(msg, o);
        }
    }

    /**
     * Draws a red dashed rectangle inset from each canvas edge by the scaled bleed. With a width
     * of 1000, a height of 800, every bleed at 20 and a scale of 0.5, the corners are (10,10),
     * (990,10), (990,790) and (10,790).
     */
    public void drawBleed(Canvas canvas) {
        canvas.save();
        Paint mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5);
        // Dashes of 5 px on and 5 px off, with the pattern shifted by 1 px.
        mPaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 1));
        Path path = new Path();
        float x0 = left_bleed * bleed_scale;
        float y0 = top_bleed * bleed_scale;
        float x1 = rectInfo[2] - right_bleed * bleed_scale;
        float y1 = top_bleed * bleed_scale;
        float x2 = rectInfo[2] - right_bleed * bleed_scale;
        float y2 = rectInfo[3] - bottom_bleed * bleed_scale;
        float x3 = left_bleed * bleed_scale;
        float y3 = rectInfo[3] - bottom_bleed * bleed_scale;

        // Each side is its own moveTo/lineTo segment, so the four edges are stroked as separate
        // lines.
        path.moveTo(x0, y0);
        path.lineTo(x1, y1);
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.moveTo(x2, y2);
        path.lineTo(x3, y3);
        path.moveTo(x3, y3);
        path.lineTo(x0, y0);
        canvas.drawPath(path, mPaint);
    }

    /**
     * Draws a vertical dashed line from the top to the bottom of the canvas at half its width.
     */
    public void drawMiddleLine(Canvas canvas) {
        canvas.save();
        Paint mPaint = new Paint();
        mPaint.setColor(0xFFC7B534);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5);
        mPaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 1));
        Path path = new Path();

        // Integer division happens before the float conversion: a width of 1001 puts the line at x
        // = 500.
        float x0 = rectInfo[2] / 2;
        float y0 = 0;
        float x1 = rectInfo[2] / 2;
        float y1 = rectInfo[3];

        path.moveTo(x0, y0);
        path.lineTo(x1, y1);
        path.moveTo(x1, y1);
        canvas.drawPath(path, mPaint);
    }

    /**
     * Wraps a photo node for display. The node notifies vPhotoLayer of model changes, and the item
     * notifies the node of touch edits; the new item goes on top of the stack.
     */
    public void drawPhotoLayer(PhotoLayer photoLayer) {
        TouchImageItemParams param = photoLayer.getTouchImageItemParams();
        TouchImageItem item = new TouchImageItem(param);
        VPhotoLayer vPhotoLayer = new VPhotoLayer();
        vPhotoLayer.setNode(photoLayer);//注入vPhotoLayer
        vPhotoLayer.setViewEntry(item);
        item.setvNode(vPhotoLayer);

        // The two registrations run in opposite directions; removeLayer undoes both.
        photoLayer.registerObserver(vPhotoLayer);
        item.registerObserver(photoLayer);

        addTouchImageItem(item);
    }

    /**
     * Same wiring as drawPhotoLayer with a VFregroundLayer; the item joins the top of the stack,
     * so layers drawn later cover it.
     */
    public void drawFregroundLayer(FregroundLayer fregroundLayer) {
        TouchImageItemParams param = fregroundLayer.getTouchImageItemParams();
        TouchImageItem item = new TouchImageItem(param);
        VFregroundLayer vFregroundLayer = new VFregroundLayer();
        vFregroundLayer.setNode(fregroundLayer);//注入vFregroundLayer
        vFregroundLayer.setViewEntry(item);
        item.setvNode(vFregroundLayer);

        fregroundLayer.registerObserver(vFregroundLayer);
        item.registerObserver(fregroundLayer);

        addTouchImageItem(item);
    }

    /**
     * Same wiring as drawPhotoLayer, using a VDecorateLayer as the node's observer.
     */
    public void drawDecorateLayer(DecorateLayer decorateLayer) {
        TouchImageItemParams param = decorateLayer.getTouchImageItemParams();
        TouchImageItem item = new TouchImageItem(param);
        VDecorateLayer vDecorateLayer = new VDecorateLayer();
        vDecorateLayer.setNode(decorateLayer);//注入v
        vDecorateLayer.setViewEntry(item);
        item.setvNode(vDecorateLayer);

        decorateLayer.registerObserver(vDecorateLayer);
        item.registerObserver(decorateLayer);

        addTouchImageItem(item);
    }

    /**
     * Same wiring as drawPhotoLayer with a VBackgroundLayer; a background only stays at the bottom
     * if it is drawn before the other layers.
     */
    public void drawBackgroundLayer(BackgroundLayer backgroundLayer) {
        TouchImageItemParams param = backgroundLayer.getTouchImageItemParams();
        TouchImageItem item = new TouchImageItem(param);
        VBackgroundLayer vBackgroundLayer = new VBackgroundLayer();
        vBackgroundLayer.setNode(backgroundLayer);//注入v
        vBackgroundLayer.setViewEntry(item);
        item.setvNode(vBackgroundLayer);

        backgroundLayer.registerObserver(vBackgroundLayer);
        item.registerObserver(backgroundLayer);

        addTouchImageItem(item);
    }

    /**
     * Same wiring as drawPhotoLayer, using a VSymbolLayer.
     */
    public void drawSymbolLayer(SymbolLayer symbolLayer) {
        TouchImageItemParams param = symbolLayer.getTouchImageItemParams();
        TouchImageItem item = new TouchImageItem(param);
        VSymbolLayer vSymbolLayer = new VSymbolLayer();
        vSymbolLayer.setNode(symbolLayer);//注入v
        vSymbolLayer.setViewEntry(item);
        item.setvNode(vSymbolLayer);

        symbolLayer.registerObserver(vSymbolLayer);
        item.registerObserver(symbolLayer);

        addTouchImageItem(item);
    }

    /**
     * Same wiring as drawPhotoLayer, using a VImgText to observe the text node.
     */
    public void drawImgText(ImgText imgText) {
        TouchImageItemParams param = imgText.getTouchImageItemParams();
        TouchImageItem item = new TouchImageItem(param);
        VImgText vImgText = new VImgText();
        vImgText.setNode(imgText);//注入vImgText
        vImgText.setViewEntry(item);
        item.setvNode(vImgText);

        imgText.registerObserver(vImgText);
        item.registerObserver(imgText);

        addTouchImageItem(item);
    }

    /**
     * Same wiring as drawPhotoLayer, using a VCalendarLayer.
     */
    public void drawCalendarLayer(CalendarLayer calendarLayer) {
        TouchImageItemParams param = calendarLayer.getTouchImageItemParams();
        TouchImageItem item = new TouchImageItem(param);
        VCalendarLayer vCalendarLayer = new VCalendarLayer();
        vCalendarLayer.setNode(calendarLayer);//注入vCalendarLayer
        vCalendarLayer.setViewEntry(item);
        item.setvNode(vCalendarLayer);

        calendarLayer.registerObserver(vCalendarLayer);
        item.registerObserver(calendarLayer);

        addTouchImageItem(item);
    }

    /**
     * Detaches one item: the node drops all its observers, including its V-layer, and stops
     * observing the item. The bitmap is recycled if it is still live, every link is nulled, the
     * item leaves itemlist and the canvas redraws. vNode is null-checked, so an item added through
     * addLayer without wiring can also be removed.
     */
    public void removeLayer(TouchImageItem touchImageItem) {
        if (touchImageItem.getvNode() != null) {
            Node node = touchImageItem.getvNode().getNode();
            if (node instanceof PhotoLayer) {
                ((PhotoLayer) node).removeAllObserver();
                touchImageItem.removeObserver((PhotoLayer) node);
            } else if (node instanceof FregroundLayer) {
                ((FregroundLayer) node).removeAllObserver();
                touchImageItem.removeObserver((FregroundLayer) node);
            } else if (node instanceof DecorateLayer) {
                ((DecorateLayer) node).removeAllObserver();
                touchImageItem.removeObserver((DecorateLayer) node);
            } else if (node instanceof BackgroundLayer) {
                ((BackgroundLayer) node).removeAllObserver();
                touchImageItem.removeObserver((BackgroundLayer) node);
            } else if (node instanceof ImgText) {
                ((ImgText) node).removeAllObserver();
                touchImageItem.removeObserver((ImgText) node);
            } else if (node instanceof SymbolLayer) {
                ((SymbolLayer) node).removeAllObserver();
                touchImageItem.removeObserver((SymbolLayer) node);
            } else if (node instanceof CalendarLayer) {
                ((CalendarLayer) node).removeAllObserver();
                touchImageItem.removeObserver((CalendarLayer) node);
            }
        }

        // Recycling is skipped when the bitmap is missing or already recycled, so calling this
        // twice on the same item is harmless for the bitmap.
        if (touchImageItem.getTouchImageItemParams().getBitmap() != null && !touchImageItem.getTouchImageItemParams().getBitmap().isRecycled()) {
            touchImageItem.getTouchImageItemParams().getBitmap().recycle();
            Log.d("测试", "进入了getBitmap().recycle()");
        }

        touchImageItem.getTouchImageItemParams().setBitmap(null);
        touchImageItem.setBitmap(null);
        if (touchImageItem.getvNode() != null) {
            touchImageItem.getvNode().setNode(null);
            touchImageItem.getvNode().setViewEntry(null);
        }
        touchImageItem.setvNode(null);
        // Removes the first entry equal to the item; the remaining layers keep their relative
        // order.
        itemlist.remove(touchImageItem);
        System.gc();
        invalidate();
    }

    /**
     * Adds an item that is already wired and creates no observers; it lands on top.
     */
    public void addLayer(TouchImageItem touchImageItem) {
        addTouchImageItem(touchImageItem);
    }

    /**
     * Moves an item one step toward the top by swapping it with its upper neighbour. In a list of
     * 4, index 2 swaps with 3; an item already at the top is left as is and nothing is redrawn.
     */
    public void upLayer(TouchImageItem touchImageItem) {
        for (int i = itemlist.size() - 1; i >= 0; i--) {
            TouchImageItem item = itemlist.get(i);
            if (item.equals(touchImageItem)) {
                if (i < itemlist.size() - 1) {
                    Collections.swap(itemlist, i, i + 1);
                    invalidate();
                    break;
                }
            }
        }
    }

    /**
     * Moves an item one step down, but only from index 2 or higher, so nothing is ever swapped
     * into index 0. For example, index 2 swaps with 1, while index 1 stays where it is.
     */
    public void downLayer(TouchImageItem touchImageItem) {
        // 不与最底层的图层交换
        for (int i = itemlist.size() - 1; i >= 0; i--) {
            TouchImageItem item = itemlist.get(i);
            if (item.equals(touchImageItem)) {
                if (i > 1) {
                    Collections.swap(itemlist, i - 1, i);
                    invalidate();
                    break;
                }
            }
        }
    }
}
