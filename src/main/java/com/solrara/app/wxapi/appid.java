/*
 * Holds the WeChat application id used by MainActivity's WeChat setup.
 */
package com.solrara.app.wxapi;

public class appid {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID"; // APPID

}
