/*
 * Shows the clock display options as check or uncheck images and keeps them in the "SETTINGS"
 * preferences file. Init reads the saved flags on the first resume, draws each image and fills a
 * date preview from TimeData. Each click handler changes only its in-memory flag and image.
 * SaveSettings writes the flags when the user leaves through the back key or the back button.
 * Other handlers open the DateFormat screen, a market page for this app, or an email chooser.
 */
package n.p.wakeupal;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class Settings extends FragmentActivity 
{
	/**
	 * Preference file name and keys. Init reads the values under these keys and SaveSettings
	 * writes them, so renaming a key loses the value stored under the old name.
	 */
	String SETTINGS = "SETTINGS";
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
	 * In-memory copies of the options. The click handlers change only these fields, and the
	 * preferences file sees them only when SaveSettings runs.
	 */
	boolean FLAG_AUTO_ROTATE;
	boolean FLAG_SHOW_SECOND;
	boolean FLAG_SHOW_DATE;
	boolean FLAG_SHOW_DAY_OF_WEEK;
	boolean FLAG_SHOW_NEXT_ALARM;
	boolean FLAG_SHOW_BATTERY;
	boolean FLAG_SHOW_NOTIFICATION;
	boolean FLAG_HOUR_24_FORMAT;
	/**
	 * Read again on every Init and never written in this class, so a date format chosen in the
	 * DateFormat screen shows in the preview after returning here.
	 */
	int MODE_DATE_FORMAT;
	
	/**
	 * Both are created once inside the first-resume guard in Init. SaveSettings reuses the same
	 * editor.
	 */
	SharedPreferences SettingsApp;
	SharedPreferences.Editor editor;
	TimeData timeData;
	
	ImageView AutoRotateImage;
	ImageView ShowSecondImage;
	ImageView ShowDateImage;
	ImageView ShowDayOfWeekImage;
	ImageView ShowNextAlarmImage;
	ImageView ShowBatteryImage;
	ImageView ShowNotificationImage;
	ImageView Hour24FormatImage;
	
	TextView DateFormatText;
	
	/**
	 * Shared by every option row. Init decodes them again on each resume.
	 */
	Bitmap check;
	Bitmap uncheck;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	
        setContentView(R.layout.settings);  
    }
    
    /**
     * Init runs on every resume, not only in onCreate, so the date format preview is refreshed
     * after returning from DateFormat. The flags are read from preferences on the first resume
     * only, so toggles made since then stay until they are saved.
     */
    @Override
    protected void onResume() 
    {
    	super.onResume();
    	
    	Init();
    }
    
    public void Init()
    {  	
        check = BitmapFactory.decodeResource(getResources(),R.drawable.yes);
        uncheck = BitmapFactory.decodeResource(getResources(),R.drawable.no);	
   	
    	// A null SettingsApp marks the first resume. Every missing key defaults to true, so on a
    	// fresh install all eight options start checked.
    	if (SettingsApp == null)
    	{
        	SettingsApp = getSharedPreferences(SETTINGS, MODE_PRIVATE);
       	 	editor = SettingsApp.edit();
   	        
            FLAG_AUTO_ROTATE =  SettingsApp.getBoolean(AUTO_ROTATE, true);
            FLAG_SHOW_SECOND =  SettingsApp.getBoolean(SHOW_SECOND, true);
            FLAG_SHOW_DATE =  SettingsApp.getBoolean(SHOW_DATE, true);
            FLAG_SHOW_DAY_OF_WEEK =  SettingsApp.getBoolean(SHOW_DAY_OF_WEEK, true);
            FLAG_SHOW_NEXT_ALARM =  SettingsApp.getBoolean(SHOW_NEXT_ALARM, true);
            FLAG_SHOW_BATTERY =  SettingsApp.getBoolean(SHOW_BATTERY, true);
            FLAG_SHOW_NOTIFICATION =  SettingsApp.getBoolean(SHOW_NOTIFICATION, true);
            FLAG_HOUR_24_FORMAT =  SettingsApp.getBoolean(HOUR_24_FORMAT, true);
    	}
        // Kept outside the guard so each resume picks up a stored change, with 0 as the mode when
        // nothing is stored.
        MODE_DATE_FORMAT =  SettingsApp.getInt(DATE_FORMAT, 0);
        
       
   		// The lookups run again on each resume and find the views of the layout set in onCreate.
   		AutoRotateImage = (ImageView)findViewById(R.id.SettingsAytoRotateImageID);
   		ShowSecondImage = (ImageView)findViewById(R.id.SettingsShowSecondImageID);
   		ShowDateImage = (ImageView)findViewById(R.id.SettingsShowDateImageID);
   		ShowDayOfWeekImage = (ImageView)findViewById(R.id.SettingsShowDayOfWeekImageID);
   		ShowNextAlarmImage = (ImageView)findViewById(R.id.SettingsShowNextAlarmImageID);
   		ShowBatteryImage = (ImageView)findViewById(R.id.SettingsShowBatteryImageID);
   		ShowNotificationImage = (ImageView)findViewById(R.id.SettingsShowNotificationImageID);
   		Hour24FormatImage = (ImageView)findViewById(R.id.Settings24HourFormatImageID);
   		DateFormatText = (TextView)findViewById(R.id.SettingsDateFormatNoteID);
   		
   		
   		// Each image mirrors its flag, so after a return from DateFormat any toggles not yet saved
   		// still show as they were left.
   		if(FLAG_AUTO_ROTATE)
   		AutoRotateImage.setImageBitmap(check);
   		else
   		AutoRotateImage.setImageBitmap(uncheck);
  
   		if(FLAG_SHOW_SECOND)
   		ShowSecondImage.setImageBitmap(check);
   		else
   		ShowSecondImage.setImageBitmap(uncheck);
   	
   		if(FLAG_SHOW_DATE)
   		ShowDateImage.setImageBitmap(check);
   		else
   		ShowDateImage.setImageBitmap(uncheck);
   		
   		if(FLAG_SHOW_DAY_OF_WEEK)
   		ShowDayOfWeekImage.setImageBitmap(check);
   		else
   		ShowDayOfWeekImage.setImageBitmap(uncheck);
   		
   		if(FLAG_SHOW_NEXT_ALARM)
   		ShowNextAlarmImage.setImageBitmap(check);
   		else
   		ShowNextAlarmImage.setImageBitmap(uncheck);

   		if(FLAG_SHOW_BATTERY)
   		ShowBatteryImage.setImageBitmap(check);
   		else
   		ShowBatteryImage.setImageBitmap(uncheck);
   		
   		if(FLAG_SHOW_NOTIFICATION)
   		ShowNotificationImage.setImageBitmap(check);
   		else
   		ShowNotificationImage.setImageBitmap(uncheck);
   		
   		if(FLAG_HOUR_24_FORMAT)
   		Hour24FormatImage.setImageBitmap(check);
   		else
   		Hour24FormatImage.setImageBitmap(uncheck);
   		
        // Formats the preview with the current mode, for example mode 0 on a first run.
        TimeData timeData = new TimeData(this);
        String Date = timeData.getDate(MODE_DATE_FORMAT);
   		DateFormatText.setText(Date);  
    }
    
    /**
     * The image is chosen from the old value and the flag is inverted afterwards, so image and
     * flag always agree. A second tap restores both.
     */
    public void AutoRotateClick(View v)
    {
		if(FLAG_AUTO_ROTATE)
		AutoRotateImage.setImageBitmap(uncheck);
		else
   		AutoRotateImage.setImageBitmap(check);	
		FLAG_AUTO_ROTATE = !FLAG_AUTO_ROTATE;
    }
    
    public void ShowSecondClick(View v)
    {
		if(FLAG_SHOW_SECOND)
		ShowSecondImage.setImageBitmap(uncheck);
		else
   		ShowSecondImage.setImageBitmap(check);	
		FLAG_SHOW_SECOND = !FLAG_SHOW_SECOND;
    }
    
    public void ShowDateClick(View v)
    {
		if(FLAG_SHOW_DATE)
		ShowDateImage.setImageBitmap(uncheck);
		else
   		ShowDateImage.setImageBitmap(check);	
		FLAG_SHOW_DATE = !FLAG_SHOW_DATE;
    }
    
    public void ShowDayOfWeekClick(View v)
    {
		if(FLAG_SHOW_DAY_OF_WEEK)
		ShowDayOfWeekImage.setImageBitmap(uncheck);
		else
   		ShowDayOfWeekImage.setImageBitmap(check);	
		FLAG_SHOW_DAY_OF_WEEK = !FLAG_SHOW_DAY_OF_WEEK;
    }
    
    public void ShowNextAlarmClick(View v)
    {
		if(FLAG_SHOW_NEXT_ALARM)
		ShowNextAlarmImage.setImageBitmap(uncheck);
		else
   		ShowNextAlarmImage.setImageBitmap(check);	
		FLAG_SHOW_NEXT_ALARM = !FLAG_SHOW_NEXT_ALARM;
    }
    
    public void ShowBatteryClick(View v)
    {
		if(FLAG_SHOW_BATTERY)
		ShowBatteryImage.setImageBitmap(uncheck);
		else
   		ShowBatteryImage.setImageBitmap(check);	
		FLAG_SHOW_BATTERY = !FLAG_SHOW_BATTERY;
    }
    
    public void ShowNotificationClick(View v)
    {
		if(FLAG_SHOW_NOTIFICATION)
		ShowNotificationImage.setImageBitmap(uncheck);
		else
   		ShowNotificationImage.setImageBitmap(check);	
		FLAG_SHOW_NOTIFICATION = !FLAG_SHOW_NOTIFICATION;
    }
    
    public void Hour24FormatClick(View v)
    {
		if(FLAG_HOUR_24_FORMAT)
		Hour24FormatImage.setImageBitmap(uncheck);
		else
   		Hour24FormatImage.setImageBitmap(check);	
		FLAG_HOUR_24_FORMAT = !FLAG_HOUR_24_FORMAT;
    }
    
    /**
     * The choice made there is read back by Init when onResume runs on return.
     */
    public void DateFormatClick(View v)
    {
    	Intent intent = new Intent(this, DateFormat.class);     
        startActivity(intent);
    }
    
    /**
     * Writes only the eight boolean options and leaves DATE_FORMAT untouched. apply updates the
     * in-memory preferences at once and writes them to disk in the background.
     */
    void SaveSettings()
    {
    	editor.putBoolean(AUTO_ROTATE, FLAG_AUTO_ROTATE);
    	editor.putBoolean(SHOW_SECOND, FLAG_SHOW_SECOND);
    	editor.putBoolean(SHOW_DATE, FLAG_SHOW_DATE);
    	editor.putBoolean(SHOW_DAY_OF_WEEK, FLAG_SHOW_DAY_OF_WEEK);
    	editor.putBoolean(SHOW_NEXT_ALARM, FLAG_SHOW_NEXT_ALARM);
    	editor.putBoolean(SHOW_NOTIFICATION, FLAG_SHOW_NOTIFICATION);
    	editor.putBoolean(SHOW_BATTERY, FLAG_SHOW_BATTERY);
    	editor.putBoolean(HOUR_24_FORMAT, FLAG_HOUR_24_FORMAT);
    	
    	editor.apply();
    }
    
    public void RateAppClick(View v)
    {
    	Intent intent = new Intent(Intent.ACTION_VIEW);
        String PackageName = getApplicationContext().getPackageName();
    	// The link is built from this app's own package name. Without an app for the market
    	// scheme the tap does nothing.
    	intent.setData(Uri.parse("market://details?id="+PackageName));
    	
    	try {
    		startActivity(intent);
    	} catch (ActivityNotFoundException e) {}
    }
    
    public void SendMessageClick(View v)
    {
    	// With the message/rfc822 type the chooser lists apps that accept email-type content.
    	// Subject and body come from string resources.
    	Intent email = new Intent(Intent.ACTION_SEND);
    	email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"});
    	email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.MessageTitleString));
    	email.putExtra(Intent.EXTRA_TEXT, getString(R.string.MessageBodyString));
    	email.setType("message/rfc822");

    	startActivity(Intent.createChooser(email, "Choose an Email client :"));
    }
    
    /**
     * The onBackPressed override below also saves, so both this button and the back key store the
     * flags.
     */
    public void BackClick(View v)
    {
    	SaveSettings();
    	this.onBackPressed(); 	
    }
    
	/**
	 * Saving before calling super keeps the flags stored even when the activity finishes right
	 * after.
	 */
	@Override
	public void onBackPressed() 
	{
		SaveSettings();
		super.onBackPressed();
	}
}
