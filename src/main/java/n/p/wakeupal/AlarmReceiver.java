/*
 * Handles an alarm broadcast whose action string is the alarm id. It holds a wake lock, waits one
 * second, calls AlarmControl.AlarmSet for the same id, resets the repeat columns of that MAIN row,
 * and then reads ENABLE, SINGLE and the seven day flags. The alarm screen and service start only
 * if the alarm is enabled and either SINGLE is set or today's day flag is set. In any other case
 * the broadcast ends with nothing shown.
 */
package n.p.wakeupal;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver{
	
	String LOG = "LOG";
	PowerManager.WakeLock wakeLock;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		PowerManager pm = (PowerManager)context.getSystemService( Context.POWER_SERVICE );
		// The wake lock keeps the CPU running while the rest of onReceive executes, and is
		// released at its end.
		wakeLock = pm.newWakeLock( PowerManager.PARTIAL_WAKE_LOCK 
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "ZALARM" );
		wakeLock.acquire();
		
		try {
			Thread.sleep( 1000L );
		} catch ( Exception e ) {
		}
		
		AlarmControl alarmControl = new AlarmControl( context );

		
		// The action must be the alarm id written in decimal, because it is parsed with
		// Long.valueOf.
		long      ALARM_ID = Long.valueOf( intent.getAction() );
			
		// Runs before any of the enable or day checks below, so it happens even when this
		// broadcast shows nothing.
		alarmControl.AlarmSet( ALARM_ID );
		
		
		new AlarmDatabase( context );
		String table_alarm = "MAIN";
		String whereClause_alarm  = "ALARM_ID = ?";
		String[] whereArgs_alarm = { Long.toString(ALARM_ID) };
		
		ContentValues args = new ContentValues();
		// Every broadcast resets REPEAT, REPEAT_HOUR and REPEAT_MINUTE to 0 for this alarm, before
		// its flags are read back.
		args.put("REPEAT", 0);
		args.put("REPEAT_HOUR", 0);
		args.put("REPEAT_MINUTE", 0);
		
		AlarmDatabase.database.update(table_alarm, args, whereClause_alarm, whereArgs_alarm);
		
		
		Cursor theCursor = AlarmDatabase.database.query(table_alarm, null, whereClause_alarm, whereArgs_alarm, null, null, null);
		
		// The row is read after the update above, so the flags come from the same ALARM_ID row
		// that was just reset.
		theCursor.moveToFirst();
		
		int ColumnEnable = theCursor.getColumnIndex("ENABLE");
		int ColumnSingle = theCursor.getColumnIndex("SINGLE");
		int ColumnDay1   = theCursor.getColumnIndex("DAY1");
		int ColumnDay2   = theCursor.getColumnIndex("DAY2");
		int ColumnDay3   = theCursor.getColumnIndex("DAY3");
		int ColumnDay4   = theCursor.getColumnIndex("DAY4");
		int ColumnDay5   = theCursor.getColumnIndex("DAY5");
		int ColumnDay6   = theCursor.getColumnIndex("DAY6");
		int ColumnDay7   = theCursor.getColumnIndex("DAY7");
		
		boolean ENABLE = false;
		boolean SINGLE = false;
		boolean DAY1   = false;
		boolean DAY2   = false;
		boolean DAY3   = false;
		boolean DAY4   = false;
		boolean DAY5   = false;
		boolean DAY6   = false;
		boolean DAY7   = false;
		
		if ( theCursor.getInt( ColumnEnable ) == 1 )
			ENABLE = true;
		else
			ENABLE = false;
		
		if ( theCursor.getInt( ColumnSingle ) == 1 )
			SINGLE = true;
		else
			SINGLE = false;
		
		if ( theCursor.getInt( ColumnDay1 ) == 1 )
			DAY1 = true;
		else
			DAY1 = false;
		
		if ( theCursor.getInt( ColumnDay2 ) == 1 )
			DAY2 = true;
		else
			DAY2 = false;
		
		if ( theCursor.getInt( ColumnDay3 ) == 1 )
			DAY3 = true;
		else
			DAY3 = false;
		
		if ( theCursor.getInt( ColumnDay4 ) == 1 )
			DAY4 = true;
		else
			DAY4 = false;
		
		if ( theCursor.getInt( ColumnDay5 ) == 1 )
			DAY5 = true;
		else
			DAY5 = false;
		
		if ( theCursor.getInt( ColumnDay6 ) == 1 )
			DAY6 = true;
		else
			DAY6 = false;
		
		if ( theCursor.getInt( ColumnDay7 ) == 1 )
			DAY7 = true;
		else
			DAY7 = false;
		theCursor.close();
		
        
		
		// Index 0 holds DAY1 and index 6 holds DAY7, matching today - 1 below.
		ArrayList<Boolean> DayList = new ArrayList<Boolean>();
		
		DayList.add( DAY1 );
		DayList.add( DAY2 );
		DayList.add( DAY3 );
		DayList.add( DAY4 );
		DayList.add( DAY5 );
		DayList.add( DAY6 );
		DayList.add( DAY7 );
		
		Calendar calendar = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so DAY1 is Sunday. On a Monday the
		// value is 2, which reads DayList index 1, that is DAY2.
		int      today    = calendar.get( Calendar.DAY_OF_WEEK );
		
		if ( ENABLE == true ){
			
			// A single alarm fires on any day, and its day flags are not checked.
			if ( SINGLE == true ){
				
				StartAlarmScreen( context , ALARM_ID);
				
			}else{
				
				if ( DayList.get(today - 1) == true )
					StartAlarmScreen( context , ALARM_ID ); 
			}
    	}
		
		wakeLock.release();
		
	}
	
	/**
	 * Starts the alarm activity and the alarm service, passing both the same alarm id and the
	 * current hour and minute. These are the time at launch, read after the one-second wait, not a
	 * scheduled time from the database.
	 */
	public void StartAlarmScreen( Context context, long ALARM_ID ){
		
		Calendar    calendar       = Calendar.getInstance();
    	final int   HH             = calendar.get( Calendar.HOUR_OF_DAY );
    	final int   MM             = calendar.get( Calendar.MINUTE );
    	
    	Intent activityintent = new Intent( context, AlarmScreen.class);
		// A receiver's context is not an activity, so Android requires NEW_TASK to start an
		// activity from it.
		activityintent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
    	activityintent.putExtra("ALARM_ID", ALARM_ID);
        activityintent.putExtra("HH", HH);
        activityintent.putExtra("MM", MM);
        
        
        
        Intent serviceintent = new Intent( context, AlarmService.class);
        serviceintent.putExtra("ALARM_ID", ALARM_ID);
        serviceintent.putExtra("HH", HH);
        serviceintent.putExtra("MM", MM);
        
    	context.startActivity( activityintent );
    	context.startService( serviceintent );
    	
    	
    	
	}

}
