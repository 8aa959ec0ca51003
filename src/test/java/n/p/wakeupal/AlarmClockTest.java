/*
 * Drives the main clock screen through AppTest's launch, which starts the launcher activity and
 * waits for its first tick, then checks what the screen shows and what it starts. Alarms are
 * written straight to the database with storeAlarm and the battery is set through Device, so each
 * test sets up its state before launch and reads the screen, the preferences, the dialogs or the
 * notification afterwards. Local time is noon when each test starts, which is why a 12:30 alarm
 * reads "Today" and the clock reads 12:0x.
 */
package n.p.wakeupal;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.util.Calendar;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlarmClockTest extends AppTest {

	@Test
	public void storedAlarmShowsOnTheClockAndInTheNotification() throws Exception {
		// With local time at noon, 12:30 is still ahead, so the next alarm falls on today.
		storeAlarm(12, 30, null);
		Device.setBattery(55, BatteryManager.BATTERY_STATUS_CHARGING);

		AlarmClock screen = launch();

		assertEquals("Today, 12:30 pm", text(screen, R.id.MainScreenNextAlarmTextID));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.MainScreenNextAlarmImageID).getVisibility());
		assertEquals("Today, 12:30 pm", shadowOf(notification()).getContentText());
		assertEquals("Next alarm", shadowOf(notification()).getContentTitle());
		// The clock may have moved a few minutes past noon since setup, so only the hour and the
		// tens digit are fixed: the pattern accepts 12:00 through 12:09.
		assertTrue(text(screen, R.id.MainScreenTimeTextID).matches("12:0\\d"));
		assertEquals("PM", text(screen, R.id.MainScreenAmPmTextID));
		TimeData timeData = new TimeData(app);
		assertEquals(timeData.getDate(2), text(screen, R.id.MainScreenDateTextID));
		assertEquals(timeData.getDayOfWeek(), text(screen, R.id.MainScreenDayOfWeekTextID));
		assertEquals("55 % charging", text(screen, R.id.MainScreenBatteryTextID));
	}

	@Test
	public void theClockComesBackWithOneBatteryReceiver() throws Exception {
		AlarmClock screen = launch();
		// backToClock pauses and resumes the screen; the count below checks that resuming leaves
		// exactly one registration of this screen's battery receiver.
		backToClock();
		Device.setBattery(40, BatteryManager.BATTERY_STATUS_DISCHARGING);
		idle();

		assertEquals("40 %", text(screen, R.id.MainScreenBatteryTextID));
		// Only registrations of this screen's own receiver object are counted, so receivers of
		// other components do not affect the result.
		int registered = 0;
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers())
			if (wrapper.getBroadcastReceiver() == screen.batteryReceiver)
				registered++;
		assertEquals(1, registered);
	}

	@Test
	public void firstStartWritesDefaultsStartsTheTrialAndShowsHelpOnce() throws Exception {
		// Taken before launch so that the stored START_TIME can be bounded from below.
		long before = System.currentTimeMillis();
		launch();

		SharedPreferences settings = app.getSharedPreferences("SETTINGS", 0);
		assertFalse(settings.getBoolean("HOUR_24_FORMAT", true));
		assertEquals(2, settings.getInt("DATE_FORMAT", -1));
		assertFalse(settings.getBoolean("FULL_VERSION", true));
		long start = settings.getLong("START_TIME", 0);
		assertTrue(start >= before);
		// The trial ends seven days of 86400000 ms after it starts; a start of 1,000 gives an end
		// of 604,801,000.
		assertEquals(start + 7 * 86400000L, settings.getLong("END_TIME", 0));
		assertEquals("Welcome", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// Clears the recorded dialog so that the second launch shows the welcome dialog is not
		// shown again, rather than finding the old one.
		ShadowAlertDialog.reset();
		AlarmClock again = launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// No alarm is stored in this test, so the next-alarm text stays hidden and no notification
		// is posted.
		assertEquals(View.INVISIBLE, again.findViewById(R.id.MainScreenNextAlarmTextID).getVisibility());
		assertNull(notification());
	}

	@Test
	public void rateDialogComesOnceAfterADay() throws Exception {
		launch();
		// Moving START_TIME back 25 hours puts the first start more than a day in the past, and
		// the next launch answers that with the rate dialog.
		app.getSharedPreferences("SETTINGS", 0).edit()
				.putLong("START_TIME", System.currentTimeMillis() - 25 * 3600000L).apply();
		ShadowAlertDialog.reset();

		launch();
		assertEquals("Rate the app", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		ShadowAlertDialog.reset();
		// A third launch with the same settings shows no dialog, so the rate prompt appears once.
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void nightModeSwitchesAndTheIconsOpenSettingsAndTheAlarmList() throws Exception {
		AlarmClock screen = launch();

		tap(screen, R.id.MainScreenNightModeImageID);
		View background = screen.findViewById(R.id.MainScreenBackgroundLayoutID);
		assertEquals(Color.BLACK, ((ColorDrawable) background.getBackground()).getColor());
		// Night mode turns the background black and dims the time to grey; a second tap brings the
		// time back to white and clears the static flag.
		assertEquals(Color.parseColor("#606060"), screen.<TextView>findViewById(R.id.MainScreenTimeTextID).getCurrentTextColor());
		tap(screen, R.id.MainScreenNightModeImageID);
		assertEquals(Color.WHITE, screen.<TextView>findViewById(R.id.MainScreenTimeTextID).getCurrentTextColor());
		assertFalse(AlarmClock.FLAG_NIGHT_MODE);

		tap(screen, R.id.MainScreenSettingsImageID);
		// next asserts that the last activity the clock started is of the given class, so each
		// icon tap is checked against the screen it opens.
		next(screen, Settings.class);
		tap(screen, R.id.MainScreenAlarmListImageID);
		next(screen, AlarmList.class);
	}

	@Test
	public void notificationOffLeavesOnlyTheScreenText() throws Exception {
		launch();
		// Written after the first launch has stored its defaults, so the launch below reads the
		// notification as switched off.
		app.getSharedPreferences("SETTINGS", 0).edit().putBoolean("SHOW_NOTIFICATION", false).apply();
		ContentValues weekly = new ContentValues();
		weekly.put("SINGLE", 0);
		// A weekly alarm on today's weekday at 11:00 has already passed by noon, so the text names
		// the weekday instead of "Today".
		weekly.put("DAY" + today(12, 0).get(Calendar.DAY_OF_WEEK), 1);
		storeAlarm(11, 0, weekly);

		AlarmClock screen = launch();
		String weekday = new TimeData(app).getDayOfWeek();
		assertEquals(weekday + ", 11:00 am", text(screen, R.id.MainScreenNextAlarmTextID));
		assertNull(notification());
	}
}
