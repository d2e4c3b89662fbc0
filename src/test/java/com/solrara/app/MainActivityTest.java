/*
 * Robolectric tests drive MainActivity through its bridge methods and check the page its WebView
 * loads, the system services it touches through their shadows, and the activities it starts. The
 * start helpers build the activity through setup, so creation, start and resume have all run
 * before a check. The scan tests chain ScanCode into a real CaptureActivity, feed it synthetic
 * camera frames, then hand its result back to MainActivity. Location and sharing go through the
 * Baidu and WeChat stubs, which turn them into LocationManager updates and an Intent to
 * com.tencent.mm that the tests inspect.
 */
package com.solrara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solrara.app.zxing.activity.CaptureActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Every expected page is a bundled asset under this base.
	 */
	private static final String WWW = "file:///android_asset/www/";

	private static MainActivity start(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/**
	 * A null argument still puts the extra, with a null value.
	 */
	private static MainActivity start(String readGoUrl) {
		return start(new Intent().putExtra("ReadGoUrl", readGoUrl));
	}

	private static WebView webView(Activity activity) {
		// The tests find the WebView under id 100, so MainActivity must keep giving it that id.
		return activity.findViewById(100);
	}

	private static String page(Activity activity) {
		return shadowOf(webView(activity)).getLastLoadedUrl();
	}

	@Test
	public void startOpensStartPageWithBridge() {
		MainActivity main = start((String) null);
		WebView view = webView(main);
		assertEquals(WWW + "start.html", page(main));
		assertSame(main, shadowOf(view).getJavascriptInterface("js1"));
		assertTrue(view.getSettings().getJavaScriptEnabled());
		assertTrue(view.getSettings().getDomStorageEnabled());
		assertTrue(view.getSettings().getDatabaseEnabled());
		assertEquals("ccccccccc", main.bb());
	}

	@Test
	public void readGoUrlOpensItsPageUnlessItLeavesWww() {
		// A relative page keeps its query; encoded dot segments and backslash dot segments fall
		// back to start.html; "../" inside only the query is kept, so the check applies to the
		// path part alone.
		assertEquals(WWW + "news.html?id=3", page(start("news.html?id=3")));
		assertEquals(WWW + "start.html", page(start("%2e%2e/x.html")));
		assertEquals(WWW + "start.html", page(start("a\\..\\x.html")));
		assertEquals(WWW + "news.html?from=../a", page(start("news.html?from=../a")));
	}

	@Test
	public void checkNetworkFollowsActiveNetwork() {
		MainActivity main = start((String) null);
		// Robolectric starts with an active network; clearing it must turn the answer to "false".
		assertEquals("true", main.CheckNetwork());
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("false", main.CheckNetwork());
	}

	@Test
	public void optionsMenuHoldsSettings() {
		MainActivity main = start((String) null);
		RoboMenu menu = new RoboMenu(main);
		assertTrue(main.onCreateOptionsMenu(menu));
		assertEquals(main.getString(R.string.action_settings), menu.getItem(0).getTitle().toString());
	}

	@Test
	public void locationAnswersLngLatOfLatestFix() {
		MainActivity main = start((String) null);
		// Before any fix the answer is the empty string.
		assertEquals("", main.getLocation());
		main.InitLocation();
		fix(main, 39.9, 116.4);
		// Longitude comes first: latitude 39.9 and longitude 116.4 give "116.4|39.9", and a later
		// fix replaces the earlier one.
		assertEquals("116.4|39.9", main.getLocation());
		fix(main, 31.2, 121.5);
		assertEquals("121.5|31.2", main.getLocation());
		LocationManager manager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		main.InitLocation();
		// A second InitLocation must not register a second listener, and onDestroy must remove the
		// one there is.
		assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
		main.onDestroy();
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
	}

	private static void fix(Context context, double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		// The location stub delivers updates on the main looper, so it is idled before the answer
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void weixinShareSendsToSceneAndSavesGoUrlForNextStart() {
		MainActivity main = start((String) null);
		main.InitWeixin();
		// Flags 0 and 1 must reach the WeChat intent as scene 0 and 1 unchanged.
		for (int flag = 0; flag < 2; flag++) {
			main.weixinShare(flag, "http://example.com/p", "标题", "内容", "index.html");
			Intent sent = shadowOf(main).getNextStartedActivity();
			assertEquals("com.tencent.mm", sent.getPackage());
			assertEquals(flag, sent.getIntExtra("scene", -1));
			assertEquals("http://example.com/p", sent.getStringExtra("webpageUrl"));
			assertEquals("标题", sent.getStringExtra("title"));
			assertEquals("内容", sent.getStringExtra("description"));
			byte[] thumb = sent.getByteArrayExtra("thumbData");
			// The thumbnail is checked only by width: the PNG bytes, decoded again, must be as
			// wide as the app drawable.
			assertEquals(BitmapFactory.decodeResource(main.getResources(), R.drawable.app).getWidth(),
					BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth());
		}
		// The last share argument is saved for exactly one later start, and the start after that
		// is back on start.html.
		assertEquals(WWW + "index.html", page(start((String) null)));
		assertEquals(WWW + "start.html", page(start((String) null)));
	}

	@Test
	public void notificationTapOpensItsPageAndClearsIt() {
		MainActivity main = start((String) null);
		main.AddNotificaton("提醒", "标题", "内容", "news.html");
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is expected under id 1.
		Notification notification = shadowOf(manager).getNotification(1);
		assertEquals("提醒", notification.tickerText.toString());
		assertEquals("标题", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("内容", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Starting from the pending intent's saved intent stands for the user's tap; afterwards
		// notification 1 must be cancelled.
		MainActivity tapped = start(shadowOf(notification.contentIntent).getSavedIntent());
		assertEquals(WWW + "news.html", page(tapped));
		assertNull(shadowOf(manager).getNotification(1));
	}

	private static CaptureActivity scan(MainActivity main) {
		main.ScanCode();
		// ScanCode must start CaptureActivity for a result, so MainActivity later receives the
		// decoded text.
		Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		return Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
	}

	@Test
	public void scannedCodeOpensInBrowserAfterConfirming() {
		MainActivity main = start((String) null);
		CaptureActivity capture = scan(main);
		SurfaceView preview = capture.findViewById(R.id.preview_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// Robolectric creates no surface by itself; firing surfaceCreated on each registered
		// callback makes CaptureActivity open the camera and read its preview size.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// frame builds 640x480 data, so these checks hold only while the preview size read in
		// surfaceCreated is 640 by 480; the camera argument is not read by onPreviewFrame.
		capture.onPreviewFrame(frame(null), Camera.open());
		assertFalse(capture.isFinishing());
		capture.onPreviewFrame(frame("http://example.com/s"), Camera.open());
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

		// Handing the capture result back stands in for the system delivering it to
		// onActivityResult.
		shadowOf(main).receiveResult(capture.getIntent(), Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("打开网页", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the work posted by the button click run before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.com/s", view.getDataString());
	}

	// An NV21 preview frame of 640x480 whose luminance plane holds a QR code of text, or nothing.
	private static byte[] frame(String text) {
		// NV21 needs width * height * 3 / 2 bytes: 640 * 480 * 3 / 2 = 460800, all white to begin
		// with.
		byte[] data = new byte[640 * 480 * 3 / 2];
		Arrays.fill(data, (byte) 255);
		if (text != null) {
			try {
				BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
				for (int y = 0; y < 400; y++) {
					for (int x = 0; x < 400; x++) {
						// The 400x400 code sits at x 120 and y 40, centred since (640 - 400) / 2 =
						// 120 and (480 - 400) / 2 = 40; dark modules become 0 in the Y plane.
						data[(y + 40) * 640 + x + 120] = code.get(x, y) ? 0 : (byte) 255;
					}
				}
			} catch (Exception e) {
				// An encoding failure fails the test instead of yielding a blank frame.
				throw new AssertionError(e);
			}
		}
		return data;
	}

	@Test
	public void cancelledScanShowsNoDialog() {
		MainActivity main = start((String) null);
		CaptureActivity capture = scan(main);
		capture.findViewById(R.id.btn_cancel_scan).performClick();
		assertTrue(capture.isFinishing());
		assertNull(shadowOf(capture).getResultIntent());
		// Cancel leaves no result intent and the default result code, and MainActivity must then
		// show no dialog.
		shadowOf(main).receiveResult(capture.getIntent(), shadowOf(capture).getResultCode(), null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
