/*
 * Opens the camera once the preview surface exists, runs ZXing over each preview frame, and
 * finishes with the text of the first code it decodes. The surface callbacks own the Camera:
 * surfaceCreated opens it, reads its preview size and starts frames flowing into onPreviewFrame,
 * and surfaceDestroyed stops and releases it. The cancel button finishes without calling
 * setResult, so the caller gets the default result code and no data.
 */
package com.solrara.app.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.solrara.app.R;

import java.io.IOException;

// 扫码界面: MainActivity.ScanCode starts it for a result, and the decoded text comes back as
// extra "result" with RESULT_OK.
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private Camera camera;
	private Camera.Size size;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		SurfaceView preview = findViewById(R.id.preview_view);
		preview.getHolder().addCallback(this);
		findViewById(R.id.btn_cancel_scan).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void surfaceCreated(SurfaceHolder holder) {
		camera = Camera.open();
		// Read once per surface, before frames start; onPreviewFrame relies on it matching each
		// frame's dimensions.
		size = camera.getParameters().getPreviewSize();
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			finish();
			return;
		}
		// The callback is registered before startPreview, so the first frame is delivered too.
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// The callback is cleared before release, so no frame is handed over after the camera is
		// gone.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	// Each preview frame is NV21; its first width * height bytes are the luminance (Y) plane.
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Crops nothing and does not mirror: for a 640x480 preview it reads the first 307200
		// bytes, the Y plane, and ignores the chroma bytes after them.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false);
		try {
			// A frame with no readable code throws ReaderException, which leaves the activity
			// running for the next frame.
			Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
			setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
			finish();
		} catch (ReaderException e) {
			// 这一帧没有二维码，等下一帧
		}
	}
}
