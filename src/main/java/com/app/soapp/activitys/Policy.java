/*
 * Shows a non-cancelable agreement dialog in which up to two 《…》 ranges of the text become
 * coloured links. showRuleDialog returns at once if the preference "rule" is already true.
 * Agreeing stores it and tells the listener, while disagreeing only tells the listener, so the
 * dialog appears again on the next call. Tapping the first link calls oneClick and the second
 * calls twoClick.
 */
package com.app.soapp.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.app.hingmedapp.R;

/**
 * Agreement dialog for the user agreement and the privacy policy. Agreeing is kept in the
 * preferences "rule", key "rule" (boolean), which OxyFromDevActivity reads too; once agreed the
 * dialog is not shown again.
 */
public class Policy {
	/**
	 * Created on the first getInstance call; Policy keeps no other state.
	 */
	private static Policy instance;

	public static Policy getInstance() {
		if (instance == null) instance = new Policy();
		return instance;
	}

	public interface RuleListener {
		//agree: 同意为true，不同意为false
		void rule(boolean agree);

		//第一个《》链接，用户协议
		void oneClick();

		//第二个《》链接，隐私政策
		void twoClick();
	}

	public void showRuleDialog(Activity context, String title, String text, int colorResId, final RuleListener listener) {
		final SharedPreferences sp = context.getSharedPreferences("rule", Context.MODE_PRIVATE);
		if (sp.getBoolean("rule", false)) return;

		final int color = context.getResources().getColor(colorResId);
		SpannableString span = new SpannableString(text);
		int start = text.indexOf("《");
		// Looks for the closing bracket only after the opening one; with no opening bracket, end
		// is -1 and no link is made.
		int end = start < 0 ? -1 : text.indexOf("》", start);
		if (end > 0) {
			span.setSpan(new LinkSpan(color) {
				@Override
				public void onClick(View widget) {
					listener.oneClick();
				}
			}, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The second search starts at the first closing bracket, so the second link is the
			// next pair after it.
			start = text.indexOf("《", end);
			end = start < 0 ? -1 : text.indexOf("》", start);
			if (end > 0) {
				span.setSpan(new LinkSpan(color) {
					@Override
					public void onClick(View widget) {
						listener.twoClick();
					}
				}, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		TextView textView = new TextView(context);
		int pad = DensityUtil.dp2px(context, 20);
		textView.setPadding(pad, pad / 2, pad, 0);
		textView.setText(span);
		// Without LinkMovementMethod the spans would be drawn but would not react to taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());

		new AlertDialog.Builder(context)
				.setTitle(title)
				.setView(textView)
				.setCancelable(false)
				.setPositiveButton(R.string.str_rule_agree, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// commit writes synchronously, so the flag is stored before the listener
						// runs.
						sp.edit().putBoolean("rule", true).commit();
						listener.rule(true);
					}
				})
				.setNegativeButton(R.string.str_rule_disagree, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.rule(false);
					}
				})
				.show();
	}

	//链接文字：指定颜色，无下划线
	private static abstract class LinkSpan extends ClickableSpan {
		private int mColor;

		LinkSpan(int color) {
			mColor = color;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(mColor);
			ds.setUnderlineText(false);
		}
	}
}
