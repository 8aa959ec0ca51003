/*
 * Stand-in for the wheel picker library's array adapter: the items of a wheel and their texts.
 */
package n.p.wheel;

import android.content.Context;

public class ArrayWheelAdapter<T> {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	int getItemsCount() {
		return items.length;
	}

	CharSequence getItemText(int index) {
		return items[index].toString();
	}
}
