/*
 * Formats clock values for display. A Calendar snapshot taken at construction and refreshed by
 * UpdateTime feeds getDate, getTime, getAmPm and getDayOfWeek. getNextAlarm and GetAlarm instead
 * build their own Calendar from a given hour and minute. Month and weekday names are loaded once
 * from string resources in the constructor, so their list order must match Calendar's zero-based
 * MONTH and the DAY_OF_WEEK offset used in getDayOfWeek. The alarm formatters choose 12- or
 * 24-hour output from the HOUR_24_FORMAT flag in the SETTINGS preferences.
 */
package n.p.wakeupal;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class TimeData {

	Context context;
	/**
	 * Snapshot of the moment of construction or of the last UpdateTime call; it does not advance
	 * by itself, so the getters return stale values until UpdateTime is called.
	 */
	Calendar calendar;
	
	//Локализация
	ArrayList<String> MONTHS;
	ArrayList<String> DAYS_OF_WEEK;
		
	TimeData(Context context){
		this.context = context;
		calendar = Calendar.getInstance();
		
		// Twelve entries indexed directly by Calendar.MONTH, which runs 0 to 11, so getDate looks
		// names up without an offset.
		MONTHS = new ArrayList<String>();
		MONTHS.add(context.getString(R.string.Month0String));
		MONTHS.add(context.getString(R.string.Month1String));
		MONTHS.add(context.getString(R.string.Month2String));
		MONTHS.add(context.getString(R.string.Month3String));
		MONTHS.add(context.getString(R.string.Month4String));
		MONTHS.add(context.getString(R.string.Month5String));
		MONTHS.add(context.getString(R.string.Month6String));
		MONTHS.add(context.getString(R.string.Month7String));
		MONTHS.add(context.getString(R.string.Month8String));
		MONTHS.add(context.getString(R.string.Month9String));
		MONTHS.add(context.getString(R.string.Month10String));
		MONTHS.add(context.getString(R.string.Month11String));
						
		// Read at index DAY_OF_WEEK minus 1, so entry 0 is shown for Calendar.SUNDAY (value 1) and
		// entry 6 for SATURDAY (value 7).
		DAYS_OF_WEEK = new ArrayList<String>();
		DAYS_OF_WEEK.add(context.getString(R.string.Day1FullString));
		DAYS_OF_WEEK.add(context.getString(R.string.Day2FullString));
		DAYS_OF_WEEK.add(context.getString(R.string.Day3FullString));
		DAYS_OF_WEEK.add(context.getString(R.string.Day4FullString));
		DAYS_OF_WEEK.add(context.getString(R.string.Day5FullString));
		DAYS_OF_WEEK.add(context.getString(R.string.Day6FullString));
		DAYS_OF_WEEK.add(context.getString(R.string.Day7FullString));
		
	}
	
	/**
	 * DAYS needs at least seven entries, and index 0 pairs with Day1ShortString in both branches.
	 * The English branch keeps index 0 first, while other languages move it to the end, so flags
	 * set at 0 and 1 give "Day1 Day2 " in English and "Day2 Day1 " otherwise.
	 */
	public String getDayRepeat(ArrayList<Boolean> DAYS){
		
		ArrayList<Boolean> DAY_FLAG = new ArrayList<Boolean>();
		ArrayList<String> DAY_STRING = new ArrayList<String>();
		
		if(Locale.getDefault().getLanguage().equals("en")){
			
			// Для английского: неделя начинается с воскресенья
			DAY_FLAG.add(DAYS.get(0));
			DAY_FLAG.add(DAYS.get(1));
			DAY_FLAG.add(DAYS.get(2));
			DAY_FLAG.add(DAYS.get(3));
			DAY_FLAG.add(DAYS.get(4));
			DAY_FLAG.add(DAYS.get(5));
			DAY_FLAG.add(DAYS.get(6));
			DAY_STRING.add(context.getString(R.string.Day1ShortString));
			DAY_STRING.add(context.getString(R.string.Day2ShortString));
			DAY_STRING.add(context.getString(R.string.Day3ShortString));
			DAY_STRING.add(context.getString(R.string.Day4ShortString));
			DAY_STRING.add(context.getString(R.string.Day5ShortString));
			DAY_STRING.add(context.getString(R.string.Day6ShortString));
			DAY_STRING.add(context.getString(R.string.Day7ShortString));
			
		}else{
		
			// Для остальных языков понедельник стоит первым	
			DAY_FLAG.add(DAYS.get(1));
			DAY_FLAG.add(DAYS.get(2));
			DAY_FLAG.add(DAYS.get(3));
			DAY_FLAG.add(DAYS.get(4));
			DAY_FLAG.add(DAYS.get(5));
			DAY_FLAG.add(DAYS.get(6));
			DAY_FLAG.add(DAYS.get(0));
			DAY_STRING.add(context.getString(R.string.Day2ShortString));
			DAY_STRING.add(context.getString(R.string.Day3ShortString));
			DAY_STRING.add(context.getString(R.string.Day4ShortString));
			DAY_STRING.add(context.getString(R.string.Day5ShortString));
			DAY_STRING.add(context.getString(R.string.Day6ShortString));
			DAY_STRING.add(context.getString(R.string.Day7ShortString));
			DAY_STRING.add(context.getString(R.string.Day1ShortString));

		}
				
		String RepeatDays = "";
		int DayCount = 0;
		
		for (int i = 0; i < 7; i++) {
			// Comparing with true unboxes the Boolean, so a null entry in DAYS throws here.
			if (DAY_FLAG.get(i) == true) {
				RepeatDays += DAY_STRING.get(i) + " ";
				DayCount++;
			}
		}
		
		// No flagged day yields only the no-repeat text; all seven yields the seven names followed
		// by the every-day text, and every name keeps a trailing space.
		if(DayCount == 0){	
			RepeatDays += context.getString(R.string.WithoutRepeatString);
		}
		
		if(DayCount == 7){
			RepeatDays += context.getString(R.string.EveryDayString);
		}
		
		return RepeatDays;
	}
	
	public void UpdateTime(){
		calendar = Calendar.getInstance();
	}
	
	/**
	 * True exactly when none of the first seven flags is set, the same case that getDayRepeat
	 * labels with the no-repeat text.
	 */
	public boolean isSingle(ArrayList<Boolean> DAYS){
		
		int DayCount = 0;
		for (int i = 0; i < 7; i++) {
			if (DAYS.get(i) == true) {
				DayCount++;
			}
		}
		
		if(DayCount == 0){
			return true;
		}else{
			return false;
		}
			
	}
	
	
	/**
	 * format selects one of ten layouts, 0 to 9, and any other value returns an empty string.
	 * Layouts 0 to 4 use the localized month name; layouts 5 to 9 add 1 to the zero-based month
	 * and pad day and month to two digits, so MONTH 0 and DAY 7 print as 01 and 07.
	 */
	public String getDate(int format){
		
		String Date = "";
		
		int DAY = calendar.get(Calendar.DAY_OF_MONTH);
		int MONTH = calendar.get(Calendar.MONTH);
		int YEAR = calendar.get(Calendar.YEAR);
		
		switch (format) {
		
		case 0: 
			Date += String.valueOf(DAY) + " " + MONTHS.get(MONTH);	
			break;
			
		case 1: 
			Date += String.valueOf(DAY) + " " + MONTHS.get(MONTH) + " " + String.valueOf(YEAR);	
			break;		
			
		case 2: 
			Date += MONTHS.get(MONTH) + " " + String.valueOf(DAY) + " " +  String.valueOf(YEAR);
			break;

		case 3: 
			Date += String.valueOf(DAY) + "/" + MONTHS.get(MONTH) + "/" +  String.valueOf(YEAR);
			break;
			
		case 4: 
			Date += MONTHS.get(MONTH) + "/" + String.valueOf(DAY) + "/" +  String.valueOf(YEAR);
			break;	
			
		case 5: 
			Date += String.format("%02d", DAY) + "-" + String.format("%02d", MONTH + 1) + "-" + String.valueOf(YEAR);
			break;
			
		case 6: 
			Date += String.format("%02d", MONTH + 1) + "-" + String.format("%02d", DAY) + "-" + String.valueOf(YEAR);
			break;
			
		case 7: 
			Date += String.format("%02d", DAY) + "." + String.format("%02d", MONTH + 1) + "." +  String.valueOf(YEAR);
			break;
			
		case 8: 
			Date += String.format("%02d", MONTH + 1) +  "." + String.format("%02d", DAY) + "." + String.valueOf(YEAR);
			break;
			
		case 9: 
			Date += String.valueOf(YEAR) + "-" + String.format("%02d", MONTH + 1) + "-" + String.format("%02d", DAY);
			break;
		
		default: 
			break;

		}
		
		return Date;
		
	}
	
	public String getAmPm(){
		
		String am_pm = "";
		int AM = calendar.get(Calendar.AM_PM);
		// Calendar.AM равно 0, поэтому читается поле ERA (1 для н.э.), совпадающее со значением PM
		int PM = calendar.get(Calendar.AM);
		if(AM == PM) am_pm = "PM"; else am_pm = "AM";
		
		return am_pm;
	}
	
	/**
	 * 24-hour mode pads HOUR_OF_DAY to two digits, while 12-hour mode leaves the hour unpadded and
	 * appends no AM/PM marker; getAmPm returns that marker on its own.
	 */
	public String getTime(boolean ShowSecond, boolean Hour24){
		
		String Time = "";
		
		// Часы в Time
		SimpleDateFormat hourFormat = new SimpleDateFormat();
		
		if(Hour24){
			// 24 часа
			Time += String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY));
		}else{
			int HH = calendar.get(Calendar.HOUR);
			// Calendar.HOUR runs 0 to 11, so midnight and noon read 0 and are shown as 12; a time
			// of 0:30 becomes "12:30".
			if (HH == 0) HH = 12;
			Time += String.valueOf(HH);
		}
						
		// Минуты и секунды в Time в зависимости от формата
		if (ShowSecond) {
			
			Time += ":" + String.format("%02d", calendar.get(Calendar.MINUTE));
			Time += ":" + String.format("%02d", calendar.get(Calendar.SECOND));
			
		} else {
			
			Time += ":" + String.format("%02d", calendar.get(Calendar.MINUTE));
			
		}
		
		return Time;
		
	}
	
	public String getDayOfWeek(){
		
		String DayOfWeek = DAYS_OF_WEEK.get(calendar.get(Calendar.DAY_OF_WEEK) - 1);
		
		return DayOfWeek;
	}
	
	/**
	 * Works on a fresh Calendar for today, leaving the field snapshot untouched. Setting
	 * HOUR_OF_DAY before reading AM_PM makes the marker follow the given hour. HH 13 and MM 5 give
	 * "DAY, 13:05" or "DAY, 1:05 pm".
	 */
	public String getNextAlarm(String DAY, int HH, int MM){
				
		String NextAlarm = "";
		Calendar calendar = Calendar.getInstance();

		calendar.set(Calendar.HOUR_OF_DAY, HH);
		calendar.set(Calendar.MINUTE, MM);
		int pm_am = calendar.get(Calendar.AM_PM);
		
		SharedPreferences settingsApp = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
		// A missing HOUR_24_FORMAT key counts as 24-hour format.
		boolean FLAG_HOUR_24_FORMAT = settingsApp.getBoolean("HOUR_24_FORMAT", true);
		
		if(FLAG_HOUR_24_FORMAT){
			
			// 24 формат
			NextAlarm += DAY;
			NextAlarm += ", ";
			NextAlarm += String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY));
			NextAlarm += ":";
			NextAlarm += String.format("%02d", calendar.get(Calendar.MINUTE));
						
		}else{
			
			// 12 формат
			NextAlarm += DAY;
			NextAlarm += ", ";
			int HOUR = calendar.get(Calendar.HOUR);
			if (HOUR == 0) HOUR = 12;
			NextAlarm += String.valueOf(HOUR);
			NextAlarm += ":";
			NextAlarm += String.format("%02d", calendar.get(Calendar.MINUTE));
			NextAlarm += " ";
			// As in getAmPm, the right side reads field 0, the era, so "pm" is chosen when AM_PM
			// equals that value.
			NextAlarm += pm_am == calendar.get(Calendar.AM) ? "pm" : "am";			
						
		}
		
		return NextAlarm;
		
	}	
	
	/**
	 * Same hour and minute layout as getNextAlarm but without the day prefix, so a change to one
	 * format should be mirrored in the other to keep the displays alike.
	 */
	public String GetAlarm(int HH, int MM){
		
		String Alarm = "";
		Calendar calendar = Calendar.getInstance();

		calendar.set(Calendar.HOUR_OF_DAY, HH);
		calendar.set(Calendar.MINUTE, MM);
		int pm_am = calendar.get(Calendar.AM_PM);
		
		SharedPreferences settingsApp = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
		boolean FLAG_HOUR_24_FORMAT = settingsApp.getBoolean("HOUR_24_FORMAT", true);
		
		if(FLAG_HOUR_24_FORMAT){
			
			// 24 формат
			Alarm += String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY));
			Alarm += ":";
			Alarm += String.format("%02d", calendar.get(Calendar.MINUTE));
						
		}else{
			
			// 12 формат
			int HOUR = calendar.get(Calendar.HOUR);
			if (HOUR == 0) HOUR = 12;
			Alarm += String.valueOf(HOUR);
			Alarm += ":";
			Alarm += String.format("%02d", calendar.get(Calendar.MINUTE));
			Alarm += " ";
			Alarm += pm_am == calendar.get(Calendar.AM) ? "pm" : "am";
						
		}
		
		return Alarm;
		
	}
	
	
	
	
}
