// Stand-in for the share SDK's WechatMoments platform (see cn.sharesdk.framework.ShareSDK).
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {
	}
}
