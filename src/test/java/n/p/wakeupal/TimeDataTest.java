/*
 * Sets TimeData's calendar to fixed moments and checks the ten date formats, empty text past the
 * last format, the weekday name, and the time text with or without seconds in 24- or 12-hour form
 * with AM/PM.
 */
package n.p.wakeupal;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

public class TimeDataTest extends AppTest {

	private TimeData at(int year, int month, int day, int hour, int minute, int second) {
		TimeData timeData = new TimeData(app);
		// Calendar months count from zero, hence Calendar.MARCH; the millisecond field is left as
		// it was.
		timeData.calendar.set(year, month, day, hour, minute, second);
		return timeData;
	}

	@Test
	public void tenDateFormats() {
		TimeData timeData = at(2026, Calendar.MARCH, 5, 9, 0, 0);
		String[] expected = {"5 March", "5 March 2026", "March 5 2026", "5/March/2026", "March/5/2026",
				"05-03-2026", "03-05-2026", "05.03.2026", "03.05.2026", "2026-03-05"};
		for (int format = 0; format < 10; format++)
			assertEquals(expected[format], timeData.getDate(format));
		// Format 10 is past the last one and gives an empty string.
		assertEquals("", timeData.getDate(10));
		assertEquals("Thursday", timeData.getDayOfWeek());
	}

	@Test
	public void twelveAndTwentyFourHourTime() {
		TimeData midnight = at(2026, Calendar.MARCH, 5, 0, 5, 9);
		// getTime takes (seconds, 24-hour): 24-hour pads the hour ("00"), while 12-hour shows
		// midnight as 12 and 13:07 as an unpadded "1:07:00".
		assertEquals("00:05:09", midnight.getTime(true, true));
		assertEquals("12:05", midnight.getTime(false, false));
		assertEquals("AM", midnight.getAmPm());

		TimeData afternoon = at(2026, Calendar.MARCH, 5, 13, 7, 0);
		assertEquals("13:07", afternoon.getTime(false, true));
		assertEquals("1:07:00", afternoon.getTime(true, false));
		assertEquals("PM", afternoon.getAmPm());
	}
}
