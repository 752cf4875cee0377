/*
 * Drives CameraActivity and ReboundGameActivity under Robolectric through Host, reading private
 * parts with Host.Field to check what each screen did. Before every test Device resets the host. A
 * test may then hand Host.Config a config text, launches a screen, and steps it with Host.Frame or
 * Host.Wave, both of which return the number of sprites drawn. The tests cover the Start button
 * pressed by a held hand, the camera and preview size chosen by config or by the camera itself,
 * pause and back releasing the camera, and the tracker's block map adding draws.
 */
package com.yunos.camera.rebound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.KeyEvent;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;

import mb.vmg.Res;
import mb.vmg.Touch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zy.rebound.Constant;
import zy.rebound.Game_Main;
import zy.rebound.Menu;
import zy.rebound.MusicPlay;

/** The two screens as Android runs them: start, camera, frames, pause and back. */
@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
	/**
	 * The sample config is read from config.txt when the test is built; only the tests that call
	 * Host.Config with it use it.
	 */
	private final String sample;

	public ScreenTest() throws Exception {
		sample = new String(Files.readAllBytes(Paths.get("config.txt")));
	}

	@Before
	public void Device() throws Exception {
		// Runs before every test, so each one starts ahead of any Config or Launch.
		Host.Device();
	}

	@Test
	public void handHeldOnStartPressesItAndStartsTheGame() throws Exception {
		Host.Config(sample);
		CameraActivity menu = Host.Launch(CameraActivity.class, null);
		Res.Sprite start = Res.Sp.get(Constant.MENU_SP.Start);
		// Twenty frames with no hand must neither start the game nor move the Start button off
		// frame 0.
		for (int i = 0; i < 20; i++)
			Host.Frame(-1, 0);
		assertNull(shadowOf(menu).peekNextStartedActivity());
		assertEquals(0, start.frame);
		// The preview is mirrored both ways, so the button is at the camera's lower left.
		int frame = 0;
		// While the hand is held on the button, each frame may keep the button's frame or raise it
		// by one, never lower it. The loop stops as soon as the game activity is queued, at most
		// 40 frames.
		for (int i = 0; i < 40 && shadowOf(menu).peekNextStartedActivity() == null; i++) {
			Host.Wave(20, 48, i);
			assertTrue(start.frame == frame || start.frame == frame + 1);
			frame = start.frame;
		}
		// The game starts only once the button has stepped up to its last frame, anim_size - 1.
		assertEquals(start.anim_size - 1, frame);
		// The Enter sound is reached through the menu's private MusicPlay, to check that it
		// started with the press.
		Menu game_menu = (Menu) Host.Field("menu", CameraActivity.class).get(menu);
		MusicPlay music = (MusicPlay) Host.Field("musicPlay", Menu.class).get(game_menu);
		assertTrue(music.mymedia[Constant.Music_NUM.Enter].isPlaying());
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(ReboundGameActivity.class.getName(), intent.getComponent().getClassName());
		// StartActivity finishes the menu and sets Touch.state to 0 before it starts the game.
		assertTrue(menu.isFinishing());
		assertEquals(0, Touch.state);
	}

	@Test
	public void configSetsTheCameraAndItsPreviewSize() throws Exception {
		Host.Config(sample);
		Host.Launch(CameraActivity.class, null);
		// With the sample config, camera 1 at resolution 2 is expected, giving a 640x480 preview.
		assertEquals(1, Touch.camera_num);
		assertEquals(2, Touch.camera_resolution);
		assertEquals(640, Touch.CameraSize.width);
		assertEquals(480, Touch.CameraSize.height);
		// The pause releases the camera in onPause, so the second launch can open the one the new
		// config names.
		Host.controller.pause();
		// Resolution 1 gives 320x240, and camera_data is taken as given.
		Host.Config("config=rebound\ncamera_num=0\ncamera_data=3\ncamera_resolution=1\n");
		Host.Launch(CameraActivity.class, null);
		assertEquals(3, Touch.camera_data);
		assertEquals(320, Touch.CameraSize.width);
		assertEquals(240, Touch.CameraSize.height);
	}

	@Test
	public void noConfigStartsWithTheCamerasOwnSize() throws Exception {
		// Without Host.Config, camera_resolution stays 0 and the preview width is the camera's own
		// preview size.
		Host.Launch(CameraActivity.class, null);
		assertNotNull(ReboundGameActivity.camera);
		assertEquals(0, Touch.camera_resolution);
		Camera.Size size = ReboundGameActivity.camera.getParameters().getPreviewSize();
		assertEquals(size.width, Touch.CameraSize.width);
		// A frame with no hand draws the two menu sprites.
		assertEquals(2, Host.Frame(-1, 0));
	}

	@Test
	public void pauseReleasesTheCameraAndStopsTheMusic() throws Exception {
		// The game screen is launched directly, with no menu before it; two frames run before its
		// music is checked.
		ReboundGameActivity game = Host.Launch(ReboundGameActivity.class, null);
		Host.Frame(-1, 0);
		Host.Frame(-1, 0);
		Game_Main main = (Game_Main) Host.Field("game_Main", ReboundGameActivity.class).get(game);
		// The music player belongs to MyAnimation inside Game_Main.
		MusicPlay music = ((zy.rebound.MyAnimation) Host.Field("myAnimation", Game_Main.class).get(main)).musicPlay;
		assertTrue(music.mymedia[Constant.Music_NUM.BJ].isLooping());
		// Pausing must release the camera, drop the looping background player and finish the game
		// screen.
		Host.controller.pause();
		assertNull(ReboundGameActivity.camera);
		assertNull(music.mymedia[Constant.Music_NUM.BJ]);
		assertTrue(game.isFinishing());
	}

	@Test
	public void backReleasesTheCameraAndEndsTheProcess() throws Exception {
		ReboundGameActivity game = Host.Launch(ReboundGameActivity.class, null);
		Host.Frame(-1, 0);
		// The security manager turns the System.exit that back triggers into a SecurityException
		// carrying the status, so the test keeps running. checkPermission is left empty so that
		// every other permission, including setting the manager back to null, goes through.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// Reached only if back returned without calling exit.
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removed in finally so that later tests run without it.
			System.setSecurityManager(null);
		}
		// The camera was released and Touch.state reset to 0 before the exit.
		assertNull(ReboundGameActivity.camera);
		assertEquals(0, Touch.state);
	}

	@Test
	public void trackerViewDrawsTheBlockMap() throws Exception {
		// Six waved frames with Touch.sign unset draw only the two menu sprites.
		Host.Launch(CameraActivity.class, null);
		int drawn = 0;
		for (int i = 0; i < 6; i++)
			drawn = Host.Wave(40, 20, i);
		assertEquals(2, drawn);
		// With Touch.sign set, the block map draws a quad for each labelled cell of the hand, so
		// more than 16 draws are expected beyond the two sprites.
		Touch.sign = true;
		for (int i = 6; i < 12; i++)
			drawn = Host.Wave(40, 20, i);
		assertTrue(drawn > 2 + 16);
	}
}
