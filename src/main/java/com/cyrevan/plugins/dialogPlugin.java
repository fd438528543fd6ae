/*
 * The constructor builds and immediately shows a two-button confirmation dialog. The button
 * labelled with dialog_button_ok runs the given Runnable and then dismisses the dialog, while the
 * other button only cancels it.
 */
package com.cyrevan.plugins;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;

import com.cyrevan.danhbaidoithuong.R;

public class dialogPlugin {
	public dialogPlugin(Context context, String message, final Runnable run) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		// set dialog message
		alertDialogBuilder.setMessage(message).setPositiveButton(context.getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		}).setNegativeButton(context.getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				run.run();
				dialog.dismiss();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();

		View view = new View(context);
		alertDialogBuilder.setView(view);

		// Copies the current window attributes and widens them to the full screen width; they are
		// applied once the dialog is showing.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(alertDialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		alertDialog.show();
		alertDialog.getWindow().setAttributes(lp);

		// A transparent window background removes the default dialog frame around the content.
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
