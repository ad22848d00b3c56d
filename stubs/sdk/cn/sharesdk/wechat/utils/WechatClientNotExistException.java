/*
 * Stand-in for cn.sharesdk.wechat.utils.WechatClientNotExistException (the ShareSDK social sharing
 * SDK): the error a WeChat share reports when the WeChat app is not installed. The app tells it by
 * its simple class name.
 */
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Throwable {
	private static final long serialVersionUID = 1L;
}
