/*
 * Exercises the alarm list and the alarm editor together: each test opens the list from the clock,
 * opens NewAlarm from the add icon or from a row, works its controls, and closes it with AppTest's
 * close so that the list resumes and redraws. After each change the test reads three places: the
 * MAIN table ordered by ALARM_ID, the alarms scheduled with AlarmManager, and the text in the list
 * rows. The picker screens for repeat days, snooze time and the stop method are opened from the
 * editor in the same way, and their choice is read back from the editor once they close.
 */
package n.p.wakeupal;

import android.content.ContentValues;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import n.p.wheel.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlarmListTest extends AppTest {

	/**
	 * Taps the row at this position, pauses the list as when the editor comes on top, then opens
	 * the editor that the tap started; the list field must already have been set by openList or
	 * newAlarm.
	 */
	private ActivityController<NewAlarm> edit(int position) {
		tapRow(list.get().<ListView>findViewById(R.id.AlarmListListID), position);
		list.pause();
		return next(list.get(), NewAlarm.class);
	}

	/**
	 * Rows come back ordered by ALARM_ID, and storeAlarm's ids grow with each call, so position 0
	 * is the alarm stored first; the cursor is left on that first row.
	 */
	private static Cursor rows() {
		Cursor cursor = AlarmDatabase.database.query("MAIN", null, null, null, null, null, "ALARM_ID");
		cursor.moveToFirst();
		return cursor;
	}

	private static int column(Cursor cursor, String name) {
		return cursor.getInt(cursor.getColumnIndex(name));
	}

	@Test
	public void alarmMadeInTheEditorIsListedScheduledAndSwitchedFromItsRow() throws Exception {
		ActivityController<NewAlarm> editor = newAlarm();
		assertEquals("Morning Bell (default)", text(editor.get(), R.id.NewAlarmSignalOfAlarmNoteID));
		// The first wheel's item 6 is read as hour 7 and the third wheel's item 1 as pm, so with
		// minute 5 the alarm is stored as 19:05.
		editor.get().<WheelView>findViewById(R.id.NewAlarmWheel1ID).setCurrentItem(6);
		editor.get().<WheelView>findViewById(R.id.NewAlarmWheel2ID).setCurrentItem(5);
		editor.get().<WheelView>findViewById(R.id.NewAlarmWheel3ID).setCurrentItem(1);
		tap(editor.get(), R.id.NewAlarmOkImageID);
		close(editor, list);

		Cursor cursor = rows();
		assertEquals(19, column(cursor, "HOUR"));
		assertEquals(5, column(cursor, "MINUTE"));
		assertEquals("content://media/internal/audio/media/1", cursor.getString(cursor.getColumnIndex("SIGNAL_PATH")));
		// Compared in whole seconds, so any milliseconds in the trigger time do not matter.
		assertEquals(today(19, 5).getTimeInMillis() / 1000, scheduled().get(0).triggerAtTime / 1000);
		assertEquals("7:05 pm", rowText(list.get(), 0, R.id.AlarmItemTimeTextID));
		assertEquals("No repeat", rowText(list.get(), 0, R.id.AlarmItemRepeatTextID));
		assertEquals("on", rowText(list.get(), 0, R.id.AlarmItemEnableTextID));

		// Tapping the row's enable area turns the alarm off, removes its scheduled alarm and the
		// notification; a second tap schedules it again and posts the notification.
		row(list.get(), 0).findViewById(R.id.AlarmItemEnableLayoutID).performClick();
		assertEquals("off", rowText(list.get(), 0, R.id.AlarmItemEnableTextID));
		assertTrue(scheduled().isEmpty());
		assertNull(notification());
		row(list.get(), 0).findViewById(R.id.AlarmItemEnableLayoutID).performClick();
		assertEquals("on", rowText(list.get(), 0, R.id.AlarmItemEnableTextID));
		assertEquals(1, scheduled().size());
		assertEquals("Today, 7:05 pm", shadowOf(notification()).getContentText());
	}

	@Test
	public void editingLoadsTheRowAtItsPositionWithItsLabel() throws Exception {
		// Two alarms at 6:00 and 18:00, the second labelled Gym with vibration off; they list in
		// that order, so position 1 is the Gym alarm.
		storeAlarm(6, 0, null);
		ContentValues gym = new ContentValues();
		gym.put("LABEL", "Gym");
		gym.put("VIBRATION", 0);
		storeAlarm(18, 0, gym);
		openList();

		// The label and the vibration icon (NewAlarm.no) show that edit(1) loaded the second row
		// and not the first.
		ActivityController<NewAlarm> editor = edit(1);
		assertEquals("Gym", text(editor.get(), R.id.NewAlarmEditTextID));
		ImageView vibration = editor.get().findViewById(R.id.NewAlarmEnableVibrationImageID);
		assertTrue(shows(vibration, NewAlarm.no));
		tap(editor.get(), R.id.NewAlarmCancelImageID);
		close(editor, list);

		editor = edit(0);
		assertEquals("Work", text(editor.get(), R.id.NewAlarmEditTextID));
		// Item 11 on the first wheel with item 0 on the third gives midnight, stored as hour 0 and
		// listed as 12:00 am.
		editor.get().<WheelView>findViewById(R.id.NewAlarmWheel1ID).setCurrentItem(11);
		editor.get().<WheelView>findViewById(R.id.NewAlarmWheel3ID).setCurrentItem(0);
		tap(editor.get(), R.id.NewAlarmOkImageID);
		close(editor, list);

		Cursor cursor = rows();
		assertEquals(0, column(cursor, "HOUR"));
		// Changing only the time keeps the label of the edited row.
		assertEquals("Work", cursor.getString(cursor.getColumnIndex("LABEL")));
		assertEquals("12:00 am", rowText(list.get(), 0, R.id.AlarmItemTimeTextID));
	}

	@Test
	public void deleteRemovesTheRowAndItsScheduledAlarm() throws Exception {
		storeAlarm(6, 0, null);
		openList();
		ActivityController<NewAlarm> editor = edit(0);
		tap(editor.get(), R.id.NewAlarmDeleteImageID);
		close(editor, list);

		// Deleting from the editor empties the table, cancels the alarm in AlarmManager and leaves
		// the list's adapter with no rows.
		assertEquals(0, rows().getCount());
		assertTrue(scheduled().isEmpty());
		assertEquals(0, list.get().<ListView>findViewById(R.id.AlarmListListID).getAdapter().getCount());
	}

	/** Picks the days in AlarmRepeatDay and returns the repeat text that the editor shows. */
	private String repeatDays(int... clicks) throws Exception {
		ActivityController<NewAlarm> editor = newAlarm();
		ActivityController<AlarmRepeatDay> days = open(editor, R.id.NewAlarmDayOfRepeatNoteID, AlarmRepeatDay.class);
		// Each click is a view id on the AlarmRepeatDay screen; the text is read from the editor
		// only after that screen has closed and the editor has resumed.
		for (int click : clicks)
			tap(days.get(), click);
		tap(days.get(), R.id.DayOfRepeatBackImageID);
		close(days, editor);
		return text(editor.get(), R.id.NewAlarmDayOfRepeatNoteID);
	}

	@Test
	public void repeatDaysStartOnSundayInEnglishAndOnMondayElsewhere() throws Exception {
		// The days are clicked in reverse order and the text still lists them in week order, each
		// followed by a space: Sunday first in English, Monday first under German with the _def
		// views.
		assertEquals("Sun Mon ", repeatDays(R.id.DayOfRepeatDay2ImageID_en, R.id.DayOfRepeatDay1ImageID_en));
		Locale english = Locale.getDefault();
		Locale.setDefault(Locale.GERMAN);
		try {
			NewAlarm.FLAG_CALL_FROM_ALARM_LIST = true;
			assertEquals("Mon Sun ", repeatDays(R.id.DayOfRepeatDay2ImageID_def, R.id.DayOfRepeatDay1ImageID_def));
		} finally {
			// Restored in finally so that later tests run in the original locale even when the
			// assertion fails.
			Locale.setDefault(english);
		}
	}

	@Test
	public void pickersChangeTheEditorAndKeepTheTypedLabel() throws Exception {
		ActivityController<NewAlarm> editor = newAlarm();
		// A new alarm shows a 10 min snooze before any choice is made.
		assertEquals("10 min", text(editor.get(), R.id.NewAlarmTimeOfRepeatNoteID));
		// Typed before the pickers open; the saved LABEL below shows it survives the editor being
		// paused and resumed three times.
		editor.get().<EditText>findViewById(R.id.NewAlarmEditTextID).setText("Gym");

		ActivityController<AlarmRepeatTime> snooze = open(editor, R.id.NewAlarmTimeOfRepeatNoteID, AlarmRepeatTime.class);
		tap(snooze.get(), R.id.TimeOfRepeat30MinImageID);
		tap(snooze.get(), R.id.TimeOfRepeatBackImageID);
		close(snooze, editor);
		assertEquals("30 min", text(editor.get(), R.id.NewAlarmTimeOfRepeatNoteID));

		ActivityController<AlarmDisable> disable = open(editor, R.id.NewAlarmDisableMethodNoteID, AlarmDisable.class);
		// Picking task 3 switches the stop method to solving a task; the tap on task 1's test
		// button after it only previews that task, as TASK1 stays 0.
		tap(disable.get(), R.id.DisableAlarmTask3ImageID);
		tap(disable.get(), R.id.DisableAlarmTask1TestImageID);
		// The test button starts Task1 with the action TEST, whereas a ringing alarm starts its
		// task with ALARM.
		assertEquals("TEST", next(disable.get(), Task1.class).get().ACTION);
		tap(disable.get(), R.id.DaisableAlarmBackImageID);
		close(disable, editor);
		assertEquals("Solving a task", text(editor.get(), R.id.NewAlarmDisableMethodNoteID));

		tap(editor.get(), R.id.NewAlarmOkImageID);
		Cursor cursor = rows();
		// The 30 min snooze choice is stored as 6 in TIME_OF_REPEAT.
		assertEquals(6, column(cursor, "TIME_OF_REPEAT"));
		assertEquals(1, column(cursor, "SOLVE_TASK"));
		assertEquals(1, column(cursor, "TASK3"));
		assertEquals(0, column(cursor, "TASK1"));
		assertEquals("Gym", cursor.getString(cursor.getColumnIndex("LABEL")));
	}
}
