/*
 * Picks a day interval and presses the night switch on the work-time screen, saves with OK, and
 * checks that the values ShareInfoManager then holds, passed through the screen's getTime and
 * getValue, give the expected DevSendHelper command bytes.
 */
package com.app.soapp.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.app.hingmedapp.R;
import com.brivitec.config.ShareInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WorkTimeTest {

	@Test
	public void theDeviceIsSentTheProgrammeTheScreenStores() {
		DevWorkTimeSetExActivity screen = Robolectric.buildActivity(DevWorkTimeSetExActivity.class).setup().get();
		screen.findViewById(R.id.btn_baitian_interval).performClick();
		// Item 3 of the interval dialog gives the 20 minutes seen in the day command.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		screen.findViewById(R.id.btn_wanshang_status).performClick();
		screen.findViewById(R.id.btn_ok).performClick();
		ShadowLooper.idleMainLooper();

		// the defaults 07:00-22:00 with the chosen 20 minutes, and the night switched on
		byte[] day = DevSendHelper.setOpenBaiTianTimeInfo(
				DevWorkTimeSetExActivity.getTime(ShareInfoManager.getSBaiTianValue(screen), 0),
				DevWorkTimeSetExActivity.getTime(ShareInfoManager.getEBaiTianValue(screen), 0),
				DevWorkTimeSetExActivity.getValue(ShareInfoManager.getIBaiTianValue(screen)));
		// Bytes 3 to 8 hold start hour and minute, end hour and minute, and the interval in two
		// bytes, where 20 fits in the low one.
		assertArrayEquals(new byte[]{7, 0, 22, 0, 0, 20}, Arrays.copyOfRange(day, 3, 9));
		byte[] night = DevSendHelper.setWanShangTianTimeInfo(
				DevWorkTimeSetExActivity.getTime(ShareInfoManager.getSWanShangValue(screen), 1),
				DevWorkTimeSetExActivity.getTime(ShareInfoManager.getEWanShangValue(screen), 1),
				DevWorkTimeSetExActivity.getValue(ShareInfoManager.getIWanShangValue(screen)));
		// The night runs from 22:00 to 07:00 with the interval 60, which this test leaves
		// unchanged.
		assertArrayEquals(new byte[]{22, 0, 7, 0, 0, 60}, Arrays.copyOfRange(night, 3, 9));
		// After the night switch is pressed, the day and night switches must end opposite each
		// other.
		assertEquals(!ShareInfoManager.isOpenBaiTian(screen), ShareInfoManager.isOpenWanShang(screen));
	}
}
