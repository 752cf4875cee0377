/*
 * Runs the game screen: a translucent GL layer above a camera preview SurfaceView, with the front
 * camera's frames passed to Touch.touch.decodeYUV420SP while Touch.state is nonzero. onCreate
 * loads resources, builds Game_Main with a callback that returns to CameraActivity, and reads
 * camera settings from a config file that OpenCamera applies on resume. Game turns elapsed wall
 * time into up to three 20 ms ticks of Game_Main.Game_Run, then draws. Run is a state machine
 * keyed by static flow[0] (stage) and flow[1] (step) that animates hand sprites and switches stage
 * on the matching Touch.key bit.
 */
package com.yunos.camera.rebound;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.waixing.camera.rebound.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import mb.vmg.Res;
import mb.vmg.Touch;

import zy.rebound.Game_Main;
import zy.rebound.Menu;

public class ReboundGameActivity extends Activity implements
		SurfaceHolder.Callback {
	private GLSurfaceView mGLSurfaceView;
	static SurfaceView surfaceView;
	static Camera camera;

	static TextView textView2;

	private boolean preview = false;

	/**
	 * Only flow[0] and flow[1] are read here: flow[0] picks Run's stage (0 adjust, 1 left, 2
	 * right, 3 open, 4 close) and flow[1] the step inside it.
	 */
	static byte[] flow = new byte[256];

	/**
	 * Ticks Game runs on the current call, from 1 to 3.
	 */
	public static int times;

	static boolean pause = false;

	public static int camera_num;
	private int Camera_Data_flag;

	private Game_Main game_Main;

	/**
	 * Horizontal limits for the hand sprites: they start at plus or minus BORDER_R and stop once
	 * past plus or minus BORDER_L.
	 */
	static int BORDER_L = 100, BORDER_R = 280, BORDER_M = 18;

	static long time = 0;
	/**
	 * Timing for Game: time_offeset is the last call's timestamp, Time_per the tick length in ms,
	 * Time_Bak the leftover ms carried forward. Every reset zeroes time_offeset and Current_Time
	 * together, so the next Game call takes its initializing branch.
	 */
	static int Current_Time = 0;
	static int time_offeset = 0;
	static int Time_per = 20;
	static int Time_Bak = 20;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.p001);
		times = 0;
		Current_Time = 0;
		time_offeset = 0;
		Time_per = 20;
		Time_Bak = 20;

		// Run starts at stage 0, step 0, which is Adjust0.
		Arrays.fill(flow, (byte) 0);

		Res.res.Load(this);

		game_Main = new Game_Main(new Menu.startactivity() {

			@Override
			public void StartActivity() {
				ReboundGameActivity.times = 0;
				ReboundGameActivity.Current_Time = 0;
				ReboundGameActivity.time_offeset = 0;
				ReboundGameActivity.Time_per = 20;
				ReboundGameActivity.Time_Bak = 20;

				ReboundGameActivity.this.finish();
				// State 0 also makes the preview callback ignore frames.
				Touch.state = 0;
				Intent intent = new Intent();
				intent.setClass(ReboundGameActivity.this, CameraActivity.class);
				ReboundGameActivity.this.startActivity(intent);
			}
		}, ReboundGameActivity.this);

		mGLSurfaceView = SetView(this, new GameRenderer(this));

		// A missing or short config file leaves the Touch camera fields as they were; the
		// exception is only printed.
		try {
			GetCameraAt();
		} catch (IOException | RuntimeException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Puts a GL layer with the renderer over the layout's camera preview SurfaceView, whose
	 * surface callbacks go to the activity.
	 */
	static GLSurfaceView SetView(Activity activity, GLSurfaceView.Renderer renderer) {
		RelativeLayout mLayout = (RelativeLayout) activity.findViewById(R.id.p001);
		GLSurfaceView mGLSurfaceView = new GLSurfaceView(activity);
		mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);

		mGLSurfaceView.setRenderer(renderer);
		mGLSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		mLayout.addView(mGLSurfaceView);
		// The 8-bit alpha EGL config and translucent holder format let the preview show where GL
		// leaves pixels transparent; top Z order keeps GL above it.
		mGLSurfaceView.setZOrderOnTop(true);

		surfaceView = (SurfaceView) activity.findViewById(R.id.surfaceView);
		surfaceView.getHolder().addCallback((SurfaceHolder.Callback) activity);
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		return mGLSurfaceView;
	}

	static void GetCameraAt() throws IOException {
		// Falls back to the same relative path under external storage when the system file is
		// absent; the text is decoded as GBK.
		File file = new File("/system/etc/config.txt");
		FileInputStream fin;
		if (file.exists()) {
			fin = new FileInputStream("/system/etc/config.txt");
		} else {
			fin = new FileInputStream(Environment.getExternalStorageDirectory()
					+ "/system/etc/config.txt");
		}

		BufferedReader bufreader = new BufferedReader(new InputStreamReader(
				fin, "GBK"));

		// The file needs at least four "key=value" lines, and the first is not used. A line with
		// no '=' gives indexOf -1, so the whole line is parsed. A short file makes readLine return
		// null, and onCreate catches the NullPointerException that follows. The file is closed
		// either way.
		try {
			String line1 = bufreader.readLine();
			line1.substring(line1.indexOf("=") + 1);

			line1 = bufreader.readLine();
			Touch.camera_num = Integer.parseInt(line1.substring(line1
					.indexOf("=") + 1));

			line1 = bufreader.readLine();
			Touch.camera_data = Integer.parseInt(line1.substring(line1
					.indexOf("=") + 1));

			line1 = bufreader.readLine();
			Touch.camera_resolution = Integer.parseInt(line1.substring(
					line1.indexOf("=") + 1)); // 摄像头分辨率
		} finally {
			bufreader.close();
		}

	}

	protected void onPause() {
		super.onPause();
		mGLSurfaceView.onPause();
		ReleaseCamera();

		// Game, camera and timing are torn down and the activity finishes, so a paused game is
		// never resumed.
		game_Main.exitGame();
		times = 0;
		Current_Time = 0;
		time_offeset = 0;
		Time_per = 20;
		Time_Bak = 20;
		finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	protected void onResume() {
		super.onResume();
		mGLSurfaceView.onResume();
		times = 0;
		Current_Time = 0;
		time_offeset = 0;
		Time_per = 20;
		Time_Bak = 20;

		// Opened here, after onCreate has read Touch.camera_resolution from the config.
		OpenCamera();
	}

	static void ReleaseCamera() {
		if (camera != null) {
			// The callback is removed before stopping and releasing, so no frame is delivered for
			// a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * Opens the front camera, unless one is open, with the preview size that
	 * Touch.camera_resolution selects.
	 */
	static void OpenCamera() {
		if (camera != null)
			return;

		try {
			CameraInfo cameraInfo = new CameraInfo();
			int numberOfCams = Camera.getNumberOfCameras();
			// Opens every front-facing camera it finds, releasing the one before, and the last one
			// stays in camera. With no front camera the activity runs without a preview.
			for (int i = 0; i < numberOfCams; i++) {

				Camera.getCameraInfo(i, cameraInfo);

				if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {

					if (camera != null)
						camera.release();
					camera = Camera.open(i);
				}
			}

			if (camera == null) {
				return;
			}

		} catch (Exception e) {
			return;
		}

		try {
			Camera.Parameters p = camera.getParameters();
			// Touch.camera_resolution 1 picks 320x240, 0 keeps the camera's default, any other
			// value 640x480; a rejected size is ignored by the empty catch.
			if (Touch.camera_resolution == 1) {
				p.setPreviewSize(320, 240); // 摄像头分辨率
			} else if (Touch.camera_resolution != 0) {
				p.setPreviewSize(640, 480); // 摄像头分辨率
			}

			camera.setParameters(p);

		} catch (Exception e) {
		}

		// Read back after setParameters so CameraSize is the size the camera actually uses; the
		// preview callback decodes each frame with it.
		Touch.CameraSize = camera.getParameters().getPreviewSize();
	}

	/**
	 * Sets p's preview size at each entry no wider than the current pick and ends on the last of
	 * the narrowest entries. Example widths 640, 320, 320: sets at i 0, 1 and 2, ending on index
	 * 2. An empty list leaves p unchanged.
	 */
	public void SetPreviewSize(List<Size> sizes, Camera.Parameters p) {
		int i;
		int flag = 0;
		for (i = 0; i < sizes.size(); i++) {
			if (sizes.get(i).width <= sizes.get(flag).width) {
				// 摄像头分辨率
				p.setPreviewSize(sizes.get(i).width, sizes.get(i).height);
				flag = i;
			}

		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		game_Main.exitGame();
		super.onStop();
	}

	/**
	 * Does nothing when no front camera was opened. The preview starts before the callback is
	 * registered.
	 */
	public static void CameraStart() {
		if (camera != null) {
			camera.startPreview();
			camera.setPreviewCallback(new PreviewCallback() {
				public void onPreviewFrame(byte[] data, Camera camera) {
					if (Touch.state != 0) {

						Touch.touch.decodeYUV420SP(data, Touch.CameraSize.width,
								Touch.CameraSize.height);
					}
				}
			});
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (camera != null) {
			try {
				camera.setPreviewDisplay(holder);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Frames stop when the preview surface goes, but the camera stays open until
		// ReleaseCamera.
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
		}

	}

	protected void onDestroy() {
		thread_run = false;

		Log.d("mb", "p000退出"); // p000退出
		super.onDestroy();

	}

	boolean thread_run;

	/**
	 * Loops with no work until onDestroy clears thread_run.
	 */
	class TrackThread implements Runnable {

		@Override
		public void run() {

			while (thread_run) {
			}

		}

	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
        if (keyCode == KeyEvent.KEYCODE_BACK) { 
        	ReleaseCamera();

    		game_Main.exitGame();
    		times = 0;
    		Current_Time = 0;
    		time_offeset = 0;
    		Time_per = 20;
    		Time_Bak = 20;
    		Touch.state = 0;
    		
    		// System.exit ends the process, so only other keys reach the super call.
    		System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
        
    }

	public void Game(GL10 gl) {
		times = 1;
		// Both values equal 0 only right after a reset; that branch just records the time and runs
		// one tick.
		if (time_offeset != Current_Time) {
			Current_Time = (int) System.currentTimeMillis();
			// Busy-waits until at least Time_per ms, counting the carried remainder, have passed
			// since the last call.
			while (Current_Time - time_offeset + Time_Bak < Time_per) {
				Current_Time = (int) System.currentTimeMillis();
			}
			// Example: 45 ms elapsed with Time_Bak 5 gives 50 / 20 = 2 ticks and leaves Time_Bak
			// at 10 for the next call.
			times = (Current_Time + Time_Bak - time_offeset) / Time_per;
			Time_Bak = (Current_Time + Time_Bak - time_offeset) % Time_per;
			time_offeset = Current_Time;
			Current_Time = 0;
		} else {
			Current_Time = (int) System.currentTimeMillis();
			Time_Bak = 0;
			time_offeset = Current_Time;
			Current_Time = 0;
		}
		// The cap keeps a long stall from running many ticks in one frame.
		if (times > 3) {
			times = 3;
		}
		for (int i = 0; i < times; i++) {
			Log.d("times = ", "" + times);
			if (Touch.state == 2) {
				Log.e("p002", "game_Main.Game_Run");
				game_Main.Game_Run();
			}
		}

		// Draw clears the buffers, so it must run before Game_Main draws.
		Draw(gl);
		game_Main.Disp_All(gl);

	}

	public static void Draw(GL10 gl) {

		gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,
				GL10.GL_MODULATE);

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		Res.res.Draw(gl);
		// The box is drawn only while Touch.sign is set.
		if (Touch.sign == true) {
			Res.res.DisplayBox(gl);
		}

	}

	/**
	 * In stages 1 to 4, step 0 sets up sprites and step 1 places the hand and loads a 40-call
	 * delay into mx. Step 2 counts that down, then reuses mx as speed and ax as acceleration. Step
	 * 3 moves until past the border and loads a 20-call delay. Step 4 counts it down and returns
	 * to step 1, looping until the stage check fires. Stage 0 has Adjust0, Adjust1 and an idle
	 * step 2.
	 */
	public void Run(GL10 gl) {
		switch (flow[0]) {
		case 0:
			switch (flow[1]) {
			case 0:
				Adjust0(gl);
				break;
			case 1:
				Adjust1(gl);
				break;
			case 2:
				break;
			}
			break;

		case 1:
			switch (flow[1]) {
			case 0:
				HandLeftMove0();
				break;
			case 1:
				HandLeftMove1();
				break;
			case 2:
				HandLeftMove2();
				break;
			case 3:
				HandLeftMove3();
				break;
			case 4:
				HandLeftMove4();
				break;
			}
			// Each stage check runs after every step, so a key can switch stage mid-animation:
			// left leads to 2, right to 3, open to 4, close back to 0.
			IsHandLeftMoveOver();
			break;
		case 2:
			switch (flow[1]) {
			case 0:
				HandRightMove0();
				break;
			case 1:
				HandRightMove1();
				break;
			case 2:
				HandRightMove2();
				break;
			case 3:
				HandRightMove3();
				break;
			case 4:
				HandRightMove4();
				break;
			}
			IsHandRightMoveOver();
			break;
		case 3:
			switch (flow[1]) {
			case 0:
				HandOpenMove0();
				break;
			case 1:
				HandOpenMove1();
				break;
			case 2:
				HandOpenMove2();
				break;
			case 3:
				HandOpenMove3();
				break;
			case 4:
				HandOpenMove4();
				break;
			}
			IsHandOpenMoveOver();
			break;
		case 4:
			switch (flow[1]) {
			case 0:
				HandCloseMove0();
				break;
			case 1:
				HandCloseMove1();
				break;
			case 2:
				HandCloseMove2();
				break;
			case 3:
				HandCloseMove3();
				break;
			case 4:
				HandCloseMove4();
				break;
			}
			IsHandCloseMoveOver();
			break;
		}

	}

	public static void Adjust0(GL10 gl) {
		Res.Sp.get(0).SetVisible(true);
		Res.Sp.get(1).SetVisible(false);
		Res.Sp.get(2).SetVisible(false);
		Res.Sp.get(0).frame = 0;
		Res.Sp.get(0).my = 0;
		Res.Sp.get(0).y = -Res.SCR_HEIGHT / 3;
		Res.Sp.get(6).x = -Res.SCR_WIDTH * 5 / 32;
		Res.Sp.get(6).y = Res.SCR_HEIGHT * 21 / 32;
		Res.Sp.get(6).frame = 0;
		Res.Sp.get(6).SetVisible(true);
		Rect r = null;
		try {
			// Box 1's edges go into sprite 6's mx, ax, my and ay, which Adjust1 reads back as its
			// target rectangle.
			r = Res.res.GetBox(1);
		} catch (IOException e) {

			e.printStackTrace();
		}
		Res.Sp.get(6).mx = r.left;
		Res.Sp.get(6).ax = r.right;
		Res.Sp.get(6).my = r.top;
		Res.Sp.get(6).ay = r.bottom;
		// nmi is the frame-delay countdown and speed its reload value.
		Res.Sp.get(6).nmi = Res.Sp.get(6).speed = 15;

		flow[1]++;
		Res.Sp.get(7).str = new StringBuffer("123");// 决定开始游戏后面的格式
		try {
			Res.res.ReLoadSp(gl, 7);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void Adjust1(GL10 gl) {
		Res.Sprite sp = Res.Sp.get(6);
		if (Touch.HandFlag == true) {
			Rect r1 = new Rect();
			r1.left = (int) sp.mx;
			r1.right = (int) (sp.mx + sp.my);
			r1.top = (int) sp.ax;
			r1.bottom = (int) (sp.ax + sp.ay);
			// Bit 2 of flag records that the hand rectangle Touch.hr overlapped the box this call.
			if (Res.SpCrash(r1, Touch.hr) == true) {
				sp.flag |= 2;
			}
		}
		// With speed 15 the frame changes once every 16 calls: nmi runs 15 down to 0, then
		// reloads.
		if (sp.nmi != 0) {
			sp.nmi--;
		} else {
			sp.nmi = sp.speed;
			// A hit steps the frame forward and is cleared, so the hand must keep hitting to
			// progress; otherwise the frame steps back toward 0. At the last frame the stage
			// advances and CameraActivity is started with FLAG_ACTIVITY_CLEAR_TOP.
			if ((sp.flag & 2) != 0) {
				if (sp.frame < sp.anim_size - 1) {
					sp.frame++;
				} else {

					flow[0]++;
					flow[1] = 0;

					finish();
					Intent intent = new Intent();
					intent.setClass(ReboundGameActivity.this,
							CameraActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					overridePendingTransition(
							android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				}
				sp.flag ^= 2;

			} else {
				if (sp.frame != 0) {

					sp.frame--;
				}
			}
		}
	}

	/**
	 * Hides the other sprites, puts hand sprite 1 at the right border with my cleared, and shows
	 * the stage number as sprite 4's frame.
	 */
	public static void HandLeftMove0() {
		Res.Sprite sp = Res.Sp.get(0);
		sp.SetVisible(false);
		sp = Res.Sp.get(1);
		sp.x = BORDER_R;
		sp.frame = 1;
		sp.my = 0;

		sp = Res.Sp.get(2);
		sp.SetVisible(false);
		sp = Res.Sp.get(4);
		sp.frame = flow[0];
		sp = Res.Sp.get(6);
		sp.SetVisible(false);
		flow[1]++;
	}

	public static void HandLeftMove1() {
		Res.Sprite sp = Res.Sp.get(1);
		sp.x = BORDER_R;
		sp.mx = 40;
		sp.SetVisible(true);
		flow[1]++;
	}

	public static void HandLeftMove2() {
		Res.Sprite sp = Res.Sp.get(1);
		if (sp.mx != 0) {
			sp.mx--;
		}
		// At the end of the delay mx becomes a leftward speed, grown by ax on each move.
		if (sp.mx == 0) {
			sp.mx = -2;
			sp.ax = -0.3;
			flow[1]++;
		}

	}

	public static void HandLeftMove3() {
		Res.Sprite sp = Res.Sp.get(1);
		sp.x += sp.mx;
		sp.mx += sp.ax;
		if (sp.x < -BORDER_L) {
			sp.x = -BORDER_L;
			sp.mx = 20;
			flow[1]++;
			sp.SetVisible(false);
		} else {
			// my set while moving arms IsHandLeftMoveOver.
			sp.my = 1;
		}
	}

	public static void HandLeftMove4() {
		Res.Sprite sp = Res.Sp.get(1);
		if (sp.mx != 0) {
			sp.mx--;
		}
		if (sp.mx == 0) {
			flow[1] = 1;
		}

	}

	public static void IsHandLeftMoveOver() {
		Res.Sprite sp = Res.Sp.get(1);
		// The stage changes only once the hand has started moving and Touch.key has KEY_LEFT;
		// sprite 4's frame follows the new stage.
		if (sp.my != 0) {
			if ((Touch.key & Touch.KEY_LEFT) != 0) {
				flow[0] = 2;
				flow[1] = 0;
				Res.Sprite sp2 = Res.Sp.get(4);
				sp2.frame = flow[0];
			}
		}
	}

	/**
	 * Mirrors the left move: sprite 2 starts at -BORDER_R and moves right.
	 */
	public static void HandRightMove0() {
		Res.Sprite sp = Res.Sp.get(2);
		sp.x = -BORDER_R;
		sp.frame = 1;
		sp.my = 0;

		sp.SetVisible(true);
		sp = Res.Sp.get(1);
		sp.SetVisible(false);
		flow[1]++;
	}

	public static void HandRightMove1() {
		Res.Sprite sp = Res.Sp.get(2);
		sp.x = -BORDER_R;
		sp.mx = 40;
		sp.SetVisible(true);
		flow[1]++;
	}

	public static void HandRightMove2() {
		Res.Sprite sp = Res.Sp.get(2);
		if (sp.mx != 0) {
			sp.mx--;
		}
		if (sp.mx == 0) {
			sp.mx = 2;
			sp.ax = 0.3;
			flow[1]++;
		}

	}

	public static void HandRightMove3() {
		Res.Sprite sp = Res.Sp.get(2);
		sp.x += sp.mx;
		sp.mx += sp.ax;
		if (sp.x > BORDER_L) {
			sp.x = BORDER_L;
			sp.mx = 20;
			flow[1]++;
			sp.SetVisible(false);
		} else {
			sp.my = 1;
		}
	}

	public static void HandRightMove4() {
		Res.Sprite sp = Res.Sp.get(2);
		if (sp.mx != 0) {
			sp.mx--;
		}
		if (sp.mx == 0) {
			flow[1] = 1;
		}

	}

	public static void IsHandRightMoveOver() {
		Res.Sprite sp = Res.Sp.get(2);
		if (sp.my != 0) {
			if ((Touch.key & Touch.KEY_RIGHT) != 0) {
				flow[0] = 3;
				flow[1] = 0;
				Res.Sprite sp2 = Res.Sp.get(4);
				sp2.frame = flow[0];
			}
		}
	}

	public static void HandOpenMove0() {
		Res.Sprite sp = Res.Sp.get(2);
		sp.x = -BORDER_R;
		sp.frame = 1;
		sp.mx = 40;
		sp.my = 0;

		sp = Res.Sp.get(1);
		sp.SetVisible(true);
		sp.x = BORDER_R;
		sp.frame = 1;
		sp.mx = 40;
		sp.my = 0;
		flow[1]++;
	}

	public static void HandOpenMove1() {
		Res.Sprite sp = Res.Sp.get(1);
		sp.x = BORDER_R;
		sp.mx = 40;
		sp.SetVisible(true);
		sp = Res.Sp.get(2);
		sp.x = -BORDER_R;
		sp.SetVisible(true);
		flow[1]++;

	}

	public static void HandOpenMove2() {
		Res.Sprite sp = Res.Sp.get(1);
		if (sp.mx != 0) {
			sp.mx--;
		}
		if (sp.mx == 0) {
			sp.mx = -2;
			sp.ax = -0.3;
			flow[1]++;
		}
	}

	/**
	 * Sprite 2 moves by the negation of sprite 1's speed, so the two mirror each other; only
	 * sprite 1's speed accelerates.
	 */
	public static void HandOpenMove3() {
		Res.Sprite sp1 = Res.Sp.get(1);
		Res.Sprite sp2 = Res.Sp.get(2);
		sp1.x += sp1.mx;
		sp2.x -= sp1.mx;
		sp1.mx += sp1.ax;
		if (sp1.x < -BORDER_L) {
			sp1.x = -BORDER_L;
			sp2.x = BORDER_L;
			sp1.mx = 20;
			flow[1]++;
			sp1.SetVisible(false);
			sp2.SetVisible(false);
		} else {
			sp1.my = 1;
		}
	}

	public static void HandOpenMove4() {
		Res.Sprite sp = Res.Sp.get(1);
		if (sp.mx != 0) {
			sp.mx--;
		}
		if (sp.mx == 0) {
			flow[1] = 1;
		}
	}

	public static void IsHandOpenMoveOver() {
		Res.Sprite sp = Res.Sp.get(1);
		if (sp.my != 0) {
			if ((Touch.key & Touch.KEY_OPEN) != 0) {
				flow[0] = 4;
				flow[1] = 0;
				Res.Sprite sp2 = Res.Sp.get(4);
				sp2.frame = flow[0];
			}
		}
	}

	public static void HandCloseMove0() {
		Res.Sprite sp = Res.Sp.get(2);
		sp.x = BORDER_L;
		sp.frame = 0;
		sp.mx = 40;
		sp.my = 0;

		sp = Res.Sp.get(1);
		sp.x = -BORDER_L;
		sp.frame = 0;
		sp.mx = 40;
		sp.my = 0;
		flow[1]++;
	}

	public static void HandCloseMove1() {
		Res.Sprite sp = Res.Sp.get(1);
		sp.x = -BORDER_L;
		sp.frame = 0;
		sp.mx = 40;
		sp.SetVisible(true);
		sp = Res.Sp.get(2);
		sp.x = BORDER_L;
		sp.frame = 0;
		sp.SetVisible(true);
		flow[1]++;
	}

	public static void HandCloseMove2() {
		Res.Sprite sp = Res.Sp.get(1);
		if (sp.mx != 0) {
			sp.mx--;
		}
		if (sp.mx == 0) {
			sp.mx = 2;
			sp.ax = 0.3;
			flow[1]++;
		}
	}

	/**
	 * Moves outward until sprite 1 passes BORDER_R. Here my is set only at the border, so
	 * IsHandCloseMoveOver accepts KEY_CLOSE only after the first full pass.
	 */
	public static void HandCloseMove3() {
		Res.Sprite sp1 = Res.Sp.get(1);
		Res.Sprite sp2 = Res.Sp.get(2);
		sp1.x += sp1.mx;
		sp2.x -= sp1.mx;
		sp1.mx += sp1.ax;
		if (sp1.x > BORDER_R) {
			sp1.x = BORDER_R;
			sp2.x = -BORDER_R;
			sp1.mx = 20;
			flow[1]++;
			sp1.my = 1;
			sp1.SetVisible(false);
			sp2.SetVisible(false);
		}
	}

	public static void HandCloseMove4() {
		Res.Sprite sp = Res.Sp.get(1);
		if (sp.mx != 0) {
			sp.mx--;
		}
		if (sp.mx == 0) {
			flow[1] = 1;
		}
	}

	public static void IsHandCloseMoveOver() {
		Res.Sprite sp = Res.Sp.get(1);
		if (sp.my != 0) {
			if ((Touch.key & Touch.KEY_CLOSE) != 0) {
				flow[0] = 0;
				flow[1] = 0;
				Res.Sprite sp2 = Res.Sp.get(4);
				sp2.frame = flow[0];
			}
		}
	}

}
