/*
 * Shows a ringing alarm over the lock screen and lets the user either end it or put it off,
 * optionally only after solving a task. onResume loads the alarm's row by the id, hour and minute
 * in the starting intent, fills in the time and label, and builds the list of allowed tasks. A
 * button either acts at once or sets DisableMode and starts a random task activity; when that
 * activity returns, onActivityResult takes the stop or suspend path from DisableMode. Both paths
 * stop AlarmService and close the screen, and stopping also writes the row's ENABLE column.
 */
package n.p.wakeupal;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

public class AlarmScreen extends FragmentActivity {

    /**
     * Filled from the intent in onResume and reused by DisableAlarm and SuspendAlarm, so those
     * rely on onResume having run.
     */
    long ALARM_ID;
    int HH, MM;
    /**
     * Task numbers 0 to 3, one for each TASK column set to 1, in column order; StartRandomTask
     * picks from it.
     */
    ArrayList<Integer> Tasks;
    /**
     * Static, so the values survive between the button tap and the return from the task activity;
     * DisableMode true means stop, false means suspend.
     */
    static boolean SolveTask, DisableMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_screen);
        // These flags let the screen show above the lock screen, switch the display on, keep it on
        // while the alarm rings and dismiss a non-secure keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        Log.d("LOG", "create");
    }

    @Override
    protected void onResume() {
        super.onResume();

        ALARM_ID = getIntent().getLongExtra("ALARM_ID", 0);
        HH=getIntent().getIntExtra("HH", 0);
        MM=getIntent().getIntExtra("MM", 0);

        Log.d("LOG", "ID (Screen): " + ALARM_ID);

        String table = "MAIN";
        String[] columns = null;
        String where = "ALARM_ID = ?";
        String[] selectionArgs = {Long.toString(ALARM_ID)};
        new AlarmDatabase(AlarmScreen.this);
        Cursor cursor = AlarmDatabase.database.query(table, columns, where, selectionArgs, null, null, null);
        Log.d("LOG", "Count: " + cursor.getCount());
        // If no row has this id, moveToFirst returns false and the reads below throw.
        cursor.moveToFirst();

        int ColumnLabel = cursor.getColumnIndex("LABEL");
        int ColumnSolveTask = cursor.getColumnIndex("SOLVE_TASK");
        int ColumnTask1 = cursor.getColumnIndex("TASK1");
        int ColumnTask2 = cursor.getColumnIndex("TASK2");
        int ColumnTask3 = cursor.getColumnIndex("TASK3");
        int ColumnTask4 = cursor.getColumnIndex("TASK4");
        int ColumnRepeatTime = cursor.getColumnIndex("TIME_OF_REPEAT");

        String Label = cursor.getString(ColumnLabel);
        SolveTask = (cursor.getInt(ColumnSolveTask) == 1);
        boolean Task1 = (cursor.getInt(ColumnTask1) == 1),
                Task2 = (cursor.getInt(ColumnTask2) == 1),
                Task3 = (cursor.getInt(ColumnTask3) == 1),
                Task4 = (cursor.getInt(ColumnTask4) == 1);
        int RepeatTime = cursor.getInt(ColumnRepeatTime);
        cursor.close();

        Tasks = new ArrayList<>();

        if (Task1)
            Tasks.add(0);

        if (Task2)
            Tasks.add(1);

        if (Task3)
            Tasks.add(2);

        if(Task4)
            Tasks.add(3);

        TextView TimeText = (TextView) findViewById(R.id.AlarmScreenTimeTextID);
        TimeData timeData = new TimeData(AlarmScreen.this);
        TimeText.setText(timeData.GetAlarm(HH, MM));
        TextView LabelText = (TextView) findViewById(R.id.AlarmScreenLabelTextID);
        LabelText.setText(Label);

        // A repeat time of 0 hides the repeat layout.
        if(RepeatTime == 0)
        {
            LinearLayout RepeatLayout = (LinearLayout) findViewById(R.id.AlarmScreenRepeatLayoutID);
            RepeatLayout.setVisibility(View.GONE);
        }

        Log.d("LOG", "resume");
    }

    public void Stop()
    {
        Intent intent = new Intent(AlarmScreen.this, AlarmService.class);
        stopService(intent);
        finish();
    }

    /**
     * Picks one entry of Tasks at random and starts the matching task activity with action ALARM,
     * for a result with request code 0. For example, with Tasks = [1, 3], nextInt(2) returning 1
     * gives 3 and starts Task4. An empty list makes nextInt throw IllegalArgumentException, so
     * this needs at least one TASK column set to 1.
     */
    public void StartRandomTask()
    {
        Intent intent;
        int i = Tasks.size();
        Random random = new Random();
        i = Tasks.get(random.nextInt(i));

        switch (i)
        {
            case 0: intent = new Intent(this, Task1.class);
                    intent.setAction("ALARM");
                    startActivityForResult(intent, 0);
                    break;

            case 1: intent = new Intent(this, Task2.class);
                    intent.setAction("ALARM");
                    startActivityForResult(intent, 0);
                    break;

            case 2: intent = new Intent(this, Task3.class);
                    intent.setAction("ALARM");
                    startActivityForResult(intent, 0);
                    break;

            case 3: intent = new Intent(this, Task4.class);
                    intent.setAction("ALARM");
                    startActivityForResult(intent, 0);
                    break;
        }
    }

    /**
     * Writes ENABLE for this alarm's row from its SINGLE flag: a single alarm gets 0, any other
     * gets 1.
     */
    public void DisableAlarm()
    {
        new AlarmDatabase(AlarmScreen.this);

        String table = "MAIN";

        String[] columns = null;
        String where = "ALARM_ID = ?";
        String[] selectionArgs = {Long.toString(ALARM_ID)};
        Cursor cursor = AlarmDatabase.database.query(table, columns, where, selectionArgs, null, null, null);
        cursor.moveToFirst();

        int ColumnSingle = cursor.getColumnIndex("SINGLE");
        boolean SINGLE = (cursor.getInt(ColumnSingle) == 1);
        cursor.close();

        ContentValues contentValues = new ContentValues();
        if(SINGLE)
            contentValues.put("ENABLE", 0);
        else
            contentValues.put("ENABLE", 1);

        AlarmDatabase.database.update(table, contentValues, where, selectionArgs);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(DisableMode)
            StopAlarm();
        else
            SuspendAlarm();
    }

    /**
     * Hands the id and time to AlarmControl.AlarmRepeat before stopping the service and closing
     * the screen.
     */
    public void SuspendAlarm()
    {
        AlarmControl alarmControl = new AlarmControl(AlarmScreen.this);
        alarmControl.AlarmRepeat(ALARM_ID, HH, MM);
        Stop();
    }

    public void StopAlarm()
    {
        // The row is written before the service stops and the screen finishes.
        DisableAlarm();
        Stop();
    }

    /**
     * With SolveTask set, a task must return first; otherwise the alarm is suspended at once.
     */
    public void SuspendAlarmClick(View v)
    {
        if(SolveTask)
        {
            DisableMode = false;
            StartRandomTask();
        }
        else
        {
            SuspendAlarm();
        }
    }

    public void StopAlarmClick(View v)
    {
        if (SolveTask)
        {
            DisableMode = true;
            StartRandomTask();
        }
        else
            StopAlarm();
    }

    @Override
    public void onBackPressed()
    {

    }
}
