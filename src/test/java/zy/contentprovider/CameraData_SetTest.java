/*
 * Checks CameraData_Set's hand position and hit area under the mirror flags from
 * Get_Provider_Data, once with the settings provider registered through Robolectric and once
 * without it. Before each test, Hand puts the hand at 300,200 with a 100x120 box around it.
 */
package zy.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;

import host.CameraSettingsProvider;

import mb.vmg.Touch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hand, mirrored per the camera settings provider. */
@RunWith(RobolectricTestRunner.class)
public class CameraData_SetTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void Hand() {
		Touch.HandFlag = true;
		Touch.HandX = 300;
		Touch.HandY = 200;
		Touch.hr.set(250, 260, 350, 140);
	}

	@Test
	public void settingsMirrorTheHandAndItStillHitsARect() {
		Robolectric.setupContentProvider(CameraSettingsProvider.class, Get_Provider_Data.URI.getAuthority());
		CameraSettingsProvider.horizontal = CameraSettingsProvider.vertical = false;
		// With both flags false the hand stays at 300,200, and a 40x40 rect inside its box yields
		// its full area of 1600.
		CameraData_Set data = new CameraData_Set(context);
		assertEquals(300, data.getHandX());
		assertEquals(200, data.getHandY());
		assertEquals(40 * 40, CameraData_Set.CheckIntersection(new Rect(280, 220, 320, 180)));
		CameraSettingsProvider.horizontal = CameraSettingsProvider.vertical = true;
		// With both flags true, x becomes 1280 - 300 = 980 and y becomes 960 - 200 = 760 on the
		// 1280x960 screen. The box moves with the hand, so the rect that hit before now yields 0.
		data = new CameraData_Set(context);
		assertEquals(980, data.getHandX());
		assertEquals(760, data.getHandY());
		assertEquals(40 * 40, CameraData_Set.CheckIntersection(new Rect(960, 780, 1000, 740)));
		assertEquals(0, CameraData_Set.CheckIntersection(new Rect(280, 220, 320, 180)));
	}

	@Test
	public void noProviderTakesTheConstantDefaults() {
		// With no provider, Get_Provider_Data keeps Constant.CamenaX and CamenaY, and the same
		// 980,760 shows that both mirror here.
		CameraData_Set data = new CameraData_Set(context);
		assertEquals(980, data.getHandX());
		assertEquals(760, data.getHandY());
		assertTrue(CameraData_Set.CheckIntersection(new Rect(960, 780, 1000, 740)) > 0);
	}
}
