/*
 * Models a page's image-text layer: text rendered through a font resource into a bitmap,
 * positioned by a Location and styled by an ImgTextProperty. The grandparent node must be a Page,
 * whose scale and location feed every size and position calculation. For rendering, getBitmap
 * sizes the bitmap and seeds the corner points, getMatrix translates and rotates them, and
 * getMatrixParams copies the result. update goes the other way, turning an edited touch item's
 * matrix back into Location ratios. saveXML and clone also cover the location and property
 * children.
 */
package com.zalvitix.yfdiy.model.node;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.zalvitix.yfdiy.diyEntry.ConfigXML;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.diyEntry.TouchImageItem;
import com.zalvitix.yfdiy.diyEntry.TouchImageItemParams;
import com.zalvitix.yfdiy.entry.Font;
import com.zalvitix.yfdiy.model.VObserver;
import com.zalvitix.yfdiy.util.ImageUtils;

/**
 * 页面节点的图文层
 *
 */
public class ImgText extends Node implements VObserver, Cloneable {
	
	private Matrix matrix;

	/**
	 * Five x,y pairs (four corners clockwise from top-left, then the centre) after mapping through
	 * matrix. Both arrays are null until getBitmap has run.
	 */
	private float[] dstPs;//矩阵映射点
	private float[] srcPs;//原点

	/**
	 * Layer size in on-screen pixels after dividing by the page scale. Set in setDisplayWH and
	 * read again in update to convert edits back to ratios.
	 */
	private double displayWidth;
	private double displayHeight;
	private int index;

	//xml节点//子节点
	private String url;
	private boolean fixed;
	private Location location;
	private ImgTextProperty property;

	public ImgText() {
		nodeName = "img_text";
		nodeType = INCLUDE_CHILD_NODE;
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

	public ImgTextProperty getProperty() {
		return property;
	}

	public void setProperty(ImgTextProperty property) {
		this.property = property;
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
	 * Call order matters here. getBitmap must run before getMatrix, because it creates the srcPs
	 * and dstPs arrays that getMatrix maps. It must also run before getFont, because it sets url.
	 * Java evaluates these statements top to bottom, so that order holds.
	 */
	public TouchImageItemParams getTouchImageItemParams() {
		TouchImageItemParams touchImageItemParams = new TouchImageItemParams();
		touchImageItemParams.setBitmap(getBitmap());
		touchImageItemParams.setMatrix(getMatrix());
		touchImageItemParams.setPageScale((float)((Page)getParentNode().getParentNode()).getScale());
		touchImageItemParams.setOut_location_fixed(isFixed());
		touchImageItemParams.setIn_location_fixed(location.isFixed());
		touchImageItemParams.setConstant(getMatrixParams());
		touchImageItemParams.setFont(getFont());
		touchImageItemParams.setType("img_text");
		return touchImageItemParams;
	}

	/**
	 * 获得参考宽度
	 */
	private int getRefWidth() {
		// Falls back from this layer's refwidth to the page's, then to Project.REF_WIDTH, each
		// time the value is zero. The result is truncated to int, e.g. 1200.7 becomes 1200.
		double refwidth = location.getRefwidth();
		if (refwidth == 0f || refwidth == 0d || refwidth == 0) {
			refwidth = ((Page)getParentNode().getParentNode()).getLocation().getRefwidth();
			if (refwidth == 0f || refwidth == 0d || refwidth == 0) {
				refwidth = Project.REF_WIDTH;
			}
		}
		return (int) refwidth;
	}

	/**
	 * 获得参考高度
	 */
	private int getRefHeight() {
		// Height is the ref width times the page's hwscale, falling back to the album's hwscale
		// when the page's is zero. For example, refwidth 1000 and hwscale 1.5 give 1500.
		int refwidth = getRefWidth();
		double hwscale = ((Page)getParentNode().getParentNode()).getLocation().getHwscale();
		if (hwscale == 0f || hwscale == 0d || hwscale == 0) {
			hwscale = Project.getInstance().getDoc().getAlbum().getLocation().getHwscale();
		}
		return (int)(refwidth * hwscale);
	}

	/**
	 * 设置displayWidth与displayHeight
	 */
	private void setDisplayWH() {
		int refwidth = getRefWidth();
		//缩放后
		double dis_width_1 = refwidth * location.getWscale();
		double dis_height_1 = dis_width_1 * location.getHwscale();
		//考虑页面缩放后
		Page page = ((Page)getParentNode().getParentNode());
		// Dividing by the page scale converts reference units to screen size. With refwidth 1000,
		// wscale 0.4 and hwscale 0.5 the layer is 400 x 200, and a page scale of 2 gives 200 x
		// 100.
		double dis_width_1_ = dis_width_1 / page.getScale();
		double dis_height_1_ = dis_height_1 / page.getScale();
		displayWidth = dis_width_1_;
		displayHeight = dis_height_1_;
	}

	/**
	 * Refreshes displayWidth and displayHeight first, because both the scaled bitmap size and the
	 * corner points depend on them.
	 */
	public Bitmap getBitmap() {
		//获取位图
		setDisplayWH();
		Font font = new Font();
		font.setFontSize(property.getSize());
		if (property.isItalic()) {
			font.setItalic(1);
		} else {
			font.setItalic(0);
		}
		if (property.isBold()) {
			font.setBold(1);
		} else {
			font.setBold(0);
		}
		font.setFontFamily(property.getFont());
		font.setColor(property.getColor());
		font.setAlign("left");
		font.setText(property.getContent());
		// url is derived by Font from the style fields just set. It keys the ResourceContainer
		// lookup here and again in getFont.
		url = font.getUrl();
		String local_file = ResourceContainer.getInstance().getFont(url).getLocalFilePath();
		Bitmap bmTemp = BitmapFactory.decodeFile(local_file);
		// The rendered text image is stretched to the layer's display size without keeping its own
		// aspect ratio.
		bmTemp = Bitmap.createScaledBitmap(bmTemp, (int)displayWidth, (int)displayHeight, true);

		//原始坐标点：四个角及中点
		int middle_w = (int)(displayWidth / 2);
		int middle_h = (int)(displayHeight / 2);
		// Points in bitmap space. For a 200 x 100 layer these are (0,0), (200,0), (200,100),
		// (0,100) and the centre (100,50). dstPs starts as a copy so it already has the length
		// mapPoints expects.
		srcPs = new float[] {
				0f, 0f, (int) displayWidth, 0f, (int) displayWidth, (int)displayHeight, 0f, (int)displayHeight, middle_w, middle_h
		};
		dstPs = srcPs.clone();
		return bmTemp;
	}

	public Matrix getMatrix() {
		//获得矩阵
		int refwidth = getRefWidth();
		Page page = ((Page)getParentNode().getParentNode());
		// Translation is the ratio times the ref width divided by the page scale, e.g. xscale 0.1,
		// refwidth 1000 and scale 2 give 50 px. The y offset is also multiplied by the ref width,
		// not a height.
		double xscale_ = refwidth * location.getXscale() / page.getScale();
		double yscale_ = refwidth * location.getYscale() / page.getScale();
		matrix = new Matrix();
		matrix.postTranslate((float)xscale_, (float)yscale_);
		// Points are mapped after the translation and, when there is a rotation, mapped again
		// afterwards. Either way dstPs ends up holding the final positions.
		matrix.mapPoints(dstPs, srcPs);
		//绕平移后的左上角转动
		if (location.getRotation() != 0) {
			// The angle is negated and pivots on the translated top-left corner, so the layer
			// turns about its own origin.
			matrix.postRotate((float) - location.getRotation(), (float)xscale_, (float)yscale_);
			matrix.mapPoints(dstPs, srcPs);
		}
		return matrix;
	}

	public float[] getMatrixParams() {
		// The ten mapped coordinates come first, then the negated rotation at index 10.
		float[] constant = new float[11];
		constant[0] = dstPs[0];
		constant[1] = dstPs[1];
		constant[2] = dstPs[2];
		constant[3] = dstPs[3];
		constant[4] = dstPs[4];
		constant[5] = dstPs[5];
		constant[6] = dstPs[6];
		constant[7] = dstPs[7];
		constant[8] = dstPs[8];
		constant[9] = dstPs[9];
		constant[10] = (float) - location.getRotation();
		return constant;
	}

	public Font getFont() {
		 Font font = ResourceContainer.getInstance().getFont(url);
		 return font;
	}
	
	@Override
	public void update(String operateType, Object object) {
		// Only the "update" operation is handled. The matrix translation is scaled back to ratios
		// of the ref width, e.g. a translate of 50 at page scale 2 with refwidth 1000 gives xscale
		// 0.1. constant[4] multiplies the current display width. The hwscale expression reduces to
		// displayHeight / displayWidth. constant[5] is negated into the stored rotation.
		// displayWidth must already have been set by getBitmap.
		if (operateType.equals("update")) {
			TouchImageItem touchImageItem = (TouchImageItem) object;
			float[] constant = touchImageItem.getConstant();
			Matrix matrix = touchImageItem.getMatrix();
			float[] values = new float[9];
			matrix.getValues(values);
			Page page = ((Page)getParentNode().getParentNode());
			location.setXscale(values[Matrix.MTRANS_X] * page.getScale() / getRefWidth());
			location.setYscale(values[Matrix.MTRANS_Y] * page.getScale() / getRefWidth());
			location.setWscale(displayWidth * constant[4] * page.getScale() / getRefWidth());
			location.setHwscale((displayHeight * constant[4]) / (displayWidth * constant[4])); //调整高度后比例
			location.setRotation(- constant[5]);
		}
	}

	@Override
	public boolean isDirty() {
		// The layer counts as dirty when this node or either child is. Both location and property
		// must be set.
		return isDirty || location.isDirty() || property.isDirty();
	}

	@Override
	public String saveXML() {
		// Child order is location, fixed, then property. Unlike the leaf nodes, there is no
		// EMPTY_NODE shortcut here.
		StringBuilder builder = new StringBuilder();
		builder.append("<").append(nodeName).append(">");
		builder.append(location.saveXML());
		builder.append("<fixed>").append(fixed).append("</fixed>");
		builder.append(property.saveXML());
		builder.append("</").append(nodeName).append(">");
		return builder.toString();
	}

	public void changeImgTextBitmap(TouchImageItem touchImageItem) {
		// Forwards the edited item to the observers as a "change_layer" layer message. This node
		// itself is left unchanged.
		notifyLayerObserver("change_layer", touchImageItem);
	}
	
	@Override
	public Object clone() {
		ImgText imgText = null;
		try {
			// Deep-copies location and property and reparents both copies to the clone, so
			// position or style edits on the clone do not reach the original. The matrix, the
			// point arrays, parentNode and observerList are still shared through the shallow copy.
			imgText = (ImgText) super.clone();
			Location location_temp = (Location) location.clone();
			location_temp.setParentNode(imgText);
			imgText.setLocation(location_temp);
			ImgTextProperty property_temp = (ImgTextProperty) property.clone();
			property_temp.setParentNode(imgText);
			imgText.setProperty(property_temp);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return imgText;
	}

	public void setConvertData(boolean reset_loc) {
		// Scales the font image's pixel size by 300 / ConfigXML.Fontsrv.dpi. For example, dpi 150
		// doubles a 400 x 100 image to 800 x 200, giving hwscale 0.25 and, with refwidth 1000,
		// wscale 0.8.
		double dpi = 300.0 / ConfigXML.Fontsrv.dpi;
		String bmpUrl = property.getUrl();
		String localPath = ResourceContainer.getInstance().getFont(bmpUrl).getLocalFilePath();
		int[] wh = ImageUtils.getImageWH(localPath);
		double widthT = (double)wh[0]*dpi; //放大后的宽
		double heightT = (double)wh[1]*dpi; //放大后的高
		double hwscale = (double)heightT/(double)widthT;
		int refw = getRefWidth();
		// The size update is skipped only when company is "pdf" and the ratio exceeds 10. In that
		// case the location keeps its previous size.
		if (!ConfigXML.company.equals("pdf") || !(hwscale>10)) {
		    location.setHwscale(hwscale);
            location.setWscale(widthT/(double)refw);
        }
		property.setValidate("");

		// When reset_loc is set the layer is centred. For example, refwidth 1000 and width 800
		// give xscale (1000 - 800) / 2 / 1000 = 0.1. y is computed the same way from the ref
		// height and the image height.
		if (reset_loc) {
			int refh = getRefHeight();
			location.setXscale(((double)refw-widthT) / 2.0 / (double)refw);
			location.setYscale(((double)refh-heightT) / 2.0 / (double)refh);
		}
	}

	/**
	 * Clears the flag here and on both children, so isDirty reports false until something sets a
	 * flag again.
	 */
	public void setDefaultDirty() {
		isDirty = false;
		location.setDefaultDirty();
		property.setDefaultDirty();
	}
	
}
