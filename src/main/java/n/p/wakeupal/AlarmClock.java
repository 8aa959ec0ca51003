/*
 * Main clock screen: it shows the time, date, weekday, next alarm and battery level, and refreshes
 * them every second. onCreate opens the SETTINGS preferences and, on first start, writes the
 * defaults. Each onResume then checks registration and the rate prompt, and StartControl decides
 * between StartClock and the UpdateApp screen. StartClock reads the preferences, sizes and shows
 * the views, registers the battery receiver and starts a Timer whose Clock task posts the refresh
 * runnable through the main-thread Handler. onPause stops the task, the timer and the receiver, so
 * the same start and stop must stay paired.
 */
package n.p.wakeupal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class AlarmClock extends Activity {
	//Настройки приложения
	SharedPreferences settingsApp;
	/**
	 * One editor is shared by isFirstStart and isRate, and each of them calls apply after its
	 * puts.
	 */
	SharedPreferences.Editor editor;
	String LOG = "LOG";
	/**
	 * SETTINGS names the preferences file, and the strings around it are keys inside that file.
	 */
	String SETTINGS = "SETTINGS";
	String REGISTER = "REGISTER";
	String FIRST_START = "FIRST_START";
	String START_TIME = "START_TIME";
	String END_TIME = "END_TIME";
	String FULL_VERSION = "FULL_VERSION";
	String RATE_DIALOG = "RATE_DIALOG";
	String AUTO_ROTATE = "AUTO_ROTATE";
	String SHOW_SECOND = "SHOW_SECOND";
	String SHOW_DATE = "SHOW_DATE";
	String SHOW_DAY_OF_WEEK = "SHOW_DAY_OF_WEEK";
	String SHOW_NEXT_ALARM = "SHOW_NEXT_ALARM";
	String SHOW_BATTERY = "SHOW_BATTERY";
	String SHOW_NOTIFICATION = "SHOW_NOTIFICATION";
	String HOUR_24_FORMAT = "HOUR_24_FORMAT";
	String DATE_FORMAT = "DATE_FORMAT";
	
	/**
	 * The FLAG fields are loaded from the preferences in StartClock, and the refresh runnable
	 * reads them on every tick.
	 */
	boolean FLAG_AUTO_ROTATE;
	boolean FLAG_SHOW_SECOND;
	boolean FLAG_SHOW_DATE;
	boolean FLAG_SHOW_NEXT_ALARM;
	boolean FLAG_SHOW_BATTERY;
	boolean FLAG_SHOW_DAY_OF_WEEK;
	boolean FLAG_SHOW_NOTIFICATION;
	boolean FLAG_HOUR_24_FORMAT;
	
	/**
	 * Static, so its value outlives a single instance of this activity within the process.
	 * NightModeClick flips it, and it decides which mode the next tap applies.
	 */
	static boolean FLAG_NIGHT_MODE = false;
	/**
	 * When it is false at onResume, the activity sets it back to true and finishes instead of
	 * starting the clock, so exactly one resume is skipped. Nothing in this class sets it to
	 * false.
	 */
	static boolean FLAG_START_ENABLE = true;
	
	/**
	 * Passed to TimeData.getDate. First start writes 7 for a Russian locale and 2 otherwise, and a
	 * missing key is read as 0.
	 */
	int MODE_DATE_FORMAT;
	
	/**
	 * Created in StartClock before the timer is scheduled, so the first tick already finds it.
	 */
	TimeData timeData;
	
	//Контрол пробного периода
	TrialControl trialControl;
	//Таймер обновления времени
	Clock clock = null;
	/**
	 * A non-null clock marks the timer as running, and onPause relies on that to know whether
	 * there is anything to stop.
	 */
	Timer timer;
	/**
	 * Built when the activity is constructed on the main thread, so the runnables it receives run
	 * on the UI thread, where views may be changed.
	 */
	Handler handler = new Handler();

	//Элементы экрана
	TextView BatteryText;
	TextView TimeText;
	TextView DateText;
	TextView AmPmText;
	TextView DayOfWeekText;
	TextView NextAlarmText;
	
	ImageView BatteryImage;
	ImageView NextAlarmImage;
	ImageView AlarmListImage;
	ImageView NightModeImage;
	ImageView SettingsImage;
	
	LinearLayout BackgroundLayout;
	LinearLayout ClockLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_clock);
		settingsApp = getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		editor = settingsApp.edit();
		trialControl = new TrialControl(AlarmClock.this);
		// Must come after editor and trialControl are assigned, because isFirstStart uses both.
		isFirstStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Lets this window show over the lock screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		isRegister();
		isRate();
		
		// If access is denied, StartControl opens UpdateApp and never calls StartClock, so clock
		// stays null and onPause skips the cleanup.
		if (FLAG_START_ENABLE)
			StartControl();
		else{
			FLAG_START_ENABLE = true;
			finish();
		}
	}
	
	@Override
	protected void onPause() {
		//Останавливаем таймер обновления времени
		// The timer's thread and the battery receiver end with the ticks; StartClock starts all
		// three again on the next resume.
		if (clock != null) {
			clock.cancel();
			timer.cancel();
			unregisterReceiver(batteryReceiver);
			clock = null;
		}
		super.onPause();
	}
		
	//Проверка первого запуска
	public void isFirstStart(){
		// FIRST_START is written only here, so this block runs only while the key is missing from
		// the file.
		if (!settingsApp.contains(FIRST_START)){
			editor.putBoolean(REGISTER, false);
			editor.putBoolean(FIRST_START, true);
			editor.putLong(START_TIME, 0);
			editor.putLong(END_TIME, 0);
			editor.putBoolean(FULL_VERSION, false);
			editor.putBoolean(RATE_DIALOG, false);
			
			editor.putBoolean(SHOW_SECOND, false);
			editor.putBoolean(SHOW_DATE, true);
			editor.putBoolean(SHOW_DAY_OF_WEEK, true);
			editor.putBoolean(SHOW_NEXT_ALARM, true);
			editor.putBoolean(SHOW_BATTERY, true);
			editor.putBoolean(SHOW_NOTIFICATION, true);
			
			// Example: with the language "ru" the clock uses 24 hours and date format 7. With "en"
			// or any other language it uses 12 hours and format 2.
			if (Locale.getDefault().getLanguage().equals("ru")){
				editor.putBoolean(HOUR_24_FORMAT, true);
				editor.putInt(DATE_FORMAT, 7);
			}else{
				editor.putBoolean(HOUR_24_FORMAT, false);
				editor.putInt(DATE_FORMAT, 2);
			}
			// apply updates the in-memory preferences at once, so the StartClock that follows in
			// onResume already sees these values.
			editor.apply();
			//Cтарт пробного периода при первом запуске приложения
			trialControl.SetEndTrialTime();
			//Диалог с сообщениекм о помощи
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.FirstStartTitleString)
			.setMessage(R.string.FirstStartMessageString)
			.setCancelable(false)
			.setNeutralButton("\u041e\u041a",
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
	
	/**
	 * The dialog shows at most once, because RATE_DIALOG is saved as true before it is shown,
	 * whichever button is pressed. Example: with START_TIME at 1,000,000 ms and the current time
	 * at 90,000,000 ms, the difference of 89,000,000 exceeds DAY_IN_MILLIS (86,400,000), so the
	 * dialog appears.
	 */
	public void isRate(){
		long TIME_START = settingsApp.getLong(START_TIME, 0);
		boolean FLAG_RATE = settingsApp.getBoolean(RATE_DIALOG, false);
		long TIME_CURRENT;
		TIME_CURRENT = System.currentTimeMillis();
		// If START_TIME still holds 0, the difference is the full epoch time, so the check passes.
		if (((TIME_CURRENT - TIME_START) > DateUtils.DAY_IN_MILLIS) && !FLAG_RATE){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.RateAppTitleString)
			.setMessage(R.string.RateAppMessageString)
			.setCancelable(false);
			builder.setNegativeButton(getString(R.string.RateButtonString), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {				
					Intent intent = new Intent(Intent.ACTION_VIEW);
					String PackageName = getApplicationContext().getPackageName();
			    	// The market scheme with the details path and this package id targets the
			    	// store listing of this app.
			    	intent.setData(Uri.parse("market://details?id=" + PackageName));
			    	// Without an app for the market scheme the dialog just closes.
			    	try {
			    		startActivity(intent);
			    	} catch (ActivityNotFoundException e) {}
			    	dialog.cancel();
				}
			});
			builder.setPositiveButton(R.string.CancelButtonString, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			editor.putBoolean(RATE_DIALOG, true);
			editor.apply();
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
	
	//Проверка регистрации
	public void isRegister(){
		// Checked on every resume, so RegisterService is started again each time until
		// trialControl reports registration.
		if (!trialControl.isRegister()){
			Intent intent = new Intent(this, RegisterService.class);
			startService(intent);
		}
	}
	
	//Контроль доступа
	public void StartControl(){
		//Проверяем полную версию
		if (trialControl.isFullVersion())
			StartClock();
		else{
			// Reached only without the full version. An expired trial opens UpdateApp, and
			// otherwise the trial still allows the clock.
			if (trialControl.isEndTrial()){
				Intent intent = new Intent(this, UpdateApp.class);
    			startActivity(intent);
			}else{
				StartClock();			
			}
		}
	}
	
	//Первый запуск и основные операции
	public void StartClock(){
		//Получение ссылок на элементы экрана
		BatteryText = (TextView) findViewById(R.id.MainScreenBatteryTextID);
		// Runs on every resume that passes StartControl, so views are looked up and preferences
		// read again, and changes made in Settings apply on return.
		TimeText = (TextView) findViewById(R.id.MainScreenTimeTextID);
		DateText = (TextView) findViewById(R.id.MainScreenDateTextID);
		AmPmText = (TextView) findViewById(R.id.MainScreenAmPmTextID);
		DayOfWeekText = (TextView) findViewById(R.id.MainScreenDayOfWeekTextID);
		NextAlarmText = (TextView) findViewById(R.id.MainScreenNextAlarmTextID);
		
		BatteryImage = (ImageView) findViewById(R.id.MainScreenBatteryImageID);
		NextAlarmImage = (ImageView) findViewById(R.id.MainScreenNextAlarmImageID);
		AlarmListImage = (ImageView) findViewById(R.id.MainScreenAlarmListImageID);
		NightModeImage = (ImageView) findViewById(R.id.MainScreenNightModeImageID);
		SettingsImage = (ImageView)	findViewById(R.id.MainScreenSettingsImageID);
		
		BackgroundLayout = (LinearLayout) findViewById(R.id.MainScreenBackgroundLayoutID);
		ClockLayout = (LinearLayout) findViewById(R.id.MainScreenClockLayoutID);
		
		//Получаем настройки приложения
		// These defaults only apply when a key is missing. AUTO_ROTATE is never written at first
		// start, so it is on. SHOW_SECOND is written as false, so the true default only applies
		// before the defaults are saved.
		FLAG_AUTO_ROTATE = settingsApp.getBoolean(AUTO_ROTATE, true);
		FLAG_SHOW_SECOND = settingsApp.getBoolean(SHOW_SECOND, true);
		FLAG_SHOW_DATE = settingsApp.getBoolean(SHOW_DATE, true);
		FLAG_SHOW_DAY_OF_WEEK = settingsApp.getBoolean(SHOW_DAY_OF_WEEK, true);
		FLAG_SHOW_NEXT_ALARM = settingsApp.getBoolean(SHOW_NEXT_ALARM, true);
		FLAG_SHOW_BATTERY = settingsApp.getBoolean(SHOW_BATTERY, true);
		FLAG_HOUR_24_FORMAT = settingsApp.getBoolean(HOUR_24_FORMAT, true);
		// Read as 0 when the key is missing, which happens only if first-start defaults were never
		// written.
		MODE_DATE_FORMAT = settingsApp.getInt(DATE_FORMAT, 0);
		
		if (FLAG_AUTO_ROTATE)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		if (FLAG_SHOW_BATTERY){
			BatteryImage.setVisibility(View.VISIBLE);
			BatteryText.setVisibility(View.VISIBLE);
		}else{
			BatteryImage.setVisibility(View.INVISIBLE);
			BatteryText.setVisibility(View.INVISIBLE);
		}
		// In 24-hour mode the AM/PM view ends up GONE, so it takes no room in the layout, while
		// the other hidden views stay INVISIBLE and keep their space.
		if(!FLAG_HOUR_24_FORMAT){
			AmPmText.setVisibility(View.VISIBLE);
		}else{
			AmPmText.setVisibility(View.INVISIBLE);
			AmPmText.setVisibility(View.GONE);
		}
		if (FLAG_SHOW_DATE){
			DateText.setVisibility(View.VISIBLE);
			}
		else
			DateText.setVisibility(View.INVISIBLE);
		
		if (FLAG_SHOW_DAY_OF_WEEK)
			DayOfWeekText.setVisibility(View.VISIBLE);
		else
			DayOfWeekText.setVisibility(View.INVISIBLE);
		
		if (FLAG_SHOW_NEXT_ALARM){
			String NextAlarmStr;
			NextAlarm nextAlarm = new NextAlarm(this);
			NextAlarmStr = nextAlarm.GetNextAlarm();
			// An empty result hides the icon and the text together, the same as when the setting
			// is off.
			if(!NextAlarmStr.equals("")){
				NextAlarmImage.setVisibility(View.VISIBLE);
				NextAlarmText.setVisibility(View.VISIBLE);
				NextAlarmText.setText(NextAlarmStr);
			}else{
				NextAlarmImage.setVisibility(View.INVISIBLE);
				NextAlarmText.setVisibility(View.INVISIBLE);
			}
		}else{
			NextAlarmImage.setVisibility(View.INVISIBLE);
			NextAlarmText.setVisibility(View.INVISIBLE);
		}
		//Показывать уведомление о запланированном будильнике
		AlarmNotification alarmNotification = new AlarmNotification(this);
		alarmNotification.SetNotification();
		
		//Установка корректных размеров экранных объектов
		ScreenDimentions screenDimentions = new ScreenDimentions(AlarmClock.this);
		// Only portrait and landscape are handled. Any other orientation value leaves the sizes
		// given by the layout.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			screenDimentions.getVerticalSizes(0);
			BatteryText.setTextSize(TypedValue.COMPLEX_UNIT_PX,	screenDimentions.HEIGHT_BATTERY_TEXT);
			DateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenDimentions.HEIGHT_DATE_TEXT);
			TimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenDimentions.HEIGHT_TIME_TEXT);
			DayOfWeekText.setTextSize(TypedValue.COMPLEX_UNIT_PX,	screenDimentions.HEIGHT_DAY_OF_WEEK_TEXT);
			NextAlarmText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenDimentions.HEIGHT_NEXT_ALARM_TEXT);
			ViewGroup.LayoutParams layoutParams = TimeText.getLayoutParams();
			layoutParams.width = screenDimentions.WIDTH_LAYOUT_CLOCK;
			TimeText.setLayoutParams(layoutParams);
			}
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			screenDimentions.getHorizontalSizes(0);
			BatteryText.setTextSize(TypedValue.COMPLEX_UNIT_PX,	screenDimentions.HEIGHT_BATTERY_TEXT);
			DateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenDimentions.HEIGHT_DATE_TEXT);
			TimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenDimentions.HEIGHT_TIME_TEXT);
			DayOfWeekText.setTextSize(TypedValue.COMPLEX_UNIT_PX,	screenDimentions.HEIGHT_DAY_OF_WEEK_TEXT);
			NextAlarmText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenDimentions.HEIGHT_NEXT_ALARM_TEXT);
			ViewGroup.LayoutParams layoutParams = TimeText.getLayoutParams();
			layoutParams.width = screenDimentions.WIDTH_LAYOUT_CLOCK;
			TimeText.setLayoutParams(layoutParams);
		}
		//Запуск отображения уровня заряда батареии
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is sticky, so the receiver gets the last battery state right away
		// and the text fills before the next change. It is registered even when the battery views
		// are hidden.
		registerReceiver(batteryReceiver, intentFilter);
		//Запускаем таймер обновления времении
		clock = new Clock();
		timeData = new TimeData(this);
		timer = new Timer();
        timer.schedule(clock, 0, 1000);
	}
		
	//Устанавливаем дневной режим
	public void setDayMode(){
		// The color matrix doubles each RGBA channel, so an icon channel of 100 becomes 200 and
		// 200 clamps to 255. Brightness 1 sets this window to full brightness whatever the system
		// setting is.
		BackgroundLayout.setBackgroundResource(R.drawable.x);
		
		Bitmap NightModeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.night_mode);
		NightModeImage.setImageBitmap(NightModeBitmap);
		
		float[] matrix = new float[] { 2, 0, 0, 0, 0,
	               0, 2, 0, 0, 0,
	               0, 0, 2, 0, 0,
	               0, 0, 0, 2, 0, };
		ColorFilter colorFilter = new ColorMatrixColorFilter(matrix);
		BatteryImage.setColorFilter(colorFilter);
		NextAlarmImage.setColorFilter(colorFilter);
		AlarmListImage.setColorFilter(colorFilter);
		NightModeImage.setColorFilter(colorFilter);
		SettingsImage.setColorFilter(colorFilter);
		
		BatteryText.setTextColor(Color.parseColor("#FFFFFF"));
		DateText.setTextColor(Color.parseColor("#FFFFFF"));
		AmPmText.setTextColor(Color.parseColor("#FFFFFF"));
		TimeText.setTextColor(Color.parseColor("#FFFFFF"));
		DayOfWeekText.setTextColor(Color.parseColor("#FFFFFF"));
		NextAlarmText.setTextColor(Color.parseColor("#FFFFFF"));
		
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = 1;
        getWindow().setAttributes(layoutParams);
	}
	//Устанавливаем ночной режим
	public void setNightMode(){
		// The matrix scales each channel to 0.6, so 200 becomes 120, and the texts turn gray.
		// Brightness 0.1 dims this window only.
		BackgroundLayout.setBackgroundColor(Color.parseColor("#000000"));
		
		Bitmap DayModeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.day_mode);
		NightModeImage.setImageBitmap(DayModeBitmap);
		
		float[] matrix = new float[] { 0.6f, 0, 0, 0, 0,
	               0, 0.6f, 0, 0, 0,
	               0, 0, 0.6f, 0, 0,
	               0, 0, 0, 0.6f, 0, };
		ColorFilter colorFilter = new ColorMatrixColorFilter(matrix);
		BatteryImage.setColorFilter(colorFilter);
		NextAlarmImage.setColorFilter(colorFilter);
		AlarmListImage.setColorFilter(colorFilter);
		NightModeImage.setColorFilter(colorFilter);
		SettingsImage.setColorFilter(colorFilter);
		
		BatteryText.setTextColor(Color.parseColor("#606060"));
		DateText.setTextColor(Color.parseColor("#606060"));
		AmPmText.setTextColor(Color.parseColor("#606060"));
		TimeText.setTextColor(Color.parseColor("#606060"));
		DayOfWeekText.setTextColor(Color.parseColor("#606060"));
		NextAlarmText.setTextColor(Color.parseColor("#606060"));
		
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = 0.1f;
        getWindow().setAttributes(layoutParams);
	}
	//Слушатель нажатия на настройки
	public void SettingsClick(View v){
		Intent intent = new Intent(this, Settings.class);
		startActivity(intent);
	}
	//Слушатель нажатия на список будильников
	public void AlarmListClick(View v){
		Intent intent = new Intent(this, AlarmList.class);
		startActivity(intent);
	}
	//Слушатель нажатия на смену режима
	public void NightModeClick(View v){
		// Each tap applies the opposite mode of the current flag and then flips it, so the taps
		// alternate between the two modes.
		if (FLAG_NIGHT_MODE){
			setDayMode();
			FLAG_NIGHT_MODE = !FLAG_NIGHT_MODE;
		}else{
			setNightMode();
			FLAG_NIGHT_MODE = !FLAG_NIGHT_MODE;
		}
	}
	//Таймер по обновлению времени
	class Clock extends TimerTask {
		/**
		 * Runs on the Timer's own thread, where views must not be changed, so it only hands the
		 * work to the main-thread Handler.
		 */
		@Override
		public void run() {
			handler.post(runnable);
		}
	}
	//Обновление информации на экране
	 Runnable runnable = new Runnable(){
	        // UpdateTime runs first on every tick, before any of the getters. Views switched off
	        // by the flags keep their last text.
	        public void run(){
	        	timeData.UpdateTime();
	        	if (!FLAG_HOUR_24_FORMAT)
	        		AmPmText.setText(timeData.getAmPm());
	            TimeText.setText(timeData.getTime(FLAG_SHOW_SECOND, FLAG_HOUR_24_FORMAT));
	            if (FLAG_SHOW_DATE)
	            	DateText.setText(timeData.getDate(MODE_DATE_FORMAT));
	            if (FLAG_SHOW_DAY_OF_WEEK)
	            	DayOfWeekText.setText(timeData.getDayOfWeek());
	        }
	    };
	    
	    BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				 // A missing level gives 0 %. A missing status is unknown, so no charging text is
				 // added.
				 int BATTERY_LEVEL = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				 int BATTERY_CHARGE = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
				 String BatteryStateStr;	
				 // Example: a level of 57 with status charging gives "57 %" followed by a space
				 // and the charging string. Any other status, such as full or discharging, gives
				 // just "57 %".
				 BatteryStateStr = (Integer.toString(BATTERY_LEVEL)) + " %";
				 if (BATTERY_CHARGE == BatteryManager.BATTERY_STATUS_CHARGING)
					 BatteryStateStr += " " + getString(R.string.MainScreenChargingString);
				 BatteryText.setText(BatteryStateStr);
			}
	    };
}
