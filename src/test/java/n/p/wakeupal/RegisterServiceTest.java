/*
 * Checks that the device registers with the backend. After the first launch REGISTER is true, and
 * the backend user for the device login carries the build, locale, payment and trial-end
 * properties. A later RegisterService run with those settings cleared logs in and copies the trial
 * end back from the backend. Without the INTERNET permission REGISTER stays false. In both runs
 * the service stops itself.
 */
package n.p.wakeupal;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Build;

import com.backendless.Backendless;
import com.backendless.BackendlessUser;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterServiceTest extends AppTest {
	/**
	 * Built from the device IMEI; backendUser uses its characters 1 to 6 as the password.
	 */
	private static final String LOGIN = Device.IMEI + "@gmail.com";

	private RegisterService run() {
		// startCommand runs one start, then idle() drains queued main-looper work so any posted
		// results land before the asserts.
		RegisterService service = Robolectric.buildService(RegisterService.class).create().startCommand(0, 1).get();
		idle();
		return service;
	}

	private BackendlessUser backendUser() {
		// The one-element array lets the anonymous callback hand the user out; it is read right
		// after login returns, so it stays null on a fault or if no answer came during the call.
		final BackendlessUser[] found = new BackendlessUser[1];
		Backendless.UserService.login(LOGIN, LOGIN.substring(1, 7), new AsyncCallback<BackendlessUser>() {
			public void handleResponse(BackendlessUser user) {
				found[0] = user;
			}

			public void handleFault(BackendlessFault fault) {
			}
		});
		return found[0];
	}

	@Test
	public void firstStartRegistersTheDeviceAndALaterLoginTakesTheBackendTrialEnd() throws Exception {
		launch();
		AppStart.runStartedServices();

		SharedPreferences settings = app.getSharedPreferences("SETTINGS", 0);
		assertTrue(settings.getBoolean("REGISTER", false));
		long end = settings.getLong("END_TIME", 0);
		BackendlessUser user = backendUser();
		assertEquals(Build.BRAND, user.getProperty("BRAND"));
		assertEquals(Build.DEVICE, user.getProperty("DEVICE"));
		assertEquals("35", user.getProperty("SDK"));
		assertEquals("en", user.getProperty("LOCALE"));
		assertEquals("CONNECT OK", user.getProperty("PAY_SERVICE"));
		assertEquals("NO", user.getProperty("PAY_STATUS"));
		assertEquals(Long.toString(end), user.getProperty("ETT_MILLIS"));
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(end);
		// The expected ETT_DATE is zero-padded day.month.year hour:minute in the default time
		// zone, e.g. 5 March 2026 09:07 gives "05.03.2026 09:07".
		assertEquals(String.format("%02d.%02d.%d %02d:%02d", calendar.get(Calendar.DATE), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)),
				user.getProperty("ETT_DATE"));

		// Clearing both keys makes the next run act as an unregistered device, so the END_TIME it
		// stores must come from the backend user.
		settings.edit().putBoolean("REGISTER", false).putLong("END_TIME", 0).apply();
		RegisterService service = run();
		assertTrue(settings.getBoolean("REGISTER", false));
		assertEquals(end, settings.getLong("END_TIME", 0));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void anotherLoginFaultLeavesTheDeviceUnregistered() {
		// With INTERNET denied the backend call ends in a fault, and the service must still stop
		// itself.
		shadowOf(app).denyPermissions(Manifest.permission.INTERNET);
		RegisterService service = run();
		assertFalse(app.getSharedPreferences("SETTINGS", 0).getBoolean("REGISTER", false));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
