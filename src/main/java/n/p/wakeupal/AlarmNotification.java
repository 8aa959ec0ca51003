/*
 * Posts or removes the ongoing status-bar notification that shows the next alarm. It reads the
 * SHOW_NOTIFICATION setting, which defaults to true, and takes its text from
 * NextAlarm.GetNextAlarm. Notification id 2106 is posted only when that text is non-empty and the
 * setting is on; in every other case it is cancelled. Tapping the notification opens AlarmClock.
 * Any exception is caught and ignored, so callers never see a failure.
 */
package n.p.wakeupal;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

public class AlarmNotification {
	
	Context context;
	
	public AlarmNotification( Context context ){
		this.context  = context;
	}
	
	public void SetNotification(){
		
		try {
				
				SharedPreferences preferences = context.getSharedPreferences("SETTINGS", 
						Context.MODE_PRIVATE);
				
				boolean FLAG_SHOW_NOTIFICATION = preferences.getBoolean("SHOW_NOTIFICATION", 
						true);
				
				NextAlarm nextAlarm = new NextAlarm( context );
				String NextAlarmStr = nextAlarm.GetNextAlarm();
				
				Intent notificationIntent = new Intent(context, AlarmClock.class);
				
				
				// The activity is started from a PendingIntent rather than from an activity, so it
				// needs NEW_TASK; CLEAR_TOP brings back an existing AlarmClock instead of stacking
				// another one on top of it.
				notificationIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
              	notificationIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
				
				// Request code 0 together with FLAG_UPDATE_CURRENT reuses the same PendingIntent
				// on every call instead of creating a new one.
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
					        PendingIntent.FLAG_UPDATE_CURRENT );
				
				NotificationManager nm = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				
				Bitmap LargeIcon = BitmapFactory.decodeResource( 
						context.getResources(), R.drawable.ic_launcher );
				
				// An empty next-alarm string cancels the notification whatever the setting is; the
				// builder is only set up when there is text to show.
				if ( !NextAlarmStr.equals("") ){
				
					NotificationCompat.Builder builder = new NotificationCompat.Builder( context );
					builder
						.setContentIntent(contentIntent)
						.setSmallIcon(R.drawable.notif_small)
						.setLargeIcon( LargeIcon )
						.setWhen(System.currentTimeMillis())
						.setOngoing(true)
						.setContentTitle( context.getString(R.string.NotificationNextAlarmString) )
						.setContentText( NextAlarmStr );
                    
					Notification n1 = builder.build();
					
					if ( FLAG_SHOW_NOTIFICATION == true )
						nm.notify(2106, n1);
					else
						nm.cancel( 2106 );
				}else{
					nm.cancel(2106);
				}
				
		}catch( Exception e ){
		}
	}

}
