/*
 * Tracks a one-week trial window and purchase flags in the SETTINGS preferences. SetEndTrialTime
 * stores start and end timestamps, isEndTrial compares the current time with the stored end, and
 * isRegister and isFullVersion read boolean flags that default to false.
 */
package n.p.wakeupal;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;

public class TrialControl {

	String SETTINGS = "SETTINGS";	
	String FIRST_START = "FIRST_START";
	String START_TIME = "START_TIME";
	String END_TIME = "END_TIME";
	String FULL_VERSION = "FULL_VERSION";
	
	String LOG = "LOG";
		
	SharedPreferences settingsApp;
	SharedPreferences.Editor editor;
			
	Context context;
		
	public TrialControl(Context context) {
		
		this.context = context;
		settingsApp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		editor = settingsApp.edit();

	}
	
	public boolean isRegister(){
		
		return settingsApp.getBoolean("REGISTER", false);

	}
		
	public boolean isEndTrial(){		
		
		Calendar calendar = Calendar.getInstance();
		long TIME_CURRENT = calendar.getTimeInMillis();
		// With no stored end time the default of 0 is earlier than any current time, so the trial
		// counts as ended until SetEndTrialTime has run.
		long TIME_END = settingsApp.getLong(END_TIME, 0);
		
		Log.d(LOG, "Осталось:" +  Long.toString((TIME_END-TIME_CURRENT)/1000));
		
		// Триал закончился, если текущее время позже конечного
		if(TIME_CURRENT > TIME_END){
			return true;
		}else{
			return false;
		}
		
	}
		
	public boolean isFullVersion(){		
				
		boolean fullversion = settingsApp.getBoolean(FULL_VERSION, false);
		
		if(fullversion){
			return true;
		}else{
			return false;
		}	
		
	}
	
	public void SetEndTrialTime(){
		
		Log.d(LOG, "Первый запуск");
		Calendar calendar = Calendar.getInstance();
				
		long TIME_START = calendar.getTimeInMillis();
		// Seven days in milliseconds, 604,800,000, still fits in int arithmetic before it is added
		// to the long.
		long TIME_END = calendar.getTimeInMillis() + 1000 * 60 * 60 * 24 * 7;
		
		editor.putLong(START_TIME, TIME_START);
		editor.putLong(END_TIME, TIME_END);
		// Each call overwrites both keys, so calling again restarts the week from now.
		editor.apply();
		
	}
	
}
