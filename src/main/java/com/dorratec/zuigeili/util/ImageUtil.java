/*
 * Converts between dp and px, decodes image files into bitmaps, and draws a row of indicator dots
 * with one of them highlighted.
 */
package com.dorratec.zuigeili.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.dorratec.zuigeili.R;

public class ImageUtil {

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 * 
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel for positive values: 11 dp at
		// density 1.5 gives 16.5 + 0.5 = 17.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 * 
	 * @param context
	 * @param pxValue
	 * @return
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// 25 px at density 1.5 gives 16.67 + 0.5 = 17.17, which truncates to 17.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 根据图片文件产生bitmap对象
	 * 
	 * @param strPath
	 * @return
	 */
	public static Bitmap getBitmapFromFile(String strPath) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = false;
			opt.inDither = false;
			// RGB_565 uses two bytes per pixel and has no alpha. Exceptions are caught, so the
			// caller gets null both on a failure and when decodeFile cannot decode the file.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmap = BitmapFactory.decodeFile(strPath, opt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/*
	 * 根据combo指定的图片和toomenu的个数来动态生成图片
	 */
	public static Bitmap drawPoint(int combo, Context context, int totalMenu) {
		// Dots are spaced by the width of the off drawable, so the highlighted image is drawn in
		// cells of that width.
		int w = context.getResources().getDrawable(R.drawable.img_point_off)
				.getIntrinsicWidth();
		int h = context.getResources().getDrawable(R.drawable.img_point_off)
				.getIntrinsicHeight();
		// Adds a margin of 6 px in width and 3 px in height; with w=10, h=10 and four dots the
		// bitmap is 46x13, and dots are drawn at y=1.
		Bitmap bm = Bitmap.createBitmap(w * totalMenu + 6, h + 3,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		for (int i = 0; i < totalMenu; i++) {
			// A combo outside 0..totalMenu-1 leaves every dot off.
			if (i == combo) {
				canvas.drawBitmap(CreatImage(context, R.drawable.img_point_down), i
						* w, 1, null);
			} else {
				canvas.drawBitmap(CreatImage(context, R.drawable.img_point_off), i
						* w, 1, null);
			}
		}
		// Saving and then restoring right away leaves the canvas state unchanged.
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bm;
	}

	public final static Bitmap CreatImage(Context context, int resId) {
		// Decodes the resource again on every call; nothing is cached.
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
