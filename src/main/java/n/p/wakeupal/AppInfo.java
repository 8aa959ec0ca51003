/*
 * Shows three values from the private "SETTINGS" preferences: two stored millisecond timestamps,
 * each formatted as day.month.year hour:minute, and a boolean shown as one of two labels.
 * Everything is built once in onCreate.
 */
package n.p.wakeupal;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import java.util.Calendar;

public class AppInfo extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_info);

        TextView StartText = (TextView) findViewById(R.id.UpdateAppMessageTextID);
        TextView EndText = (TextView) findViewById(R.id.Info2TextID);
        TextView VersionText = (TextView) findViewById(R.id.Info3TextID);

        SharedPreferences settings = getSharedPreferences("SETTINGS", MODE_PRIVATE);
        // A missing key yields 0, which formats as the epoch instant in the device's default time
        // zone instead of failing.
        long start = settings.getLong("START_TIME", 0);
        long end = settings.getLong("END_TIME", 0);
        boolean full = settings.getBoolean("FULL_VERSION", false);

        // One Calendar serves both timestamps, so each setTimeInMillis must come before the reads
        // that format it.
        Calendar calendar = Calendar.getInstance();
        String startStr = "Установка : ";
        String endStr = "Окончание : ";
        String versionStr = "Версия : ";
        calendar.setTimeInMillis(start);
        startStr+=Integer.toString(calendar.get(Calendar.DAY_OF_MONTH))+".";
        // Calendar.MONTH counts from 0, hence the +1. No field is zero-padded, so day 3 of month
        // index 2 reads "3.3.", and minute 5 after hour 14 reads "14:5".
        startStr+=Integer.toString(calendar.get(Calendar.MONTH) + 1)+".";
        startStr+=Integer.toString(calendar.get(Calendar.YEAR))+" ";
        startStr+=Integer.toString(calendar.get(Calendar.HOUR_OF_DAY))+":";
        startStr+=Integer.toString(calendar.get(Calendar.MINUTE));

        calendar.setTimeInMillis(end);
        endStr+=Integer.toString(calendar.get(Calendar.DAY_OF_MONTH))+".";
        endStr+=Integer.toString(calendar.get(Calendar.MONTH) + 1)+".";
        endStr+=Integer.toString(calendar.get(Calendar.YEAR))+" ";
        endStr+=Integer.toString(calendar.get(Calendar.HOUR_OF_DAY))+":";
        endStr+=Integer.toString(calendar.get(Calendar.MINUTE));

        versionStr+=full?"Полная":"Триал";

        StartText.setText(startStr);
        EndText.setText(endStr);
        VersionText.setText(versionStr);
    }
}
