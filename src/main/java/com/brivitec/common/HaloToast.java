/*
 * Builds and at once shows AlertDialogs that carry a title, a message and one, two or three
 * buttons. The plain overloads take button labels from string resources and pass them to the
 * showInfoDialogE variants, which take caller-supplied labels. Each call shows a new dialog and
 * returns nothing, so callers react only through the listeners they pass.
 */
package com.brivitec.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.app.hingmedapp.R;

public class HaloToast
{
	/**
	 * Shows a single positive button labelled with the str_dialog_ok resource.
	 */
	public static void showInfoDialog(Context context, String title, String message, DialogInterface.OnClickListener onOkListener)
	{
		showInfoDialogE(context, title, message, onOkListener, context.getResources().getString(R.string.str_dialog_ok));
	}

	public static void showInfoDialogE(Context context, String title, String message, DialogInterface.OnClickListener onPosListener, String posStr)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// show() both creates and displays the dialog, so no dialog object reaches the caller.
		builder.setTitle(title).setMessage(message).setPositiveButton(posStr, onPosListener).show();
	}

	public static void showInfoDialog(Context context, String title, String message, DialogInterface.OnClickListener onOkListener, DialogInterface.OnClickListener onCancelListener)
	{
		// The second button is the neutral one, labelled with the str_dialog_cancel resource
		// rather than placed as a negative button.
		showInfoDialogE(context, title, message, onOkListener, onCancelListener, context.getResources().getString(R.string.str_dialog_ok), context.getResources().getString(R.string.str_dialog_cancel));
	}

	public static void showInfoDialogE(Context context, String title, String message, DialogInterface.OnClickListener onPosListener, DialogInterface.OnClickListener onNeuListener, String posStr, String neuStr)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title).setMessage(message).setPositiveButton(posStr, onPosListener).setNeutralButton(neuStr, onNeuListener).show();
	}

	/**
	 * Shows three buttons with resource labels: positive for str_dialog_download, neutral for
	 * str_dialog_delete and negative for str_dialog_cancel.
	 */
	public static void showInfoDialog(Context context, String title, String message, DialogInterface.OnClickListener onOkListener, DialogInterface.OnClickListener onDelListener, DialogInterface.OnClickListener onCancelListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title).setMessage(message)
				.setPositiveButton(context.getResources().getString(R.string.str_dialog_download), onOkListener)
				.setNeutralButton(context.getResources().getString(R.string.str_dialog_delete), onDelListener)
				.setNegativeButton(context.getResources().getString(R.string.str_dialog_cancel), onCancelListener).show();
	}
}
