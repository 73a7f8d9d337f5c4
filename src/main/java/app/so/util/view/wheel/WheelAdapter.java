package app.so.util.view.wheel;

/**
 * Items of a WheelView.
 */
public interface WheelAdapter {
	/**
	 * Items are indexed 0 to count - 1.
	 */
	int getItemsCount();

	//index 超出范围时返回 null
	String getItem(int index);

	//最长条目的字符数，用于测量宽度
	int getMaximumLength();
}
