/*
 * Lets the user pick an alarm signal from two lists, the phone's alarm ringtones and the music on
 * external storage, and hear a preview of it. onCreate fills a title list and a title-to-path map
 * for each source, hands the lists to two SignalListAdapter instances, and wires up taps, the
 * music search box and the player's completion. A tap stores the title and path in newAlarm and
 * either starts a preview or, on the item already playing, stops it. PrevTitle holds the playing
 * title and is shared by both lists. One MediaPlayer on the alarm stream serves every preview and
 * is released in onDestroy.
 */
package n.p.wakeupal;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class AlarmSignal extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_signal);
        // The lists keep the display order and the maps give the path for a title, so a title that
        // appears twice is shown twice, but both rows play the path stored last.
        RINGTONE_TITLE = new ArrayList<>();
        RINGTONE_PATH = new HashMap<>();
        MUSIC_TITLE = new ArrayList<>();
        MUSIC_PATH = new HashMap<>();
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        newAlarm = new NewAlarm();

        RingtoneLayout = (LinearLayout)findViewById(R.id.SignalOfAlarmRingtoneLayoutID);
        MusicLayout = (LinearLayout)findViewById(R.id.SignalOfAlarmMusicLayoutID);
        ListView RingtoneList = (ListView)findViewById(R.id.SignalOfAlarmRingtonesListID);
        ListView MusicList = (ListView)findViewById(R.id.SignalOfAlarmMusicListID);
        final EditText FindMusicText = (EditText)findViewById(R.id.SignalOfAlarmEditTextID);

        // The ringtone list is shown first; RingtoneClick and MusicClick switch between the two
        // layouts.
        RingtoneLayout.setVisibility(View.VISIBLE);
        MusicLayout.setVisibility(View.GONE);

        mediaPlayer = new MediaPlayer();
        // Previews go to the alarm stream, which is the stream onKeyDown adjusts.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
        // When a preview ends, the visible list (the one that was playing) shows play again and
        // PrevTitle is cleared so the next tap on the same item plays it again instead of stopping.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                                            {
                                                @Override
                                                public void onCompletion(MediaPlayer mp) {
                                                    SignalListAdapter Adapter = MusicLayout.getVisibility() == View.VISIBLE ? MusicAdapter : RingtoneAdapter;
                                                    Adapter.SetTitle(PrevTitle);
                                                    Adapter.notifyDataSetChanged();
                                                    PrevTitle = "";
                                                }
                                            }
        );

        // Alarm-type ringtones only; getRingtoneUri takes the cursor's current position, so the
        // URI matches the title read from the same row.
        RingtoneManager ringtoneManager = new RingtoneManager(this);
        ringtoneManager.setType(RingtoneManager.TYPE_ALARM);
        Cursor RingtoneCursor = ringtoneManager.getCursor();

        // A null or empty cursor leaves the ringtone list empty.
        if(RingtoneCursor != null && RingtoneCursor.getCount() != 0)
        {
            RingtoneCursor.moveToFirst();
            do
            {
                int pos = RingtoneCursor.getPosition();
                String TITLE = RingtoneCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                String PATH = ringtoneManager.getRingtoneUri(pos).toString();
                RINGTONE_TITLE.add(TITLE);
                RINGTONE_PATH.put(TITLE, PATH);
            }while (RingtoneCursor.moveToNext());
        }

        RingtoneAdapter = new SignalListAdapter(AlarmSignal.this, RINGTONE_TITLE);
        RingtoneList.setAdapter(RingtoneAdapter);

        ContentResolver contentResolver = getContentResolver();
        // Every audio item on external storage, sorted by title; DATA holds the file path that
        // Play later passes to setDataSource.
        Cursor MusicCursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE);

        if(MusicCursor != null && MusicCursor.getCount() != 0)
        {
            MusicCursor.moveToFirst();
            int TitleColumn = MusicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
            int PathColumn = MusicCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            do
            {
                String TITLE = MusicCursor.getString(TitleColumn);
                String PATH = MusicCursor.getString(PathColumn);
                MUSIC_TITLE.add(TITLE);
                MUSIC_PATH.put(TITLE, PATH);
            }while (MusicCursor.moveToNext());
        }
        if(MusicCursor != null)
            MusicCursor.close();

        MusicAdapter = new SignalListAdapter(AlarmSignal.this, MUSIC_TITLE);
        MusicList.setAdapter(MusicAdapter);

        RingtoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView TitleText = (TextView) view.findViewById(R.id.SignalItemSignalTextID);
                String Title = TitleText.getText().toString();
                String Path = RINGTONE_PATH.get(Title);
                // The choice is stored even when this tap stops the preview.
                newAlarm.SIGNAL_TITLE = Title;
                newAlarm.SIGNAL_PATH = Path;
                RingtoneAdapter.SetTitle(Title);
                // A second tap on the playing title stops it, and any other title starts playing
                // and becomes PrevTitle. For example, tapping A plays A, tapping A again stops it,
                // and tapping B then plays B.
                if (PrevTitle.equals(Title)) {
                    Stop();
                    PrevTitle = "";
                } else {
                    Play(Path);
                    PrevTitle = Title;
                }

                RingtoneAdapter.notifyDataSetChanged();
            }
        });

        MusicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The title comes from the tapped row's text rather than from the position, and
                // the path is then looked up by that title.
                TextView TitleText = (TextView) view.findViewById(R.id.SignalItemSignalTextID);
                String Title = TitleText.getText().toString();
                String Path = MUSIC_PATH.get(Title);
                newAlarm.SIGNAL_TITLE = Title;
                newAlarm.SIGNAL_PATH = Path;
                MusicAdapter.SetTitle(Title);
                if (PrevTitle.equals(Title)) {
                    Stop();
                    PrevTitle = "";
                } else {
                    Play(Path);
                    PrevTitle = Title;
                }
                MusicAdapter.notifyDataSetChanged();
            }
        });

        FindMusicText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit passes the whole text, lower-cased in the default locale, to the music
                // adapter's filter.
                String Text = FindMusicText.getText().toString().toLowerCase(Locale.getDefault());
                MusicAdapter.filter(Text);
            }
        });

        FindMusicText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the editor action to the default handling.
                return false;
            }
        });
    }

    NewAlarm newAlarm;
    AudioManager audioManager;
    PowerManager pm;
    PowerManager.WakeLock wl;
    MediaPlayer mediaPlayer;
    SignalListAdapter RingtoneAdapter, MusicAdapter;
    ArrayList<String> RINGTONE_TITLE, MUSIC_TITLE;
    HashMap<String, String> RINGTONE_PATH, MUSIC_PATH;
    LinearLayout RingtoneLayout, MusicLayout;
    /**
     * Empty while nothing is playing; compared with each tapped title to tell a stop tap from a
     * play tap.
     */
    String PrevTitle = "";
    String LOG = "LOG";
    long start = 0, end = 0;

    /**
     * Resets the shared player, loads Path, prepares it synchronously and plays it. Any exception
     * is caught and dropped, so a path that can't be played leaves silence with no message.
     */
    public void Play(String Path)
    {
        try {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(Path);
            mediaPlayer.prepare();
            mediaPlayer.start();
        }
        catch (Exception e){}
    }

    /**
     * reset returns the player to idle so the next Play can set a new source.
     */
    public void Stop()
    {
        if(mediaPlayer.isPlaying())
            mediaPlayer.stop();
        mediaPlayer.reset();
    }

    /**
     * Shows the ringtone list, ends any preview and passes PrevTitle to the ringtone adapter
     * before it redraws; PrevTitle itself is kept.
     */
    public void RingtoneClick(View v)
    {
        RingtoneLayout.setVisibility(View.VISIBLE);
        MusicLayout.setVisibility(View.GONE);
        mediaPlayer.stop();
        mediaPlayer.reset();
        RingtoneAdapter.SetTitle(PrevTitle);
        RingtoneAdapter.notifyDataSetChanged();
    }

    /**
     * The music counterpart of RingtoneClick, with the layouts swapped.
     */
    public void MusicClick(View v)
    {
        RingtoneLayout.setVisibility(View.GONE);
        MusicLayout.setVisibility(View.VISIBLE);
        mediaPlayer.stop();
        mediaPlayer.reset();
        MusicAdapter.SetTitle(PrevTitle);
        MusicAdapter.notifyDataSetChanged();
    }

    /**
     * Volume keys move the alarm stream one step, kept between 0 and its maximum, only while a
     * preview plays, and show the system volume UI. For example, at 5 of 7, volume up sets 6. Back
     * leaves the screen. Every key returns true, so all keys are consumed here, including volume
     * keys while nothing plays.
     */
    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent keyEvent) {
        int CurrentVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        int MaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);

        if(KeyCode == KeyEvent.KEYCODE_VOLUME_DOWN && CurrentVolume != 0 && mediaPlayer.isPlaying())
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, --CurrentVolume, AudioManager.FLAG_SHOW_UI);

        if(KeyCode == KeyEvent.KEYCODE_VOLUME_UP && CurrentVolume != MaxVolume && mediaPlayer.isPlaying())
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, ++CurrentVolume, AudioManager.FLAG_SHOW_UI);

        if(KeyCode == KeyEvent.KEYCODE_BACK)
            super.onBackPressed();

        return true;
    }

    @Override
    protected void onPause() {
        // Leaving the screen ends a playing preview. The player stays for the next preview when
        // the screen comes back, and is released in onDestroy.
        if(mediaPlayer.isPlaying())
        {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        Log.d(LOG,"PAUSE");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * The screen's back button takes the same path as the back key.
     */
    public void BackClick(View v)
    {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
