/*
 * Sets up and drives a GL overlay for CameraActivity. Surface creation loads page 0 sprites, turns
 * on texturing and alpha blending, starts the camera through CameraActivity and sets Touch.state
 * to 1. Each frame is then handed to CameraActivity.Game, but only while Touch.state is 2.
 */
package com.yunos.camera.rebound;

import android.content.Context;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;

import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import mb.vmg.Res;
import mb.vmg.Touch;

public class PreviewRenderer implements GLSurfaceView.Renderer {

	Context context;

	public PreviewRenderer(Context context) {
		this.context = context;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Frames draw nothing until other code raises Touch.state to 2; this renderer only ever
		// sets it to 1.
		if (Touch.state == 2) {
			((CameraActivity) context).Game(gl);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		gl.glViewport(0, 0, w, h);

		Res.scr_width = w;
		Res.scr_height = h;

	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Page 0's table is fetched before its sprites are loaded into this GL context.
		Res.page = 0;
		try {
			Res.res.Get_Page_Tbl(Res.page);
			Res.res.LoadSp(gl);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 启用texture mapping功能
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// 设置如何进行颜色插值
		gl.glShadeModel(GL10.GL_FLAT);
		// 启动透明的设置
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		CameraActivity.CameraStart();
		Paint mLabelPaint = new Paint();
		mLabelPaint.setTextSize(64);
		mLabelPaint.setAntiAlias(false);
		mLabelPaint.setARGB(0xff, 0xff, 0x00, 0x00); // p输出文字颜色

		// Set last, after textures and the camera preview are ready.
		Touch.state = 1;

	}
}
