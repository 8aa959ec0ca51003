/*
 * Stand-in for the device's media store (authority "media") under Robolectric. Every sound file in
 * stubs/device/sounds is both an alarm ringtone (internal audio) and a song (external audio),
 * titled by its file name. Each query gets the columns that it asks for; a quoted column name is a
 * literal, as SQL reads it.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.Arrays;

public class MediaStoreProvider extends ContentProvider {
	static final File SOUNDS = new File("stubs/device/sounds").getAbsoluteFile();

	static File[] sounds() {
		File[] files = SOUNDS.listFiles();
		Arrays.sort(files);
		return files;
	}

	static String title(File file) {
		return file.getName().replaceFirst("\\.[^.]*$", "");
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (projection == null)
			projection = new String[] {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA};
		MatrixCursor cursor = new MatrixCursor(projection);
		File[] files = sounds();
		for (int i = 0; i < files.length; i++) {
			Object[] row = new Object[projection.length];
			for (int c = 0; c < projection.length; c++)
				row[c] = column(projection[c], i + 1, files[i]);
			cursor.addRow(row);
		}
		return cursor;
	}

	private static Object column(String name, long id, File file) {
		if (name.startsWith("\"") && name.endsWith("\""))
			return name.substring(1, name.length() - 1);
		switch (name) {
			case MediaStore.Audio.Media._ID: return id;
			case MediaStore.Audio.Media.TITLE: return title(file);
			case MediaStore.Audio.Media.TITLE_KEY: return title(file).toLowerCase();
			case MediaStore.Audio.Media.DATA: return file.getPath();
			case MediaStore.Audio.Media.DISPLAY_NAME: return file.getName();
			default: return null;
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("read-only media store");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only media store");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only media store");
	}
}
