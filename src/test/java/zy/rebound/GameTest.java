/*
 * Runs ReboundGameActivity frame by frame through Host and reaches into Game_Main's private
 * Game_Ctrl, Ball, MAP and Hit_Boom with Host.Field, to set up and check the game. Until steps
 * frames with no hand until a wanted state is reached. Fall sets up a lost ball and Catch a caught
 * treasure. The tests follow a round from launch to a broken brick and a lost life, the effects of
 * three treasures, the move to the next level and the win at level 30, and the game-over zoom that
 * returns to the menu.
 */
package zy.rebound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;

import com.yunos.camera.rebound.CameraActivity;
import com.yunos.camera.rebound.ReboundGameActivity;

import host.Host;

import mb.vmg.Res;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game screen, run frame by frame as the GL thread and the camera run it. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private ReboundGameActivity game;
	private Game_Main main;
	private Game_Ctrl ctrl;
	private Ball ball;
	private MAP map;
	private Hit_Boom boom;

	@Before
	public void Launch() throws Exception {
		// The parts are fetched once after launch. The tests then change those same objects in
		// place, so the next frame sees each change.
		Host.Device();
		game = Host.Launch(ReboundGameActivity.class, null);
		main = (Game_Main) Host.Field("game_Main", ReboundGameActivity.class).get(game);
		ctrl = (Game_Ctrl) Host.Field("game_Ctrl", Game_Main.class).get(main);
		ball = (Ball) Host.Field("ball", Game_Main.class).get(main);
		map = (MAP) Host.Field("map", Game_Main.class).get(main);
		boom = (Hit_Boom) Host.Field("boom", Game_Main.class).get(main);
	}

	/** Frames with no hand until the game's state is the one asked for. */
	private void Until(int state, int run_state) throws Exception {
		// run_state 0 accepts any GameRun_State. After 400 frames the assert reports a state that
		// was never reached.
		for (int i = 0; i < 400 && !(ctrl.Game_State == state && (run_state == 0 || ctrl.GameRun_State == run_state)); i++)
			Host.Frame(-1, 0);
		assertEquals(state, ctrl.Game_State);
	}

	@Test
	public void ballLaunchesBreaksABrickAndAFallCostsALife() throws Exception {
		Until(Game_Main.READY, 0);
		// The READY screen draws at least one sprite.
		assertTrue(Host.Frame(-1, 0) > 0);
		Until(Game_Main.RUN, Game_Main.START);
		// The ball leaves at 45 degrees.
		assertEquals(45, ball.ball[0].Angle, 0);
		// Frames run until the first brick breaks, which scores exactly Per_Score.
		for (int i = 0; i < 300 && ctrl.Score == 0; i++)
			Host.Frame(-1, 0);
		assertEquals(Constant.Per_Score, ctrl.Score);
		Fall();
		// A single frame loses the falling ball, costs a life and puts the round back to READY.
		Host.Frame(-1, 0);
		assertEquals(Constant.Start_Life - 1, ctrl.Life);
		assertEquals(Game_Main.READY, ctrl.GameRun_State);
	}

	/** Ball 0 just above the bottom, heading straight down. */
	private void Fall() {
		// From y 82 heading down, the next move loses the ball, as RulesTest shows for Move.
		ball.ball[0].y = 82;
		ball.ball[0].Angle = 270;
		ball.ball[0].Speed_x = 0;
		ball.ball[0].Speed_y = -1;
	}

	/** Drops the treasure onto the launcher and runs the frame that catches it. */
	private void Catch(int treasure) throws Exception {
		MyAnimation animation = (MyAnimation) Host.Field("myAnimation", Game_Main.class).get(main);
		// The treasure slot starts at y 120, 60 to the right of the launcher's x, inside the
		// playfield rect, so the next frame catches it and frees the slot.
		animation.baowu[0].SetData(treasure, 0, boom.x + 60, 120, new Rect(48, 880, 1232, 80));
		Host.Frame(-1, 0);
		assertFalse(animation.baowu[0].state);
	}

	@Test
	public void caughtTreasuresTakeEffect() throws Exception {
		Until(Game_Main.RUN, Game_Main.START);
		Catch(Constant.SP_NUM.B_BALL3);
		// B_BALL3 puts three balls in play.
		assertTrue(ball.ball[0].State && ball.ball[1].State && ball.ball[2].State);
		int life = ctrl.Life;
		Catch(Constant.SP_NUM.B_UP);
		assertEquals(life + 1, ctrl.Life);
		Catch(Constant.SP_NUM.B_FEIJI);
		// B_FEIJI sets the plane's flag.
		assertTrue(boom.feiji.flag);
		// With no ball left in play, only the plane's bullets can break bricks.
		for (Ball.Ball_Data b : ball.ball)
			b.State = false;
		// Score and brick count are taken first; with every ball out, a later rise in one and drop
		// in the other can only come from bullets.
		int score = ctrl.Score, sum = map.sum;
		for (int i = 0; i < 200 && ctrl.Score == score; i++)
			Host.Frame(-1, 0);
		assertTrue(ctrl.Score > score && map.sum < sum);
	}

	@Test
	public void clearedLevelLoadsTheNextAndPassingThirtyWins() throws Exception {
		Until(Game_Main.RUN, 0);
		// Emptying every cell and setting sum to 0 stands for a cleared level; two frames later
		// level 2 is loaded.
		java.util.Arrays.fill(map.GetCurrent_Data(), 0);
		map.sum = 0;
		Host.Frame(-1, 0);
		Host.Frame(-1, 0);
		assertEquals(2, ctrl.Level);
		// Level 2 is built from Map[1], each cell being the table value shifted right by one bit.
		for (int i = 0; i < MAPDATA.width * MAPDATA.heigth; i++)
			assertEquals(MAPDATA.Map[1][i] >> 1, map.GetCurrent_Data()[i]);
		// The new level scrolls in from the top, then its intro starts.
		assertEquals(Game_Main.CHANGE_START, ctrl.Game_State);
		// Current_Position stays above 0 while the new level scrolls in, and is back to 0 once
		// READY is reached.
		assertTrue(Host.Field("Current_Position", Game_Main.class).getInt(main) > 0);
		Until(Game_Main.READY, 0);
		assertEquals(0, Host.Field("Current_Position", Game_Main.class).getInt(main));
		Until(Game_Main.RUN, 0);
		// Clearing level 30 ends the game in a win, shown by frame 1 of the Over sprite, where the
		// lost game below ends on frame 0.
		ctrl.Level = 30;
		map.sum = 0;
		for (int i = 0; i < 3; i++)
			Host.Frame(-1, 0);
		assertEquals(Game_Main.GAME_OVER, ctrl.Game_State);
		assertEquals(1, Res.Sp.get(Constant.SP_NUM.Over).frame);
	}

	@Test
	public void noLifeLeftZoomsGameOverThenGoesBackToTheMenu() throws Exception {
		Until(Game_Main.RUN, Game_Main.START);
		// With no life left, the fall ends the game.
		ctrl.Life = 0;
		Fall();
		Until(Game_Main.GAME_OVER, 0);
		Res.Sprite over = Res.Sp.get(Constant.SP_NUM.Over);
		int width = 0;
		// While GAME_OVER lasts, the Over sprite never narrows. When the menu is started, its
		// width has reached twice its frame's crop width.
		for (int i = 0; i < 200 && shadowOf(game).peekNextStartedActivity() == null; i++) {
			Host.Frame(-1, 0);
			if (ctrl.Game_State == Game_Main.GAME_OVER) {
				assertTrue(over.width >= width);
				width = over.width;
			}
		}
		assertEquals(over.rect.get(0)[2] * 2, width);
		assertEquals(0, over.frame);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
	}
}
