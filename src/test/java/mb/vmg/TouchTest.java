package mb.vmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yunos.camera.rebound.CameraActivity;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Hand tracking from the frames the camera hands the menu screen. */
@RunWith(RobolectricTestRunner.class)
public class TouchTest {
	@Before
	public void Launch() throws Exception {
		Host.Device();
		Host.Launch(CameraActivity.class, null);
	}

	@Test
	public void movingBlockIsTheHandAndStillFramesAreNone() throws Exception {
		for (int i = 0; i < 8; i++)
			Host.Wave(40, 20, i);
		assertTrue(Touch.HandFlag);
		// The hand waves over cells 32..48 x 11..29: x 512..768, y 496..784 with y growing upward.
		assertEquals(640, Touch.HandX, 128);
		assertEquals(640, Touch.HandY, 144);
		assertTrue(Touch.hr.left >= 512 - 16 && Touch.hr.left < Touch.hr.right && Touch.hr.right <= 768 + 16);
		assertTrue(Touch.hr.bottom >= 496 - 16 && Touch.hr.bottom < Touch.hr.top && Touch.hr.top <= 784 + 16);
		for (int i = 0; i < 3; i++)
			Host.Frame(36, 15);
		assertFalse(Touch.HandFlag);
	}

	@Test
	public void blockMissedForOneFrameKeepsItsTrack() throws Exception {
		for (int i = 0; i < 8; i++)
			Host.Wave(40, 20, i);
		assertTrue(Touch.HandFlag);
		// A still frame shows no block; the next one is matched two frames back.
		Host.Wave(40, 20, 7);
		assertFalse(Touch.HandFlag);
		Host.Wave(40, 20, 8);
		assertTrue(Touch.HandFlag);
	}

	@Test
	public void sweepGivesTheGestureKey() throws Exception {
		int keys = 0;
		for (int x = 72; x >= 0; x -= 3) {
			Host.Frame(x, 20);
			keys |= Touch.key;
		}
		assertEquals(Touch.KEY_LEFT, keys & (Touch.KEY_LEFT | Touch.KEY_RIGHT));
		for (int i = 0; i < 3; i++)
			Host.Frame(-1, 0);
		keys = 0;
		for (int x = 0; x <= 72; x += 3) {
			Host.Frame(x, 20);
			keys |= Touch.key;
		}
		assertEquals(Touch.KEY_RIGHT, keys & (Touch.KEY_LEFT | Touch.KEY_RIGHT));
	}
}
