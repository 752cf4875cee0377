package com.yunos.camera.rebound;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import host.Host;

import mb.vmg.Res;
import mb.vmg.Touch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zy.rebound.Constant;
import zy.rebound.Game_Ctrl;

/**
 * The start: the app run in its host, Robolectric, from its launcher, with a player whose hand
 * holds the Start button, then follows the ball. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		PrintStream trace = Host.console;
		Host.Device();
		Host.Config(new String(Files.readAllBytes(Paths.get("config.txt"))));
		Activity screen = Host.Launch(CameraActivity.class, null);
		trace.println("screen CameraActivity, preview " + Touch.CameraSize.width + "x" + Touch.CameraSize.height);
		// The preview is shown mirrored, so the Start button is at the camera's lower left.
		for (int i = 0; shadowOf(screen).peekNextStartedActivity() == null && i < 200; i++) {
			Host.Wave(20, 48, i);
			trace.println("frame " + i + ": hand " + (Touch.HandFlag ? Touch.HandX + "," + Touch.HandY : "none")
					+ ", Start button frame " + Res.Sp.get(Constant.MENU_SP.Start).frame);
		}
		screen = Host.Next();
		trace.println("screen " + screen.getClass().getSimpleName());
		Object game_Main = Host.Field("game_Main", ReboundGameActivity.class).get(screen);
		Game_Ctrl ctrl = (Game_Ctrl) Host.Field("game_Ctrl", game_Main.getClass()).get(game_Main);
		Res.Sprite ball = Res.Sp.get(Constant.SP_NUM.BALL);
		for (int i = 0; shadowOf(screen).peekNextStartedActivity() == null && i < 1000; i++) {
			// The hand waves under the ball, where the mirrored preview shows it.
			int drawn = Host.Wave((1280 - ball.x - 20) / 16, 12, i);
			if (i % 50 == 0)
				trace.println("frame " + i + ": level " + ctrl.Level + ", score " + ctrl.Score + ", lives "
						+ ctrl.Life + ", ball " + ball.x + "," + ball.y + ", hand "
						+ (Touch.HandFlag ? Touch.HandX + "," + Touch.HandY : "none") + ", sprites drawn " + drawn);
		}
		Activity menu = Host.Next();
		trace.println(menu == null ? "game goes on" : "back to " + menu.getClass().getSimpleName());
	}
}
