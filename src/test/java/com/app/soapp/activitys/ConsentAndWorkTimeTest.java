package com.app.soapp.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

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
public class ConsentAndWorkTimeTest {

	private final boolean[] agreed = new boolean[1];

	private void showRule(Activity activity) {
		Policy.getInstance().showRuleDialog(activity, "title", "请阅读《用户协议》和《隐私政策》", R.color.link,
				new Policy.RuleListener() {
					public void rule(boolean agree) {
						agreed[0] = agree;
					}

					public void oneClick() {
					}

					public void twoClick() {
					}
				});
	}

	@Test
	public void consentIsRememberedOnlyWhenAgreed() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		showRule(activity);
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(Shadows.shadowOf(first).isCancelable());
		agreed[0] = true;
		first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(agreed[0]);

		showRule(activity);
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(first, second);
		second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(agreed[0]);

		showRule(activity);
		assertSame(second, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theDeviceIsSentTheProgrammeTheScreenStores() {
		DevWorkTimeSetExActivity screen = Robolectric.buildActivity(DevWorkTimeSetExActivity.class).setup().get();
		screen.findViewById(R.id.btn_baitian_interval).performClick();
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		screen.findViewById(R.id.btn_wanshang_status).performClick();
		screen.findViewById(R.id.btn_ok).performClick();
		ShadowLooper.idleMainLooper();

		// the defaults 07:00-22:00 with the chosen 20 minutes, and the night switched on
		byte[] day = DevSendHelper.setOpenBaiTianTimeInfo(
				DevWorkTimeSetExActivity.getTime(ShareInfoManager.getSBaiTianValue(screen), 0),
				DevWorkTimeSetExActivity.getTime(ShareInfoManager.getEBaiTianValue(screen), 0),
				DevWorkTimeSetExActivity.getValue(ShareInfoManager.getIBaiTianValue(screen)));
		assertArrayEquals(new byte[]{7, 0, 22, 0, 0, 20}, Arrays.copyOfRange(day, 3, 9));
		byte[] night = DevSendHelper.setWanShangTianTimeInfo(
				DevWorkTimeSetExActivity.getTime(ShareInfoManager.getSWanShangValue(screen), 1),
				DevWorkTimeSetExActivity.getTime(ShareInfoManager.getEWanShangValue(screen), 1),
				DevWorkTimeSetExActivity.getValue(ShareInfoManager.getIWanShangValue(screen)));
		assertArrayEquals(new byte[]{22, 0, 7, 0, 0, 60}, Arrays.copyOfRange(night, 3, 9));
		assertEquals(!ShareInfoManager.isOpenBaiTian(screen), ShareInfoManager.isOpenWanShang(screen));
	}
}
