/*
 * Static helpers shared by screens: connectivity checks, toast and progress-dialog wrappers,
 * fastjson parsing and a blocking GET. The parse and GET helpers catch every exception and return
 * null, so callers test for null instead of catching.
 */
package com.example.examinationapp.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络状态、提示框、进度框与数据解析的公共方法
 */
public class HttpManger {

	/** 是否有可用网络 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when no network is active; a network that exists but is
		// still connecting also counts as unavailable.
		return info != null && info.isConnected();
	}

	/** 当前网络是否为移动网络（2G/3G/4G） */
	public static boolean is3G(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only the type is checked, not isConnected, so an active mobile network still connecting
		// also returns true.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/** 短提示；服务器消息可能为null，此时不提示 */
	public static void showMsg(Context context, String msg) {
		if (msg != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/** 显示加载框，已显示时不重复显示 */
	public static void showProgressDialog(ProgressDialog dialog) {
		// Message and outside-touch behaviour are set on every call, even when the dialog is
		// already showing.
		dialog.setMessage("正在加载...");
		dialog.setCanceledOnTouchOutside(false);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/** 关闭加载框；未显示、为null或界面已关闭时什么也不做 */
	public static void exitProgressDialog(ProgressDialog dialog) {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** fastjson解析；空串或格式错误返回null */
	public static <T> T getData(String json, Class<T> cls) {
		try {
			return JSON.parseObject(json, cls);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 同步GET，返回UTF-8文本，失败返回null（须在子线程调用） */
	public static String getStringContent(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200, such as 201 or 404, returns null before the body is read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			conn.disconnect();
			// Bytes are decoded once at the end, so a multi-byte UTF-8 character split across two
			// 4096-byte reads still decodes correctly.
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
