/*
 * Drives the Settings screen and its DateFormat screen, opened from the clock, by tapping views by
 * id. It then checks the check images, the stored SETTINGS values and what the clock shows once it
 * is back in front. Each test starts from the clock held in the clock field, so going back always
 * lands there.
 */
package n.p.wakeupal;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

	private ActivityController<Settings> openSettings() throws Exception {
		launch();
		// launch() comes first so that clock exists to open Settings from.
		return open(clock, R.id.MainScreenSettingsImageID, Settings.class);
	}

	@Test
	public void secondsOnAnd24HourOffShowOnTheClockAfterBack() throws Exception {
		launch();
		// Written after the launch but before Settings opens, so the new screen must show 24-hour
		// as checked.
		app.getSharedPreferences("SETTINGS", 0).edit().putBoolean("HOUR_24_FORMAT", true).apply();
		ActivityController<Settings> settings = openSettings();
		Settings screen = settings.get();
		assertTrue(shows(screen.Hour24FormatImage, screen.check));
		assertFalse(shows(screen.ShowSecondImage, screen.check));

		// Each tap toggles its option: seconds on, then 24-hour off.
		tap(screen, R.id.SettingsShowSecondImageID);
		tap(screen, R.id.Settings24HourFormatImageID);
		assertTrue(shows(screen.ShowSecondImage, screen.check));
		tap(screen, R.id.SettingsBackImageID);
		assertTrue(screen.isFinishing());
		backToClock();

		// At noon in 12-hour form with seconds, the hour is 12 and AM/PM shows apart; "12:0\d"
		// lets the minute move on while the test runs.
		assertTrue(text(clock.get(), R.id.MainScreenTimeTextID).matches("12:0\\d:\\d\\d"));
		assertEquals("PM", text(clock.get(), R.id.MainScreenAmPmTextID));
	}

	@Test
	public void chosenDateFormatIsStoredAndTheClockFollowsIt() throws Exception {
		ActivityController<Settings> settings = openSettings();
		// Seconds are switched on before DateFormat opens and checked again on return, so the trip
		// to the sub-screen must keep the change.
		tap(settings.get(), R.id.SettingsShowSecondImageID);
		ActivityController<DateFormat> formats = open(settings, R.id.SettingsDateFormatNoteID, DateFormat.class);
		DateFormat screen = formats.get();
		TimeData timeData = new TimeData(app);
		// Expected texts come from TimeData itself, so they don't hang on the date; format 2
		// starts checked.
		assertEquals(timeData.getDate(9), text(screen, R.id.DateFormatFormat9TextID));
		assertTrue(shows(screen.FORMAT_IMAGE.get(2), screen.check));

		tap(screen, R.id.DateFormatFormat9TextID);
		assertTrue(shows(screen.FORMAT_IMAGE.get(9), screen.check));
		// Tapping a format moves the single check away from the previous one.
		assertFalse(shows(screen.FORMAT_IMAGE.get(2), screen.check));
		tap(screen, R.id.DateFormatBackImageID);
		// Closing DateFormat resumes Settings, whose date note must then show format 9.
		close(formats, settings);

		assertEquals(9, app.getSharedPreferences("SETTINGS", 0).getInt("DATE_FORMAT", 0));
		assertEquals(timeData.getDate(9), text(settings.get(), R.id.SettingsDateFormatNoteID));
		assertTrue(shows(settings.get().ShowSecondImage, settings.get().check));
		tap(settings.get(), R.id.SettingsBackImageID);
		backToClock();
		assertEquals(timeData.getDate(9), text(clock.get(), R.id.MainScreenDateTextID));
	}

	@Test
	public void rateAppAndSendMessageStartTheirIntents() throws Exception {
		Settings screen = openSettings().get();

		tap(screen, R.id.SettingRateAppTextID);
		Intent rate = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The rating link opens the store page for the app's package.
		assertEquals("market://details?id=n.p.wakeupal", rate.getDataString());

		tap(screen, R.id.SettingsSendMessageTextID);
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		// The mail is wrapped in a chooser, so the ACTION_SEND intent is read from its
		// EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("message/rfc822", email.getType());
		assertEquals(app.getString(R.string.MessageTitleString), email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(app.getString(R.string.MessageBodyString), email.getStringExtra(Intent.EXTRA_TEXT));
	}
}
