/*
 * Callback for a tap on a clock row: a type, the row position and its clock.
 */
package com.brivitec.adapters;

import com.brivitec.data.model.ClockInfoModel;

public interface IClockItemOnClicklistener {
	void onClick(int type, int position, ClockInfoModel info);
}
