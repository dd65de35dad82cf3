/*
 * Downloads and decodes one image with ten-second connect and read timeouts. Any exception returns
 * null, and so does a body that BitmapFactory cannot decode.
 */
package com.example.examinationapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片
 */
public class BitmapUtils {

	/** 同步下载图片（须在子线程调用），失败返回null */
	public static Bitmap getImageBitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
