/*
 * Turns the hand and person tracking values in Touch into coordinates on a 1280 by 960 screen,
 * mirroring X and/or Y when the provider's horizontal or vertical setting is on. gethr rebuilds a
 * shared static hand rectangle, and CheckIntersection uses it to measure overlap with another
 * rectangle. The constructor must run before any static method, because it creates the provider
 * and the Rect they use.
 */
package zy.contentprovider;

import android.content.Context;
import android.graphics.Rect;

import mb.vmg.Touch;

public  class CameraData_Set {
	private boolean HandFlag;
	private int HandX, HandY;
	private boolean PersonFlag;
	private int PersonX, PersonY;
	private static Rect hr;

	private static Get_Provider_Data getData;
	private static final int SCREEN_WIDTH = 1280;
	private static final int SCREEN_HEIGHT = 960;

	public CameraData_Set(Context context) {
		getData = new Get_Provider_Data(context);
		hr = new Rect(0, 0, 0, 0);
		PrivateDataInit();
	}

	private void PrivateDataInit() {
		HandFlag = false;
		HandX = 0;
		HandY = 0;
		PersonFlag = false;
		PersonX = 0;
		PersonY = 0;
		hr.left = 0;
		hr.right = 0;
		hr.bottom = 0;
		hr.top = 0;
	}

	/*
	 * 获取与手的矩形框相交的面积
	 */
	public static int CheckIntersection(Rect r) {
		int left, right, top, bottom;
		gethr();
		// Rectangles here keep top above bottom, so overlap needs r.bottom below hr.top and r.top
		// above hr.bottom. No hand, or no overlap, gives 0.
		if (!Touch.HandFlag || !(r.left < hr.right && r.right > hr.left && r.bottom < hr.top && r.top > hr.bottom))
			return 0;
		 
		// The overlap takes the larger left and bottom and the smaller right and top. For example,
		// r spanning 0..100 on both axes and hr spanning 50..150 on both gives (100-50)*(100-50) =
		// 2500.
		if(r.left > hr.left)
			left = r.left;
		else
			left = hr.left;
		if (r.right < hr.right)
			right = r.right;
		else
			right = hr.right;
		if(r.bottom > hr.bottom)
			bottom = r.bottom;
		else
			bottom = hr.bottom;
		if (r.top < hr.top)
			top = r.top;
		else
			top = hr.top;		
		return (right-left)*(top-bottom);
	}

	/*
	 * 获取手的数据
	 */
	public boolean getHandFlag() {
		// Each getter reloads its field from Touch on every call, so the field only holds the last
		// value read.
		HandFlag = Touch.HandFlag;
		return HandFlag;
	}

	public int getHandX() {		
		HandX = ChangeX(Touch.HandX);
		return HandX;
	}

	public int getHandY() {
		HandY = ChangeY(Touch.HandY);
		return HandY;
	}

	/*
	 * 获取手的矩形框，按设置镜像
	 */
	public static Rect gethr() {
		// Mirroring swaps the edges so that left stays below right. For example, Touch left 100
		// and right 300 become left 980 and right 1180.
		if (getData.GetHorizontal()) {
			hr.left = SCREEN_WIDTH - Touch.hr.right;
			hr.right = SCREEN_WIDTH - Touch.hr.left;
		} else {
			hr.left = Touch.hr.left;
			hr.right = Touch.hr.right;
		}
		if (getData.GetVertical()) {
			// Swapped like the edges above, so top stays above bottom: Touch top 200 and bottom
			// 100 become top 860 and bottom 760.
			hr.top = SCREEN_HEIGHT - Touch.hr.bottom;
			hr.bottom = SCREEN_HEIGHT - Touch.hr.top;
		} else {
			hr.top = Touch.hr.top;
			hr.bottom = Touch.hr.bottom;
		}
		return hr;
	}

	/*
	 * 获取人数据
	 */
	public boolean getPersonFlag() {
		PersonFlag = Touch.PersonFlag;
		return PersonFlag;
	}

	public int getPersonX() {
		PersonX = ChangeX(Touch.PersonX);
		return PersonX;
	}

	public int getPersonY() {
		PersonY = ChangeY(Touch.PersonY);
		return PersonY;
	}

	/**
	 * With horizontal mirroring on, x is reflected across the 1280 width, so 200 becomes 1080.
	 */
	private int ChangeX(int x) {
		int n = 0;
		if (getData.GetHorizontal())
			n = SCREEN_WIDTH - x;
		else
			n = x;
		return n;
	}

	/**
	 * With vertical mirroring on, y is reflected across the 960 height, so 300 becomes 660.
	 */
	private int ChangeY(int y) {
		int n = 0;
		if (getData.GetVertical())
			n = SCREEN_HEIGHT - y;
		else
			n = y;
		return n;
	}
}
