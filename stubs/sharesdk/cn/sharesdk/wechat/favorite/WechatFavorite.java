// Stand-in for the share SDK's WechatFavorite platform (see cn.sharesdk.framework.ShareSDK).
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {
	public static final String NAME = "WechatFavorite";
}
