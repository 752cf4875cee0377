package com.yunos.camera.rebound;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.Window;
import android.view.WindowManager;

import com.waixing.camera.rebound.R;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

import mb.vmg.Res;
import mb.vmg.Touch;

import zy.rebound.Menu;

/**
 * The menu screen and launcher: the camera preview under the GL layer of page 0. A hand held on
 * the Start button starts ReboundGameActivity.
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback {
	private GLSurfaceView mGLSurfaceView;
	private Menu menu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.p001);
		Res.res.Load(this);

		// The menu is the first screen, so the preview size and Touch.camera_data are set here.
		try {
			ReboundGameActivity.GetCameraAt();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
		}

		menu = new Menu(new Menu.startactivity() {

			@Override
			public void StartActivity() {
				CameraActivity.this.finish();
				Touch.state = 0;
				Intent intent = new Intent();
				intent.setClass(CameraActivity.this, ReboundGameActivity.class);
				CameraActivity.this.startActivity(intent);
			}
		}, this);

		mGLSurfaceView = ReboundGameActivity.SetView(this, new PreviewRenderer(this));
	}

	/**
	 * The game screen opens the camera next, so it is released here.
	 */
	protected void onPause() {
		super.onPause();
		mGLSurfaceView.onPause();
		ReboundGameActivity.ReleaseCamera();
	}

	protected void onResume() {
		super.onResume();
		mGLSurfaceView.onResume();
		ReboundGameActivity.OpenCamera();
	}

	public static void CameraStart() {
		ReboundGameActivity.CameraStart();
	}

	/**
	 * One menu step a frame.
	 */
	public void Game(GL10 gl) {
		menu.Main();
		ReboundGameActivity.Draw(gl);
		menu.Disp_All(gl);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (ReboundGameActivity.camera != null) {
			try {
				ReboundGameActivity.camera.setPreviewDisplay(holder);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
