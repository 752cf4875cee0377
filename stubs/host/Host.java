package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.waixing.camera.rebound.R;
import com.yunos.camera.rebound.ReboundGameActivity;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import mb.vmg.Touch;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

import zy.contentprovider.Get_Provider_Data;

/**
 * Stand-in for the device and Android's part in running the app, on Robolectric: a front camera,
 * the settings app, the sounds' lengths, the screens' start, the GL thread's calls to the renderer
 * with a GLStub, and preview frames of a plain scene: a dark image with a bright block, the hand,
 * placed on the tracker's 80 x 60 grid.
 */
public class Host {
	public static final int HAND_W = 8, HAND_H = 10;
	public static final GLStub gl = new GLStub();
	public static GLSurfaceView.Renderer renderer;
	public static ActivityController<? extends Activity> controller;
	/** The console, for the start's trace; the app's System.out goes to its log, as on Android. */
	public static final PrintStream console = System.out;

	/** A new process on a device with a front camera and the settings app. */
	public static void Device() throws Exception {
		System.setOut(new PrintStream(OutputStream.nullOutputStream()));
		CameraInfo info = new CameraInfo();
		info.facing = CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, info);
		CameraSettingsProvider.horizontal = CameraSettingsProvider.vertical = true;
		Robolectric.setupContentProvider(CameraSettingsProvider.class, Get_Provider_Data.URI.getAuthority());
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
		// the app's static state as a new process has it
		Field("camera", ReboundGameActivity.class).set(null, null);
		for (String list : new String[] { "TotalBlock0", "TotalBlock1", "TotalBlock2" })
			((ArrayList<?>) Field(list, Touch.class).get(null)).clear();
		Touch.state = 0;
		Touch.sign = Touch.HandFlag = false;
		Touch.camera_num = Touch.camera_data = Touch.camera_resolution = 0;
	}

	/** Puts a config.txt with the text where GetCameraAt finds it on external storage. */
	public static void Config(String text) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "system/etc");
		dir.mkdirs();
		Files.write(new File(dir, "config.txt").toPath(), text.getBytes());
	}

	/** Creates, starts and resumes the screen, gives it its surface and starts its GL layer. */
	public static <T extends Activity> T Launch(Class<T> screen, Intent intent) throws Exception {
		controller = Robolectric.buildActivity(screen, intent).setup();
		T activity = screen.cast(controller.get());
		SurfaceView preview = activity.findViewById(R.id.surfaceView);
		((SurfaceHolder.Callback) activity).surfaceCreated(preview.getHolder());
		ViewGroup layout = activity.findViewById(R.id.p001);
		Object view = layout.getChildAt(layout.getChildCount() - 1);
		renderer = (GLSurfaceView.Renderer) Field("mRenderer", GLSurfaceView.class).get(view);
		renderer.onSurfaceCreated(gl.gl, null);
		renderer.onSurfaceChanged(gl.gl, 1280, 960);
		return activity;
	}

	/** Follows the screen's startActivity, if it made one: it goes, the new screen starts. */
	public static Activity Next() throws Exception {
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		if (intent == null)
			return null;
		controller.pause().stop().destroy();
		return Launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/**
	 * One preview frame with the hand's top-left at cell (x, y), none where x < 0, then one GL
	 * frame. Returns the quads drawn.
	 */
	public static int Frame(int x, int y) throws Exception {
		int w = Touch.CameraSize.width, h = Touch.CameraSize.height;
		byte[] data = new byte[w * h * 3 / 2];
		Arrays.fill(data, 0, w * h, (byte) 16);
		Arrays.fill(data, w * h, data.length, (byte) 128);
		for (int j = y * h / 60; x >= 0 && j < (y + HAND_H) * h / 60; j++)
			Arrays.fill(data, j * w + x * w / 80, j * w + (x + HAND_W) * w / 80, (byte) 235);
		Camera camera = (Camera) Field("camera", ReboundGameActivity.class).get(null);
		if (camera != null)
			shadowOf(camera).invokePreviewCallback(data);
		int draws = gl.draws;
		renderer.onDrawFrame(gl.gl);
		return gl.draws - draws;
	}

	/** Frame i of a hand waving in a small square around cell (x, y), 2 cells a frame. */
	public static int Wave(int x, int y, int i) throws Exception {
		int t = i % 4 * 2, dx, dy;
		switch (i % 16 / 4) {
		case 0: dx = t - 4; dy = -4; break;
		case 1: dx = 4; dy = t - 4; break;
		case 2: dx = 4 - t; dy = 4; break;
		default: dx = -4; dy = 4 - t;
		}
		return Frame(x + dx - HAND_W / 2, y + dy - HAND_H / 2);
	}

	/** A field of the app's, private ones too. */
	public static Field Field(String name, Class<?> owner) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
