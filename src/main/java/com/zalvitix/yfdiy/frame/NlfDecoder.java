/*
 * Reads a frame file as a skipped 36-byte block, a one-byte flag, twenty little-endian ints and
 * then encoded image bytes, and stores all of it in NLFData. The helpers convert between encoded
 * bytes and Bitmap. Errors are printed rather than thrown, so decode gives its caller no sign of
 * whether it succeeded.
 */
package com.zalvitix.yfdiy.frame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.common.io.LittleEndianDataInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

public class NlfDecoder {

	public static void decode(File file, NLFData nlf) {
		LittleEndianDataInputStream dataInputstream = null;
		try {
			FileInputStream fis = new FileInputStream(file);
			dataInputstream = new LittleEndianDataInputStream(fis);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			// A missing file leaves NLFData untouched.
			return;
		}
		try {
			dataInputstream.skip(36);
		} catch (IOException e2) {
			e2.printStackTrace();
		}

		try {
			// Fields are set in read order. An IOException part way through, including an
			// EOFException on a short file, leaves the earlier fields with new values and the
			// later ones, bitmap included, with what was stored before.
			nlf.setRegular(dataInputstream.readBoolean());
			nlf.setPhoto_X(dataInputstream.readInt());
			nlf.setPhoto_Y(dataInputstream.readInt());
			nlf.setExpBorder_W(dataInputstream.readInt());
			nlf.setExpBorder_H(dataInputstream.readInt());
			nlf.setTopLeft_W(dataInputstream.readInt());// 左上
			nlf.setTopLeft_H(dataInputstream.readInt());
			nlf.setTop_W(dataInputstream.readInt());// 上
			nlf.setTop_H(dataInputstream.readInt());
			nlf.setTopRight_W(dataInputstream.readInt());// 右上
			nlf.setTopRight_H(dataInputstream.readInt());
			nlf.setLeft_W(dataInputstream.readInt());// 左
			nlf.setLeft_H(dataInputstream.readInt());
			nlf.setRight_W(dataInputstream.readInt());// 右
			nlf.setRight_H(dataInputstream.readInt());
			nlf.setBottomLeft_W(dataInputstream.readInt());// 左下
			nlf.setBottomLeft_H(dataInputstream.readInt());
			nlf.setBottom_W(dataInputstream.readInt());// 下
			nlf.setBottom_H(dataInputstream.readInt());
			nlf.setBottomRight_W(dataInputstream.readInt());// 右下
			nlf.setBottomRight_H(dataInputstream.readInt());
			// 36 skipped bytes, one boolean byte and twenty 4-byte ints add up to 117, so the
			// buffer covers everything after the header.
			byte[] buffer = new byte[(int) (file.length() - 117)];
			dataInputstream.read(buffer);
			nlf.setBitmap(byteToBitmap(buffer));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				dataInputstream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static Bitmap byteToBitmap(byte[] imgByte) {
		InputStream input = null;
		Bitmap bitmap = null;
		input = new ByteArrayInputStream(imgByte);
		SoftReference softRef = new SoftReference(
				BitmapFactory.decodeStream(input, null, null));
		// BitmapFactory.decodeStream returns null for bytes it cannot decode, so the result may be
		// null.
		bitmap = (Bitmap) softRef.get();
		try {
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		// The input bitmap is recycled after compressing, so the caller must not draw or read it
		// afterwards.
		bm.recycle();
		byte[] imgByte = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imgByte;
	}
}
