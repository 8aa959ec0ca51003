/*
 * Cancels every scheduled alarm and then removes the notification that has id 2106. It reads all
 * rows of the MAIN table through AlarmDatabase and passes each row's ALARM_ID to
 * AlarmControl.AlarmCancel.
 */
package n.p.wakeupal;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;

public class AlarmCancel {
	Context context;
	
	public AlarmCancel(Context context){
		this.context = context;
	}
	
	public void Cancel(){
		int ColumnAlarmId;
		long AlarmId;
		
		//Получаем список всех запланированых будильников
		AlarmDatabase alarmDatabase = new AlarmDatabase(context);
		Cursor cursor = alarmDatabase.database.query("MAIN", null, null, null, null, null, null);
		// With an empty table the loop is skipped, because moveToFirst would find no row. The
		// cursor is still closed and the notification is still removed.
		if (cursor.getCount() != 0){
			cursor.moveToFirst();
			AlarmControl alarmControl = new AlarmControl(context);
			ColumnAlarmId = cursor.getColumnIndex("ALARM_ID");
			do{
				AlarmId = cursor.getLong(ColumnAlarmId);
				alarmControl.AlarmCancel(AlarmId);
				}while (cursor.moveToNext());
		}
		cursor.close();
		
		//Отключаем оповещение о включенном будильнике
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(2106);
		}
	}
