/*
 * Holds a byte buffer data with a read position pt. It can join the unread tail of one buffer with
 * new bytes and print bytes as unsigned decimals separated by "|".
 */
package com.brivitec.common;

public class ObjInfo {
	public byte[] data;
	public int pt;

	/**
	 * Uses only its arguments, not this; the result has pt 0. With old data of length 5 and pt 2
	 * plus 3 new bytes, the result has 6 bytes: old[2..4] followed by the new ones. If either
	 * array is null, the result's data stays null.
	 */
	public ObjInfo unionData(ObjInfo oldClone, byte[] newData) {
		ObjInfo fileClone = new ObjInfo();
		if (oldClone.data != null && newData != null) {
			fileClone.data = new byte[oldClone.data.length - oldClone.pt
					+ newData.length];
			System.arraycopy(oldClone.data, oldClone.pt, fileClone.data, 0,
					oldClone.data.length - oldClone.pt);
			System.arraycopy(newData, 0, fileClone.data, oldClone.data.length
					- oldClone.pt, newData.length);
		}
		return fileClone;
	}

	@Override
	public String toString() {
		String values = "";
		if (data != null) {
			StringBuilder snData = new StringBuilder();
			for (int i = 0; i < data.length; i++) {
				// Masking with 0xff prints bytes unsigned, so bytes -1 and 16 give "255|16|".
				snData.append(data[i] & 0xff);
				snData.append("|");
			}
			values = snData.toString();
		}
		return values;
	}

	/**
	 * 从当前指针开始的数据
	 * 
	 * @return 以"|"分隔的字节值
	 */
	public String toStringEx() {
		String values = "";
		// Empty when data is null or pt is at or past its end.
		if (data != null && pt < data.length) {
			StringBuilder snData = new StringBuilder();
			for (int i = pt; i < data.length; i++) {
				snData.append(data[i] & 0xff);
				snData.append("|");
			}
			values = snData.toString();
		}
		return values;
	}
}
