/*
 * Schedules, snoozes and cancels the one-shot wake-up broadcast for an alarm row in the MAIN
 * table, keyed by ALARM_ID. It keeps that row's REPEAT, REPEAT_HOUR and REPEAT_MINUTE columns in
 * step with what is scheduled. Each method first constructs AlarmDatabase to open the shared
 * static handle, then updates or reads the row, then builds a broadcast PendingIntent to
 * AlarmReceiver whose action is the alarm ID. Because PendingIntent matching compares the intent
 * action, each ID has its own slot, and scheduling the same ID again replaces its earlier trigger.
 * AlarmSet and AlarmRepeat finish by passing the ID to NextAlarm.SetNextAlarm.
 */
package n.p.wakeupal;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import java.util.Calendar;

public class AlarmControl {
    String LOG = "LOG";
    Context context;

    public AlarmControl(Context context) {
        this.context = context;
    }

    /**
     * Schedules the alarm's normal time and drops any snooze. The row for AlarmID must exist: on
     * an empty cursor moveToFirst returns false and the getString calls fail. HOUR and MINUTE are
     * INTEGER columns read as text and then parsed, which SQLite's type conversion allows.
     */
    public void AlarmSet(long AlarmID) {
        // Constructing AlarmDatabase opens the static AlarmDatabase.database handle that the
        // calls below use.
        new AlarmDatabase(context);

        String table = "MAIN";
        String[] columns = null;
        String where = "ALARM_ID = ?";
        String[] args = {String.valueOf(AlarmID)};

        ContentValues contentValues = new ContentValues();
        // Zeroing the snooze columns makes the alarm list show HOUR:MINUTE again instead of a
        // snooze time.
        contentValues.put("REPEAT", 0);
        contentValues.put("REPEAT_HOUR", 0);
        contentValues.put("REPEAT_MINUTE", 0);
        AlarmDatabase.database.update(table, contentValues, where, args);

        Cursor cursor = AlarmDatabase.database.query(table, columns, where, args, null, null, null);
        cursor.moveToFirst();
        int ColumnHour = cursor.getColumnIndex("HOUR");
        int ColumnMinute = cursor.getColumnIndex("MINUTE");

        int HOUR = Integer.valueOf(cursor.getString(ColumnHour));
        int MINUTE = Integer.valueOf(cursor.getString(ColumnMinute));
        cursor.close();

        // Starts from the current date and time. Only seconds are cleared, so the current
        // milliseconds carry into the trigger time.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, HOUR);
        calendar.set(Calendar.MINUTE, MINUTE);
        calendar.set(Calendar.SECOND, 0);

        // A time already passed today moves forward by one calendar day, which keeps the clock
        // time across a daylight-saving change. Example: at 08:30, setting 07:00 fires tomorrow
        // at 07:00.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {

            calendar.add(Calendar.DAY_OF_YEAR, 1);
            Log.d(LOG, "Установлен на завтра");


        }

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(Long.toString(AlarmID));
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pIntent);

        NextAlarm nextAlarm = new NextAlarm(context);
        nextAlarm.SetNextAlarm(AlarmID);
    }


    /**
     * Clears the snooze columns and removes the pending trigger, leaving ENABLE unchanged. cancel
     * only finds the trigger because the intent is rebuilt with the same target class and action
     * as when it was set.
     */
    public void AlarmCancel(long AlarmID) {
        new AlarmDatabase(context);
        String table = "MAIN";
        String where = "ALARM_ID = ?";
        String[] args = {Long.toString(AlarmID)};

        ContentValues contentValues = new ContentValues();
        contentValues.put("REPEAT", 0);
        contentValues.put("REPEAT_HOUR", 0);
        contentValues.put("REPEAT_MINUTE", 0);
        AlarmDatabase.database.update(table, contentValues, where, args);

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(Long.toString(AlarmID));
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pIntent);

    }

    /**
     * Snoozes the alarm: the trigger is Hour:Minute today plus the delay chosen by TIME_OF_REPEAT,
     * an index into RepeatTime. Example: 07:58 with index 3 adds 15 minutes, so the trigger is
     * 08:13 and the row stores REPEAT 1, REPEAT_HOUR 8, REPEAT_MINUTE 13. Unlike AlarmSet, this
     * method does not move a past time to tomorrow.
     */
    public void AlarmRepeat(long AlarmID, int Hour, int Minute) {
        String table = "MAIN";
        String[] columns = null;
        String where = "ALARM_ID = ?";
        String[] args = {Long.toString(AlarmID)};

        new AlarmDatabase(context);
        Cursor cursor = AlarmDatabase.database.query(table, columns, where, args, null, null, null);
        cursor.moveToFirst();

        int ColumnRepeatTimeIdx = cursor.getColumnIndex("TIME_OF_REPEAT");
        int RepeatTimeIdx = cursor.getInt(ColumnRepeatTimeIdx);
        cursor.close();

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Hour);
        calendar.set(Calendar.MINUTE, Minute);
        calendar.set(Calendar.SECOND, 0);

        long Time = calendar.getTimeInMillis();

        // Index 0 keeps its default of 0, so a TIME_OF_REPEAT of 0 adds no delay. Values outside 0
        // to 6 throw ArrayIndexOutOfBoundsException.
        long[] RepeatTime = new long[7];
        RepeatTime[1] = 5;
        RepeatTime[2] = 10;
        RepeatTime[3] = 15;
        RepeatTime[4] = 20;
        RepeatTime[5] = 25;
        RepeatTime[6] = 30;

        Time += RepeatTime[RepeatTimeIdx] * 60 * 1000;

        // Adding milliseconds lets the time cross midnight: 23:50 plus 30 minutes reads back as
        // 00:20. Only that hour and minute are stored.
        calendar.setTimeInMillis(Time);

        int RepeatHour = calendar.get(Calendar.HOUR_OF_DAY);
        int RepeatMinute = calendar.get(Calendar.MINUTE);

        ContentValues contentValues = new ContentValues();
        contentValues.put("REPEAT", 1);
        contentValues.put("REPEAT_HOUR", RepeatHour);
        contentValues.put("REPEAT_MINUTE", RepeatMinute);
        AlarmDatabase.database.update(table, contentValues, where, args);

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(Long.toString(AlarmID));
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pIntent);

        NextAlarm nextAlarm = new NextAlarm(context);
        nextAlarm.SetNextAlarm(AlarmID);


    }


}
