/*
 * Holds the layout of a sliced frame (the photo origin, the blank-border size, and the width and
 * height of four corners and four edge strips) plus the frame image. NlfDecoder.decode fills it
 * and FrameUtil.nineFrame reads it. Every field is static, so all NLFData instances share one set
 * of values: decoding a second file overwrites the first, and a new instance already shows
 * whatever was decoded last. Values are zero, false and null until something sets them.
 */
package com.zalvitix.yfdiy.frame;

import android.graphics.Bitmap;

public class NLFData {
	// 照片左上角起点
	private  static  int Photo_X;
	private  static  int Photo_Y;

	// 留白宽度
	private  static  int ExpBorder_W;
	private  static  int ExpBorder_H;// 留白高度
	// 左上边框
	private  static  int TopLeft_W;
	/**
	 * nineFrame uses this both as the top-left corner's height and as the row where the left strip
	 * starts.
	 */
	private  static  int TopLeft_H;
	// 上方边框
	private  static  int Top_W;
	private  static  int Top_H;
	// 右上边框
	private  static  int TopRight_W;
	/**
	 * nineFrame also uses this as the row where it starts cutting the right strip.
	 */
	private  static  int TopRight_H;
	// 左侧边框
	private  static  int Left_W;
	private  static  int Left_H;
	// 右侧边框
	private  static  int Right_W;
	private  static  int Right_H;
	// 左下边框
	private  static  int BottomLeft_W;
	/**
	 * nineFrame cuts both the bottom-left corner and the bottom strip starting this many rows
	 * above the image's bottom edge, and caps the bottom strip's height at this value.
	 */
	private  static  int BottomLeft_H;
	// 下方边框
	private  static  int Bottom_W;
	private  static  int Bottom_H;
	// 右下边框
	private  static  int BottomRight_W;
	private  static  int BottomRight_H;

	/**
	 * Decoded from the bytes after the 117-byte header; nineFrame cuts its pieces from this image.
	 */
	private static Bitmap bitmap;// 边框图像数据
	/**
	 * Set from the first byte read after the skipped 36-byte block.
	 */
	private static boolean regular;

	public boolean isRegular() {
		return regular;
	}

	public void setRegular(boolean regular) {
		// Although written through this, the field is static, so the assignment changes the shared
		// value for every instance; setBitmap behaves the same way.
		this.regular = regular;
	}

	public int getPhoto_X() {
		return Photo_X;
	}

	public void setPhoto_X(int photo_X) {
		Photo_X = photo_X;
	}

	public int getPhoto_Y() {
		return Photo_Y;
	}

	public void setPhoto_Y(int photo_Y) {
		Photo_Y = photo_Y;
	}

	public int getExpBorder_W() {
		return ExpBorder_W;
	}

	public void setExpBorder_W(int expBorder_W) {
		ExpBorder_W = expBorder_W;
	}

	public int getExpBorder_H() {
		return ExpBorder_H;
	}

	public void setExpBorder_H(int expBorder_H) {
		ExpBorder_H = expBorder_H;
	}

	public int getTopLeft_W() {
		return TopLeft_W;
	}

	public void setTopLeft_W(int topLeft_W) {
		TopLeft_W = topLeft_W;
	}

	public int getTopLeft_H() {
		return TopLeft_H;
	}

	public void setTopLeft_H(int topLeft_H) {
		TopLeft_H = topLeft_H;
	}

	public int getTop_W() {
		return Top_W;
	}

	public void setTop_W(int top_W) {
		Top_W = top_W;
	}

	public int getTop_H() {
		return Top_H;
	}

	public void setTop_H(int top_H) {
		Top_H = top_H;
	}

	public int getTopRight_W() {
		return TopRight_W;
	}

	public void setTopRight_W(int topRight_W) {
		TopRight_W = topRight_W;
	}

	public int getTopRight_H() {
		return TopRight_H;
	}

	public void setTopRight_H(int topRight_H) {
		TopRight_H = topRight_H;
	}

	public int getLeft_W() {
		return Left_W;
	}

	public void setLeft_W(int left_W) {
		Left_W = left_W;
	}

	public int getLeft_H() {
		return Left_H;
	}

	public void setLeft_H(int left_H) {
		Left_H = left_H;
	}

	public int getRight_W() {
		return Right_W;
	}

	public void setRight_W(int right_W) {
		Right_W = right_W;
	}

	public int getRight_H() {
		return Right_H;
	}

	public void setRight_H(int right_H) {
		Right_H = right_H;
	}

	public int getBottomLeft_W() {
		return BottomLeft_W;
	}

	public void setBottomLeft_W(int bottomLeft_W) {
		BottomLeft_W = bottomLeft_W;
	}

	public int getBottomLeft_H() {
		return BottomLeft_H;
	}

	public void setBottomLeft_H(int bottomLeft_H) {
		BottomLeft_H = bottomLeft_H;
	}

	public int getBottom_W() {
		return Bottom_W;
	}

	public void setBottom_W(int bottom_W) {
		Bottom_W = bottom_W;
	}

	public int getBottom_H() {
		return Bottom_H;
	}

	public void setBottom_H(int bottom_H) {
		Bottom_H = bottom_H;
	}

	public int getBottomRight_W() {
		return BottomRight_W;
	}

	public void setBottomRight_W(int bottomRight_W) {
		BottomRight_W = bottomRight_W;
	}

	public int getBottomRight_H() {
		return BottomRight_H;
	}

	public void setBottomRight_H(int bottomRight_H) {
		BottomRight_H = bottomRight_H;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Includes the bitmap through its own toString, not its pixels.
	 */
	@Override
	public String toString() {
		return "NLFData{" +
				"regular=" + regular +
				", Photo_X=" + Photo_X +
				", Photo_Y=" + Photo_Y +
				", ExpBorder_W=" + ExpBorder_W +
				", ExpBorder_H=" + ExpBorder_H +
				", TopLeft_W=" + TopLeft_W +
				", TopLeft_H=" + TopLeft_H +
				", Top_W=" + Top_W +
				", Top_H=" + Top_H +
				", TopRight_W=" + TopRight_W +
				", TopRight_H=" + TopRight_H +
				", Left_W=" + Left_W +
				", Left_H=" + Left_H +
				", Right_W=" + Right_W +
				", Right_H=" + Right_H +
				", BottomLeft_W=" + BottomLeft_W +
				", BottomLeft_H=" + BottomLeft_H +
				", Bottom_W=" + Bottom_W +
				", Bottom_H=" + Bottom_H +
				", BottomRight_W=" + BottomRight_W +
				", BottomRight_H=" + BottomRight_H +
				", bitmap=" + bitmap +
				'}';
	}
}
