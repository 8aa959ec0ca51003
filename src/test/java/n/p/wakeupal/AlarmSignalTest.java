/*
 * Tests AlarmSignal, the sound picker opened from the new-alarm editor, and the filter of its list
 * adapter. The picker has a ringtone tab and a music tab that preview through one mediaPlayer:
 * tapping a row plays it and swaps the row icon between the adapters' Play and Pause bitmaps, and
 * the tapped sound goes back to the editor when the picker closes and is saved as SIGNAL_PATH. The
 * last test calls SignalListAdapter.filter directly on a list of titles.
 */
package n.p.wakeupal;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlarmSignalTest extends AppTest {

	/**
	 * Compares the row's icon with the adapter's Play or Pause bitmap by pixel content, using
	 * sameAs.
	 */
	private static boolean rowShows(ListView list, int position, Bitmap icon) {
		return shows(row(list, position).<ImageView>findViewById(R.id.SignalItemSignalImage), icon);
	}

	@Test
	public void ringtonePreviewThenASongFoundBySearchBecomesTheSignal() throws Exception {
		ActivityController<NewAlarm> editor = newAlarm();
		ActivityController<AlarmSignal> signal = open(editor, R.id.NewAlarmSignalOfAlarmNoteID, AlarmSignal.class);
		AlarmSignal screenOfSignal = signal.get();

		ListView ringtones = screenOfSignal.findViewById(R.id.SignalOfAlarmRingtonesListID);
		// The device has three ringtones; row 1 is Ocean Waves at media id 2.
		assertEquals(3, ringtones.getAdapter().getCount());
		tapRow(ringtones, 1);
		assertEquals("Ocean Waves", ((TextView) row(ringtones, 1).findViewById(R.id.SignalItemSignalTextID)).getText());
		assertTrue(screenOfSignal.mediaPlayer.isPlaying());
		assertEquals(DataSource.toDataSource("content://media/internal/audio/media/2"),
				shadowOf(screenOfSignal.mediaPlayer).getDataSource());
		// While row 1 plays it shows Pause; a second tap on the same row stops playback and shows
		// Play.
		assertTrue(rowShows(ringtones, 1, screenOfSignal.RingtoneAdapter.Pause));
		tapRow(ringtones, 1);
		assertFalse(screenOfSignal.mediaPlayer.isPlaying());
		assertTrue(rowShows(ringtones, 1, screenOfSignal.RingtoneAdapter.Play));

		tap(screenOfSignal, R.id.SignalOfAlarmMusicTabTextID);
		assertEquals(View.GONE, screenOfSignal.findViewById(R.id.SignalOfAlarmRingtoneLayoutID).getVisibility());
		ListView music = screenOfSignal.findViewById(R.id.SignalOfAlarmMusicListID);
		// The search text CHIME matches only Soft Chime though the case differs, so the music list
		// shrinks to one row.
		screenOfSignal.<EditText>findViewById(R.id.SignalOfAlarmEditTextID).setText("CHIME");
		assertEquals(1, music.getAdapter().getCount());
		tapRow(music, 0);
		tap(screenOfSignal, R.id.SignalOfAlarmBackImageID);
		close(signal, editor);

		assertEquals("Soft Chime", text(editor.get(), R.id.NewAlarmSignalOfAlarmNoteID));
		tap(editor.get(), R.id.NewAlarmOkImageID);
		Cursor cursor = AlarmDatabase.database.query("MAIN", null, null, null, null, null, null);
		cursor.moveToFirst();
		// A song is stored by its absolute file path, while ringtones are stored as content URIs.
		assertEquals(new File("stubs/device/sounds/Soft Chime.wav").getAbsolutePath(),
				cursor.getString(cursor.getColumnIndex("SIGNAL_PATH")));
	}

	@Test
	public void aSongPreviewThatEndsShowsPlayAndTheNextTapPlaysWithPause() throws Exception {
		ActivityController<NewAlarm> editor = newAlarm();
		AlarmSignal screenOfSignal = open(editor, R.id.NewAlarmSignalOfAlarmNoteID, AlarmSignal.class).get();
		tap(screenOfSignal, R.id.SignalOfAlarmMusicTabTextID);
		ListView music = screenOfSignal.findViewById(R.id.SignalOfAlarmMusicListID);
		tapRow(music, 0);
		// After one second on the main looper the preview has ended, and the row shows Play again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(screenOfSignal.mediaPlayer.isPlaying());
		assertTrue(rowShows(music, 0, screenOfSignal.MusicAdapter.Play));

		// Tapping the same row after its preview ended plays it again rather than acting as a
		// pause.
		tapRow(music, 0);
		assertTrue(screenOfSignal.mediaPlayer.isPlaying());
		assertTrue(rowShows(music, 0, screenOfSignal.MusicAdapter.Pause));
	}

	@Test
	public void aPreviewPlaysAfterTheScreenPausedAndCameBack() throws Exception {
		ActivityController<NewAlarm> editor = newAlarm();
		ActivityController<AlarmSignal> signal = open(editor, R.id.NewAlarmSignalOfAlarmNoteID, AlarmSignal.class);
		AlarmSignal screenOfSignal = signal.get();
		// As on a phone, a call that the player's state does not allow fails.
		shadowOf(screenOfSignal.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		tapRow(screenOfSignal.findViewById(R.id.SignalOfAlarmRingtonesListID), 0);
		// Pausing and resuming the screen between two previews; with EMULATE set, the music
		// preview after it must still be able to play.
		signal.pause();
		signal.resume();
		tap(screenOfSignal, R.id.SignalOfAlarmMusicTabTextID);
		tapRow(screenOfSignal.findViewById(R.id.SignalOfAlarmMusicListID), 1);
		assertTrue(screenOfSignal.mediaPlayer.isPlaying());
	}

	@Test
	public void filterIsACaseInsensitiveSubstringAndEmptyTextRestoresAll() {
		ArrayList<String> titles = new ArrayList<>(Arrays.asList("Morning Bell", "Ocean Waves", "Soft Chime"));
		// The adapter filters the list it was given in place, so titles itself is read after each
		// call.
		SignalListAdapter adapter = new SignalListAdapter(app, titles);

		adapter.filter("BELL");
		assertEquals(Arrays.asList("Morning Bell"), titles);
		// "n" matches Morning Bell and Ocean Waves but not Soft Chime.
		adapter.filter("n");
		assertEquals(Arrays.asList("Morning Bell", "Ocean Waves"), titles);
		adapter.filter("x");
		// No title contains x, so the adapter has no rows.
		assertEquals(0, adapter.getCount());
		// Empty text brings back all three titles in their first order.
		adapter.filter("");
		assertEquals(Arrays.asList("Morning Bell", "Ocean Waves", "Soft Chime"), titles);
	}
}
