/*
 * Shows every alarm in the MAIN table, ordered by ALARM_ID, as a list of AlarmInfo rows handed to
 * AlarmListAdapter. The list is rebuilt from the database on each onResume, so edits made in
 * NewAlarm appear when the user returns. Tapping a row opens NewAlarm with action EXIST and the
 * row position, and the add button opens it with action NEW. AlarmNotification.SetNotification is
 * called on both resume and pause.
 */
package n.p.wakeupal;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class AlarmList extends FragmentActivity {
    ListView AlarmListView;
    ArrayList<AlarmInfo> AlarmInfoList;

    Bitmap on;
    Bitmap off;

    @Override
    protected void onCreate (Bundle saveInstanceState) {
        // Only the layout is set here. Loading is left to onResume so it runs on every return to
        // this screen.
        super.onCreate(saveInstanceState);
        setContentView(R.layout.alarm_list);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The bitmaps, the view lookup and the click listener are all redone on every resume.
        on = BitmapFactory.decodeResource(getResources(), R.drawable.on);
        off = BitmapFactory.decodeResource(getResources(), R.drawable.off);
        AlarmListView = (ListView) findViewById(R.id.AlarmListListID);
        LoadAlarmList();
        AlarmListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(AlarmList.this, NewAlarm.class);
                intent.setAction("EXIST");
                // Passes the list position, not the alarm ID. The position equals the index in
                // AlarmInfoList, which follows ALARM_ID order.
                intent.putExtra("pos", position);
                startActivity(intent);
            }
        });

        AlarmNotification alarmNotification = new AlarmNotification(AlarmList.this);
        alarmNotification.SetNotification();
    }

    @Override
    protected void onPause() {
        AlarmNotification alarmNotification = new AlarmNotification(AlarmList.this);
        alarmNotification.SetNotification();
        super.onPause();
    }

    /**
     * Replaces AlarmInfoList with a fresh list and sets a new adapter on each call. An empty table
     * gives an empty list, and the adapter is still set, so removed alarms disappear from view.
     */
    public void LoadAlarmList() {
        new AlarmDatabase(this);
        String table = "MAIN";
        String[] columns = null;
        String selection = null;
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        String orderBy = "ALARM_ID";

        Cursor cursor = AlarmDatabase.database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);

        AlarmInfoList = new ArrayList<AlarmInfo>();


        // The count check keeps the do-while from reading a row when there is none, since the loop
        // body runs before the first moveToNext.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();

            // Column indices are looked up once and reused for every row.
            int ColumnAlarmId  = cursor.getColumnIndex("ALARM_ID");
            int ColumnHour  = cursor.getColumnIndex("HOUR");
            int ColumnMinute = cursor.getColumnIndex("MINUTE");
            int ColumnEnable = cursor.getColumnIndex("ENABLE");
            int ColumnSingle = cursor.getColumnIndex("SINGLE");

            int ColumnDay1   = cursor.getColumnIndex("DAY1");
            int ColumnDay2   = cursor.getColumnIndex("DAY2");
            int ColumnDay3   = cursor.getColumnIndex("DAY3");
            int ColumnDay4   = cursor.getColumnIndex("DAY4");
            int ColumnDay5   = cursor.getColumnIndex("DAY5");
            int ColumnDay6   = cursor.getColumnIndex("DAY6");
            int ColumnDay7   = cursor.getColumnIndex("DAY7");

            int ColumnRepeat = cursor.getColumnIndex("REPEAT");
            int ColumnRepeatHour = cursor.getColumnIndex("REPEAT_HOUR");
            int ColumnRepeatMinute = cursor.getColumnIndex("REPEAT_MINUTE");


            TimeData timeData = new TimeData(this);


            do {
                AlarmInfo alarmInfo = new AlarmInfo();
                alarmInfo.ALARM_ID = cursor.getLong(ColumnAlarmId);
                int HH = cursor.getInt(ColumnHour);
                int MM = cursor.getInt(ColumnMinute);
                alarmInfo.TIME = timeData.GetAlarm(HH,MM);

                // Flag columns count as true only when they hold 1. Any other value reads as
                // false.
                boolean ENABLE;
                if (cursor.getInt(ColumnEnable) == 1) ENABLE = true;
                else ENABLE = false;

                boolean REPEAT;
                if (cursor.getInt(ColumnRepeat) == 1) REPEAT = true;
                else REPEAT = false;

                // A disabled alarm shows the disabled text whatever REPEAT holds. An enabled,
                // snoozed alarm shows the snooze string plus the repeat time: REPEAT 1,
                // REPEAT_HOUR 8, REPEAT_MINUTE 13 gives that string, a space, then GetAlarm(8,
                // 13). Otherwise the enabled text is shown.
                if (ENABLE) {
                    alarmInfo.ENABLE_IMAGE = on;
                    if (REPEAT) {
                        int RepeatHH = cursor.getInt(ColumnRepeatHour);
                        int RepeatMM = cursor.getInt(ColumnRepeatMinute);
                        String Suspend = getString(R.string.SuspendUntilString);
                        alarmInfo.ENABLE_TEXT = Suspend + " " + timeData.GetAlarm(RepeatHH, RepeatMM);
                    }
                    else alarmInfo.ENABLE_TEXT = getString(R.string.AlarmListEnableString);
                }
                else {
                    alarmInfo.ENABLE_IMAGE = off;
                    alarmInfo.ENABLE_TEXT = getString(R.string.AlarmListDisableString);
                }

                boolean SINGLE;
                if (cursor.getInt(ColumnSingle) == 1) SINGLE = true;
                else SINGLE = false;

                // SINGLE takes precedence: a one-time alarm shows the no-repeat text, and its day
                // columns are not read.
                if (SINGLE) alarmInfo.DAYS = getString(R.string.WithoutRepeatString);
                else {
                    ArrayList<Boolean> DAYS = new ArrayList<>();

                    boolean DAY1;
                    if (cursor.getInt(ColumnDay1) == 1) DAY1 = true;
                    else DAY1 = false;
                    boolean DAY2;
                    if (cursor.getInt(ColumnDay2) == 1) DAY2 = true;
                    else DAY2 = false;
                    boolean DAY3;
                    if (cursor.getInt(ColumnDay3) == 1) DAY3 = true;
                    else DAY3 = false;
                    boolean DAY4;
                    if (cursor.getInt(ColumnDay4) == 1) DAY4 = true;
                    else DAY4 = false;
                    boolean DAY5;
                    if (cursor.getInt(ColumnDay5) == 1) DAY5 = true;
                    else DAY5 = false;
                    boolean DAY6;
                    if (cursor.getInt(ColumnDay6) == 1) DAY6 = true;
                    else DAY6 = false;
                    boolean DAY7;
                    if (cursor.getInt(ColumnDay7) == 1) DAY7 = true;
                    else DAY7 = false;

                    // DAY1 to DAY7 become indices 0 to 6 of the list passed to getDayRepeat.
                    DAYS.add(DAY1);
                    DAYS.add(DAY2);
                    DAYS.add(DAY3);
                    DAYS.add(DAY4);
                    DAYS.add(DAY5);
                    DAYS.add(DAY6);
                    DAYS.add(DAY7);

                    alarmInfo.DAYS = timeData.getDayRepeat(DAYS);
                }
                AlarmInfoList.add(alarmInfo);
            } while (cursor.moveToNext());
        }
        // The adapter receives the built list, not the cursor, so the cursor can be closed before
        // the adapter is made.
        cursor.close();
        AlarmListAdapter alarmListAdapter = new AlarmListAdapter(this, AlarmInfoList);
        AlarmListView.setAdapter(alarmListAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void BackClick(View view) {
        onBackPressed();
    }

    public void NewAlarmClick(View view) {
        Intent intent = new Intent(this, NewAlarm.class);
        intent.setAction("NEW");
        startActivity(intent);
    }
    public void F1(View view) {

    }



}
