package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Stand-in for the device's camera settings app, whose provider Get_Provider_Data reads: one row
 * with the horizontal and vertical mirroring, both on at first. Only a test's or the start's own
 * call changes them.
 */
public class CameraSettingsProvider extends ContentProvider {
	public static boolean horizontal = true, vertical = true;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "horizontal", "vertical" });
		cursor.addRow(new Object[] { horizontal ? 1 : 0, vertical ? 1 : 0 });
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
