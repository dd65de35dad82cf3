/*
 * Downloads an APK on a worker thread into the app's external files directory, showing one ongoing
 * notification with a progress bar and percentage. The binder's start and cancel share the
 * volatile cancelled flag with the copy loop, which checks it before every read. A finished file
 * is opened with a package-archive view intent. A cancel deletes the partial file and removes the
 * notification, and an exception deletes it and shows a failure notice. Every outcome ends in
 * stopSelf.
 */
package com.example.examinationapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.example.examination.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本APK：UpdateEditionActivity以"updateURL"启动并绑定，start()开始下载，
 * 通知栏显示进度，下载完成后请安装程序打开APK。
 */
public class DownLoadService extends Service {
	private static final int NOTIFY_ID = 1;
	private static final String CHANNEL_ID = "download";
	private String updateURL;
	/**
	 * Written by binder callers and read by the download thread; volatile makes a cancel visible
	 * to the loop without locking.
	 */
	private volatile boolean cancelled;
	private DownloadBinder binder = new DownloadBinder();
	private NotificationManager manager;

	@Override
	public IBinder onBind(Intent intent) {
		// The URL comes only from the bind intent, so start() must follow a bind that carried
		// "updateURL".
		updateURL = intent.getStringExtra("updateURL");
		return binder;
	}

	public class DownloadBinder extends Binder {

		/** 在子线程下载 */
		public void start() {
			cancelled = false;
			new Thread(new Runnable() {
				@Override
				public void run() {
					download();
				}
			}).start();
		}

		public boolean isCancelled() {
			return cancelled;
		}

		/** 停止下载 */
		public void cancel() {
			cancelled = true;
		}
	}

	private void download() {
		String fileName = Uri.parse(updateURL).getLastPathSegment();
		// A URL with no path segments, such as a bare host, falls back to a fixed file name.
		if (fileName == null) {
			fileName = "update.apk";
		}
		File file = new File(getExternalFilesDir(null), fileName);
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.download_notification_layout);
		views.setTextViewText(R.id.fileName, fileName);
		Notification.Builder builder;
		// Android O and later refuse notifications without a channel, so one is created with low
		// importance to avoid a sound on each update.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_downloading), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(android.R.drawable.stat_sys_download).setTicker(getString(R.string.app_downloading)).setContent(views).setOngoing(true);
		showProgress(builder, views, 0);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(updateURL).openConnection();
			// The length is -1 when the server sends none; the total > 0 check below then keeps
			// the bar at 0% while the copy still runs.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int len, done = 0, rate = 0;
			while (!cancelled && (len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				done += len;
				// 100L makes the product a long, so large files don't overflow int. Example: total
				// 2,000,000 and done 30,000 give 1, above rate 0, so the notification updates. It
				// is posted only when the whole percent rises, at most 100 times.
				if (total > 0 && done * 100L / total > rate) {
					rate = (int) (done * 100L / total);
					showProgress(builder, views, rate);
				}
			}
			out.close();
			in.close();
			conn.disconnect();
			// A cancel ends the loop early, so the file is partial and is deleted.
			if (cancelled) {
				file.delete();
				manager.cancel(NOTIFY_ID);
			} else {
				manager.cancel(NOTIFY_ID);
				// 请安装程序打开APK
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			views.setTextViewText(R.id.rate, getString(R.string.download_faield));
			// No longer ongoing, so the user can swipe the failure notice away.
			builder.setOngoing(false);
			manager.notify(NOTIFY_ID, builder.build());
		}
		// Reached after success, cancel and failure alike, so the service never outlives its
		// download.
		stopSelf();
	}

	private void showProgress(Notification.Builder builder, RemoteViews views, int rate) {
		// Max is fixed at 100, so rate is a whole percent from 0 to 100.
		views.setProgressBar(R.id.progress, 100, rate, false);
		views.setTextViewText(R.id.rate, rate + "%");
		manager.notify(NOTIFY_ID, builder.build());
	}
}
