/*
 * Computes and stores the next firing time of one alarm row in the MAIN table, and builds a
 * display string for the earliest enabled alarm across all rows. SetNextAlarm reads the row's
 * flags, weekday switches and clock fields, builds a time on today's date, moves it forward when
 * needed, and writes it to the TIME column. GetNextAlarm later reads those TIME values back, so a
 * row's TIME is current only after SetNextAlarm has run for it. Both methods open their own
 * AlarmDatabase from the stored context.
 */
package n.p.wakeupal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class NextAlarm {
	/**
	 * Used to open AlarmDatabase and to read the localized day and label strings; every method
	 * depends on the constructor having set it.
	 */
	Context context;
	
	NextAlarm(Context context) {
		this.context = context;
	}
		
	/**
	 * Updates only the TIME column of the row whose ALARM_ID matches. The row is expected to
	 * exist, since values are read right after moveToFirst without checking its result. A flag
	 * column counts as set only when it holds exactly 1, so any other value reads as false.
	 */
	public void SetNextAlarm(long AlarmID) {
		String table = "MAIN" ;				//DB Table
		String columns [] = null;			//Columns
		String where = "ALARM_ID = ?";		//Where clause
		String [] args = {Long.toString(AlarmID)};
		AlarmDatabase alarmDatabase = new AlarmDatabase(context);
		Cursor cr = alarmDatabase.database.query(table, columns, where, args, null, null, null);
		cr.moveToFirst();
		
		int ColumnRepeat = cr.getColumnIndex("REPEAT");
		int ColumnSingle = cr.getColumnIndex("SINGLE");
		int ColumnDay1 = cr.getColumnIndex("DAY1");
		int ColumnDay2 = cr.getColumnIndex("DAY2");
		int ColumnDay3 = cr.getColumnIndex("DAY3");
		int ColumnDay4 = cr.getColumnIndex("DAY4");
		int ColumnDay5 = cr.getColumnIndex("DAY5");
		int ColumnDay6 = cr.getColumnIndex("DAY6");
		int ColumnDay7 = cr.getColumnIndex("DAY7");
		int ColumnHour = cr.getColumnIndex("HOUR");
		int ColumnMinute = cr.getColumnIndex("MINUTE");
		int ColumnRepeatHour = cr.getColumnIndex("REPEAT_HOUR");
		int ColumnRepeatMinute = cr.getColumnIndex("REPEAT_MINUTE");
		
		boolean REPEAT;
		if (cr.getInt(ColumnRepeat) == 1) { REPEAT = true; } else { REPEAT = false; }
		
		boolean SINGLE;
		if (cr.getInt(ColumnSingle) == 1) { SINGLE = true; } else { SINGLE = false; }
		
		boolean DAY1;
		if (cr.getInt(ColumnDay1) == 1) { DAY1 = true; } else { DAY1 = false; }
		
		boolean DAY2;
		if (cr.getInt(ColumnDay2) == 1) { DAY2 = true; } else { DAY2 = false; }
		
		boolean DAY3;
		if (cr.getInt(ColumnDay3) == 1) { DAY3 = true; } else { DAY3 = false; }
		
		boolean DAY4;
		if (cr.getInt(ColumnDay4) == 1) { DAY4 = true; } else { DAY4 = false; }
		
		boolean DAY5;
		if (cr.getInt(ColumnDay5) == 1) { DAY5 = true; } else { DAY5 = false; }
		
		boolean DAY6;
		if (cr.getInt(ColumnDay6) == 1) { DAY6 = true; } else { DAY6 = false; }
		
		boolean DAY7;
		if (cr.getInt(ColumnDay7) == 1) { DAY7 = true; } else { DAY7 = false; }
		
		int HOUR = cr.getInt(ColumnHour);
		int MINUTE = cr.getInt(ColumnMinute);
		int REPEAT_HOUR = cr.getInt(ColumnRepeatHour);
		int REPEAT_MINUTE = cr.getInt(ColumnRepeatMinute);
		cr.close();
		
		// Holds the seven weekday switches at positions 0 to 6, so the switch for
		// Calendar.DAY_OF_WEEK d is at d-1, with Sunday as 1 pairing with DAY1.
		ArrayList<Boolean> DAYS = new ArrayList<Boolean> ();
		
		DAYS.add(DAY1);
		DAYS.add(DAY2);
		DAYS.add(DAY3);
		DAYS.add(DAY4);
		DAYS.add(DAY5);
		DAYS.add(DAY6);
		DAYS.add(DAY7);
		
		
		
		// Starts from the current date and time, and only hour, minute and second are replaced, so
		// the candidate lies on today's date and keeps the current millisecond.
		Calendar c = Calendar.getInstance();
		// REPEAT uses REPEAT_HOUR and REPEAT_MINUTE instead of HOUR and MINUTE; for example,
		// REPEAT_HOUR 6 and REPEAT_MINUTE 45 give today at 06:45:00.
		if (REPEAT) {
			c.set(Calendar.HOUR_OF_DAY , REPEAT_HOUR);
			c.set(Calendar.MINUTE , REPEAT_MINUTE);
			c.set(Calendar.SECOND , 0);
		} else {
			c.set(Calendar.HOUR_OF_DAY , HOUR);
			c.set(Calendar.MINUTE , MINUTE);
			c.set(Calendar.SECOND , 0);
		}
		
		long millisecond = c.getTimeInMillis();
		//update db
		ContentValues values = new ContentValues();
		
		if (REPEAT) { //if repeat
			// A time already passed today moves one calendar day ahead, so 07:30 read at 08:00 is
			// stored as tomorrow 07:30, also across a daylight-saving change.
			if (System.currentTimeMillis() > millisecond) {
				c.add(Calendar.DAY_OF_YEAR, 1);
				millisecond = c.getTimeInMillis();
			}
			values.put("TIME", millisecond);
			alarmDatabase.database.update(table, values, where, args);
			
		} else if (SINGLE) { //if single
			// Same one-day push as the repeat branch, applied to the HOUR and MINUTE time.
			if (System.currentTimeMillis() > millisecond) {
				c.add(Calendar.DAY_OF_YEAR, 1);
				millisecond = c.getTimeInMillis();
			}
			values.put("TIME", millisecond);
			alarmDatabase.database.update(table, values, where, args);
			
		} else if (!SINGLE) {
			// find the first enabled weekday whose alarm time is still ahead
			int current_day = c.get(Calendar.DAY_OF_WEEK);
			// Walks the weekdays starting from today, wrapping from 7 back to 1. For an enabled
			// day, the calendar is moved by a further k days, and TIME is put only when the result
			// lies after now.
			for (int k=0; k<8; k++) {
					if (DAYS.get(current_day-1)) {
						c.add(Calendar.DAY_OF_YEAR, k);
						millisecond = c.getTimeInMillis();
						if (millisecond > System.currentTimeMillis()) {
							values.put("TIME", millisecond);
							break;
						}
					}
					current_day++;
					if (current_day > 7) {
						current_day = 1;
					}
			}
			alarmDatabase.database.update(table, values, where, args);
			return;
		}
	}
	
	
	/**
	 * Returns an empty string when the table has no rows or no row has ENABLE equal to 1.
	 * Otherwise it formats the smallest stored TIME among the enabled rows.
	 */
	public String GetNextAlarm() {
		String table = "MAIN" ;
		AlarmDatabase alarmDatabase = new AlarmDatabase(context);
		Cursor cr = alarmDatabase.database.query(table, null, null, null, null, null, null);
		String Next="";
		if (cr.getCount() == 0) {
			cr.close();
			return Next;
		}
		
		cr.moveToFirst();
		
		ArrayList<Long> TimeList = new ArrayList<Long>();
				
		int ColumnEnable = cr.getColumnIndex("ENABLE");
		int ColumnTime = cr.getColumnIndex("TIME");
		
		do {
			boolean enable = cr.getInt(ColumnEnable) == 1;
			long time = cr.getLong(ColumnTime);
			if (enable){
				TimeList.add(time);
			}
		} while (cr.moveToNext());
		cr.close();
		
		if (TimeList.size() !=0) {
			Collections.sort(TimeList);
		} else {
			return Next;
		}
		
		Calendar calendar = Calendar.getInstance();
		// Day-of-year numbers for today and tomorrow decide the label. After the add, the same
		// calendar is reset to the earliest alarm time to read its hour, minute and day.
		int TODAY = calendar.get(Calendar.DAY_OF_YEAR);
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		int TOMORROW = calendar.get(Calendar.DAY_OF_YEAR);
		calendar.setTimeInMillis(TimeList.get(0));
		int HH1 = calendar.get(Calendar.HOUR_OF_DAY);
		int MM1 = calendar.get(Calendar.MINUTE);
		int ALARM_DAY = calendar.get(Calendar.DAY_OF_YEAR);
		
		// Indexed by Calendar.DAY_OF_WEEK, which runs from 1 to 7, so slot 0 is never read.
		String [] Days = new String[8];
		Days[0] = "NULL";
		Days[1] = context.getString(R.string.Day1FullString);
		Days[2] = context.getString(R.string.Day2FullString);
		Days[3] = context.getString(R.string.Day3FullString);
		Days[4] = context.getString(R.string.Day4FullString);
		Days[5] = context.getString(R.string.Day5FullString);
		Days[6] = context.getString(R.string.Day6FullString);
		Days[7] = context.getString(R.string.Day7FullString);
		
		String DayStr="";
		
		// Today and tomorrow get their own labels; any other day shows the weekday name, so an
		// alarm on Calendar weekday 4 shows Days[4].
		if (ALARM_DAY == TODAY) {
			DayStr = context.getString(R.string.TodayString);
		}
		
		if (ALARM_DAY == TOMORROW) {
			DayStr = context.getString(R.string.TomorrowString);
		}
		
		if ((ALARM_DAY != TODAY) && (ALARM_DAY != TOMORROW)) {
			DayStr = Days[calendar.get(Calendar.DAY_OF_WEEK)];
		}
		
		// TimeData combines the day label with the hour and minute into the returned text.
		TimeData timeData = new TimeData (context);
		Next = timeData.getNextAlarm(DayStr, HH1, MM1);
		return Next;
	}
}
