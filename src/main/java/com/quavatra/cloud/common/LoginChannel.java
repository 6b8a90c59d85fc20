/*
 * Login providers. loginWithChannel sends the constant's name as the channel string.
 */
package com.quavatra.cloud.common;

public enum LoginChannel {
	QQ, WECHAT, WEIBO, MOBILE, EMAIL, TAOBAO 
}
