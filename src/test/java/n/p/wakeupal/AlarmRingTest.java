/*
 * Follows an alarm from AlarmManager to the ringing screen and back: fire sends the PendingIntent
 * stored for an alarm id, after which the app starts AlarmScreen and AlarmService, and the test
 * builds those from the recorded intents and drives them. Alarms are stored with AppTest's
 * storeAlarm, then the MAIN table and the scheduled alarms are read to see what stopping,
 * snoozing, a non-matching weekday or a reboot changed. AlarmService plays on its executorService,
 * so the tests wait for that executor before they check the player.
 */
package n.p.wakeupal;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlarmRingTest extends AppTest {

	/** AlarmManager's time comes: its broadcast reaches the app. */
	private void fire(long id) throws Exception {
		// scheduledFor finds the alarm whose saved intent has the id, as text, for its action;
		// idle then lets the main looper handle the broadcast.
		scheduledFor(id).operation.send();
		idle();
	}

	private static Cursor row(long id) {
		Cursor cursor = AlarmDatabase.database.query("MAIN", null, "ALARM_ID = ?", new String[] {Long.toString(id)},
				null, null, null);
		cursor.moveToFirst();
		return cursor;
	}

	private static int column(long id, String name) {
		Cursor cursor = row(id);
		return cursor.getInt(cursor.getColumnIndex(name));
	}

	/**
	 * Starts AlarmScreen straight from an intent carrying ALARM_ID, HH and MM, without firing the
	 * alarm.
	 */
	private ActivityController<AlarmScreen> screen(long id, int hour, int minute) {
		Intent intent = new Intent(app, AlarmScreen.class);
		intent.putExtra("ALARM_ID", id);
		intent.putExtra("HH", hour);
		intent.putExtra("MM", minute);
		return Robolectric.buildActivity(AlarmScreen.class, intent).setup();
	}

	@Test
	public void alarmRingsShowsItsLabelPlaysVibratesAndStops() throws Exception {
		long id = storeAlarm(12, 1, null);
		fire(id);
		// A wake lock was taken while the broadcast was handled, and it is no longer held once
		// handling is done.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		ActivityController<AlarmScreen> screen =
				Robolectric.buildActivity(AlarmScreen.class, shadowOf(app).getNextStartedActivity()).setup();
		assertEquals("Work", text(screen.get(), R.id.AlarmScreenLabelTextID));
		assertTrue(text(screen.get(), R.id.AlarmScreenTimeTextID).matches("12:0\\d"));
		ServiceController<AlarmService> ringing =
				Robolectric.buildService(AlarmService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		AlarmService service = ringing.get();
		// Shutting the executor down and awaiting it gives the queued playback start up to five
		// seconds to finish before the player is checked.
		service.executorService.shutdown();
		assertTrue(service.executorService.awaitTermination(5, TimeUnit.SECONDS));
		assertTrue(service.mediaPlayer.isPlaying());
		assertTrue(service.mediaPlayer.isLooping());
		assertEquals(DataSource.toDataSource("content://media/internal/audio/media/1"),
				shadowOf(service.mediaPlayer).getDataSource());
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertArrayEquals(new long[] {500, 500}, shadowOf(vibrator).getPattern());
		// This is the same id that notification() reads, so the ringing service runs in the
		// foreground under the next-alarm notification's id.
		assertEquals(2106, shadowOf(service).getLastForegroundNotificationId());

		// Without tasks, Stop disables the row, stops the service and finishes the screen;
		// destroying the service controller then shows the player stopped and the vibration
		// cancelled.
		tap(screen.get(), R.id.AlarmScreenStopTextID);
		assertEquals(0, column(id, "ENABLE"));
		assertEquals(AlarmService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		ringing.destroy();
		assertFalse(service.mediaPlayer.isPlaying());
		assertTrue(shadowOf(vibrator).isCancelled());
		assertTrue(screen.get().isFinishing());
	}

	@Test
	public void aSecondAlarmReplacesTheFirstSoundAndAMissingFileRingsTheDefaultSound() throws Exception {
		Robolectric.buildService(AlarmService.class).create().destroy();
		long first = storeAlarm(12, 1, null);
		ContentValues missing = new ContentValues();
		// The second alarm's SIGNAL_PATH names a file that is not on the device.
		missing.put("SIGNAL_PATH", "/sdcard/Music/Deleted.mp3");
		long second = storeAlarm(12, 1, missing);
		ServiceController<AlarmService> ringing =
				Robolectric.buildService(AlarmService.class, ring(first)).create().startCommand(0, 1);
		AlarmService service = ringing.get();
		// get() blocks until this empty task has run on the service's executor, which the test
		// uses to let the playback queued by the start command finish first.
		service.executorService.submit(() -> {}).get();
		MediaPlayer firstSound = service.mediaPlayer;

		// A second start while the first alarm rings releases the first player, which reaches END,
		// and plays the default alarm ringtone in place of the missing file.
		service.onStartCommand(ring(second), 0, 2);
		service.executorService.submit(() -> {}).get();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(firstSound).getState());
		assertTrue(service.mediaPlayer.isPlaying());
		assertEquals(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				shadowOf(service.mediaPlayer).getDataSource());
		ringing.destroy();
		// Destroying the service releases the current player as well.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(service.mediaPlayer).getState());
	}

	private Intent ring(long id) {
		return new Intent(app, AlarmService.class).putExtra("ALARM_ID", id);
	}

	@Test
	public void weekdayAlarmStaysSilentOnOtherDaysButIsRescheduled() throws Exception {
		// Only tomorrow's DAYn flag is set, using Calendar's day-of-week numbering, so a weekly
		// 11:00 alarm fired today does not match its day.
		Calendar tomorrow = today(12, 0);
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		ContentValues weekly = new ContentValues();
		weekly.put("SINGLE", 0);
		weekly.put("DAY" + tomorrow.get(Calendar.DAY_OF_WEEK), 1);
		long id = storeAlarm(11, 0, weekly);
		fire(id);

		// Firing on a non-matching day starts neither the screen nor the service, yet one alarm is
		// left scheduled.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(1, scheduled().size());
	}

	@Test
	public void snoozeWrapsPastMidnightAndTheListShowsIt() throws Exception {
		long id = storeAlarm(23, 55, null);
		ContentValues never = new ContentValues();
		never.put("TIME_OF_REPEAT", 0);
		long noSnooze = storeAlarm(7, 0, never);
		// An alarm with TIME_OF_REPEAT 0 hides the snooze row on its screen.
		assertEquals(View.GONE, screen(noSnooze, 7, 0).get().findViewById(R.id.AlarmScreenRepeatLayoutID).getVisibility());

		AlarmScreen screen = screen(id, 23, 55).get();
		// With storeAlarm's TIME_OF_REPEAT of 2, snoozing at 23:55 gives 00:05, ten minutes later,
		// which falls on the next day.
		tap(screen, R.id.AlarmScreenSuspendTextID);

		assertEquals(1, column(id, "REPEAT"));
		assertEquals(0, column(id, "REPEAT_HOUR"));
		assertEquals(5, column(id, "REPEAT_MINUTE"));
		Calendar snoozed = today(0, 5);
		snoozed.add(Calendar.DAY_OF_YEAR, 1);
		// Compared in whole seconds against tomorrow's 00:05.
		assertEquals(snoozed.getTimeInMillis() / 1000, scheduledFor(id).triggerAtTime / 1000);
		assertTrue(screen.isFinishing());
		AlarmList alarms = Robolectric.buildActivity(AlarmList.class).setup().get();
		// The list row shows the snooze time as a two-digit 24-hour time.
		assertEquals("suspended until 00:05", rowText(alarms, 0, R.id.AlarmItemEnableTextID));
	}

	@Test
	public void withTasksTheAlarmStopsWhenTheTaskComesBack() throws Exception {
		ContentValues tasks = new ContentValues();
		tasks.put("SOLVE_TASK", 1);
		tasks.put("TASK2", 1);
		long id = storeAlarm(12, 1, tasks);
		AlarmScreen screen = screen(id, 12, 1).get();

		// With SOLVE_TASK set, Stop leaves the alarm enabled and starts the chosen task screen,
		// here Task2, with the action ALARM.
		tap(screen, R.id.AlarmScreenStopTextID);
		assertEquals(1, column(id, "ENABLE"));
		Intent task = shadowOf(screen).getNextStartedActivity();
		assertEquals(Task2.class.getName(), task.getComponent().getClassName());
		assertEquals("ALARM", task.getAction());

		// An OK result from the task then disables the row and finishes the screen.
		shadowOf(screen).receiveResult(task, Activity.RESULT_OK, null);
		assertEquals(0, column(id, "ENABLE"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void afterARebootEveryStoredAlarmIsScheduledAgain() throws Exception {
		// The second alarm is stored with ENABLE 0, and the two scheduled entries after the boot
		// broadcast count both alarms.
		storeAlarm(6, 0, null);
		ContentValues off = new ContentValues();
		off.put("ENABLE", 0);
		storeAlarm(18, 0, off);
		AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Cancels every pending intent so that anything scheduled afterwards can only come from
		// the boot handling.
		for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled())
			alarmManager.cancel(alarm.operation);
		assertTrue(scheduled().isEmpty());

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertEquals(2, scheduled().size());
		// At noon 06:00 has passed, so the next alarm is tomorrow's, and this text shows it as a
		// 24-hour time.
		assertEquals("Tomorrow, 06:00", shadowOf(notification()).getContentText());
	}

	private ShadowAlarmManager.ScheduledAlarm scheduledFor(long id) {
		for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled())
			if (shadowOf(alarm.operation).getSavedIntent().getAction().equals(Long.toString(id)))
				return alarm;
		// Null when no scheduled alarm carries this id, in which case fire throws a
		// NullPointerException.
		return null;
	}
}
