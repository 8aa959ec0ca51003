package n.p.wakeupal;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import device.Device;
import n.p.util.IabHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device for every test, and the steps that a user takes. Local time is set to noon when each
 * test starts, so its alarms fall on the day that it means.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	Application app;
	ActivityController<? extends Activity> clock;
	ActivityController<AlarmList> list;
	private int stored;
	private TimeZone zone;

	@Before
	public void setUpDevice() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Device.setUp();
		zone = TimeZone.getDefault();
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		long sinceMidnight = utc.getTimeInMillis() / 1000 % 86400 * 1000;
		TimeZone.setDefault(new SimpleTimeZone((int) (43200000L - sinceMidnight), "Noon"));
	}

	@After
	public void resetStatics() {
		TimeZone.setDefault(zone);
		AlarmClock.FLAG_START_ENABLE = true;
		AlarmClock.FLAG_NIGHT_MODE = false;
		NewAlarm.FLAG_CALL_FROM_ALARM_LIST = true;
		IabHelper.PAYMENT_ACCEPTED = false;
		IabHelper.PURCHASES.clear();
		if (AlarmDatabase.dbHelper != null)
			AlarmDatabase.dbHelper.close();
		AlarmDatabase.dbHelper = null;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the app from the launcher and lets the first clock tick run. */
	AlarmClock launch() throws Exception {
		clock = AppStart.launch();
		return (AlarmClock) clock.get();
	}

	/** Brings the clock screen back, as when the screen on top of it closes. */
	void backToClock() throws Exception {
		clock.pause();
		((TextView) clock.get().findViewById(R.id.MainScreenTimeTextID)).setText("");
		clock.resume();
		AppStart.waitForTick((AlarmClock) clock.get());
	}

	/** Opens the screen that {@code from} started last. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** Taps a view that starts another screen, which then comes on top of {@code from}. */
	static <T extends Activity> ActivityController<T> open(ActivityController<?> from, int id, Class<T> screen) {
		tap(from.get(), id);
		from.pause();
		return next(from.get(), screen);
	}

	/** Taps the view, or the row around it that takes the tap. */
	static void tap(Activity activity, int id) {
		View view = activity.findViewById(id);
		while (!view.isClickable())
			view = (View) view.getParent();
		view.performClick();
		idle();
	}

	ActivityController<AlarmList> openList() throws Exception {
		AlarmClock screen = launch();
		tap(screen, R.id.MainScreenAlarmListImageID);
		return list = next(screen, AlarmList.class);
	}

	/** Opens the editor on a new alarm from the alarm list. */
	ActivityController<NewAlarm> newAlarm() throws Exception {
		return open(openList(), R.id.AlarmListAddAlarmImageID, NewAlarm.class);
	}

	static View row(ListView list, int position) {
		shadowOf(list).populateItems();
		return list.getChildAt(position);
	}

	static void tapRow(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
		idle();
	}

	static View row(AlarmList list, int position) {
		return row(list.<ListView>findViewById(R.id.AlarmListListID), position);
	}

	static String rowText(AlarmList list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	/** The screen on top closes and the one below comes back. */
	static void close(ActivityController<?> top, ActivityController<?> below) {
		assertTrue(top.get().isFinishing());
		top.pause().stop().destroy();
		below.resume();
		idle();
	}

	/** Whether the image view shows this icon. */
	static boolean shows(ImageView image, Bitmap icon) {
		return ((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(icon);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Stores a single, enabled alarm as the editor does, with the first ringtone, and schedules it. */
	long storeAlarm(int hour, int minute, ContentValues changes) {
		long id = System.currentTimeMillis() + stored++;
		ContentValues values = new ContentValues();
		values.put("ALARM_ID", id);
		values.put("TIME", 0);
		values.put("HOUR", hour);
		values.put("MINUTE", minute);
		values.put("ENABLE", 1);
		values.put("SINGLE", 1);
		for (int day = 1; day <= 7; day++)
			values.put("DAY" + day, 0);
		values.put("SIGNAL_TITLE", "Morning Bell");
		values.put("SIGNAL_PATH", "content://media/internal/audio/media/1");
		values.put("VOLUME", 5);
		values.put("SMOOTH", 0);
		values.put("VIBRATION", 1);
		values.put("TIME_OF_REPEAT", 2);
		values.put("SOLVE_TASK", 0);
		for (int task = 1; task <= 4; task++)
			values.put("TASK" + task, 0);
		values.put("LABEL", "Work");
		if (changes != null)
			values.putAll(changes);
		new AlarmDatabase(app);
		AlarmDatabase.database.insert("MAIN", null, values);
		new AlarmControl(app).AlarmSet(id);
		return id;
	}

	List<ShadowAlarmManager.ScheduledAlarm> scheduled() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	Notification notification() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2106);
	}

	/** Today's local time at hour:minute, as a user reads it. */
	static Calendar today(int hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}
}
