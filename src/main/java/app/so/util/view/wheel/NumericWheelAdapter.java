/*
 * Maps each position to an integer counted up from the minimum and formats it as text, so the
 * count, the items and the width all follow from the two bounds.
 */
package app.so.util.view.wheel;

/**
 * Numbers min..max; index 0 is min. format is a String.format pattern such as "%02d", or null.
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int mMinValue;
	private int mMaxValue;
	private String mFormat;

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		mMinValue = minValue;
		mMaxValue = maxValue;
		mFormat = format;
	}

	@Override
	public int getItemsCount() {
		// Both bounds are inclusive, so 0..59 gives 60 items.
		return mMaxValue - mMinValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) return null;
		int value = mMinValue + index;
		return mFormat != null ? String.format(mFormat, value) : Integer.toString(value);
	}

	@Override
	public int getMaximumLength() {
		// Measures only the first and last items; with "%02d" over 0..59 both are two characters.
		return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
	}
}
