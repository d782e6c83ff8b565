/*
 * Combines a photo crop with a decorative frame in three ways, each returning a new ARGB_8888
 * bitmap: overlaying a frame image, masking the crop before overlaying a scaled frame, or building
 * a border from eight pieces cut out of an NLFData image. The mask and eight-piece paths also
 * stamp a centred tip image, loaded through ResourceContainer, when the original photo has too few
 * pixels for the target size. nineFrame takes its piece sizes and source image from NLFData, so a
 * file must be decoded into NLFData before nineFrame runs.
 */
package com.zalvitix.yfdiy.frame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.zalvitix.yfdiy.diyEntry.ResourceContainer;

public class FrameUtil {

	/**
	 * 普通有透明区域的边框
	 * 
	 * @param cropBitmap
	 *            抠图区域
	 * @param frameBitmap
	 *            边框
	 */
	public static Bitmap commonFrame(Bitmap cropBitmap, Bitmap frameBitmap) {
		// The result has the crop's size, and the frame is drawn unscaled at the origin. Any part
		// of the frame beyond the crop's bounds is clipped, and a smaller frame covers only the
		// top-left area. A null or recycled frame yields just a copy of the crop.
		Bitmap result = Bitmap.createBitmap(cropBitmap.getWidth(),
				cropBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(cropBitmap, 0, 0, null);
		if (null != frameBitmap && !frameBitmap.isRecycled())
			canvas.drawBitmap(frameBitmap, 0, 0, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return result;
	}

	/**
	 * 遮罩形边框，遮罩中不透明黑色的位置变为透明
	 * 
	 * @param cropBitmap
	 *            抠图区域
	 * @param mask
	 *            遮罩
	 * @param frameBitmap
	 *            边框
	 */
	public static Bitmap maskFrame(int orgi_width, int orgi_height,
			double width, double height, Bitmap cropBitmap, Bitmap mask,
			Bitmap frameBitmap, double pageScale) {
		int mImageWidth = cropBitmap.getWidth(), mImageHeight = cropBitmap
				.getHeight(), mMaskWidth = mask.getWidth(), mMaskHeight = mask
				.getHeight(), w = frameBitmap.getWidth(), h = frameBitmap
				.getHeight();
		// Scales the mask by the smaller of the two ratios so it fits inside the crop and keeps
		// its aspect. For example, a 600x400 crop and a 300x300 mask give ratios 2 and 1.333, so
		// the scale is 1.333 and the mask becomes 400x400. The frame image gets the same factor
		// rather than a fit of its own.
		float scaleWidth = (float) mImageWidth / mMaskWidth, scaleHeight = (float) mImageHeight
				/ mMaskHeight;
		float scale = (scaleWidth <= scaleHeight) ? scaleWidth : scaleHeight;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		Bitmap maskBitmap = Bitmap.createBitmap(mask, 0, 0, mMaskWidth,
				mMaskHeight, matrix, false);// 缩放遮罩，以使遮罩位于抠图位置中央
		Bitmap frameNew = Bitmap.createBitmap(frameBitmap, 0, 0, w, h, matrix,
				false);
		int maW = maskBitmap.getWidth();
		int maH = maskBitmap.getHeight();
		maskBitmap.getPixel(1, 1);
		maskBitmap.getPixel(maW / 2, maH / 2);
		Bitmap bmp = Bitmap.createBitmap(maW, maH, Bitmap.Config.ARGB_8888);
		int imageLength = maW * maH;
		int[] freePixels = new int[imageLength];
		int[] maskPixels = new int[imageLength];
		// Takes a mask-sized window from the centre of the crop; in the 600x400 example the window
		// starts at (100, 0). Both pixel arrays are maW*maH long, with a row stride of maW.
		Bitmap cutbitmap = Bitmap.createBitmap(cropBitmap, (mImageWidth - maW)
				/ 2, (mImageHeight - maH) / 2, maW, maH);
		cutbitmap
				.getPixels(freePixels, 0, maW, 0, 0, cutbitmap.getWidth(), cutbitmap.getHeight());
		maskBitmap
				.getPixels(maskPixels, 0, maW, 0, 0, cutbitmap.getWidth(), cutbitmap.getHeight());
		// Only pixels whose mask value is exactly opaque black are cleared to fully transparent.
		// Any other mask colour, including nearly black or partly transparent black, leaves the
		// crop pixel as it is.
		for (int i = 0; i < imageLength; i++) {
			// 遮罩中不透明黑色的像素变为透明
			if (maskPixels[i] == 0xFF000000) {
				freePixels[i] = 0;
			}
		}
		bmp.setPixels(freePixels, 0, maW, 0, 0, maW, maH);
		Bitmap result = Bitmap.createBitmap(cropBitmap.getWidth(),
				cropBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setColor(0);
		canvas.drawRect(new Rect(0, 0, mImageWidth, mImageWidth), paint);
		// The masked window and the scaled frame go at the same centred offset used to cut the
		// window, so crop pixels outside that window are not copied into the result.
		canvas.drawBitmap(bmp, (mImageWidth - maW) / 2, (mImageHeight - maH) / 2,
				null);

		if (null != frameNew && !frameNew.isRecycled())
			canvas.drawBitmap(frameNew, (mImageWidth - maW) / 2,
					(mImageHeight - maH) / 2, null);

		/**
		 * 特殊逻辑，照片过小时，定制清晰度不够，特标识出来
		 */
		if (orgi_width > 0 && orgi_height > 0
				&& orgi_width <= 2995
				&& orgi_height <= 2995
				&& orgi_width != 0
				&& orgi_height != 0
				&& (orgi_width * orgi_height) < ((int) (width * height * 2.0 / 3 ))) {
			// Reached only when both original dimensions are positive, each is at most 2995, and
			// their product is below two thirds of width*height truncated to int. For example,
			// width and height of 3000 give 6,000,000, so a 2000x2000 original (4,000,000) gets
			// the tip, while an original wider or taller than 2995 never does. The tip is centred
			// on the crop.
			Bitmap bitmap_tip = BitmapFactory.decodeFile(ResourceContainer
					.getInstance().get("/image_tip.png")
					.getLocalFilePath());
			canvas.drawBitmap(bitmap_tip, (cropBitmap.getWidth() / 2)
					- (bitmap_tip.getWidth() / 2),
					(cropBitmap.getHeight() / 2) - (bitmap_tip.getHeight() / 2),
					null);
		}
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return result;
	}

	/**
	 * 九宫格边框
	 * 
	 * @param cropBitmap
	 *            抠图区域
	 * @param nlf
	 *            边框
	 */
	public static Bitmap nineFrame(int orgi_width, int orgi_height,
			double width, double height, Bitmap cropBitmap, NLFData nlf,
			double scaleRate, double resultWidth, double resultHeight) {
		// Cuts the eight pieces from fixed places in the NLFData image: the corners from its four
		// corners, the top strip right of the top-left corner, the left strip below it, the right
		// strip below the top-right corner at the right edge, and the bottom strip right of the
		// bottom-left corner. A region past the image bounds makes Bitmap.createBitmap throw
		// IllegalArgumentException.
		Bitmap topLeft = Bitmap.createBitmap(nlf.getBitmap(), 0, 0,
				nlf.getTopLeft_W(), nlf.getTopLeft_H());// 左上
		Bitmap top = Bitmap.createBitmap(nlf.getBitmap(), nlf.getTopLeft_W(),
				0, nlf.getTop_W(), nlf.getTop_H());// 上
		Bitmap topRight = Bitmap.createBitmap(nlf.getBitmap(),
				nlf.getBitmap().getWidth() - nlf.getTopRight_W(), 0,
				nlf.getTopRight_W(), nlf.getTopRight_H());// 右上
		Bitmap left = Bitmap.createBitmap(nlf.getBitmap(), 0,
				nlf.getTopLeft_H(), nlf.getLeft_W(), nlf.getLeft_H());// 左
		Bitmap right = Bitmap.createBitmap(nlf.getBitmap(),
				nlf.getBitmap().getWidth() - nlf.getRight_W(),
				nlf.getTopRight_H(), nlf.getRight_W(), nlf.getRight_H());// 右
		Bitmap bottomLeft = Bitmap.createBitmap(nlf.getBitmap(), 0,
				nlf.getBitmap().getHeight() - nlf.getBottomLeft_H(),
				nlf.getBottomLeft_W(), nlf.getBottomLeft_H());// 左下
		int bgHeight = nlf.getBitmap().getHeight();
		// calc exceeds bgHeight exactly when Bottom_H is larger than BottomLeft_H, and the clamp
		// then reduces to BottomLeft_H. The strip, which starts BottomLeft_H rows above the bottom
		// edge, therefore never runs past it. For example, height 200, BottomLeft_H 30 and
		// Bottom_H 40 give a calc of 210 and a 30-row strip.
		int calc = bgHeight - nlf.getBottomLeft_H() + nlf.getBottom_H();
		int height_t = nlf.getBottom_H();
		if (calc > bgHeight)// 如果下的高度加上左下的高度超出背景的高度，就用背景高度减去左下高度
			height_t = bgHeight - (bgHeight - nlf.getBottomLeft_H());
		Bitmap bottom = Bitmap.createBitmap(nlf.getBitmap(),
				nlf.getBottomLeft_W(), nlf.getBitmap().getHeight()
						- nlf.getBottomLeft_H(), nlf.getBottom_W(), height_t);// 下
		Bitmap bottomRight = Bitmap.createBitmap(nlf.getBitmap(), nlf
				.getBitmap().getWidth() - nlf.getBottomRight_W(), nlf
				.getBitmap().getHeight() - nlf.getBottomRight_H(),
				nlf.getBottomRight_W(), nlf.getBottomRight_H());// 右下
		/*
		 * 获得缩放矩阵
		 */
		Matrix matrix = new Matrix();
		// Every piece is scaled by 2/scaleRate on both axes; for example, scaleRate 4 halves each
		// piece and scaleRate 1 doubles it.
		float temp = 1f / (float) scaleRate;
		matrix.postScale(temp * 2, temp * 2);
		/*
		 * 对Bitmap进行缩放，达到减小的效果
		 */
		topLeft = Bitmap.createBitmap(topLeft, 0, 0, topLeft.getWidth(),
				topLeft.getHeight(), matrix, false);
		top = Bitmap.createBitmap(top, 0, 0, top.getWidth(), top.getHeight(),
				matrix, false);
		topRight = Bitmap.createBitmap(topRight, 0, 0, topRight.getWidth(),
				topRight.getHeight(), matrix, false);
		left = Bitmap.createBitmap(left, 0, 0, left.getWidth(),
				left.getHeight(), matrix, false);
		right = Bitmap.createBitmap(right, 0, 0, right.getWidth(),
				right.getHeight(), matrix, false);
		bottomLeft = Bitmap.createBitmap(bottomLeft, 0, 0,
				bottomLeft.getWidth(), bottomLeft.getHeight(), matrix, false);
		bottom = Bitmap.createBitmap(bottom, 0, 0, bottom.getWidth(),
				bottom.getHeight(), matrix, false);
		bottomRight = Bitmap.createBitmap(bottomRight, 0, 0,
				bottomRight.getWidth(), bottomRight.getHeight(), matrix, false);

		// The canvas is resultWidth by resultHeight, truncated, and filled white. The crop is
		// drawn unscaled at the origin, so a smaller crop leaves white showing and a larger one is
		// clipped.
		Bitmap result = Bitmap.createBitmap((int) (resultWidth),
				(int) (resultHeight), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setColor(0xffFFFFFF);
		canvas.drawRect(new Rect(0, 0, (int) (resultWidth), (int) (resultHeight)),
				paint);// 设置背景色

		canvas.drawBitmap(cropBitmap, 0, 0, paint);// 画照片

		/*
		 * 画左右两边
		 */
		int x = topLeft.getHeight();
		int y = result.getWidth() - right.getWidth();
		int rows = result.getHeight() - topLeft.getHeight()
				- bottomLeft.getHeight();
		// rows is a pixel span, and each step moves down one strip height. Tiling therefore runs
		// from just below the top-left corner to past the bottom edge, where the canvas clips it.
		// The corners drawn afterwards cover the strip ends.
		for (int i = 1; i < rows; i++) {
			float offsetY = x + (left.getHeight() * (i - 1));
			canvas.drawBitmap(left, 0, offsetY, null);
			canvas.drawBitmap(right, y, offsetY, null);
		}
		/*
		 * 画上下两边
		 */
		x = topLeft.getWidth();
		y = result.getHeight() - bottom.getHeight();
		int cols = result.getWidth() - topLeft.getWidth()
				- topRight.getWidth();
		// Tiles the top and bottom edges the same way, starting right of the top-left corner; each
		// bottom strip's top sits at the result height minus that strip's height.
		for (int i = 1; i < cols; i++) {
			float offsetX = x + (top.getWidth() * (i - 1));
			canvas.drawBitmap(top, offsetX, 0, null);
			canvas.drawBitmap(bottom, offsetX, y, null);
		}
		canvas.drawBitmap(topLeft, 0, 0, null);// 画左上
		canvas.drawBitmap(bottomLeft, 0, result.getHeight()
				- bottomLeft.getHeight(), null);// 画左下
		canvas.drawBitmap(bottomRight, result.getWidth()
				- bottomRight.getWidth(), result.getHeight()
				- bottomRight.getHeight(), null);// 画右下
		canvas.drawBitmap(topRight, result.getWidth() - topRight.getWidth(), 0,
				null);// 画右上

		// The pieces are needed only for drawing and are released here. The NLFData source image
		// is not recycled, so it stays usable for later calls.
		topLeft.recycle();
		bottomLeft.recycle();
		bottomRight.recycle();
		topRight.recycle();
		left.recycle();
		right.recycle();
		bottom.recycle();
		top.recycle();
		/**
		 * 特殊逻辑，照片过小时，定制清晰度不够，特标识出来
		 */
		if (orgi_width > 0 && orgi_height > 0
				&& orgi_width <= 2995
				&& orgi_height <= 2995
				&& orgi_width != 0
				&& orgi_height != 0
				&& (orgi_width * orgi_height) < ((int) (width * height * 2.0 / 3 ))) {
			// Uses the same low-resolution test as maskFrame, but the tip is centred on the whole
			// framed result rather than on the crop.
			Bitmap bitmap_tip = BitmapFactory.decodeFile(ResourceContainer
					.getInstance().get("/image_tip.png")
					.getLocalFilePath());
			canvas.drawBitmap(bitmap_tip, (result.getWidth() / 2)
					- (bitmap_tip.getWidth() / 2),
					(result.getHeight() / 2) - (bitmap_tip.getHeight() / 2),
					null);
		}
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return result;
	}
}
