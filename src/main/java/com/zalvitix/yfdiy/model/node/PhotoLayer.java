/*
 * Turns a photo layer's stored location and image properties into an on-screen bitmap and a
 * placement matrix for touch editing, and writes touch edits back into the location. getBitmap
 * must run first because it fills displayWidth, displayHeight, scale, actualWidth, actualheight
 * and the point arrays srcPs and dstPs, which getMatrix, getMatrixParams, getTouchImageItemParams
 * and update read. The bitmap comes from one of three paths: a grey placeholder, a crop by stored
 * bounds, or a draw mode. Each result may then be wrapped by an .nlf frame through
 * FrameUtil.nineFrame or by a png frame and its mask through FrameUtil.maskFrame. Sizes are
 * fractions of a reference width that can fall back to the grandparent Page's location, and they
 * are divided by the Page scale for display.
 */
package com.zalvitix.yfdiy.model.node;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.zalvitix.yfdiy.base.Constants;
import com.zalvitix.yfdiy.diyEntry.Resource;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.diyEntry.TouchImageItem;
import com.zalvitix.yfdiy.diyEntry.TouchImageItemParams;
import com.zalvitix.yfdiy.frame.FrameUtil;
import com.zalvitix.yfdiy.frame.NLFData;
import com.zalvitix.yfdiy.frame.NlfDecoder;
import com.zalvitix.yfdiy.model.VObserver;
import com.zalvitix.yfdiy.util.ImageUtils;

import java.io.File;

/**
 * Several methods cast the grandparent node to Page, so a layer must sit two levels below a Page
 * before any sizing, matrix or update call.
 */
public class PhotoLayer extends Node implements VObserver, Cloneable {

	/**
	 * Written into saveXML as the fixed element and handed to the touch item as the outer fixed
	 * flag.
	 */
	private boolean fixed; //是否固定
	private Location location;
	private Photo photo;
	/**
	 * Rebuilt from scratch on every getMatrix call, so a matrix passed to setMatrix is replaced
	 * there.
	 */
	private Matrix matrix;
	
	/**
	 * Copied from the Page scale in setDisplayWH; the display size is the pixel size divided by
	 * this value.
	 */
	private double scale; //用于APP边框缩放
	private double displayWidth;  //用于边框缩放和优雅旋转
	private double displayHeight; //用于边框缩放和优雅旋转
	
	/**
	 * Computed from the layer's own wscale only, without the Page fallback used for the display
	 * size.
	 */
	private double actualWidth;
	private double actualheight;
	
	/**
	 * Ten values: the four corners clockwise from top-left as x,y pairs, then the centre, in
	 * display pixels.
	 */
	private float[] srcPs;
	/**
	 * Same layout as srcPs after the getMatrix translation and rotation are applied.
	 */
	private float[] dstPs;
	
	private int index;
	
	public PhotoLayer() {
		nodeName = "photo_layer";
		// saveXML writes a bare element only for nodeType 2, so a layer built here serialises its
		// full content.
		nodeType = 0;
	}


	public boolean isFixed() {
		return fixed;
	}


	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}


	public Location getLocation() {
		return location;
	}


	public void setLocation(Location location) {
		this.location = location;
	}


	public Photo getPhoto() {
		return photo;
	}


	public void setPhoto(Photo photo) {
		this.photo = photo;
	}


	public double getScale() {
		return scale;
	}


	public void setScale(double scale) {
		this.scale = scale;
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
	
	


	public double getActualWidth() {
		return actualWidth;
	}


	public void setActualWidth(double actualWidth) {
		this.actualWidth = actualWidth;
	}


	public double getActualheight() {
		return actualheight;
	}


	public void setActualheight(double actualheight) {
		this.actualheight = actualheight;
	}


	public int getIndex() {
		return index;
	}


	public void setIndex(int index) {
		this.index = index;
	}
	
	
	
	/**
	 * Falls back from the layer's refwidth to the grandparent Page's refwidth, then to
	 * Project.REF_WIDTH. The result is truncated to int.
	 */
	private int getRefWidth() {
		double refWidth=location.getRefwidth();
		
		if(refWidth==0||refWidth==0.0||refWidth==0D)
			refWidth=(double)((Page)getParentNode().getParentNode()).getLocation().getRefwidth();
		
		if(refWidth==0||refWidth==0.0||refWidth==0D)
			refWidth=(double)Project.REF_WIDTH;
		
		return (int)refWidth;
	}
	
	/**
	 * Worked example: refWidth 1000 and wscale 0.4 give 400 pixels. An hwscale of 1.5 gives a
	 * height of 600. With a Page scale of 2, the display size is 200 by 300. A zero wscale or
	 * hwscale on the layer takes the Page's value instead.
	 */
	private void setDisplayWH() {
		
		//先取RefWidthRect
		int refWidth = getRefWidth();
		
		//先取WScale 
		double wscale=location.getWscale();
		double hwscale;
		
		if(wscale==0||wscale==0.0||wscale==0D) 
		{
			wscale=((Page)getParentNode().getParentNode()).getLocation().getWscale();
			wscale=refWidth*wscale;
		}
		else 
		{
			wscale=refWidth*wscale;
		}
		
		//先取HWScale
		hwscale=location.getHwscale();
		
		if(hwscale==0||hwscale==0.0||hwscale==0D)
			hwscale=((Page)getParentNode().getParentNode()).getLocation().getHwscale();
		
		//真实的边框像素值
		double height=wscale*hwscale;
		
		Page page =(Page)getParentNode().getParentNode();
		
		displayWidth=wscale/page.getScale();
		displayHeight=height/page.getScale();
		
		scale=page.getScale();
		
		// actualWidth and actualheight come from the layer's own scales, so they are 0 when the
		// layer's wscale is 0, even though the display size used the Page value.
		setActualWH();
	}
	
	public void setActualWH() {
		
		int refWidth = getRefWidth();
		
		actualWidth=refWidth*location.getWscale();
		
		actualheight=actualWidth*location.getHwscale();
	}
	
	/**
	 * Sets the display size, picks a frame type from the frame URL's extension, builds the bitmap
	 * on one of three paths, and then resets the point arrays for getMatrix. A frame URL with any
	 * other extension leaves frameType null.
	 */
	public Bitmap getBitmap() {
		
		//设置显示宽高
		setDisplayWH();
		
		//获取imageProperty
		ImageProperty imageProperty=getPhoto().getImage().getProperty();
		
		//获取图片地址
		String photoUrl=imageProperty.getUrl();
		
		String frameUrl=null;
		
		String frameType=null;
		
		//获取边框
		Frame frame=getPhoto().getFrame();
		
		Bitmap dstBitmap=null;
			
		//获取边框
		if(frame!=null&&getPhoto().getFrame().getProperty()!=null)
		{
			frameUrl=getPhoto().getFrame().getProperty().getUrl();
			
			if(frameUrl.endsWith(".nlf"))
			{
				frameType="nlf";
			}
			else if(frameUrl.endsWith(".png"))
			{
				frameType="png";
			}
		}
		
		// An empty photo URL yields the grey placeholder with an add icon, framed if a frame is
		// set.
		if(TextUtils.isEmpty(photoUrl)) //直接显示+号
		{
			dstBitmap=getWhiteBitmap(frameUrl,frameType);
		}
		else 
		{
			if(imageProperty.isBoundsUsed())
			{
				dstBitmap=getBitmapByBounds(imageProperty,photoUrl,frameUrl,frameType);
			}
			else 
				dstBitmap=getBitmapByDrawMode(imageProperty,photoUrl,frameUrl,frameType);
		}
		
		// Built from the truncated display size. dstPs starts as a copy, so getMatrixParams before
		// getMatrix reports the untransformed points.
		srcPs = new float[] { 0, 0, (int)displayWidth, 0, (int)displayWidth, (int)displayHeight, 0, (int)displayHeight,(int)(displayWidth/2),(int)(displayHeight/2) };
		
		dstPs = srcPs.clone();
		
		return dstBitmap;
	}
	
	private Bitmap getWhiteBitmap(String frameUrl,String frameType) {
		Bitmap dstBitmap = Bitmap.createBitmap((int)displayWidth,(int)displayHeight,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(dstBitmap);
		
		canvas.drawColor(Color.parseColor("#BBBBBB"));
		
		//在中间画一个+号
		Bitmap iconAdd=BitmapFactory.decodeFile(ResourceContainer.getInstance().get("/icon_diy_add.png").getLocalFilePath());
		
		// Integer halves centre the icon; for example, a 200-wide bitmap and a 48-wide icon place
		// it at x 76.
		canvas.drawBitmap(iconAdd, dstBitmap.getWidth()/2-iconAdd.getWidth()/2, dstBitmap.getHeight()/2-iconAdd.getHeight()/2, null);
		
		if (!TextUtils.isEmpty(frameUrl)) {
			
			if(frameType.equals("nlf")) {
				
				NLFData nlfData=new NLFData();
				
				Resource resource = ResourceContainer.getInstance().get(frameUrl);
				String frameLocalPath = resource.getLocalFilePath();
				
				File frameFile = new File(frameLocalPath);
				// When the .nlf file is absent, nineFrame still runs, but with an undecoded
				// NLFData.
				if (frameFile.exists())
					NlfDecoder.decode(frameFile, nlfData);
				
				dstBitmap=FrameUtil.nineFrame(0, 0, actualWidth,actualheight, dstBitmap, nlfData, (double)getScale(),displayWidth,displayHeight);
			}
			else if(frameType.equals("png")) { //取遮罩处理
				
				// The mask path is the text before the first dot plus "_mask.png"; for example,
				// "/frames/a.png" becomes "/frames/a_mask.png".
				String maskFileName = frameUrl.split("[.]")[0] + "_mask.png";
				Resource resource = ResourceContainer.getInstance().get(frameUrl);
				String frameLocalPath = resource.getLocalFilePath();
				
				Bitmap maskBitmap=BitmapFactory.decodeFile(ResourceContainer.getInstance().get(maskFileName).getLocalFilePath());
				Bitmap frameBitmap=BitmapFactory.decodeFile(frameLocalPath);
				dstBitmap=FrameUtil.maskFrame(0, 0, actualWidth,actualheight, dstBitmap, maskBitmap, frameBitmap, (double)getScale());
			}
			
		} 
		
		return dstBitmap;
	}
	
	/**
	 * Rotates about the centre; createBitmap sizes the result to the rotated bounds, so 90 degrees
	 * swaps width and height. Returns the unrotated bitmap when memory runs out.
	 */
	private Bitmap adjustPhotoRotation(Bitmap bm, final int orientationDegree) {
		Matrix m = new Matrix();
		m.setRotate(orientationDegree, (float) bm.getWidth() / 2,
				(float) bm.getHeight() / 2);

		Bitmap canvasBitmap;
		try {
			canvasBitmap = Bitmap.createBitmap(bm, 0, 0,
					bm.getWidth(), bm.getHeight(), m, true);
			return canvasBitmap;
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
		}

		return bm;
	}
	
	/**
	 * Cuts the region described by fractional bounds out of the photo, scales it to fit inside the
	 * display size, and centres it on a transparent bitmap. It then adds either the low-resolution
	 * tip or the frame.
	 */
	private Bitmap getBitmapByBounds(ImageProperty imageProperty,String photoUrl,String frameUrl,String frameType) {
		
		Bitmap photoBitmap=null;
		
		String photoPath="";
		// The thumbnail file is preferred when one is recorded; otherwise the full local file is
		// decoded.
		if(TextUtils.isEmpty(ResourceContainer.getInstance().get(photoUrl).getThumbFilePath()))
			photoPath=ResourceContainer.getInstance().get(photoUrl).getLocalFilePath();
		else
			photoPath=ResourceContainer.getInstance().get(photoUrl).getThumbFilePath();
		
		//加载bitmap
		photoBitmap=BitmapFactory.decodeFile(photoPath);
		
		float bx=imageProperty.getBoundsX();
		float by=imageProperty.getBoundsY();
		
		float bhw=0.0f;
		
		// Under Constants.isWeiShop, the crop's height-to-width ratio comes from the frame's inner
		// area or from the layer's hwscale instead of the stored bounds ratio.
		if(Constants.isWeiShop)
		{
			if(!TextUtils.isEmpty(frameUrl)&&frameType.equals("nlf")&&new File(ResourceContainer.getInstance().get(frameUrl).getLocalFilePath()).exists()) //取中间区域
			{
				NLFData nlfData=new NLFData();
				
				Resource resource = ResourceContainer.getInstance().get(frameUrl);
				String nlfLocalFile = resource.getLocalFilePath();
				
				//获取掩码信息
				NlfDecoder.decode(new File(nlfLocalFile), nlfData);
				
				//获取左边区域的bitmap
				Bitmap subBitmap=Bitmap.createBitmap(nlfData.getBitmap(), 0, nlfData.getTopLeft_H(), nlfData.getLeft_W(), nlfData.getLeft_H());
				
				//在缩放之前截取顶部区域
				Bitmap TopSubBitmap=Bitmap.createBitmap(nlfData.getBitmap(), nlfData.getTopLeft_W(), 0, (int)nlfData.getTop_W(), (int)nlfData.getTop_H());
				
				// The factor is 2 divided by the Page scale; for example, a scale of 4 halves the
				// frame strips.
				float scaleWidth=1/(float)scale*2;
				float scaleHeight=1/(float)scale*2;
				
				Bitmap dstSubBitmap=null;
				Bitmap dstTopSubBitmap=null;
				
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);
				
				//缩小放大
				dstSubBitmap = Bitmap.createBitmap(subBitmap, 0, 0, subBitmap.getWidth(), subBitmap.getHeight(), matrix, false);
				dstTopSubBitmap = Bitmap.createBitmap(TopSubBitmap, 0, 0, TopSubBitmap.getWidth(), TopSubBitmap.getHeight(), matrix, false);
				
				//中间区域的宽高
				double subSrcWidth=displayWidth-dstSubBitmap.getWidth()*2;
				double subSrcHeight=displayHeight-dstTopSubBitmap.getHeight()*2;
				
				dstSubBitmap.recycle();
				dstTopSubBitmap.recycle();
				
				//中间区域的高宽比
			    bhw=(float)subSrcHeight/(float)subSrcWidth;
			}
			else 
			{
				bhw=(float)location.getHwscale();
				
				//要获取Location层的HWScale
				if(bhw==0||bhw==0.0||bhw==0D)
					bhw=(float)((Page)getParentNode().getParentNode()).getLocation().getHwscale();
			}
		}
		else
		{
			bhw=imageProperty.getBoundsHw();
		}
		
		float bw=imageProperty.getBoundsW();
		int imageRotation=imageProperty.getRotation();
		
		if(imageRotation!=0)
			photoBitmap=ImageUtils.rotateBitmap(imageRotation, photoBitmap);
		
		//获得图片的宽高
		int[] xy=getImageWH(photoPath);
		
		int imageW = 0,imageH = 0;
		
		if (imageRotation == 0||imageRotation==180||imageRotation==360||imageRotation==-180) {
			imageW=xy[0];
			imageH=xy[1];
			
		}else if (imageRotation == 90||imageRotation==270||imageRotation==-90||imageRotation==-270) {
			imageW=xy[1];
			imageH=xy[0];
		}
		
		// Both offsets scale by the image width. Example: with imageW 1000, imageH 800, bw 0.5,
		// bhw 1.2, bx 0.1 and by 0.2, the crop is 500 by 600 at (100,200). Since 200 + 600 equals
		// 800, no clamp applies.
		int xi,yi,wi,hi;
		
		//第一步，截取图像
		wi=(int) (imageW*bw);
		hi=(int) (wi*bhw);
		
		xi=(int) (imageW*bx);
		yi=(int) (imageW*by);
		
		if(xi<0)
			xi=0;
		
		if(yi<0)
			yi=0;
			
		// Negative offsets clamp to 0, and an overhanging width or height is shrunk to end at the
		// image edge.
		if((xi+wi)>imageW)
			wi=imageW-xi;
		
		if((yi+hi)>imageH)
			hi=imageH-yi;
		
		//截取后的图片
		Bitmap clipBitmap = Bitmap.createBitmap(photoBitmap, xi, yi, wi, hi);
		
		int clipBitmapW=clipBitmap.getWidth();
		int clipBitmapH=clipBitmap.getHeight();
		
		//第二步，缩放图像
		float scaleWidth=0.0f, scaleHeight=0.0f;
		float scale=0.0f;
		
		scaleWidth=(float)(displayWidth/clipBitmapW);
		scaleHeight=(float)(displayHeight/clipBitmapH);
		
		if(scaleWidth>scaleHeight)
			scale=scaleHeight;
		else 
			scale=scaleWidth;
		
		Matrix matrix = new Matrix();
		matrix.postScale(scale,scale);
		
		Bitmap dstBitmap = Bitmap.createBitmap(clipBitmap, 0, 0, clipBitmap.getWidth(), clipBitmap.getHeight(), matrix, true);
		
		// Frees the crop only when scaling produced a separate bitmap.
		if (clipBitmap != null && ! clipBitmap.isRecycled() && clipBitmap != dstBitmap) { 
			clipBitmap.recycle(); 
		} 
		
		int dstBitmapW=dstBitmap.getWidth();
		int dstBitmapH=dstBitmap.getHeight();
		
		//第三步，居中绘制
		Bitmap borderBitmap=Bitmap.createBitmap((int)displayWidth, (int)displayHeight,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(borderBitmap); 
		Paint paint = new Paint(); 
        paint.setColor(Color.TRANSPARENT); 
        canvas.drawRect(new Rect(0,0,(int)displayWidth,(int)displayHeight), paint);
        
        canvas.drawBitmap(dstBitmap,((int)displayWidth-dstBitmapW)/2,((int)displayHeight-dstBitmapH)/2 , null);
        
        Bitmap noBitmap=null;
		
       int srcPhotoW=getPhoto().getImage().getProperty().getSrcWidth();
       int srcPhotoH=getPhoto().getImage().getProperty().getSrcHeight();
       
		if(TextUtils.isEmpty(frameUrl))
		{
			// The tip is shown only without a frame, when the source pixel count is under two
			// thirds of the actual area and both sides are nonzero and at most 2995. Example:
			// actual size 1200 by 1500 gives a threshold of 1,200,000, so a 1000 by 1000 source
			// shows the tip.
			if((srcPhotoW*srcPhotoH)<(int)((actualWidth*actualheight)*2.0/3.0)&&srcPhotoW<=2995&&srcPhotoH<=2995&&srcPhotoW!=0&&srcPhotoH!=0) {
				noBitmap = BitmapFactory.decodeFile(ResourceContainer.getInstance().get("/image_tip.png").getLocalFilePath());
				Canvas nocanvas = new Canvas(borderBitmap); 
				nocanvas.drawBitmap(borderBitmap, 0 ,0 , null);
				nocanvas.drawBitmap(noBitmap, (int)displayWidth/2-noBitmap.getWidth()/2 ,(int)displayHeight/2-noBitmap.getHeight()/2 , null);
				nocanvas.save(Canvas.CLIP_SAVE_FLAG | Canvas.MATRIX_SAVE_FLAG
						| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
						| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
						| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
				nocanvas.restore();
			}
		}
		else
		{
			// The nine-part frame is applied only when the .nlf file exists; otherwise the centred
			// photo is returned unframed.
			if(frameType.equals("nlf")) //取中间区域
			{
				NLFData nlfData=new NLFData();
				
				Resource resource = ResourceContainer.getInstance().get(frameUrl);
				String nlfLocalFile = resource.getLocalFilePath();
				
				//获取掩码信息
				File file=new File(nlfLocalFile);
				
				if(file.exists()) {
					NlfDecoder.decode(file, nlfData);
					
					borderBitmap=FrameUtil.nineFrame(srcPhotoW,srcPhotoH, actualWidth,actualheight, borderBitmap, nlfData, (double)getScale(),displayWidth,displayHeight);
				}
				
			}
			else if(frameType.equals("png")) {
				
				String maskFileName = frameUrl.split("[.]")[0] + "_mask.png";
				
				Resource resource = ResourceContainer.getInstance().get(frameUrl);
				String frameLocalPath = resource.getLocalFilePath();
				
				Bitmap maskBitmap=BitmapFactory.decodeFile(ResourceContainer.getInstance().get(maskFileName).getLocalFilePath());
				Bitmap frameBitmap=BitmapFactory.decodeFile(frameLocalPath);
				
				borderBitmap=FrameUtil.maskFrame(srcPhotoW,srcPhotoH, actualWidth,actualheight, borderBitmap, maskBitmap, frameBitmap, (double)getScale());
				
				
			}
			
		}

		return borderBitmap;
	}
	
	/**
	 * inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without allocating
	 * pixels.
	 */
	public static int[] getImageWH(String path){
		BitmapFactory.Options fakeImageOptions = new BitmapFactory.Options();
	     fakeImageOptions.inJustDecodeBounds = true;
	     BitmapFactory.decodeFile(path, fakeImageOptions);
	     
	     return new int[]{fakeImageOptions.outWidth,fakeImageOptions.outHeight};
	}
	
	/**
	 * Decodes the photo, applies its rotation, and then renders it by draw mode: "stretch" scales
	 * to the display size, "cut_fit" fills the area and crops the excess, and "fit" shows the
	 * whole photo on grey. It then adds the tip or the frame as in getBitmapByBounds.
	 */
	private Bitmap getBitmapByDrawMode(ImageProperty imageProperty,String photoUrl,String frameUrl,String frameType) {
		
		Bitmap photoBitmap=null;
		String photoPath="";
		if(TextUtils.isEmpty(ResourceContainer.getInstance().get(photoUrl).getThumbFilePath()))
			photoPath=ResourceContainer.getInstance().get(photoUrl).getLocalFilePath();
		else
			photoPath=ResourceContainer.getInstance().get(photoUrl).getThumbFilePath();
		
		//加载bitmap
		photoBitmap=BitmapFactory.decodeFile(photoPath);
		
		int imageRotation=imageProperty.getRotation();
		
		// Normalises to 0 to 359; for example, -90 becomes 270 and 450 becomes 90.
		imageRotation%=360;
		if(imageRotation<0)
			imageRotation+=360;
		
		if(imageRotation!=0)
			photoBitmap=adjustPhotoRotation(photoBitmap, imageRotation);
		
		//渲染模式
		Bitmap dstBitmap=null;
		String drawMode=imageProperty.getDrawMode();
		
		// A null draw mode throws NullPointerException from the string switch; an unknown mode
		// leaves dstBitmap null.
		switch (drawMode) {
		
		case "stretch": //拉伸
			
			//直接缩放
			dstBitmap=Bitmap.createScaledBitmap(photoBitmap, (int)displayWidth, (int)displayHeight, true);
			
			if(photoBitmap!=null&&!photoBitmap.isRecycled()&&photoBitmap!=dstBitmap)
				photoBitmap.recycle();
			break;

		case "cut_fit": //裁剪
			
			dstBitmap=Bitmap.createBitmap((int)displayWidth,(int)displayHeight, Bitmap.Config.ARGB_8888);
			Canvas cropCanvas = new Canvas(dstBitmap);
			
			//计算铺满所需的缩放
			double minSrcBS=Math.max(displayWidth/photoBitmap.getWidth(), displayHeight/photoBitmap.getHeight());
			
			//真实的缩放尺寸
			int minSrcBT=(int)(photoBitmap.getWidth()*minSrcBS);
			int minSrcBF=(int)(photoBitmap.getHeight()*minSrcBS);
			
			//缩放
			Bitmap minClipBitmap= Bitmap.createScaledBitmap(photoBitmap, minSrcBT, minSrcBF, true);
			if(photoBitmap!=null&&!photoBitmap.isRecycled()&&photoBitmap!=minClipBitmap)
				photoBitmap.recycle();
			
			//截取
			if(minSrcBT==(int)displayWidth) { //高要裁剪
				
				int offsetY=(int)((minSrcBF-displayHeight)/2);
				
				cropCanvas.drawBitmap(minClipBitmap,new Rect(0, offsetY,(int)(displayWidth), (int)(displayHeight)+offsetY), new Rect(0, 0,(int)(displayWidth), (int)(displayHeight)), null);
			}
			else if(minSrcBF==(int)displayHeight) { //宽要裁剪
				
				int offsetX=(int)((minSrcBT-displayWidth)/2);
				
				cropCanvas.drawBitmap(minClipBitmap,new Rect(offsetX, 0,(int)(displayWidth)+offsetX, (int)(displayHeight)), new Rect(0, 0,(int)(displayWidth), (int)(displayHeight)), null);
			}
			
			break;
		case "fit": //等比适应
			
			dstBitmap=Bitmap.createBitmap((int)displayWidth,(int)displayHeight, Bitmap.Config.ARGB_8888);
			
			Canvas fitCanvas = new Canvas(dstBitmap);
			
			// The grey shows as bars around the fitted photo.
			fitCanvas.drawColor(Color.parseColor("#BBBBBB"));
			
			//计算最小缩放
			double scaleWidth = displayWidth / photoBitmap.getWidth();  
	        double scaleHeight = displayHeight / photoBitmap.getHeight();  
	        // Uses the smaller ratio so the whole photo fits. Example: a 400 by 300 photo in 200
	        // by 200 gives 200 by 150, drawn with offsetY 25.
	        double scale =  Math.min(scaleWidth, scaleHeight);
			
			//真实的缩放尺寸
			int scaleWdith=(int)(photoBitmap.getWidth()*scale);
			int scaleHeight1=(int)(photoBitmap.getHeight()*scale);
			
			//缩放
			Bitmap scaleBitmap= Bitmap.createScaledBitmap(photoBitmap, scaleWdith, scaleHeight1, true);
			if(photoBitmap!=null&&!photoBitmap.isRecycled()&&photoBitmap!=scaleBitmap)
				photoBitmap.recycle();
			
			if (scaleWdith == (int) displayWidth) {
				int offsetY=(int)((displayHeight-scaleHeight1)/2);

				fitCanvas.drawBitmap(scaleBitmap, null, new Rect(0, offsetY, (int)displayWidth, offsetY+scaleHeight1), null);
            } else if (scaleHeight1 == (int) displayHeight) {
            	int offsetX=(int)((displayWidth-scaleWdith)/2);
            	
            	fitCanvas.drawBitmap(scaleBitmap, null, new Rect(offsetX, 0,offsetX+scaleWdith, (int)displayHeight), null);
            }
			
			break;
		default:
			break;
		}
		
		int noBW=getPhoto().getImage().getProperty().getSrcWidth();
		int noBH=getPhoto().getImage().getProperty().getSrcHeight();
		
		Bitmap noBitmap=null;
		
		if(TextUtils.isEmpty(frameUrl))
		{
			// Same low-resolution tip rule as in getBitmapByBounds, using the stored source size.
			if((noBW*noBH)<(int)((actualWidth*actualheight)*2.0/3.0)&&noBW<=2995&&noBH<=2995&&noBW!=0&&noBH!=0) {
				noBitmap = BitmapFactory.decodeFile(ResourceContainer.getInstance().get("/image_tip.png").getLocalFilePath());
				Canvas nocanvas = new Canvas(dstBitmap); 
				
				nocanvas.drawBitmap(dstBitmap, 0 ,0 , null);
				nocanvas.drawBitmap(noBitmap, (int)displayWidth/2-noBitmap.getWidth()/2 ,(int)displayHeight/2-noBitmap.getHeight()/2 , null);
				nocanvas.save(Canvas.CLIP_SAVE_FLAG | Canvas.MATRIX_SAVE_FLAG
						| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
						| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
						| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
				nocanvas.restore();
			}
			
			if (photoBitmap != null && ! photoBitmap.isRecycled()) { 
				photoBitmap.isRecycled(); 
			} 
		}
		else
		{
			if (frameType.equals("nlf")) // 取中间区域
			{
				NLFData nlfData = new NLFData();

				Resource resource = ResourceContainer.getInstance().get(frameUrl);
				String nlfLocalFile = resource.getLocalFilePath();

				// 获取掩码信息
				File file = new File(nlfLocalFile);
				
				// The frame is skipped when the .nlf file is missing, and the unframed image is
				// returned.
				if (file.exists()) {
					NlfDecoder.decode(file, nlfData);
					dstBitmap = FrameUtil.nineFrame(noBW,noBH, actualWidth,
							actualheight, dstBitmap, nlfData, (double) getScale(),
							displayWidth, displayHeight);
				}

			} else if (frameType.equals("png")) {

				// Mask name is derived as in getWhiteBitmap, from the text before the first dot.
				String maskFileName = frameUrl.split("[.]")[0]
						+ "_mask.png";

				Resource resource = ResourceContainer.getInstance().get(frameUrl);
				String frameLocalPath = resource.getLocalFilePath();
				
				Bitmap maskBitmap = BitmapFactory.decodeFile(ResourceContainer
						.getInstance().get(maskFileName).getLocalFilePath());
				Bitmap frameBitmap = BitmapFactory.decodeFile(frameLocalPath);

				dstBitmap = FrameUtil.maskFrame(noBW,noBH, actualWidth,
						actualheight, dstBitmap, maskBitmap, frameBitmap,
						(double) getScale());
			}
		}
		
		return dstBitmap;
	}
	
	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
	}


	/**
	 * Example: refWidth 1000, xscale 0.1 and Page scale 2 give a translation x of 50. srcPs must
	 * already be set by getBitmap, since it is mapped into dstPs here.
	 */
	public Matrix getMatrix() {
				
		int  refWidth = getRefWidth();

		//XScale,YScale,Page的比例
		Page page=(Page)getParentNode().getParentNode();
		
		double x=(refWidth*location.getXscale())/page.getScale();
		double y=(refWidth*location.getYscale())/page.getScale();
		
		matrix=new Matrix();
		
		matrix.postTranslate((float)x, (float)y);
		
		//计算当前点 
		matrix.mapPoints(dstPs, srcPs);
		
		if(location.getRotation()!=0)
		{
			// The rotation is the negated location angle, pivoting on the translated top-left
			// corner rather than the centre; dstPs is remapped so the reported points match.
			matrix.postRotate((float)-location.getRotation(),(float)x,(float)y);

			//真正显示的位置变化
			matrix.mapPoints(dstPs, srcPs);
		}
		
		return matrix;
	}


	/**
	 * 返回变换后的四个顶点、中心点坐标及旋转角度
	 */
	public float[] getMatrixParams() {
		
	    // Reads dstPs, so the values reflect the last getMatrix call. The eleventh value uses the
	    // same negated angle as the matrix.
	    float[] mParams={dstPs[0],dstPs[1],dstPs[2],dstPs[3],dstPs[4],dstPs[5],dstPs[6],dstPs[7],dstPs[8],dstPs[9],(float)-location.getRotation()};
		return mParams;
	}
	
	/**
	 * 获取photo的相关参数
	 */
	public float[] getPhotoParams()
	{
		// Holds the source width, the source height and the Page scale.
		float[] mParams={getPhoto().getImage().getProperty().getSrcWidth(),getPhoto().getImage().getProperty().getSrcHeight(),(float)getScale()};
		return mParams;
	}

	public Resource getResource() {
		String photoPath = getPhoto().getImage().getProperty().getUrl();
		// Returns null for a placeholder layer with no photo URL.
		if (TextUtils.isEmpty(photoPath))
			return null;
		else 
			return ResourceContainer.getInstance().get(photoPath);
	}
	
	public TouchImageItemParams getTouchImageItemParams() {
		TouchImageItemParams touchImageItemParams = new TouchImageItemParams();
		// getBitmap must come before getMatrix and setConstant, because it sets the display size
		// and srcPs that they read.
		touchImageItemParams.setBitmap(getBitmap());
		touchImageItemParams.setMatrix(getMatrix());
		touchImageItemParams.setPageScale(((float) getScale()));
		touchImageItemParams.setIn_location_fixed(location.isFixed());
		touchImageItemParams.setOut_location_fixed(isFixed());
		touchImageItemParams.setConstant(getMatrixParams());
		touchImageItemParams.setType("photo_layer");
		touchImageItemParams.setResource(getResource());
		touchImageItemParams.setDisplayWidth((int)displayWidth);
		touchImageItemParams.setDisplayHeight((int)displayHeight);
		return touchImageItemParams;
	}
	
	@Override
	public boolean isDirty() {
		// Reports a change if the layer, its photo or its location is dirty.
		return isDirty || photo.isDirty() || location.isDirty();
	}

	@Override
	public String saveXML() {

		String xml = "";

		// nodeType 2 writes only an empty element. Otherwise, the fixed flag, the location XML and
		// the photo XML are nested in order.
		if (nodeType==2)
			xml = "<" + nodeName + "/>";
		else{ 
			xml += "<" + nodeName + ">";
			xml += "<fixed>"+fixed+"</fixed>";
			xml += location.saveXML();
			xml += photo.saveXML();
			xml += "</" + nodeName + ">";
		}
		return xml;
	}

	
	
	@Override
	public void update(String notifyType,Object obj) {
		// Only the "update" notification is handled, and obj must then be a TouchImageItem.
		if (notifyType.equals("update")) {
			
			//更改location,横向、纵向、宽
			TouchImageItem touchImageItem=(TouchImageItem)obj;
			
			float []dstP=touchImageItem.getConstant();
			float []floatMatrix=new float[9];
			
			Matrix matrix=touchImageItem.getMatrix();
			
			matrix.getValues(floatMatrix);
			
			//修改LocationX,LocationY
			Page page=(Page)getParentNode().getParentNode();
			
			// Matrix values 2 and 5 are the x and y translation, converted back into fractions of
			// the reference width. This inverts getMatrix: 50 times Page scale 2, divided by 1000,
			// gives xscale 0.1.
			location.setXscale(floatMatrix[2]*page.getScale()/(double)getRefWidth());
			location.setYscale(floatMatrix[5]*page.getScale()/(double)getRefWidth());
			
			//修改location宽
			location.setWscale(displayWidth*(double)dstP[4]*page.getScale()/(double)getRefWidth());
			
			//修改location高
			location.setHwscale((displayHeight*(double)dstP[4])/(double)(displayWidth*(double)dstP[4]));
			
			// Negated again because getMatrix rotates by the negated location angle.
			location.setRotation(-dstP[5]);
		}
	}

	
	/**
	 * Points the image at the new URL and records its size from the resource. It clears bounds and
	 * rotation, switches to "cut_fit", and then notifies observers so the layer is redrawn.
	 */
	public void changePhoto(String imageUrl,TouchImageItem touchImageItem)
	{
		getPhoto().getImage().getProperty().setUrl(imageUrl);
		getPhoto().getImage().getProperty().setSrcWidth(ResourceContainer.getInstance().get(imageUrl).getLocalFileWidth());
		getPhoto().getImage().getProperty().setSrcHeight(ResourceContainer.getInstance().get(imageUrl).getLocalFileHeight());
		getPhoto().getImage().getProperty().setBoundsHw(0.0f);
		getPhoto().getImage().getProperty().setBoundsUsed(false);
		getPhoto().getImage().getProperty().setRotation(0);
		getPhoto().getImage().getProperty().setBoundsW(0.0f);
		getPhoto().getImage().getProperty().setBoundsX(0.0f);
		getPhoto().getImage().getProperty().setBoundsY(0.0f);
		getPhoto().getImage().getProperty().setDrawMode("cut_fit");
		
		notifyLayerObserver("change_layer", touchImageItem);
	}
	
	/**
	 * Creates the Frame or FrameProperty when absent, with bounds off. An existing property keeps
	 * its bounds flag and only its URL changes.
	 */
	public void framePhoto(String frameUrl,TouchImageItem touchImageItem)
	{
		if(getPhoto().getFrame()!=null)
		{
			if(getPhoto().getFrame().getProperty()!=null)
				getPhoto().getFrame().getProperty().setUrl(frameUrl);
			else 
			{
				FrameProperty frameProperty=new FrameProperty();
				frameProperty.setUrl(frameUrl);
				frameProperty.setBoundsUsed(false);
				
				getPhoto().getFrame().setProperty(frameProperty);
			}
		}
		else 
		{
			Frame frame=new Frame();
			FrameProperty frameProperty=new FrameProperty();
			frameProperty.setUrl(frameUrl);
			frameProperty.setBoundsUsed(false);
			
			frame.setProperty(frameProperty);
			
			getPhoto().setFrame(frame);
		}
		
		notifyLayerObserver("change_layer", touchImageItem);
	}
	
	public void changePhotoBitmap(TouchImageItem touchImageItem) {
		notifyLayerObserver("change_layer", touchImageItem);
	}
	
	public void setImageScale(float scale) {}

	public void setImageRotation(int rotation) {}
	
	public void setImageStroke() {}
	
	public void setImageSpecialEfficacy() {}
	
	public void setImageProjection() {}
	
	public void setImageBounds() {}
	
	@Override
	public Object clone() {
		PhotoLayer photoLayer = null;
		try {
			// super.clone shares the matrix and the srcPs and dstPs arrays with the original until
			// getBitmap allocates new ones; location and photo are deep-copied below.
			photoLayer = (PhotoLayer) super.clone(); // 浅复制

			Location location=(Location)this.location.clone();
			// The copies are re-parented to the clone so their parent lookups reach the new layer.
			location.setParentNode(photoLayer);
			photoLayer.setLocation(location);
			
			Photo photo=(Photo)this.photo.clone();
			photo.setParentNode(photoLayer);
			photoLayer.setPhoto(photo);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		// Returns null if cloning throws.
		return photoLayer;
	}
	
	/**
	 * Clears the dirty flag here and in both children, so isDirty returns false afterwards until a
	 * further change.
	 */
	public void setDefaultDirty() {
		isDirty=false;
		location.setDefaultDirty();
		photo.setDefaultDirty();
	}
	
	
	/**
	 * Returns refWidth, width, height, x origin, y origin and rotation in reference pixels, not
	 * divided by the Page scale. Zero layer scales fall back to the Page's values. Example:
	 * refWidth 1000, wscale 0.4 and hwscale 1.5 give 400 by 600.
	 */
	public float[] getLayerPosition()
	{
		
		float[] layerPositions;
		
		int refWidth = getRefWidth();
		
		float actualWidth=0.0f,actualHeight=0.0f;
		float originX=0.0f,originY=0.0f;
		
		//先取WScale 
		double wscale=location.getWscale();
		double hwscale;
		
		if(wscale==0||wscale==0.0||wscale==0D) 
		{
			wscale=((Page)getParentNode().getParentNode()).getLocation().getWscale();
			
			actualWidth=(float)(refWidth*wscale);
		}
		else 
		{
			actualWidth=(float)(refWidth*wscale);
		}
		
		//先取HWScale
		hwscale=location.getHwscale();
		
		if(hwscale==0||hwscale==0.0||hwscale==0D)
		{
			hwscale=((Page)getParentNode().getParentNode()).getLocation().getHwscale();
			actualHeight=(float)(actualWidth*hwscale);
		}
		else 
		{
			actualHeight=(float)(actualWidth*hwscale);
		}
		
		float rotation=(float) location.getRotation();
		
		//loctionX,locationY对应的像素为
		originX=(float)(refWidth*location.getXscale());
		originY=(float)(refWidth*location.getYscale());
		
		layerPositions=new float[]{refWidth,actualWidth,actualHeight,originX,originY,rotation};
		
		return layerPositions;
	}
}
