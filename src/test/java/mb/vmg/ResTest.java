/*
 * Checks Res against the asset page tables, using GLStub's gl, which counts draw calls. The tests
 * cover how sprites, frames and boxes are parsed, how bit 0 of flag hides a sprite, and how
 * SpCrash tests overlap.
 */
package mb.vmg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import host.GLStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zy.rebound.Constant;

/** The page tables, what is drawn and the rect test. */
@RunWith(RobolectricTestRunner.class)
public class ResTest {
	private final GLStub gl = new GLStub();

	@Before
	public void Load() {
		Res.res.Load(RuntimeEnvironment.getApplication());
	}

	@Test
	public void pageTableGivesEverySpriteItsFrames() throws Exception {
		Res.res.Get_Page_Tbl(1);
		// Page 1 holds one sprite for each number from 0 to SP_NUM.Over, in table order.
		assertEquals(Constant.SP_NUM.Over + 1, Res.Sp.size());
		Res.Sprite map = Res.Sp.get(Constant.SP_NUM.MAP);
		assertEquals(9, map.anim_size);
		// A frame is x y w h: frame 8 of the map crops a 32x16 cell at x 256.
		assertArrayEquals(new int[] { 8 * 32, 0, 32, 16 }, map.rect.get(8));
		assertEquals(11, Res.Sp.get(Constant.SP_NUM.Level).rect.size());
		Res.res.Get_Page_Tbl(0);
		assertEquals(2, Res.Sp.get(Constant.MENU_SP.BJ).rect.size());
		// A box keeps its four numbers in the order given, so its top, 1312, lies above its
		// bottom, 704, since y grows upward.
		assertEquals(new Rect(800, 1312, 1120, 704), Res.res.GetBox(0));
	}

	@Test
	public void onlyVisibleSpritesAreDrawn() throws Exception {
		Res.res.Get_Page_Tbl(0);
		Res.res.LoadSp(gl.gl);
		Res.Sp.get(0).flag = 0;
		// Sprite 1 has bit 0 set, so Draw(gl) makes a single draw.
		Res.Sp.get(1).flag = 1;
		Res.res.Draw(gl.gl);
		assertEquals(1, gl.draws);
		Res.Sprite start = Res.Sp.get(1);
		// Only bit 0 hides a sprite, so flag 2 is still drawn.
		start.flag = 2;
		Res.Draw(gl.gl, 1);
		assertEquals(2, gl.draws);
		// SetVisible touches bit 0 alone: flag 2 becomes 3, the hidden sprite adds no draw, and
		// flag returns to 2.
		start.SetVisible(false);
		assertEquals(3, start.flag);
		Res.Draw(gl.gl, 1);
		assertEquals(2, gl.draws);
		start.SetVisible(true);
		assertEquals(2, start.flag);
	}

	@Test
	public void spCrashIsOverlapEitherWayUp() {
		// a runs from top 100 down to bottom 0. SpCrash takes the min and max of each vertical
		// span, so b overlaps it whether b is written top-down or bottom-up.
		Rect a = new Rect(0, 100, 100, 0);
		assertTrue(Res.SpCrash(a, new Rect(50, 150, 150, 50)));
		assertTrue(Res.SpCrash(a, new Rect(50, 50, 150, 150)));
		// Edges that only touch, right 100 against left 100, fail the strict comparison.
		assertFalse(Res.SpCrash(a, new Rect(100, 100, 200, 0)));
		// The spans 200..300 and 0..100 lie apart vertically.
		assertFalse(Res.SpCrash(a, new Rect(0, 300, 100, 200)));
	}
}
