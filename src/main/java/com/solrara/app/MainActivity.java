/*
 * Hosts a Cordova web view that loads pages from the bundled www assets and exposes location,
 * WeChat sharing, QR scanning, notification and network checks to page scripts as "js1". The start
 * page comes from one of three sources: a notification's ReadGoUrl extra, a one-shot goUrl saved
 * by weixinShare, or start.html. AddNotificaton and onCreate share notification id 1 and the
 * ReadGoUrl extra. weixinShare and onCreate share the "Url_Str" preferences. Location fixes arrive
 * asynchronously into info, which getLocation returns to scripts.
 */
package com.solrara.app;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.JavascriptInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.solrara.app.wxapi.appid;
import com.solrara.app.zxing.activity.CaptureActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.apache.cordova.DroidGap;

public class MainActivity extends DroidGap {

	/**
	 * Created by InitLocation; InitLocation and onDestroy stop it.
	 */
	private LocationClient locationClient = null;
	/**
	 * Last fix as "longitude|latitude", or empty until the first fix arrives.
	 */
	private String info = "";
	private static int locationCount = 0;

	private IWXAPI wxApi;
	private SharedPreferences sp = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A launch from the pending intent built in AddNotificaton carries ReadGoUrl; id 1 matches
		// the id used there.
		if (getIntent().getStringExtra("ReadGoUrl") != null) {
			NotificationManager nManage = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			nManage.cancel(1); // 清除通知内容
			String ReadGoUrl = getIntent().getStringExtra("ReadGoUrl");
			super.loadUrl(assetPageUrl(ReadGoUrl));
		} else {
			sp = getSharedPreferences("Url_Str", Context.MODE_PRIVATE);
			String goUrl = sp.getString("goUrl", "");
			// goUrl is removed before loading, so a shared page opens only on the next launch and
			// not on later ones.
			if (!"".equals(goUrl)) {
				SharedPreferences.Editor ed = sp.edit();
				ed.remove("goUrl");
				ed.commit();
				super.loadUrl(assetPageUrl(goUrl));
			} else {
				super.loadUrl("file:///android_asset/www/start.html");
			}
		}

		// addJavascriptInterface makes each @JavascriptInterface method below callable from page
		// scripts as js1.name().
		appView.getSettings().setJavaScriptEnabled(true);
		appView.addJavascriptInterface(this, "js1");

		appView.getSettings().setDomStorageEnabled(true);
		appView.getSettings().setDatabaseEnabled(true);
		String dir = this.getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();

		// Gives the web view's database storage a private app directory.
		appView.getSettings().setDatabasePath(dir);

	}

	/**
	 * Builds an asset URL for page. It rejects any path with a ".." segment by returning
	 * start.html instead. Only the part before the first '?' or '#' is checked, after
	 * percent-decoding, and both '/' and '\' count as separators. For example,
	 * "a/%2E%2E/b.html?x=1" decodes to "a/../b.html" and yields start.html. "index.html#top"
	 * yields ".../www/index.html#top", with the query or fragment kept.
	 */
	private static String assetPageUrl(String page) {
		int end = page.length();
		int query = page.indexOf('?');
		if (query >= 0) {
			end = query;
		}
		int hash = page.indexOf('#');
		if (hash >= 0 && hash < end) {
			end = hash;
		}
		String path = Uri.decode(page.substring(0, end));
		for (String segment : path.split("[/\\\\]")) {
			if ("..".equals(segment)) {
				return "file:///android_asset/www/start.html";
			}
		}
		return "file:///android_asset/www/" + page;
	}

	@JavascriptInterface
	public String bb() {
		return "ccccccccc";
	}

	// --------获取定位信息
	@JavascriptInterface
	public String getLocation() {
		// Returns "" before any fix; for a fix at longitude 116.4 and latitude 39.9 it returns
		// "116.4|39.9".
		return info;
	}

	@JavascriptInterface
	public void InitLocation() {
		// -----------location config ------------
		// A second call replaces the client, so the old one stops first.
		if (locationClient != null) {
			locationClient.stop();
		}
		locationClient = new LocationClient(getContext());

		// 设置定位条件
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 是否打开GPS
		// Coordinates are requested in the gcj02 system, so the returned values are in that
		// system.
		option.setCoorType("gcj02"); // 设置坐标系统
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setProdName("LocaltionDemo"); // 设置产品线名称
		locationClient.setLocOption(option);
		// 开始定位
		locationClient.start();
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// A null location leaves the previous info unchanged.
				if (location != null) {
					String lat = String.valueOf(location.getLatitude());
					String lng = String.valueOf(location.getLongitude());
					locationCount += 1;
					info = lng + "|" + lat;
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onDestroy();
	}

	// ----------------微信分享-----------------

	@JavascriptInterface
	public void InitWeixin() {
		// Other methods use wxApi, so this must run before weixinShare.
		wxApi = WXAPIFactory
				.createWXAPI(MainActivity.this, appid.APP_ID);
		wxApi.registerApp(appid.APP_ID);
	}

	// flag 分享朋友 0 朋友圈1
	// url 分享的链接地址
	// title 消息标题
	// content 消息内容
	// goUrl 点击消息打开的页面 如goUrl='index.html'

	@JavascriptInterface
	public void weixinShare(int flag, String url, String title,
			String Content, String goUrl) {
		// Expects wxApi to exist from an earlier InitWeixin call; the API is then unregistered and
		// created again.
		wxApi.unregisterApp();
		InitWeixin();
		// --- goUrl 页面保存
		if (sp == null) {
			sp = getSharedPreferences("Url_Str", Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor ed = sp.edit();
		// Read back by onCreate on the next launch without a ReadGoUrl extra, then removed there.
		ed.putString("goUrl", goUrl);
		ed.commit();
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = Content;
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.app);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Only 0 sends to a chat session; every other flag value posts to the timeline.
		if (flag == 0) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		wxApi.sendReq(req);
	}

	// ----------------微信分享-----------------

	@JavascriptInterface
	public void ScanCode() {
		Intent openCameraIntent = new Intent(MainActivity.this,
				CaptureActivity.class);
		// The scan's result arrives in onActivityResult; the request code 0 is not checked there.
		startActivityForResult(openCameraIntent, 0);
	}

	// 处理扫码后的结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK, data is expected to carry a "result" string extra from CaptureActivity.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			final String scanResult = bundle.getString("result");
			AlertDialog.Builder mDialog = new AlertDialog.Builder(
					MainActivity.this);
			mDialog.setTitle("系统提示").setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage("是否浏览该网页？")
					.setPositiveButton("打开网页", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// The scanned text is parsed as a URI as is and handed to the system
							// browser via ACTION_VIEW.
							Uri uri = Uri.parse(scanResult);
							// 打开系统自带的浏览器
							Intent in = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(in);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}).create().show();
		}
	}

	/**
	 * 新建启动通知方法
	 * 
	 * @param remindTxt
	 * @param title
	 * @param content
	 * @param ReadGoUrl
	 */
	@JavascriptInterface
	public void AddNotificaton(String remindTxt, String title, String content,
			String ReadGoUrl) {
		NotificationManager nManage = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.app;
		notification.tickerText = remindTxt;
		notification.defaults = Notification.DEFAULT_SOUND;
		// 设置为系统默认音乐
		notification.audioStreamType = Notification.STREAM_DEFAULT;
		// 点击后自动清除
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Relaunches this activity with ReadGoUrl. onCreate then cancels notification 1 and loads
		// that asset page.
		Intent intent = new Intent(this, getClass());
		intent.putExtra("ReadGoUrl", ReadGoUrl);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

		// FLAG_UPDATE_CURRENT replaces the extras of an existing matching pending intent, so the
		// latest ReadGoUrl wins.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this, title, content, pendingIntent);
		// Id 1 is fixed, so each new notification replaces the previous one.
		nManage.notify(1, notification);
	}

	/**
	 * 检测网络是否可用
	 * 
	 * @return
	 */

	@JavascriptInterface
	public String CheckNetwork() {

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		String available = "false";
		// Returns the strings "true" or "false" rather than a boolean; no active network gives
		// "false".
		if (networkInfo != null && networkInfo.isAvailable()) {
			available = "true";
		}
		return available;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
