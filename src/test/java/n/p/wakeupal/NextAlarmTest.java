/*
 * Checks the text that NextAlarm builds for the nearest enabled alarm: empty when there is none,
 * "Today" or "Tomorrow" for near alarms, a weekday name otherwise, in 24- or 12-hour form.
 * weekly() and weekday() work from day offsets to today, so the expectations hold whatever the
 * real date is.
 */
package n.p.wakeupal;

import android.content.ContentValues;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** Local time is noon: see AppTest. */
public class NextAlarmTest extends AppTest {

	private String next() {
		return new NextAlarm(app).GetNextAlarm();
	}

	/**
	 * SINGLE 0 marks a repeating alarm, and each offset sets the column "DAY" plus Calendar's
	 * DAY_OF_WEEK (1 = Sunday ... 7 = Saturday); if today is Thursday (5), weekly(3) sets DAY1.
	 */
	private ContentValues weekly(int... daysFromToday) {
		ContentValues values = new ContentValues();
		values.put("SINGLE", 0);
		for (int days : daysFromToday) {
			Calendar day = today(12, 0);
			day.add(Calendar.DAY_OF_YEAR, days);
			values.put("DAY" + day.get(Calendar.DAY_OF_WEEK), 1);
		}
		return values;
	}

	private static String weekday(int daysFromToday) {
		String[] names = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
		Calendar day = today(12, 0);
		day.add(Calendar.DAY_OF_YEAR, daysFromToday);
		// Calendar.SUNDAY is 1, so subtracting one indexes the array from Sunday.
		return names[day.get(Calendar.DAY_OF_WEEK) - 1];
	}

	@Test
	public void singleAlarmIsTodayOrTomorrow() {
		app.getSharedPreferences("SETTINGS", 0).edit().putBoolean("HOUR_24_FORMAT", true).apply();
		assertEquals("", next());
		long later = storeAlarm(18, 45, null);
		assertEquals("Today, 18:45", next());

		ContentValues off = new ContentValues();
		off.put("ENABLE", 0);
		AlarmDatabase.database.update("MAIN", off, "ALARM_ID = ?", new String[] {String.valueOf(later)});
		// Setting ENABLE to 0 on the only alarm empties the text again, so disabled rows are
		// skipped.
		assertEquals("", next());

		storeAlarm(11, 59, null);
		// 11:59 has already passed at noon, so the alarm rolls over to the next day.
		assertEquals("Tomorrow, 11:59", next());
	}

	@Test
	public void weekdayAlarmNamesItsNextDay() {
		app.getSharedPreferences("SETTINGS", 0).edit().putBoolean("HOUR_24_FORMAT", false).apply();
		long id = storeAlarm(9, 15, weekly(3));
		assertEquals(weekday(3) + ", 9:15 am", next());

		AlarmDatabase.database.delete("MAIN", "ALARM_ID = ?", new String[] {String.valueOf(id)});
		storeAlarm(9, 15, weekly(0, 1));
		// Today's 9:15 has passed, so with both today and tomorrow set, tomorrow wins.
		assertEquals("Tomorrow, 9:15 am", next());

		AlarmDatabase.database.delete("MAIN", null, null);
		// With only today's weekday set and 11:00 gone, the next ring is a week away and is named
		// by its weekday, not "Today".
		storeAlarm(11, 0, weekly(0));
		assertEquals(weekday(0) + ", 11:00 am", next());
	}
}
