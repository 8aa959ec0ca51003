/*
 * Re-arms every alarm stored in the database's MAIN table when the broadcast arrives, passing each
 * row's ALARM_ID to AlarmControl.AlarmSet, then calls AlarmNotification.SetNotification.
 */
package n.p.wakeupal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmDatabase dataBase = new AlarmDatabase(context);
        Cursor cursor = dataBase.database.query("MAIN", null, null, null, null, null, null);
        // The count check matters: on an empty table the do-while would read from an invalid
        // cursor position.
        if(cursor.getCount()!= 0) {
            cursor.moveToFirst();
            AlarmControl alarmControl = new AlarmControl(context);
            int ColumnAlarmId = cursor.getColumnIndex("ALARM_ID");
            do{
                alarmControl.AlarmSet(cursor.getLong(ColumnAlarmId));
            } while (cursor.moveToNext());
        }
        cursor.close();
        AlarmNotification alarmNotification = new AlarmNotification(context);
        alarmNotification.SetNotification();
    }
}
