/*
 * Edits one alarm whose settings live in static fields, so they outlive any single instance of the
 * activity. On the first resume after opening, GetSettings fills those fields: with defaults when
 * the intent action is "NEW", or from one row of the MAIN table when it is "EXIST". InitUI then
 * copies the fields into the wheels and views. Toggle handlers change the fields directly, and
 * other handlers open separate screens. SaveClick inserts or updates the row and schedules it
 * through AlarmControl, while DeleteClick cancels and removes it. Cancel, Save, Delete and the
 * back key each re-arm FLAG_CALL_FROM_ALARM_LIST so the next opening reloads.
 */
package n.p.wakeupal;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import n.p.wheel.ArrayWheelAdapter;
import n.p.wheel.WheelView;

/**
 * The alarm fields below are static, so they belong to the class rather than to an instance and
 * keep their values across pauses and across new instances within the same process.
 */
public class NewAlarm extends FragmentActivity implements SeekBar.OnSeekBarChangeListener
{	
	String 		LOG = "LOG";
	
	/**
	 * Key of the row in MAIN, used by the update and delete where clauses and passed to
	 * AlarmControl; a new alarm takes the current time in milliseconds.
	 */
	static 	long	ALARM_ID;
	/**
	 * HOUR is always stored as 0–23, whatever the display format; conversion to 12-hour happens
	 * only where the wheels are read or set.
	 */
	static 	int 	HOUR;
	static 	int 	MINUTE;
	/**
	 * Calendar.AM_PM value (0 or 1), which is also the index into the AM/PM wheel's "AM", "PM"
	 * items.
	 */
	static 	int 	AM_PM;
	static 	boolean ENABLE;
	static 	boolean SINGLE;
	static 	boolean DAY1;
	static 	boolean DAY2;
	static 	boolean DAY3;
	static 	boolean DAY4;
	static 	boolean DAY5;
	static 	boolean DAY6;
	static 	boolean DAY7;
	static 	String 	SIGNAL_TITLE;
	static 	String 	SIGNAL_PATH;
	/**
	 * Measured in STREAM_ALARM steps (up to getStreamMaxVolume), not in the seek bar's 0–100
	 * range.
	 */
	static 	int 	VOLUME;
	static 	boolean SMOOTH;
	static 	boolean VIBRATION;
	/**
	 * Index into the Time string array built in InitUI, so it must stay within 0–6; index 0 is the
	 * without-repeat string.
	 */
	static 	int 	TIME_OF_REPEAT;
	static 	boolean	SOLVE_TASK;
	static 	boolean	TASK1;
	static 	boolean	TASK2;
	static 	boolean	TASK3;
	static 	boolean	TASK4;
	static	String LABEL;
	
	/**
	 * While true, the next onResume reloads every field through GetSettings; starts true so the
	 * first opening loads.
	 */
	static	boolean	FLAG_CALL_FROM_ALARM_LIST = true;
	static	boolean FLAG_HOUR_24_FORMAT;
	/**
	 * Chooses insert versus update in SaveClick, and whether DeleteClick touches the database at
	 * all.
	 */
	static	boolean FLAG_NEW_ALARM;
	static	Bitmap 	yes;
	static	Bitmap no;
	
	WheelView WheelHour;
	WheelView WheelMinute;
	WheelView WheelAmPm;
	
	ImageView EnableImage;
	TextView DayOfRepeatText;
	TextView SignalOfAlarmText;
	SeekBar	VolumeOfSignalSeek;
	ImageView SmoothImage;
	ImageView VibrationImage;
	TextView TimeOfRepeatText;
	TextView DisableMethodText;
	EditText LabelText;
	
	AlarmDatabase alarmDatabase;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_alarm);	
		
	}
	
	
	@Override
	protected void onResume() 
		{
			super.onResume();
			
			
			SharedPreferences settings = getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);		
			FLAG_HOUR_24_FORMAT = settings.getBoolean("HOUR_24_FORMAT", false);
			
			// Built before GetSettings runs, since the EXIST branch queries
			// AlarmDatabase.database.
			alarmDatabase  = new AlarmDatabase(this);
			
			yes = BitmapFactory.decodeResource(getResources(), R.drawable.yes);
	        no = BitmapFactory.decodeResource(getResources(), R.drawable.no);
			
			// Loads only once per opening; later resumes, such as returning from a child screen,
			// keep the static values, including those onPause took from the wheels.
			if (FLAG_CALL_FROM_ALARM_LIST) 
				{
					GetSettings(); 
					FLAG_CALL_FROM_ALARM_LIST = false;
				}					
			
	    	WheelHour = (WheelView) findViewById(R.id.NewAlarmWheel1ID);
	    	WheelMinute = (WheelView) findViewById(R.id.NewAlarmWheel2ID);
	    	WheelAmPm = (WheelView) findViewById(R.id.NewAlarmWheel3ID);
	    	
	    	EnableImage = (ImageView) findViewById(R.id.NewAlarmAlarmEnableImageID);
	    	DayOfRepeatText = (TextView) findViewById(R.id.NewAlarmDayOfRepeatNoteID);
	    	SignalOfAlarmText = (TextView) findViewById(R.id.NewAlarmSignalOfAlarmNoteID);
	    	VolumeOfSignalSeek = (SeekBar) findViewById(R.id.NewAlarmSeekBarID);
	    	SmoothImage = (ImageView) findViewById(R.id.NewAlarmSmoothEnableImageID);
	    	VibrationImage = (ImageView) findViewById(R.id.NewAlarmEnableVibrationImageID);
	    	TimeOfRepeatText = (TextView) findViewById(R.id.NewAlarmTimeOfRepeatNoteID);
	    	DisableMethodText = (TextView) findViewById(R.id.NewAlarmDisableMethodNoteID);
	    	LabelText = (EditText) findViewById(R.id.NewAlarmEditTextID);
	    	
	    	// InitUI later overwrites this progress of 80 with a value derived from VOLUME.
	    	VolumeOfSignalSeek.setMax(100);
	    	VolumeOfSignalSeek.setProgress(80);
	    	
	    	VolumeOfSignalSeek.setOnSeekBarChangeListener(this);  
	    	
	    	// Returning false leaves the editor action to the default handling.
	    	LabelText.setOnEditorActionListener(new TextView.OnEditorActionListener() 
			    {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
						{
					        
					        return false;
					   }
			    });
	    	
	    	// WheelInit must come before InitUI, so that setCurrentItem indexes into wheels that
	    	// already have adapters.
	    	WheelInit();
	    	
	    	InitUI();
		}
	
	
	
	/**
	 * Copies the wheel positions into HOUR and MINUTE and the typed label into LABEL. InitUI on the
	 * next resume then puts the wheels and the label back where the user left them.
	 */
	@Override
	protected void onPause() 
		{
			if (FLAG_HOUR_24_FORMAT) 
				{
					HOUR = WheelHour.getCurrentItem();
					MINUTE = WheelMinute.getCurrentItem();
				}
			else
				{
					
					// The 12-hour wheel index 0–11 shows 1–12, so +1 gives the shown hour;
					// Calendar.HOUR runs 0–11, so a shown 12 (index 11) becomes 0.
					int HH = WheelHour.getCurrentItem()+1; 
					if (HH == 12) HH = 0;
					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.HOUR, HH);
					calendar.set(Calendar.MINUTE, WheelMinute.getCurrentItem());
					HOUR = calendar.get(Calendar.HOUR_OF_DAY);
					MINUTE = calendar.get(Calendar.MINUTE);
					// AM_PM is kept from the wheel separately, because the calendar here was never
					// given an AM/PM value.
					AM_PM = WheelAmPm.getCurrentItem();
				}
			
			LABEL = LabelText.getText().toString();
			
			super.onPause();
		}
	
	
	
	public void WheelInit()
		{
			ArrayList<String> HourArray = new ArrayList<String>();
			ArrayList<String> MinuteArray = new ArrayList<String>();
			ArrayList<String> AmPmArray = new ArrayList<String>();
			
			if (FLAG_HOUR_24_FORMAT)
				{
					// In 24-hour mode the wheel index equals the hour, e.g. index 7 shows "07".
					for (int i=0; i<24; i++) HourArray.add(String.format("%02d", i));
				}
			else
				{
					// In 12-hour mode index i shows i+1, so index 0 is "1" and index 11 is "12".
					for (int i=0; i<12; i++) HourArray.add(String.valueOf(i+1));
				}
			
			for (int i=0; i<60; i++) MinuteArray.add(String.format("%02d", i));
			
			AmPmArray.add("AM");
			AmPmArray.add("PM");
			
			String[] HourStrings = new String[HourArray.size()];
			String[] MinuteStrings = new String[MinuteArray.size()];
			String[] AmPmStrings = new String[AmPmArray.size()];
			
			HourStrings = HourArray.toArray(HourStrings);
			MinuteStrings = MinuteArray.toArray(MinuteStrings);
			AmPmStrings = AmPmArray.toArray(AmPmStrings);
			
	    	WheelHour.setViewAdapter(new ArrayWheelAdapter<String>(this, HourStrings));
	    	WheelHour.setCyclic(true);
	    	WheelMinute.setViewAdapter(new ArrayWheelAdapter<String>(this, MinuteStrings));
	    	WheelMinute.setCyclic(true);
	    	WheelAmPm.setViewAdapter(new ArrayWheelAdapter<String>(this, AmPmStrings));
	    	WheelAmPm.setCyclic(false);
		}
	
	
	
	public void GetSettings()
		{
			// Any action other than "NEW" or "EXIST" leaves all static fields as they already are.
			String Action = getIntent().getAction();
			
			if (Action.equals("NEW")) 
				{
					FLAG_NEW_ALARM = true;
					
					Calendar calendar = Calendar.getInstance();
					
					ALARM_ID = calendar.getTimeInMillis();
					
					HOUR = calendar.get(Calendar.HOUR_OF_DAY);
					MINUTE = calendar.get(Calendar.MINUTE);
					
					AM_PM = calendar.get(Calendar.AM_PM);
					
					ENABLE = true;
					
					SINGLE = true;
					
					DAY1 = false;
					DAY2 = false;
					DAY3 = false;
					DAY4 = false;
					DAY5 = false;
					DAY6 = false;
					DAY7 = false;
					
					
					// The default signal is the first alarm ringtone in the manager's cursor; its
					// title gets the NewAlarmDefaultString suffix.
					RingtoneManager ringtoneManager = new RingtoneManager(this);
					ringtoneManager.setType(RingtoneManager.TYPE_ALARM);
					Cursor cursor = ringtoneManager.getCursor();
					cursor.moveToFirst();
					
					SIGNAL_TITLE = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX) + " " 
								+ getString(R.string.NewAlarmDefaultString);
					
					int pos = cursor.getPosition();
					SIGNAL_PATH = ringtoneManager.getRingtoneUri(pos).toString();
					
					AudioManager audioManager = (AudioManager) getSystemService(Activity.AUDIO_SERVICE);
					int VolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
					// Uses 80% of the alarm stream maximum, truncated, e.g. a maximum of 7 gives
					// 5.
					VOLUME = (int) (VolumeMax * 0.8f);
					
					SMOOTH = true;
					VIBRATION = true;
					
					TIME_OF_REPEAT = 2;    
					
					SOLVE_TASK = false;
					TASK1 = false;
					TASK2 = false;
					TASK3 = false;
					TASK4 = false;
					
					LABEL = "";
				}	
			
			
			
			if (Action.equals("EXIST"))
				{
					FLAG_NEW_ALARM = false;
					
					// pos counts rows of MAIN in ALARM_ID order, the same ordering the query below
					// uses; it defaults to 0 when the extra is absent.
					int pos = getIntent().getIntExtra("pos",0);
					
					Cursor cursor = AlarmDatabase.database.query(
							"MAIN", null, null, null, null, null, "ALARM_ID");
					cursor.moveToPosition(pos);
					
					int ColumnAlarmID = cursor.getColumnIndex("ALARM_ID");
					int ColumnHour = cursor.getColumnIndex("HOUR");
					int ColumnMinute = cursor.getColumnIndex("MINUTE");
					int ColumnEnable = cursor.getColumnIndex("ENABLE");
					int ColumnSingle = cursor.getColumnIndex("SINGLE");
					int ColumnDay1 = cursor.getColumnIndex("DAY1");
					int ColumnDay2 = cursor.getColumnIndex("DAY2");
					int ColumnDay3 = cursor.getColumnIndex("DAY3");
					int ColumnDay4 = cursor.getColumnIndex("DAY4");
					int ColumnDay5 = cursor.getColumnIndex("DAY5");
					int ColumnDay6 = cursor.getColumnIndex("DAY6");
					int ColumnDay7 = cursor.getColumnIndex("DAY7");
					int ColumnSignalTitle = cursor.getColumnIndex("SIGNAL_TITLE");
					int ColumnSignalPath = cursor.getColumnIndex("SIGNAL_PATH");
					int ColumnVolume = cursor.getColumnIndex("VOLUME");
					int ColumnSmooth = cursor.getColumnIndex("SMOOTH");
					int ColumnVibration = cursor.getColumnIndex("VIBRATION");
					int ColumnTimeOfRepeat = cursor.getColumnIndex("TIME_OF_REPEAT");
					int ColumnSolveTask = cursor.getColumnIndex("SOLVE_TASK");
					int ColumnTask1 = cursor.getColumnIndex("TASK1");
					int ColumnTask2 = cursor.getColumnIndex("TASK2");
					int ColumnTask3 = cursor.getColumnIndex("TASK3");
					int ColumnTask4 = cursor.getColumnIndex("TASK4");
					int ColumnLabel = cursor.getColumnIndex("LABEL");
					
										
					ALARM_ID = cursor.getLong(ColumnAlarmID);
					HOUR = cursor.getInt(ColumnHour);
					MINUTE = cursor.getInt(ColumnMinute);
					
					// AM_PM is derived from the stored 24-hour value, e.g. HOUR 15 gives PM (1).
					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.HOUR_OF_DAY, HOUR);
					calendar.set(Calendar.MINUTE, MINUTE);
					AM_PM = calendar.get(Calendar.AM_PM);
										
					// Flags are stored as integers, and only 1 reads as true.
					ENABLE = cursor.getInt(ColumnEnable) == 1;
					SINGLE = cursor.getInt(ColumnSingle) == 1;
					DAY1 = cursor.getInt(ColumnDay1) == 1;
					DAY2 = cursor.getInt(ColumnDay2) == 1;
					DAY3 = cursor.getInt(ColumnDay3) == 1;
					DAY4 = cursor.getInt(ColumnDay4) == 1;
					DAY5 = cursor.getInt(ColumnDay5) == 1;
					DAY6 = cursor.getInt(ColumnDay6) == 1;
					DAY7 = cursor.getInt(ColumnDay7) == 1;
					SIGNAL_TITLE = cursor.getString(ColumnSignalTitle);
					SIGNAL_PATH = cursor.getString(ColumnSignalPath);
					VOLUME = cursor.getInt(ColumnVolume);
					SMOOTH = cursor.getInt(ColumnSmooth) == 1;
					VIBRATION = cursor.getInt(ColumnVibration) == 1;
					TIME_OF_REPEAT = cursor.getInt(ColumnTimeOfRepeat);
					
					SOLVE_TASK = cursor.getInt(ColumnSolveTask) == 1;
					TASK1 = cursor.getInt(ColumnTask1) == 1;
					TASK2 = cursor.getInt(ColumnTask2) == 1;
					TASK3 = cursor.getInt(ColumnTask3) == 1;
					TASK4 = cursor.getInt(ColumnTask4) == 1;
					LABEL = cursor.getString(ColumnLabel);
					cursor.close();
				}	
		}
	
	
	
	public void InitUI()
		{
			if (FLAG_HOUR_24_FORMAT)
				{
					WheelHour.setCurrentItem(HOUR);
						
					WheelMinute.setCurrentItem(MINUTE);
					
					WheelAmPm.setVisibility(View.GONE);	
				}
			else
				{
					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.HOUR_OF_DAY, HOUR);
					calendar.set(Calendar.MINUTE, MINUTE);

					// Converts to 12-hour for the wheels: HOUR 15 gives HH 3 and index 2, while
					// HOUR 0 gives HH 0, which becomes 12 and index 11.
					int HH = calendar.get(Calendar.HOUR);
					int MM = calendar.get(Calendar.MINUTE);
					if (HH==0) HH=12;
					
					WheelHour.setCurrentItem(HH-1);
					WheelMinute.setCurrentItem(MM);
					
					// The AM/PM wheel follows the AM_PM field, not a value recomputed from HOUR
					// here.
					WheelAmPm.setCurrentItem(AM_PM);	
				}
			
			if (ENABLE) EnableImage.setImageBitmap(yes);
			else EnableImage.setImageBitmap(no);
			
			ArrayList<Boolean> DAYS = new ArrayList<Boolean>();
			DAYS.add(DAY1);
			DAYS.add(DAY2);
			DAYS.add(DAY3);
			DAYS.add(DAY4);
			DAYS.add(DAY5);
			DAYS.add(DAY6);
			DAYS.add(DAY7);
			
			TimeData timeData = new TimeData(this);
			
			DayOfRepeatText.setText(timeData.getDayRepeat(DAYS));
			
			// SINGLE is recomputed from the seven day flags on every InitUI, so the saved value
			// always follows the days shown.
			SINGLE = timeData.isSingle(DAYS);
						
			SignalOfAlarmText.setText(SIGNAL_TITLE);
			
			AudioManager audioManager = (AudioManager) getSystemService(Activity.AUDIO_SERVICE);
			int MAX = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
			// Maps stream steps to seek progress using integer division, e.g. MAX 7 gives STEP 14,
			// and VOLUME 5 gives progress 70.
			int STEP = 100 / MAX;
			int CUR = VOLUME*STEP;
			VolumeOfSignalSeek.setProgress(CUR);
			
			if (SMOOTH) SmoothImage.setImageBitmap(yes);
			else SmoothImage.setImageBitmap(no);
			
			if (VIBRATION) VibrationImage.setImageBitmap(yes);
			else VibrationImage.setImageBitmap(no);
			
			String[] Time = {getString(R.string.WithoutRepeatString),
					getString(R.string.TimeOfRepeatMin5String),
					getString(R.string.TimeOfRepeatMin10String),
					getString(R.string.TimeOfRepeatMin15String),
					getString(R.string.TimeOfRepeatMin20String),
					getString(R.string.TimeOfRepeatMin25String),
					getString(R.string.TimeOfRepeatMin30String)};
			
			// Throws if TIME_OF_REPEAT is outside 0–6.
			TimeOfRepeatText.setText(Time[TIME_OF_REPEAT]);
			
			if (SOLVE_TASK) DisableMethodText.setText(getString(R.string.NewAlarmSolveTaskString));
			else DisableMethodText.setText(getString(R.string.NewAlarmButtonOfScreenString));
			
			LabelText.setText(LABEL);
		}

	
	
	public void EnableClick(View v)
		{
			// Shows the opposite image first, then flips the field so the image and ENABLE agree.
			if (ENABLE) EnableImage.setImageBitmap(no);
			else EnableImage.setImageBitmap(yes);
			ENABLE = !ENABLE;
		}
	
	
	
	public void DayOfRepeatClick(View v)
		{
			// On return, onResume does not reload because the flag is false; the static fields as
			// they then stand are redisplayed by InitUI.
			Intent intent = new Intent(this, AlarmRepeatDay.class);
			startActivity(intent);
			
		}
	
	
	
	public void SignalOfAlarmClick(View v)
		{
			Intent intent = new Intent(this, AlarmSignal.class);
			startActivity(intent);
			
		}
	
	
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
		{
		}
	
	
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) 
		{
			AudioManager audioManager = (AudioManager) getSystemService(Activity.AUDIO_SERVICE);
			int MAX = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
			int STEP = 100 / MAX;
			// Reverses InitUI's mapping, e.g. progress 70 / 14 gives 5. A result of 0 is raised to
			// 1, so a saved volume is never 0. The system alarm stream volume is also changed at
			// once.
			int CUR = VolumeOfSignalSeek.getProgress() / STEP;
			if (CUR==0) CUR=1;
			VOLUME=CUR;
			audioManager.setStreamVolume(AudioManager.STREAM_ALARM, VOLUME, AudioManager.FLAG_PLAY_SOUND);
		}
	
	
	
	public void SmoothClick(View v)
		{
			if (SMOOTH) SmoothImage.setImageBitmap(no);
			else SmoothImage.setImageBitmap(yes);
			SMOOTH = !SMOOTH;
		}
	
	
	
	public void VibrationClick(View v)
		{
			if (VIBRATION) VibrationImage.setImageBitmap(no);
			else VibrationImage.setImageBitmap(yes);
			VIBRATION = !VIBRATION;
		}
	
	
	
	public void TimeOfRepeatClick(View v)
		{
			Intent intent = new Intent(this, AlarmRepeatTime.class);
			startActivity(intent);
			
		}
	
	
	
	public void DisableMethod(View v)
		{
			Intent intent = new Intent(this, AlarmDisable.class);
			startActivity(intent);
			
		}
	
	
	
	public void CancelClick(View v)
		{
			// Re-arms the reload so the next opening starts from GetSettings instead of these
			// edited values.
			FLAG_CALL_FROM_ALARM_LIST = true;
			finish();
		}
	
	
	
	public void SaveClick(View v)
		{
			if (FLAG_HOUR_24_FORMAT) 
				{
					HOUR = WheelHour.getCurrentItem();
					MINUTE = WheelMinute.getCurrentItem();
				}
			else
				{
					
					// Same hour conversion as onPause, but AM_PM is set on the calendar here, e.g.
					// index 2 ("3") with PM gives HOUR_OF_DAY 15.
					int HH = WheelHour.getCurrentItem()+1; 
					if (HH == 12) HH = 0;
					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.HOUR, HH);
					calendar.set(Calendar.MINUTE, WheelMinute.getCurrentItem());
					calendar.set(Calendar.AM_PM, WheelAmPm.getCurrentItem());
					HOUR = calendar.get(Calendar.HOUR_OF_DAY);
					MINUTE = calendar.get(Calendar.MINUTE);
				}
			
			LABEL = LabelText.getText().toString();
			
			
			ContentValues contentValues = new ContentValues();
			contentValues.put("ALARM_ID", ALARM_ID);
			// TIME is always written as 0.
			contentValues.put("TIME", 0);
			contentValues.put("HOUR", HOUR);
			contentValues.put("MINUTE", MINUTE);
			contentValues.put("ENABLE", ENABLE);
			contentValues.put("SINGLE", SINGLE);
			contentValues.put("DAY1", DAY1);
			contentValues.put("DAY2", DAY2);
			contentValues.put("DAY3", DAY3);
			contentValues.put("DAY4", DAY4);
			contentValues.put("DAY5", DAY5);
			contentValues.put("DAY6", DAY6);
			contentValues.put("DAY7", DAY7);
			contentValues.put("SIGNAL_TITLE", SIGNAL_TITLE);
			contentValues.put("SIGNAL_PATH", SIGNAL_PATH);
			contentValues.put("VOLUME", VOLUME);
			contentValues.put("SMOOTH", SMOOTH);
			contentValues.put("VIBRATION", VIBRATION);
			contentValues.put("TIME_OF_REPEAT", TIME_OF_REPEAT);
			contentValues.put("SOLVE_TASK", SOLVE_TASK);
			contentValues.put("TASK1", TASK1);
			contentValues.put("TASK2", TASK2);
			contentValues.put("TASK3", TASK3);
			contentValues.put("TASK4", TASK4);
			contentValues.put("LABEL", LABEL);
			
			
			AlarmControl alarmControl = new AlarmControl(this);
			
			// A new alarm inserts a row and an existing one updates the row matching ALARM_ID;
			// AlarmSet is called with the same id in both cases.
			if (FLAG_NEW_ALARM)  
				{			
					AlarmDatabase.database.insert("MAIN", null, contentValues);
					alarmControl.AlarmSet(ALARM_ID);
				}
			else	
				{
					
					AlarmDatabase.database.update(
							"MAIN", contentValues, "ALARM_ID = ?", new String[]{String.valueOf(ALARM_ID)});
					alarmControl.AlarmSet(ALARM_ID);
				}
			
			
			
			// Re-armed after saving so the next opening reloads.
			FLAG_CALL_FROM_ALARM_LIST = true;
			
			finish();
			
		}
	
	
	@Override
	public void onBackPressed() 
		{
			// Leaving with the back key also re-arms the reload, like Cancel.
			FLAG_CALL_FROM_ALARM_LIST = true;
			super.onBackPressed();
		}
	
	
	
	public void DeleteClick(View v)
		{
			FLAG_CALL_FROM_ALARM_LIST = true;
			
			// A new alarm was never inserted or scheduled, so there is nothing to cancel or
			// delete; the activity just closes.
			if (!FLAG_NEW_ALARM)
				{
					AlarmControl alarmControl = new AlarmControl(this);
					alarmControl.AlarmCancel(ALARM_ID); 
					
					AlarmDatabase.database.delete(
							"MAIN", "ALARM_ID = ?", new String[]{String.valueOf(ALARM_ID)});
				}
			
			
			finish();
			
		}
	
	
}
