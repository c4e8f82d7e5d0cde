package com.alnovex.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog that DialogPlugin shows, a ProgressDialog in the NewDialog theme.
 */
public class CustomProgressDialog extends ProgressDialog {
	public CustomProgressDialog(Context context) {
		super(context, R.style.NewDialog);
	}

	public static CustomProgressDialog show(Context context, CharSequence title, CharSequence message) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.show();
		return dialog;
	}
}
