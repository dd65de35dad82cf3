/*
 * Reads the screen's pixel size from DisplayMetrics captured per instance, and builds masked
 * copies of bitmaps. Each mask shape is drawn first, then the source is drawn over it with SRC_IN,
 * so only source pixels inside the shape remain. The source bitmap is left unchanged.
 */
package com.example.examinationapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与圆形/圆角图片
 */
public class ScreenUtil {
	private DisplayMetrics metrics;

	private ScreenUtil(Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}

	public static ScreenUtil getInstance(Context context) {
		// Each call builds a new instance and nothing is cached, so the metrics are those of the
		// resources at call time.
		return new ScreenUtil(context);
	}

	/** 屏幕宽度(px) */
	public int getScreenWidth() {
		return metrics.widthPixels;
	}

	/** 屏幕高度(px) */
	public int getScreenHeight() {
		return metrics.heightPixels;
	}

	/** 从中间裁成圆形 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Example: a 200x100 source gives size 100, left 50, top 0, so the centred 100x100 square
		// is cut out.
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// A new ARGB_8888 bitmap starts fully transparent, so everything outside the circle stays
		// transparent after the SRC_IN draw.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/** 圆角，pixels为圆角半径 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
