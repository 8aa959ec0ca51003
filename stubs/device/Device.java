/*
 * Stand-in for the phone that the app runs on under Robolectric: its battery, its IMEI, its media
 * store with the sound files of stubs/device/sounds, and a media player that can play those files
 * and their media store URIs. The start and the tests set it up before the app runs.
 */
package device;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

public final class Device {
	public static final String IMEI = "356938035643809";

	public static void setUp() throws PackageManager.NameNotFoundException {
		Application context = RuntimeEnvironment.getApplication();
		// The app targets API 22, so installing it grants every permission that it asks for.
		shadowOf(context).grantPermissions(context.getPackageManager()
				.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		setBattery(80, BatteryManager.BATTERY_STATUS_DISCHARGING);
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		File[] sounds = MediaStoreProvider.sounds();
		for (int i = 0; i < sounds.length; i++) {
			playable(sounds[i].getPath());
			playable(MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "/" + (i + 1));
			playable(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + (i + 1));
		}
		// The phone's default alarm sound.
		playable(Settings.System.DEFAULT_ALARM_ALERT_URI.toString());
	}

	/** The sticky broadcast that the system keeps for the battery. */
	public static void setBattery(int level, int status) {
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
		battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
		battery.putExtra(BatteryManager.EXTRA_STATUS, status);
		RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
	}

	private static void playable(String source) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(500, 0));
	}
}
