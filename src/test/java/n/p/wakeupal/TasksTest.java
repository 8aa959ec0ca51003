/*
 * Solves the four alarm puzzles, Task1 to Task4, started with the action "ALARM" or "TEST". A
 * solved puzzle finishes with RESULT_OK, and a wrong move flashes the background red; in Task2 to
 * Task4 it also starts a new puzzle. The tests read the puzzle's own fields (answer,
 * SortNumberList, RESULT_SUM, DIVIDER, MODE_TASK) to pick right and wrong moves. They read each
 * button's number from its first child. A secret answer in TEST mode opens AppInfo with the trial
 * end date.
 */
package n.p.wakeupal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TasksTest extends AppTest {
	/**
	 * Six button ids per task, in layout order; the Task3 test uses their indexes 0 to 5.
	 */
	private static final int[] TASK2 = {R.id.Task2Button1, R.id.Task2Button2, R.id.Task2Button3,
			R.id.Task2Button4, R.id.Task2Button5, R.id.Task2Button6};
	private static final int[] TASK3 = {R.id.Task3Button1, R.id.Task3Button2, R.id.Task3Button3,
			R.id.Task3Button4, R.id.Task3Button5, R.id.Task3Button6};
	private static final int[] TASK4 = {R.id.Task4Button1, R.id.Task4Button2, R.id.Task4Button3,
			R.id.Task4Button4, R.id.Task4Button5, R.id.Task4Button6};

	private <T extends Activity> T start(Class<T> task, String action) {
		// The action goes on the starting intent, and setup() runs the activity through create,
		// start and resume.
		return Robolectric.buildActivity(task, new Intent(app, task).setAction(action)).setup().get();
	}

	/** The number that a task button shows. */
	private static int number(Activity task, int button) {
		// Each button is a ViewGroup whose first child is a TextView holding an integer; parseInt
		// throws on anything else.
		return Integer.parseInt(((TextView) ((ViewGroup) task.findViewById(button)).getChildAt(0)).getText().toString());
	}

	private static void answer(Task1 task, String text) {
		EditText answer = task.findViewById(R.id.Task1AnswerTextID);
		answer.setText(text);
		// IME_ACTION_DONE submits the text as the keyboard's done key would, and idle() runs the
		// work it posts.
		answer.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
	}

	/** A wrong answer paints the background red for a moment. */
	private static void assertFlashesRed(View background) throws InterruptedException {
		// Polls up to 50 times, 10 ms apart (about half a second), since the red may appear only
		// after posted work; the drawable must be a ColorDrawable of exactly Color.RED.
		for (int wait = 0; wait < 50 && !isRed(background.getBackground()); wait++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(isRed(background.getBackground()));
	}

	private static boolean isRed(Drawable drawable) {
		return drawable instanceof ColorDrawable && ((ColorDrawable) drawable).getColor() == Color.RED;
	}

	private static void assertSolvedForTheAlarm(Activity task) {
		assertTrue(task.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(task).getResultCode());
	}

	@Test
	public void task1SolvedReportsOkAndOnlyTestModeClosesOnBack() {
		Task1 task = start(Task1.class, "ALARM");
		task.onBackPressed();
		// In ALARM mode back does not close the puzzle.
		assertFalse(task.isFinishing());
		answer(task, Integer.toString(task.answer));
		assertSolvedForTheAlarm(task);

		Task1 test = start(Task1.class, "TEST");
		test.onBackPressed();
		assertTrue(test.isFinishing());
	}

	@Test
	public void task1EmptyOrNonNumericAnswerIsWrong() throws Exception {
		Task1 task = start(Task1.class, "ALARM");
		answer(task, "");
		assertFlashesRed(task.MainLayout);
		answer(task, "12a");
		assertFlashesRed(task.MainLayout);
		// After a wrong answer the field is emptied.
		assertEquals("", task.AnswerEditText.getText().toString());
		assertFalse(task.isFinishing());
	}

	@Test
	public void task2InOrderReportsOkAndAWrongOrderMakesANewPuzzle() throws Exception {
		Task2 task = start(Task2.class, "ALARM");
		List<Integer> order = new ArrayList<>(task.SortNumberList);
		// SortNumberList is the tap order for mode 0, and mode 1 wants it reversed.
		if (task.MODE_TASK == 1)
			Collections.reverse(order);
		// Tapping the second value first breaks the order; CLICK_COUNT -1 and all six buttons
		// visible show that the puzzle was reset.
		tap(task, buttonWith(task, TASK2, order.get(1)));
		assertFlashesRed(task.MainLayout);
		assertEquals(-1, task.CLICK_COUNT);
		for (int button : TASK2)
			assertEquals(View.VISIBLE, task.findViewById(button).getVisibility());

		// Read again because the wrong tap made a new puzzle.
		order = new ArrayList<>(task.SortNumberList);
		if (task.MODE_TASK == 1)
			Collections.reverse(order);
		for (int value : order)
			tap(task, buttonWith(task, TASK2, value));
		assertSolvedForTheAlarm(task);
	}

	@Test
	public void task3PairsReportOkAndAWrongPairMakesANewPuzzle() throws Exception {
		Task3 task = start(Task3.class, "ALARM");
		// Looks for a partner of button 0 whose sum misses RESULT_SUM; the search starts at 1, so
		// a found index is positive, and if every partner matches, the wrong-pair step is skipped.
		int other = -1;
		for (int i = 1; i < 6 && other < 0; i++)
			if (number(task, TASK3[0]) + number(task, TASK3[i]) != task.RESULT_SUM)
				other = i;
		if (other > 0) {
			tap(task, TASK3[0]);
			tap(task, TASK3[other]);
			assertFlashesRed(task.MainLayout);
			// After the wrong pair the first button takes taps again, so the selection was
			// released.
			assertTrue(task.findViewById(TASK3[0]).isClickable());
		}
		List<Integer> left = new ArrayList<>();
		for (int i = 0; i < 6; i++)
			left.add(i);
		// Greedy pairing: take the first index left, tap it with any remaining index whose number
		// sums to RESULT_SUM, and drop both; an index with no partner is dropped untapped.
		while (!left.isEmpty()) {
			int first = left.remove(0);
			for (int i = 0; i < left.size(); i++)
				if (number(task, TASK3[first]) + number(task, TASK3[left.get(i)]) == task.RESULT_SUM) {
					tap(task, TASK3[first]);
					tap(task, TASK3[left.remove(i)]);
					break;
				}
		}
		assertSolvedForTheAlarm(task);
	}

	@Test
	public void task4RightNumbersReportOkAndAWrongOneMakesANewPuzzle() throws Exception {
		Task4 task = start(Task4.class, "ALARM");
		for (int button : TASK4)
			if ((number(task, button) % task.DIVIDER == 0) != (task.MODE_TASK == 0)) {
				tap(task, button);
				break;
			}
		assertFlashesRed(task.MainLayout);
		// SOLUTION_COUNT back at 0 shows the reset; the loop below then taps every right button of
		// the new puzzle.
		assertEquals(0, task.SOLUTION_COUNT);

		for (int button : TASK4)
			if ((number(task, button) % task.DIVIDER == 0) == (task.MODE_TASK == 0))
				tap(task, button);
		assertSolvedForTheAlarm(task);
	}

	@Test
	public void secretAnswerOpensTheInfoScreenWithTheTrialDates() throws Exception {
		launch();
		Task1 task = start(Task1.class, "TEST");
		answer(task, "210619900115");
		AppInfo info = next(task, AppInfo.class).get();

		Calendar end = Calendar.getInstance();
		end.setTimeInMillis(app.getSharedPreferences("SETTINGS", 0).getLong("END_TIME", 0));
		// The expected date has no zero padding, e.g. "5.3.2026 9:7".
		assertEquals("Окончание : " + end.get(Calendar.DAY_OF_MONTH) + "." + (end.get(Calendar.MONTH) + 1) + "."
				+ end.get(Calendar.YEAR) + " " + end.get(Calendar.HOUR_OF_DAY) + ":" + end.get(Calendar.MINUTE),
				text(info, R.id.Info2TextID));
		assertEquals("Версия : Триал", text(info, R.id.Info3TextID));
	}

	/**
	 * Returns the first button showing value, or fails the test when none does.
	 */
	private static int buttonWith(Activity task, int[] buttons, int value) {
		for (int button : buttons)
			if (number(task, button) == value)
				return button;
		throw new AssertionError("no button shows " + value);
	}
}
