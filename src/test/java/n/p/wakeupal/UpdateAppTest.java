/*
 * Checks the offer screen that replaces the clock once the trial has ended. Declining cancels the
 * scheduled alarm and its notification and closes the clock. An unpaid purchase leaves
 * FULL_VERSION false, and the offer opens again. A paid one sets FULL_VERSION, and the clock shows
 * the time again. trialEnded() is the shared setup, and each test taps one choice on the screen it
 * returns.
 */
package n.p.wakeupal;

import android.content.SharedPreferences;

import org.junit.Test;

import n.p.util.IabHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateAppTest extends AppTest {

	/** The trial ran out: the next start of the app offers the full version instead of the clock. */
	private UpdateApp trialEnded() throws Exception {
		// The first launch writes the settings; END_TIME is then put one second in the past, and
		// the second launch must see the trial as over and leave the time blank.
		launch();
		app.getSharedPreferences("SETTINGS", 0).edit().putLong("END_TIME", System.currentTimeMillis() - 1000).apply();
		AlarmClock screen = launch();
		assertEquals("", text(screen, R.id.MainScreenTimeTextID));
		return next(screen, UpdateApp.class).get();
	}

	@Test
	public void declineCancelsEveryAlarmAndClosesTheClock() throws Exception {
		storeAlarm(12, 30, null);
		launch();
		// Before the trial ends, one stored alarm gives one scheduled alarm and a notification.
		assertNotNull(notification());
		assertEquals(1, scheduled().size());

		UpdateApp update = trialEnded();
		tap(update, R.id.UpdateAppCancelTextID);

		assertTrue(scheduled().isEmpty());
		assertNull(notification());
		assertTrue(update.isFinishing());
		backToClock();
		assertTrue(clock.get().isFinishing());
		assertTrue(AlarmClock.FLAG_START_ENABLE);
	}

	@Test
	public void unpaidPurchaseChangesNothing() throws Exception {
		UpdateApp update = trialEnded();
		tap(update, R.id.UpdateAppUpdateTextId);

		assertFalse(app.getSharedPreferences("SETTINGS", 0).getBoolean("FULL_VERSION", false));
		assertFalse(update.isFinishing());
		backToClock();
		// Returning to the clock with no purchase must start UpdateApp again.
		next(clock.get(), UpdateApp.class);
	}

	@Test
	public void paidPurchaseUnlocksTheClock() throws Exception {
		// Set before the purchase tap so that the purchase flow succeeds.
		IabHelper.PAYMENT_ACCEPTED = true;
		UpdateApp update = trialEnded();
		tap(update, R.id.UpdateAppUpdateTextId);

		SharedPreferences settings = app.getSharedPreferences("SETTINGS", 0);
		assertTrue(settings.getBoolean("FULL_VERSION", false));
		assertTrue(update.isFinishing());
		backToClock();
		// No new activity follows the purchase, and the time shows at noon without seconds.
		assertNull(shadowOf(clock.get()).getNextStartedActivity());
		assertTrue(text(clock.get(), R.id.MainScreenTimeTextID).matches("12:0\\d"));
	}
}
