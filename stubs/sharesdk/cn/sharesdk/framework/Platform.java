// Stand-in for the share SDK's Platform (see ShareSDK): share() sends nothing and reports
// onComplete to the listener on the main thread. Every platform behaves the same here.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

public class Platform {
	private static final int ACTION_SHARE = 9;
	private final Context context;
	private PlatformActionListener listener;

	Platform(Context context) {
		this.context = context;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		new Handler(context.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		});
	}

	/** What a share carries; each platform has its own subclass. */
	public static class ShareParams {
		public String title;
		public String text;
		public int shareType;
		public String titleUrl;
		public String site;
		public String siteUrl;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}
	}
}
