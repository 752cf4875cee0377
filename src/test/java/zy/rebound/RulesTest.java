/*
 * Builds the game's parts directly on the Robolectric application context, without an activity,
 * and checks the rules each one keeps using hand-set positions and angles. Before every test, Ball
 * is made anew and SetPosition(640) is applied. Aim places a ball and gives it a unit speed from
 * an angle in degrees. Each test traces small cases: walls and the bottom, launcher rebounds,
 * brick sides and corners, trajectory crossings, brick life and scoring, extra lives, sprite slot
 * motion and frames, Start button steps, and how long sounds live.
 */
package zy.rebound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;

import host.Host;

import java.time.Duration;

import mb.vmg.Res;
import mb.vmg.Touch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The rules the game rests on: ball, launcher, map, lives, sprite slots, Start button, sounds. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final Game_Ctrl ctrl = new Game_Ctrl();
	private Ball ball;

	@Before
	public void Device() throws Exception {
		Host.Device();
		ball = new Ball(context);
		ball.SetPosition(640);
	}

	/**
	 * x and fx, and y and fy, are set alike. The angle runs counterclockwise from +x with y
	 * upward, so sin(270) = -1 is straight down.
	 */
	private static void Aim(Ball.Ball_Data b, double x, double y, double angle) {
		b.State = true;
		b.x = b.fx = x;
		b.y = b.fy = y;
		b.Angle = angle;
		b.Speed_x = Math.cos(angle / 180 * Math.PI);
		b.Speed_y = Math.sin(angle / 180 * Math.PI);
	}

	@Test
	public void ballReboundsOffTheWallsAndTheBottomLosesIt() {
		Ball.Ball_Data b = ball.ball[0];
		Aim(b, 50, 400, 150);
		// At 150 degrees from x 50 the ball meets the left wall: x is held at 48 and the angle
		// mirrors to 180 - 150 = 30. Move returns false because the ball is still in play.
		assertFalse(ball.Move());
		assertEquals(48, b.x, 0);
		assertEquals(30, b.Angle, 1e-9);
		// At the top, 880, the ball is held at 880 - 40 and 45 degrees turns into 360 - 45 = 315.
		Aim(b, 640, 838, 45);
		ball.Move();
		assertEquals(880 - 40, b.y, 0);
		assertEquals(315, b.Angle, 1e-9);
		// At the right wall, 1232, x is held at 1232 - 40 and 30 degrees turns into 180 - 30 =
		// 150.
		Aim(b, 1190, 400, 30);
		ball.Move();
		assertEquals(1232 - 40, b.x, 0);
		assertEquals(150, b.Angle, 1e-9);
		// The game goes on while a ball is left.
		ball.To_Ball3();
		// Straight down from y 82, ball 0 is lost, but Move stays false while balls 1 and 2
		// remain; it turns true only once all three are lost.
		Aim(b, 640, 82, 270);
		assertFalse(ball.Move());
		assertFalse(b.State);
		Aim(ball.ball[1], 640, 82, 270);
		Aim(ball.ball[2], 640, 82, 270);
		assertTrue(ball.Move());
	}

	@Test
	public void speedTreasuresStepOnceHoweverManyBallsAreLive() {
		// With three balls live, To_Quick leaves state at 3 and To_Snow at 1, so a speed treasure
		// acts once rather than once per ball.
		ball.To_Ball3();
		ball.To_Quick();
		assertEquals(3, ball.state);
		ball.To_Snow();
		assertEquals(1, ball.state);
	}

	@Test
	public void launcherReboundsTheBallByWhereItHits() {
		Hit_Boom boom = new Hit_Boom(context, new MyAnimation(ctrl, ball, context), ball);
		Ball.Ball_Data b = ball.ball[0];
		// offset from the launcher's x to the ball's centre: 130 is the middle, 42..218 hit
		int[] offsets = { 130, 174, 86, 10 };
		// The ball falls at 315 or 225 degrees. A hit at the middle offset, 130, sends it back at
		// 45; offset 174, right of the middle, gives 30..70; offset 86, left of it, gives
		// 110..150. Offset 10 lies outside 42..218 and misses, so the angle stays at 315.
		double[] angles = { 315, 315, 225, 315 };
		double[][] after = { { 45, 45 }, { 30, 70 }, { 110, 150 }, { 315, 315 } };
		for (int i = 0; i < offsets.length; i++) {
			boom.Init();
			// the first step of the ball lands at y 180.8 with its centre at the offset
			Aim(b, boom.x + offsets[i] - b.radius, 181.5, angles[i]);
			// The ball is stepped back one Speed_x so that Check_Hit's own move lands its centre
			// on the offset, at y 181.5 - 0.707, about 180.8.
			b.x = b.fx -= b.Speed_x;
			boom.Check_Hit(ball);
			assertTrue(b.Angle >= after[i][0] && b.Angle <= after[i][1]);
		}
	}

	@Test
	public void mapHitsBySideAndCorner() {
		MAP map = new MAP(new MyAnimation(ctrl, ball, context), ctrl);
		// The brick is at (500,500) and the ball's radius is 20. A ball 52 to the right moving at
		// 180 gives code 3, while at 53 it is just out of reach and gives 0. From the left at 0
		// degrees gives 1, from above at 270 gives 2, and from below at 90 gives 4.
		int r = 20, x0 = 500, y0 = 500;
		assertEquals(3, map.CheckSingle_Hit(r, 180, x0 + 52, y0, x0, y0));
		assertEquals(0, map.CheckSingle_Hit(r, 180, x0 + 53, y0, x0, y0));
		assertEquals(1, map.CheckSingle_Hit(r, 0, x0 - 50, y0, x0, y0));
		assertEquals(2, map.CheckSingle_Hit(r, 270, x0, y0 + 36, x0, y0));
		assertEquals(4, map.CheckSingle_Hit(r, 90, x0, y0 - 30, x0, y0));
		// A corner counts only for a ball heading at the brick.
		assertEquals(5, map.CheckSingle_Hit(r, 300, x0 - 42, y0 + 26, x0, y0));
		// The same corner position at 45 degrees is moving away from the brick, so it gives 0.
		assertEquals(0, map.CheckSingle_Hit(r, 45, x0 - 42, y0 + 26, x0, y0));
		assertEquals(8, map.CheckSingle_Hit(r, 135, x0 + 42, y0 - 26, x0, y0));
	}

	@Test
	public void trajectoryMeetsABricksEdgesWhereItCrossesThem() {
		MAP map = new MAP(new MyAnimation(ctrl, ball, context), ctrl);
		// a third of the way from (0, 0) to (30, 60)
		assertEquals(20, map.intersection(10, 0, 0, 0, 30, 60));
		// The brick at (100, 100) has its top edge at y 116 and spans x 100..132.
		Ball.Ball_Data b = ball.ball[0];
		Aim(b, 110, 150, 270);
		b.y = 100;
		// From (110,150) heading down to y 100, the centre stops 20 beyond the top edge, at 116 +
		// 20 = 136. Heading up from y 60, it stops 20 below the bottom edge, at 100 - 20 = 80.
		assertEquals(new Point(110, 136), map.CheckTop(b, 100, 100));
		Aim(b, 110, 60, 90);
		b.y = 110;
		assertEquals(new Point(110, 80), map.CheckBottom(b, 100, 100));
		// Straight up beside a side edge, and ending on it.
		assertNull(map.CheckLeft(b, 100, 100));
		Aim(b, 70, 100, 18);
		b.x = 100;
		b.y = 110;
		// On the path from (70,100) to (100,110), the centre meets x 80, 20 left of edge 100, at y
		// 100 + 10 * 10 / 30, about 103.
		assertEquals(new Point(80, 103), map.CheckLeft(b, 100, 100));
	}

	@Test
	public void levelsHoldTheirBricksAndToughOnesTakeThreeHits() {
		MAP map = new MAP(new MyAnimation(ctrl, ball, context), ctrl);
		// Level 30 loads Map[29], and sum counts the nonzero cells.
		map.MapInit(30);
		int sum = 0, tough = 0;
		for (int i = 0; i < MAPDATA.width * MAPDATA.heigth; i++) {
			assertEquals(MAPDATA.Map[29][i] >> 1, map.GetCurrent_Data()[i]);
			sum += map.GetCurrent_Data()[i] != 0 ? 1 : 0;
			tough += map.GetCurrent_Data()[i] == 1 ? 1 : 0;
		}
		assertEquals(sum, map.sum);
		assertTrue(tough > 0);
		// A tough brick, 1, goes to 7 and then to 8, and the third hit breaks it to 0; a 3 breaks
		// at once. Each of the four hits scores Per_Score, while sum drops only on a break.
		assertEquals(7, map.Square_Life_reduce(1));
		assertEquals(8, map.Square_Life_reduce(7));
		assertEquals(sum, map.sum);
		assertEquals(0, map.Square_Life_reduce(8));
		assertEquals(sum - 1, map.sum);
		assertEquals(0, map.Square_Life_reduce(3));
		assertEquals(sum - 2, map.sum);
		assertEquals(4 * Constant.Per_Score, ctrl.Score);
	}

	@Test
	public void levelChangeSnapshotLeavesOutBallsNoLongerInPlay() throws Exception {
		MyAnimation animation = new MyAnimation(ctrl, ball, context);
		Over_Data over = new Over_Data(ball, new Hit_Boom(context, animation, ball), new MAP(animation, ctrl), animation, ctrl);
		ball.To_Ball3();
		// A first snapshot is taken with three balls; after ball 1 leaves play, a second snapshot
		// must show it hidden.
		over.SetData();
		ball.ball[1].State = false;
		over.SetData();
		Sp_Ctrl[] shown = (Sp_Ctrl[]) Host.Field("ball", Over_Data.class).get(over);
		assertTrue(shown[0].state);
		assertFalse(shown[1].state);
	}

	@Test
	public void everyHundredPointsGiveALifeUpToTheLimit() {
		// Below Up_Score no life is added. At Up_Score one life is added, and a second check at
		// the same score adds none. At Life_Limit no life is added even at ten times the score.
		ctrl.Score = Constant.Up_Score - 1;
		ctrl.AddLifeCheck();
		assertEquals(Constant.Start_Life, ctrl.Life);
		ctrl.Score = Constant.Up_Score;
		ctrl.AddLifeCheck();
		ctrl.AddLifeCheck();
		assertEquals(Constant.Start_Life + 1, ctrl.Life);
		ctrl.Life = Constant.Life_Limit;
		ctrl.Score = 10 * Constant.Up_Score;
		ctrl.AddLifeCheck();
		assertEquals(Constant.Life_Limit, ctrl.Life);
	}

	@Test
	public void spriteSlotsMoveAndChangeFrames() {
		Rect rect = new Rect(48, 880, 1232, 80);
		// A treasure falls 4 every second step to y 80, then its slot is freed.
		Sp_Ctrl sp = new Sp_Ctrl();
		sp.SetData(Constant.SP_NUM.B_UP, 0, 100, 96, rect);
		sp.SetMove(0, -4, 100, 80, 1);
		sp.SetMoveStay(true);
		sp.MoveStart(true);
		for (int i = 0; i < 7; i++)
			sp.Run();
		// Seven steps move the treasure three times, 96 - 12 = 84; the eighth reaches 80 and frees
		// the slot.
		assertEquals(84, sp.y);
		sp.Run();
		assertFalse(sp.state);
		// A bullet is freed once it leaves the rect.
		sp.SetData(Constant.SP_NUM.ZIDAN, 0, 100, 870, rect);
		// Moving 10 every second step like the treasure, the bullet reaches 880 after two steps
		// and is still in the rect; after four it is at 890, past the top, and its slot is freed.
		sp.SetMove(0, 10, 1);
		sp.MoveStart(true);
		sp.Run();
		sp.Run();
		assertTrue(sp.state);
		sp.Run();
		sp.Run();
		assertFalse(sp.state);
		// A burst plays once, a treasure loops, a held one stays on its last frame.
		for (int kind = 0; kind < 3; kind++) {
			sp = new Sp_Ctrl();
			sp.SetData(Constant.SP_NUM.BZ1, 0, 0, 0, rect);
			// Frame 2 is reached after four steps. On the fifth, a burst frees its slot at frame
			// 0, a looping one wraps to 0, and a held one stays on 2.
			sp.SetChange(1, 2);
			sp.SetStay(kind == 2);
			sp.SetReCycle(kind == 1);
			sp.ChangeStart(true);
			for (int i = 0; i < 4; i++)
				sp.Run();
			assertEquals(2, sp.frame);
			sp.Run();
			assertEquals(kind != 0, sp.state);
			assertEquals(new int[] { 0, 0, 2 }[kind], sp.frame);
		}
	}

	@Test
	public void startButtonAdvancesOnHitsAndStepsBackOnMisses() throws Exception {
		Res.res.Load(context);
		Res.res.Get_Page_Tbl(0);
		// The start callback does nothing; only Touch_Check's return value is checked.
		Menu menu = new Menu(() -> {
		}, context);
		Menu.SP_DATA start = (Menu.SP_DATA) Host.Field("Start_sp", Menu.class).get(menu);
		Point hand = new Point(1, 1);
		// mirrored both ways, the hand is at x 900..1000, y 750..850, on the button
		Touch.hr.set(280, 210, 380, 110);
		Touch.HandFlag = true;
		// Four hits bring the button to frame 2 without starting. Misses step it back, three of
		// them to 1 and nine more to 0, never below that.
		for (int i = 0; i < 4; i++)
			assertFalse(menu.Touch_Check(hand));
		assertEquals(2, start.sp_fram);
		Touch.HandFlag = false;
		for (int i = 0; i < 3; i++)
			menu.Touch_Check(hand);
		assertEquals(1, start.sp_fram);
		for (int i = 0; i < 9; i++)
			menu.Touch_Check(hand);
		assertEquals(0, start.sp_fram);
		// From frame 0, nine hits stay false and the tenth returns true on the last frame.
		Touch.HandFlag = true;
		for (int i = 0; i < 9; i++)
			assertFalse(menu.Touch_Check(hand));
		assertTrue(menu.Touch_Check(hand));
		assertEquals(Res.Sp.get(Constant.MENU_SP.Start).rect.size() - 1, start.sp_fram);
	}

	@Test
	public void backgroundLoopsAndAnEffectIsReleasedWhenItEnds() {
		// BJ loops, while Hit plays once.
		MusicPlay music = new MusicPlay(context);
		music.Play_Music(Constant.Music_NUM.BJ, false);
		music.Play_Music(Constant.Music_NUM.Hit, false);
		MediaPlayer bj = music.mymedia[Constant.Music_NUM.BJ], hit = music.mymedia[Constant.Music_NUM.Hit];
		assertTrue(bj.isLooping() && bj.isPlaying() && hit.isPlaying());
		// After 300 ms of main looper time the ended Hit player is released, but BJ keeps playing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(hit).getState());
		assertTrue(bj.isPlaying());
		// Playing the loop again replaces it.
		music.Play_Music(Constant.Music_NUM.BJ, false);
		// Playing BJ again releases the old player, and Stop_Music empties its slot.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(bj).getState());
		music.Stop_Music();
		assertNull(music.mymedia[Constant.Music_NUM.BJ]);
	}
}
