/*
 * Progress callback for a read: the amount so far, the amount in this read, and the maximum size.
 */
package com.brivitec.common;

public interface IOReadEventListener {
	void onDownData(int downSize, int readCount, int fileMaxSize);
}
