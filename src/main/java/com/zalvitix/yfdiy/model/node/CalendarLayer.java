/*
 * Calendar layer node that places a pre-rendered calendar image for a style, year and month into
 * an editable touch item. getTouchImageItemParams calls getBitmap, getMatrix and getMatrixParams
 * in that order, and the order matters. getBitmap sets the display size and the srcPs and dstPs
 * point arrays, getMatrix maps those points through translation and rotation, and getMatrixParams
 * reads the mapped dstPs. The parent's parent must be a Page, which supplies the scale and a
 * fallback reference width.
 */
package com.zalvitix.yfdiy.model.node;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.zalvitix.yfdiy.diyEntry.Resource;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.diyEntry.TouchImageItemParams;
import com.zalvitix.yfdiy.model.VObserver;
import com.zalvitix.yfdiy.util.MD5Utils;

public class CalendarLayer extends Node implements VObserver, Cloneable {
	private boolean fixed;
	private Location location;

	private String styleId;
	private String tag;
	private String month;
	private String year;
	private int index;

	private double displayWidth;
	private double displayHeight;

	private Matrix matrix;
	private float[] dstPs;
	private float[] srcPs;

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

	public String getStyleId() {
		return styleId;
	}

	public void setStyleId(String styleId) {
		this.styleId = styleId;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Falls back in three levels: this layer's location refwidth, then the page location's
	 * refwidth, then the static Project.REF_WIDTH. A zero at one level moves on to the next.
	 */
	private int getRefWidth() {
		double refWidth = this.location.getRefwidth();
		if (refWidth == 0 || refWidth == 0 || refWidth == 0) {
			refWidth = ((Page) getParentNode().getParentNode()).getLocation().getRefwidth();
			if (refWidth == 0 || refWidth == 0 || refWidth == 0) {
				refWidth = Project.REF_WIDTH;
			}
		}
		return (int)refWidth;
	}

	/**
	 * Width is refwidth times wscale, and height is that width times hwscale; both are then
	 * divided by page scale. For example, refwidth 1000, wscale 0.5, hwscale 0.75 and scale 2 give
	 * 250 by 187.5.
	 */
	private void setDisplayWH() {
		double pageWidth = getRefWidth() * this.location.getWscale();
		double pageHeight = pageWidth * this.location.getHwscale();
		Page page = ((Page) getParentNode().getParentNode());
		this.displayWidth = pageWidth / page.getScale();
		this.displayHeight = pageHeight / page.getScale();
	}

	public Bitmap getBitmap() {
		// 按显示尺寸创建透明画布
		setDisplayWH();
		Bitmap b_tmp = Bitmap.createBitmap((int) this.displayWidth,
				(int) this.displayHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b_tmp);
		// Color 0 is fully transparent, so any area the scaled calendar does not cover stays
		// clear.
		canvas.drawColor(0);

		Bitmap source = b_tmp;
		// 读取日历到源文件
		String appId = MD5Utils.MD5(this.styleId + this.year + this.month);
		Resource res = ResourceContainer.getInstance().get(appId);
		if (res != null) {
			source = BitmapFactory.decodeFile(res.getLocalFilePath());
		}

		int wa = b_tmp.getWidth();
		int ha = b_tmp.getHeight();

		int wb = source.getWidth();
		int hb = source.getHeight();

		float sx = (float) wa / wb;
		float sy = (float) ha / hb;
		// Taking the smaller ratio keeps the aspect ratio and fits the whole calendar inside. For
		// example, a 400x300 canvas and an 800x400 image give sx 0.5 and sy 0.75; both become 0.5,
		// and a 400x200 image is drawn at the top-left.
		if (sx < sy) {
			sy = sx;
		} else {
			sx = sy;
		}
		Matrix mL = new Matrix();
		mL.postScale(sx, sy);
		Bitmap bb = Bitmap.createBitmap(source, 0, 0, wb, hb, mL, false);
		canvas.drawBitmap(bb, 0, 0, null);

		/**
		 * 准备matrix参数，源点坐标（左上，右上，右下，左下，中心点）,和目标点坐标（左上，右上，右下，左下，中心点）
		 * 
		 */
		float[] srcPs = { 0, 0, (int) this.displayWidth, 0,
				(int) this.displayWidth, (int) this.displayHeight, 0,
				(int) this.displayHeight, (int) this.displayWidth / 2,
				(int) this.displayHeight / 2 };

		// dstPs starts as a copy, so getMatrix can overwrite it with mapped points while srcPs
		// keeps the unmoved corners.
		this.dstPs = srcPs.clone();
		this.srcPs = srcPs;
		return b_tmp;
	}

	
	/**
	 * Requires getBitmap to have run first, because mapPoints reads srcPs and writes dstPs. The
	 * offset is refwidth times xscale or yscale, divided by page scale; for example, refwidth
	 * 1000, xscale 0.1 and scale 2 give x = 50.
	 */
	public Matrix getMatrix() {
		int referWidth = getRefWidth();

		Page page = ((Page) getParentNode().getParentNode());
		// 计算元素位置
		double xdisplay = (referWidth * this.location.getXscale()) / page.getScale();
		double ydisplay = (referWidth * this.location.getYscale()) / page.getScale();

		Matrix matrix = new Matrix();
		this.matrix = matrix;
		// 移动视图
		matrix.postTranslate((float) xdisplay, (float) ydisplay);
		matrix.mapPoints(dstPs, srcPs);

		// 旋转
		double degree = location.getRotation();
		// The rotation is negated and applied about the translated top-left corner. The points are
		// then mapped again, so dstPs ends up holding the rotated positions.
		if (degree != 0) {
			matrix.postRotate((float) -degree, (float)xdisplay, (float)ydisplay);
			matrix.mapPoints(dstPs, srcPs);
		}
		return matrix;
	}
	
	/**
	 * Returns ten coordinates plus the negated rotation as the eleventh value. If getMatrix has
	 * not run, these are the unmapped points; if getBitmap has not run, dstPs is null.
	 */
	public float[] getMatrixParams() {
		return new float[] { dstPs[0], dstPs[1], dstPs[2], dstPs[3], dstPs[4],
				dstPs[5], dstPs[6], dstPs[7], dstPs[8], dstPs[9],
				(float) -location.getRotation() };
	}
	
	public TouchImageItemParams getTouchImageItemParams() {
		TouchImageItemParams itemParams = new TouchImageItemParams();
		itemParams.setBitmap(getBitmap());
		itemParams.setMatrix(getMatrix());
		itemParams.setPageScale((float) ((Page) getParentNode().getParentNode()).getScale());
		itemParams.setOut_location_fixed(true);
		itemParams.setIn_location_fixed(true);
		itemParams.setConstant(getMatrixParams());
		itemParams.setType("calendar_layer");
		return itemParams;
	}

	public CalendarLayer() {
		super();
		this.nodeName = "calendar_layer";
		this.nodeType = 0;
	}

	@Override
	public boolean isDirty() {
		return this.isDirty || this.location.isDirty();
	}

	@Override
	public String saveXML() {
		if (this.nodeType == 2)
			return "<" + this.nodeName + "/>";

		StringBuffer sb = new StringBuffer();
		sb.append("<" + this.nodeName + " styleId=\"" + this.styleId + "\" tag=\""
				+ tag + "\" month=\"" + this.month + "\" year=\"" + this.year
				+ "\">");
		sb.append("<fixed>" + this.fixed + "</fixed>");
		sb.append(this.location.saveXML());
		sb.append("</" + this.nodeName + ">");
		return sb.toString();
	}

	@Override
	public Object clone() {
		CalendarLayer cl = null;
		try {
			cl = (CalendarLayer) super.clone();
			Location l = (Location) this.location.clone();
			l.setParentNode(cl);
			cl.setLocation(l);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return cl;
	}
	
	public void setDefaultDirty() {
		this.isDirty = false;
		this.location.setDefaultDirty();

	}

	@Override
	public void update(String action, Object obj) {

	}
}
