package zy.contentprovider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import zy.rebound.Constant;

/**
 * Reads the device's camera settings: whether the hand is mirrored horizontally and vertically.
 * Where no provider answers, Constant.CamenaX and Constant.CamenaY hold.
 */
public class Get_Provider_Data {
	public static final Uri URI = Uri.parse("content://zy.contentprovider.camerasettings/mirror");
	private boolean horizontal = Constant.CamenaX;
	private boolean vertical = Constant.CamenaY;

	public Get_Provider_Data(Context context) {
		Cursor cursor = context.getContentResolver().query(URI, null, null, null, null);
		if (cursor == null)
			return;
		if (cursor.moveToFirst()) {
			horizontal = cursor.getInt(cursor.getColumnIndex("horizontal")) != 0;
			vertical = cursor.getInt(cursor.getColumnIndex("vertical")) != 0;
		}
		cursor.close();
	}

	public boolean GetHorizontal() {
		return horizontal;
	}

	public boolean GetVertical() {
		return vertical;
	}
}
