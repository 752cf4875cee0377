/*
 * Drives the game's GL surface. On creation it loads the page 1 resources, turns on textures, flat
 * shading and alpha blending, starts the camera and sets Touch.state to 1. On resize it sets the
 * viewport and stores the size in Res. Each frame goes to the activity's Game method only when
 * Touch.state is 2.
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

public class GameRenderer implements GLSurfaceView.Renderer{
    Context context;
    public GameRenderer(Context context){
        super();
        this.context = context;
    }

	@Override
	public void onDrawFrame(GL10 gl) {
		// Frames are drawn only when Touch.state is 2; surface creation sets it to 1, and the
		// context must be a ReboundGameActivity or the cast throws.
		if(Touch.state == 2)
			((ReboundGameActivity)this.context).Game(gl);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// The viewport covers the whole surface, and Res keeps the same size for code that reads
		// scr_width and scr_height.
		gl.glViewport(0, 0, width, height);
        Res.scr_width = width;
        Res.scr_height = height;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Res.page = 1;
        try {
            // Get_Page_Tbl runs before LoadSp for the same page. An IOException is only printed,
            // so setup still goes on and still ends with Touch.state set to 1.
            Res.res.Get_Page_Tbl(Res.page);
            Res.res.LoadSp(gl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        gl.glEnable(GL10.GL_TEXTURE_2D);       
        gl.glShadeModel(GL10.GL_FLAT);                
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        ReboundGameActivity.CameraStart();        
         
        Paint mLabelPaint = new Paint();
        mLabelPaint.setTextSize(64);
        mLabelPaint.setAntiAlias(false);
        mLabelPaint.setARGB(255, 255, 0, 0);
        Touch.state = 1;    
	}


}
