/*
 * Stand-in for the device's media store (authority "media") under Robolectric. Every sound file in
 * stubs/device/sounds is an alarm ringtone in internal audio and a song in external audio, titled
 * by its file name. Both tables live in an in-memory SQLite database that answers each query.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore.Audio.Media;

import java.io.File;
import java.util.Arrays;

public class MediaStoreProvider extends ContentProvider {
	static final File SOUNDS = new File("stubs/device/sounds").getAbsoluteFile();

	private SQLiteDatabase database;

	static File[] sounds() {
		File[] files = SOUNDS.listFiles();
		Arrays.sort(files);
		return files;
	}

	@Override
	public boolean onCreate() {
		database = SQLiteDatabase.create(null);
		for (String volume : new String[] {"internal", "external"}) {
			database.execSQL("CREATE TABLE " + volume + " (_id INTEGER PRIMARY KEY, title TEXT, title_key TEXT,"
					+ " _data TEXT, _display_name TEXT, is_alarm INTEGER, is_music INTEGER)");
			for (File file : sounds()) {
				String title = file.getName().replaceFirst("\\.[^.]*$", "");
				ContentValues values = new ContentValues();
				values.put(Media.TITLE, title);
				values.put(Media.TITLE_KEY, title.toLowerCase());
				values.put(Media.DATA, file.getPath());
				values.put(Media.DISPLAY_NAME, file.getName());
				values.put(Media.IS_ALARM, volume.equals("internal"));
				values.put(Media.IS_MUSIC, volume.equals("external"));
				database.insert(volume, null, values);
			}
		}
		return true;
	}

	/** Answers content://media/VOLUME/audio/media, or one row of it when an id follows. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String volume = uri.getPathSegments().get(0);
		if (uri.getPathSegments().size() > 3) {
			selection = Media._ID + " = " + Long.parseLong(uri.getLastPathSegment());
			selectionArgs = null;
		}
		return database.query(volume, projection, selection, selectionArgs, null, null, sortOrder);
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
