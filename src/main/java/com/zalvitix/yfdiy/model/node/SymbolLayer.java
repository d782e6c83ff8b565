/*
 * Models an image placed on a page, positioned and sized by its Location relative to a reference
 * width and the page scale. getTouchImageItemParams is the entry point: getBitmap loads and scales
 * the image and creates the corner and center points, getMatrix moves and rotates those points,
 * and getMatrixParams copies them out. This call order is required because only getBitmap
 * allocates srcPs and dstPs. The grandparent node must be a Page, since several methods cast it.
 */
package com.zalvitix.yfdiy.model.node;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.diyEntry.TouchImageItemParams;
import com.zalvitix.yfdiy.model.VObserver;

public class SymbolLayer extends Node implements VObserver, Cloneable {

	private boolean fixed;
	private Location location;
	private Image image;
	private double displayWidth;
	private double displayHeight;

	private Matrix matrix;
	private float[] dstPs;
	private float[] srcPs;

	public SymbolLayer(){
		nodeName = "symbol_layer";
		nodeType = 0;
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

	public TouchImageItemParams getTouchImageItemParams() {
		TouchImageItemParams touchImageItemParams = new TouchImageItemParams();
		touchImageItemParams.setBitmap(getBitmap());
		touchImageItemParams.setMatrix(getMatrix());
		touchImageItemParams.setPageScale((float) ((Page) getParentNode().getParentNode()).getScale());
		touchImageItemParams.setOut_location_fixed((isFixed()));
		touchImageItemParams.setIn_location_fixed(this.location.isFixed());
		touchImageItemParams.setConstant(getMatrixParams());
		touchImageItemParams.setType("symbol_layer");
		return touchImageItemParams;
	}

	@SuppressWarnings("SuspiciousNameCombination")
	public Bitmap getBitmap() {
		setDisplayWH();
		String url = getImage().getProperty().getUrl();
		String filePath = ResourceContainer.getInstance().get(url).getLocalFilePath();
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		bitmap = Bitmap.createScaledBitmap(bitmap, (int)displayWidth, (int)displayHeight, true);
		// four corners followed by the center point
		this.srcPs = new float[]{0, 0, (int)displayWidth, 0, (int)displayWidth, (int) displayHeight, 0, (int) displayHeight, (int) (displayWidth / 2), (int) (displayHeight / 2)};
		this.dstPs = srcPs.clone();
		return bitmap;
	}
	/**
	 * Width is the reference width times wscale, and height is that width times hwscale; both are
	 * then divided by the page scale. For example, refwidth 1000, wscale 0.2, hwscale 1.5 and page
	 * scale 2 give 200 by 300, displayed at 100 by 150.
	 */
	private void setDisplayWH() {
		double width = getRefWidth() * location.getWscale();
		double height = width * location.getHwscale();
		Page page = (Page) getParentNode().getParentNode();
		displayWidth = width / page.getScale();
		displayHeight = height / page.getScale();
	}
	/**
	 * Treats 0 as unset and falls back from this layer's own reference width to the page
	 * location's, then to Project.REF_WIDTH; the result is truncated to int.
	 */
	private int getRefWidth() {
		double width = this.location.getRefwidth();
		if (width == 0) {
			width = ((Page) getParentNode().getParentNode()).getLocation().getRefwidth();
			if (width == 0) {
				width = Project.REF_WIDTH;
			}
		}
		return (int) width;
	}
	/**
	 * Each offset is the reference width times xscale or yscale, divided by the page scale, e.g.
	 * 1000 × 0.1 / 2 = 50. With a rotation, the matrix also turns by the negated angle around that
	 * shifted top-left corner. Points are mapped again from srcPs, so the rotation applies once on
	 * top of the translation and does not stack.
	 */
	public Matrix getMatrix() {
		int refwidth = getRefWidth();
		Page page = (Page) getParentNode().getParentNode();
		double out_left = refwidth * location.getXscale() / page.getScale();
		double out_top = refwidth * location.getYscale() / page.getScale();
		this.matrix = new Matrix();
		this.matrix.postTranslate((float) out_left, (float) out_top);
		this.matrix.mapPoints(this.dstPs, this.srcPs);
		if (location.getRotation() != 0) {
			this.matrix.postRotate((float) (-location.getRotation()), (float) out_left, (float) out_top);
			this.matrix.mapPoints(this.dstPs, this.srcPs);
		}
		return this.matrix;
	}
	/**
	 * Returns the ten mapped coordinates, the four corners and then the center as x,y pairs, with
	 * the negated rotation at index 10 to match the angle getMatrix used.
	 */
	public float[] getMatrixParams() {
		float[] params = new float[11];
		params[0] = this.dstPs[0];
		params[1] = this.dstPs[1];
		params[2] = this.dstPs[2];
		params[3] = this.dstPs[3];
		params[4] = this.dstPs[4];
		params[5] = this.dstPs[5];
		params[6] = this.dstPs[6];
		params[7] = this.dstPs[7];
		params[8] = this.dstPs[8];
		params[9] = this.dstPs[9];
		params[10] = (float) (-location.getRotation());
		return params;
	}

	@Override
	public Object clone() {
		Object obj = null;
		try {
			obj = super.clone();
			Location location = (Location)this.location.clone();
			location.setParentNode((SymbolLayer)obj);
			((SymbolLayer)obj).setLocation(location);

			Image image = (Image)this.image.clone();
			image.setParentNode((SymbolLayer)obj);
			((SymbolLayer)obj).setImage(image);

		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return obj;
	}


	@Override
	public boolean isDirty() {
		return isDirty || location.isDirty() || image.isDirty();
	}

	@Override
	public String saveXML() {
		// Children are written as fixed, then location, then image; nodeType 2 gives only an empty
		// element.
		String temp = "";
		if(this.nodeType == 2) {
			temp = "<" + this.nodeName + "/>";
		}
		else if(this.nodeType == 2){
			temp = "<" + this.nodeName + "/>";
		}
		else{
			temp = "<" + this.nodeName +">"
					+"<fixed>" + this.fixed + "</fixed>"
					+ location.saveXML()
					+ image.saveXML()
					+ "</" + this.nodeName + ">";
		}
		return temp;
	}

	@Override
	public void update(String operateType, Object object) {

	}

	/**
	 * Clears this layer's flag and those of its location and image, the same three that isDirty
	 * checks.
	 */
	public void setDefaultDirty() {
		isDirty = false;
		location.setDefaultDirty();
		image.setDefaultDirty();
	}
}
