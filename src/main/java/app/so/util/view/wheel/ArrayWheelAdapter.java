package app.so.util.view.wheel;

/**
 * Items of an array, shown with toString(); length is the maximum item length.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
	private T[] mItems;
	private int mLength;

	public ArrayWheelAdapter(T[] items, int length) {
		mItems = items;
		mLength = length;
	}

	/**
	 * The wheel sizes itself from this value; nothing here checks it against the real items.
	 */
	@Override
	public int getItemsCount() {
		return mItems.length;
	}

	@Override
	public String getItem(int index) {
		// Out of range gives null, which WheelView skips when drawing.
		if (index < 0 || index >= mItems.length) return null;
		return mItems[index].toString();
	}

	@Override
	public int getMaximumLength() {
		return mLength;
	}
}
