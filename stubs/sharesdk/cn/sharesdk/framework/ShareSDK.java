// Stand-in for the share SDK used by Activity_FinishAnswer: only the members the app calls.
// Nothing is sent anywhere; a share reports back to its PlatformActionListener.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private static Context context;

	public static void initSDK(Context ctx) {
		context = ctx.getApplicationContext();
	}

	/** The platform with this NAME (all alike here); initSDK must have run first. */
	public static Platform getPlatform(String name) {
		return new Platform(context);
	}
}
