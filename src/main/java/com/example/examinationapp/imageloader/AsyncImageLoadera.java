/*
 * On a cache miss, each request starts its own download thread, and the thread posts the result to
 * the main looper. The maps are changed only in loadImage and in that posted runnable, so calling
 * loadImage from the main thread keeps all map access on one thread.
 */
package com.example.examinationapp.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.example.examinationapp.utils.BitmapUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 异步加载网络图片。已缓存时直接返回；否则返回null，在子线程下载，完成后在UI线程把图片设给
 * ImageView（只在它最后请求的就是这张图时）并回调。
 */
public class AsyncImageLoadera {
	/**
	 * Soft references let the VM clear bitmaps under memory pressure; a cleared entry counts as a
	 * miss and downloads again.
	 */
	private Map<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	// 每个ImageView最后请求的url，复用的行不会被旧的下载覆盖
	private Map<ImageView, String> requests = new WeakHashMap<ImageView, String>();
	private Handler handler;

	public AsyncImageLoadera(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public Bitmap loadImage(final ImageView imageView, final String url, final ImageDownloadCallBack callBack) {
		SoftReference<Bitmap> ref = cache.get(url);
		if (ref != null && ref.get() != null) {
			// Dropping the view's pending url means a slower earlier download can't overwrite the
			// bitmap the caller sets now.
			requests.remove(imageView);
			return ref.get();
		}
		requests.put(imageView, url);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = BitmapUtils.getImageBitmap(url);
				// A failed download posts nothing: the callback never runs and the view's request
				// entry stays.
				if (bitmap == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						cache.put(url, new SoftReference<Bitmap>(bitmap));
						if (url.equals(requests.get(imageView))) {
							requests.remove(imageView);
							imageView.setImageBitmap(bitmap);
						}
						// The callback runs even when the view has since asked for another url.
						callBack.onImageDownloaded(imageView, bitmap);
					}
				});
			}
		}).start();
		return null;
	}

	public interface ImageDownloadCallBack {
		void onImageDownloaded(ImageView imageView, Bitmap bitmap);
	}
}
