/*
 * Stand-in for the wheel picker library's view. It shows the current item's text. A drag moves it
 * one item per item height (up shows later items), and a tap on the upper or lower half moves it
 * one item back or on. A cyclic wheel wraps round; any other stops at its ends.
 */
package n.p.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

public class WheelView extends TextView {
	private ArrayWheelAdapter<?> adapter;
	private boolean cyclic;
	private int currentItem;
	private float downY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setTextSize(32);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		setCurrentItem(currentItem);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter.getItemsCount();
		if (cyclic)
			index = ((index % count) + count) % count;
		else
			index = Math.max(0, Math.min(count - 1, index));
		currentItem = index;
		setText(adapter.getItemText(index));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			downY = event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			float itemHeight = Math.max(1, getLineHeight());
			int steps = Math.round((downY - event.getY()) / itemHeight);
			if (steps == 0)
				steps = event.getY() < getHeight() / 2f ? -1 : 1;
			setCurrentItem(currentItem + steps);
		}
		return true;
	}
}
