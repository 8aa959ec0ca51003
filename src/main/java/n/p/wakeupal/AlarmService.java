/*
 * Plays an alarm's sound and vibration in a foreground service until it is stopped. Each start
 * command stores the alarm's id, hour and minute in static fields and queues a StartPlay on a
 * one-thread executor. StartPlay reads the alarm's row, sets the alarm stream volume and starts a
 * looping player, which either fades in through SmoothVolume on a Timer or falls back to the
 * default alarm sound. It then starts vibration and posts an ongoing notification that reopens
 * AlarmScreen. onDestroy stops the ramp, the vibration and the player, while StartAlarmScreen is a
 * TimerTask that opens AlarmScreen with the same three values.
 */
package n.p.wakeupal;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class AlarmService extends Service{

    /**
     * Static and written on the main thread in onStartCommand, then read by StartPlay on the
     * executor thread when it runs, not when it is queued.
     */
    static long ALARM_ID;
    static int HH, MM;
    Context context;
    ExecutorService executorService;
    MediaPlayer mediaPlayer;
    Vibrator vibrator;
    float volume;
    SmoothVolume smoothVolume;
    Timer timer;
    Intent startIntent;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // StartPlay runs on this pool's one thread, so the database query and player preparation
        // stay off the main thread, and a second alarm waits for the first one's player.
        executorService = Executors.newFixedThreadPool(1);
    }

    @Override
    public void onDestroy() {
        // Waits for a StartPlay that is still running, so no player is set after the one that is
        // released below.
        executorService.shutdown();
        try {
            executorService.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {}

        if(smoothVolume != null)
        {
            smoothVolume.cancel();
            // Cancelling the Timer discards the ramp task and ends its thread, so no further ticks
            // call setVolume on the player released below.
            timer.cancel();
            smoothVolume = null;
        }
        if(vibrator != null)
            vibrator.cancel();

        if(mediaPlayer != null) {
            if(mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int Flags, int startId) {

        ALARM_ID = intent.getLongExtra("ALARM_ID", 0);
        HH=intent.getIntExtra("HH", 0);
        MM=intent.getIntExtra("MM", 0);

        StartPlay startPlay = new StartPlay();
        executorService.execute(startPlay);

        Log.d("LOG", "ID (Service): " + ALARM_ID);

        // Not sticky: if the process is killed, the system does not restart the service unless
        // start intents are still pending.
        return START_NOT_STICKY;
    }

    /**
     * Opening an activity from the application context needs FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP
     * reuses an AlarmScreen already in that task and removes the activities above it.
     */
    class StartAlarmScreen extends TimerTask
    {
        @Override
        public void run() {
            Intent startAlarmScreen = new Intent(context, AlarmScreen.class);
            startAlarmScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startAlarmScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startAlarmScreen.putExtra("ALARM_ID", ALARM_ID);
            startAlarmScreen.putExtra("HH", HH);
            startAlarmScreen.putExtra("MM", MM);
            context.startActivity(startAlarmScreen);
        }
    }

    class StartPlay implements Runnable
    {
        @Override
        public void run() {
            String table = "MAIN";

            String[] columns = null;
            String where = "ALARM_ID = ?";
            String[] selectionArgs = {Long.toString(ALARM_ID)};
            new AlarmDatabase(context);
            Cursor cursor = AlarmDatabase.database.query(table, columns, where, selectionArgs, null, null, null);
            // The row must exist; with no match moveToFirst returns false and the reads below
            // throw, ending this run before any sound starts.
            cursor.moveToFirst();

            int ColumnSignalPath = cursor.getColumnIndex("SIGNAL_PATH");
            int ColumnVolume = cursor.getColumnIndex("VOLUME");
            int ColumnSmooth = cursor.getColumnIndex("SMOOTH");
            int ColumnVibration = cursor.getColumnIndex("VIBRATION");

            String SignalPath = cursor.getString(ColumnSignalPath);
            int Volume = cursor.getInt(ColumnVolume);
            boolean Smooth = (cursor.getInt(ColumnSmooth) == 1);
            boolean Vibration = (cursor.getInt(ColumnVibration) == 1);
            cursor.close();

            // A second alarm replaces the sound and the volume ramp of the first one.
            if(smoothVolume != null)
                timer.cancel();
            if(mediaPlayer != null)
                mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // VOLUME is used as a step of the alarm stream and set with no flags, so no volume
            // panel is shown.
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, Volume, 0);

            try {
                mediaPlayer.setDataSource(SignalPath);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                mediaPlayer.prepare();
                mediaPlayer.setLooping(true);
                // With Smooth, the player starts silent and SmoothVolume raises it every 100 ms
                // from the first tick.
                if(Smooth)
                {
                    mediaPlayer.setVolume(0, 0);
                    timer = new Timer();
                    smoothVolume = new SmoothVolume();
                    timer.schedule(smoothVolume, 0, 100);
                }
                else
                {
                    mediaPlayer.start();
                    mediaPlayer.setVolume(1, 1);
                }
                mediaPlayer.start();
            } catch (Exception e) {
                // A signal file that is gone or can't be played gives way to the phone's default
                // alarm sound.
                Log.e("LOG", "Signal " + SignalPath + " can't be played", e);
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                    mediaPlayer.prepare();
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                } catch (Exception e2) {
                    Log.e("LOG", "The default alarm sound can't be played", e2);
                }
            }

            // The pattern waits 500 ms and then vibrates 500 ms, and repeat index 0 loops it until
            // cancel is called in onDestroy.
            if(Vibration) {
                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    long[] pattern = {500, 500};
                    vibrator.vibrate(pattern, 0);
                }
            }

            Intent notificationIntent = new Intent(context, AlarmScreen.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.putExtra("ALARM_ID", ALARM_ID);
            notificationIntent.putExtra("HH", HH);
            notificationIntent.putExtra("MM", MM);
            Log.d("LOG", "ID (Notisication): " + ALARM_ID);
            // Request code 0 with FLAG_UPDATE_CURRENT makes each alarm replace the extras of the
            // earlier pending intent, so the notification opens the screen for the latest alarm.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Bitmap LargeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
            Notification notification = new NotificationCompat.Builder(context)
                    .setContentTitle("Stand Up Alarm Clock")
                    .setContentText(context.getString(R.string.NotificationActiveAlarmString))
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setLargeIcon(LargeIcon)
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .build();
            // Uses the same id each time, so a second alarm updates the one notification instead
            // of adding another.
            startForeground(2106, notification);
        }
    }

    /**
     * Raises the player volume by 0.005 on each tick while it is below 1.0. At one tick every 100
     * ms, that is about 200 ticks, roughly 20 seconds, from silence to full. After that each tick
     * does nothing until the timer is cancelled.
     */
    class SmoothVolume extends TimerTask
    {
        float volume = 0.0f;
        @Override
        public void run() {
            if(volume < 1.0f)
            {
                volume += 0.005f;
                mediaPlayer.setVolume(volume, volume);
            }
        }
    }
}
