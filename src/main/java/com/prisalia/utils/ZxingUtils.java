/*
 * Renders text as barcode bitmaps with ZXing, as CODE_128 for one-dimensional codes and QR for
 * two-dimensional ones. Each method asks MultiFormatWriter for a BitMatrix, copies set modules as
 * opaque black into an int pixel array and builds an ARGB_8888 bitmap from it. Unset pixels keep
 * the array default of 0, which is fully transparent. Empty content or a WriterException yields
 * null.
 */
package com.prisalia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public class ZxingUtils {

	public static Bitmap CreateOneDCode(Context context, String content) {
		
		// Default size is 250 by 50 dp; the method below converts it to pixels.
		return CreateOneDCode(context, content, 250, 50);
	}

	


	/**
	 * 生成一维码
	 * 
	 * @param content
	 *            要生成的内容
	 * @param width
	 *            生成图片的宽
	 * @param out_height
	 *            生成图片的高
	 * @return
	 */
	public static Bitmap CreateOneDCode(Context context, String content, int width, int out_height) {
		if (TextUtils.isEmpty(content)) return null;
		Bitmap bitmap = null;
		try {
			// Width and height arrive in dp and become pixels before encoding.
			width = SystemUtil.dip2px(context, width);
			out_height = SystemUtil.dip2px(context, out_height);
			// 生成一维码
			MultiFormatWriter writer = new MultiFormatWriter();
			BitMatrix matrix = writer.encode(content, BarcodeFormat.CODE_128,
					width, out_height);
			// The writer may return a matrix of a different size than requested, so the pixel
			// array and bitmap use the matrix size.
			width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			// 二维矩阵转为一维像素数组
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						// Row-major index: with width 4, module x=1, y=2 lands at 2*4+1 = 9.
						pixels[y * width + x] = 0xff000000;
					}
				}
			}
			bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	/**
	 * 生成二维码
	 * 
	 * @param content
	 *            要生成的内容
	 * @param width
	 *            生成图片的宽(同时用作高)
	 * @param height
	 *            未使用
	 * @return
	 */
	public static Bitmap CreateTwoDCodeDip(Context context, String content, int width, int height) {
		// Width is converted once for each side, so the QR image comes out square.
		return CreateTwoDCode(context, content, SystemUtil.dip2px(context, (float)width), SystemUtil.dip2px(context, (float)width));
	}
	
	/**
	 * 生成二维码
	 * 
	 * @param content
	 *            要生成的内容
	 * @param width
	 *            生成图片的宽
	 * @param height
	 *            生成图片的高
	 * @return
	 */
	public static Bitmap CreateTwoDCode(Context context, String content, int width, int height) {
		// Each side under 100 px is raised to 200 px on its own, so 80 by 150 becomes 200 by 150.
		if (width < 100)
			width = 200;
		if (height < 100)
			height = 200;
		Bitmap bitmap = null;
		try {
			if (TextUtils.isEmpty(content))return null;
			// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			// UTF-8 lets non-ASCII text encode correctly; MARGIN 1 keeps a one-module quiet zone
			// instead of ZXing's wider default.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new MultiFormatWriter().encode(content,
					BarcodeFormat.QR_CODE, width, height, hints);
			// The QR matrix can differ from the requested size, so the pixel dimensions are read
			// back from the matrix.
			width = matrix.getWidth();
			height = matrix.getHeight();
			// 二维矩阵转为一维像素数组,也就是一直横着排了
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					}
				}
			}
			bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
