/*
 * Layer that turns a page background image into a touch-editor item. getTouchImageItemParams
 * gathers the bitmap, an identity matrix, the page scale, the fixed flags and the corner points
 * into one TouchImageItemParams. It needs the parent to be a Background whose own parent is a
 * Page. changeBackgroundLayer swaps the image URL and tells layer observers to refresh.
 */
package com.zalvitix.yfdiy.model.node;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.diyEntry.TouchImageItem;
import com.zalvitix.yfdiy.diyEntry.TouchImageItemParams;
import com.zalvitix.yfdiy.model.VObserver;

public class BackgroundLayer extends Node implements VObserver, Cloneable {
	private Image image;
	private double displayWidth;
	private double displayHeight;

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}
	
	public TouchImageItemParams getTouchImageItemParams() {
		TouchImageItemParams itemParams = new TouchImageItemParams();
		// getBitmap runs first because it stores displayWidth and displayHeight, which
		// getMatrixParams reads later in this method.
		itemParams.setBitmap(getBitmap());
		itemParams.setMatrix(getMatrix());
		itemParams.setPageScale((float) ((Page) getParentNode().getParentNode()).getScale());
		itemParams.setIn_location_fixed(true);
		itemParams.setOut_location_fixed(((Background) getParentNode()).isFixed());
		itemParams.setConstant(getMatrixParams());
		itemParams.setType("background_layer");
		return itemParams;
	}
	
	public Bitmap getBitmap() {
		Page page = ((Page) getParentNode().getParentNode());
		displayWidth = page.getDisplayWidth();
		displayHeight = page.getDisplayHeight();
		String url = getImage().getProperty().getUrl();
		// With no URL, a white bitmap the size of the page display stands in for the image.
		if (url == null) {
			Bitmap b_tmp = Bitmap.createBitmap((int) displayWidth,
					(int) displayHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(b_tmp);
			canvas.drawColor(Color.parseColor("#ffffff"));
			return b_tmp;
		}else{
			Bitmap bg = BitmapFactory.decodeFile(ResourceContainer.getInstance()
					.get(url).getLocalFilePath());
			// If decoding fails, a white bitmap of display size is used instead, so the scaling
			// step below always has a source.
			if (bg == null) {
				bg = Bitmap.createBitmap((int) displayWidth, (int) displayHeight, Bitmap.Config.ARGB_8888);
				bg.eraseColor(Color.parseColor("#ffffff"));
			}
			Bitmap b_tmp = Bitmap.createScaledBitmap(bg, (int) displayWidth,
					(int) displayHeight, false);
			// createScaledBitmap can hand back the same instance when the size already matches, so
			// the source is recycled only when it is a different bitmap.
			if (b_tmp != bg) {
				bg.recycle();
			}
			return b_tmp;
		}
		
	}
	
	public Matrix getMatrix() {
		Matrix matrix = new Matrix();
		return matrix;
	}
	
	public float[] getMatrixParams() {
		// Points are top-left, top-right, bottom-right, bottom-left, then center, all truncated to
		// int. For example, an 801x600 display gives 0,0,801,0,801,600,0,600,400,300, because
		// 801/2 uses integer division.
		float[] dstPs = {0,0,(int)displayWidth,0,(int)displayWidth,(int)displayHeight,0,(int)displayHeight,(int)displayWidth/2,(int)displayHeight/2};
		float[] m = dstPs.clone();
		// The eleventh value is a rotation of 0, matching the ten-points-plus-angle layout
		// CalendarLayer produces.
		return new float[] { m[0], m[1], m[2], m[3], m[4],m[5], m[6], m[7], m[8], m[9], 0.0f};
	}

	public BackgroundLayer() {
		super();
		this.nodeName = "background_layer";
		this.nodeType = 0;
	}

	@Override
	public boolean isDirty() {
		return this.image.isDirty();
	}

	@Override
	public String saveXML() {
		if(this.nodeType == 2)
			return "<" + this.nodeName + "/>";
		
		if (this.nodeType == 2)
			return "<" + this.nodeName + "/>";
		
		StringBuffer sb = new StringBuffer();
		sb.append("<" + this.nodeName + ">");
		sb.append(this.image.saveXML());
		sb.append("</" + this.nodeName + ">");
		return sb.toString();
	}

	@Override
	public void update(String action, Object obj) {
		
	}

	public void changeBackgroundLayer(String url, TouchImageItem tii) {
		getImage().getProperty().setUrl(url);
		notifyLayerObserver("change_layer", tii);
	}
	
	public void setDefaultDirty() {
		this.isDirty = false;
		this.image.setDefaultDirty();
	}
	
	@Override
	public Object clone(){
		BackgroundLayer bl = null;
		try {
			bl = (BackgroundLayer)super.clone();
			Image image = (Image)this.image.clone();
			image.setParentNode(bl);
			bl.setImage(image);
		} catch(CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return bl;
	}
}
