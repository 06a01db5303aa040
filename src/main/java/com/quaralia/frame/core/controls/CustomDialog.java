/*
 * Collects the title, message and buttons on an AlertDialog.Builder and creates the dialog only in
 * show(). Each button listener is wrapped so it receives the Button view instead of the raw index
 * that AlertDialog passes.
 */
package com.quaralia.frame.core.controls;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

/**
 * 提示框：标题、内容和确定/取消按钮，点击时把被点的按钮交给回调
 */
public class CustomDialog {
	public interface OnButtonClickListener {
		void onClick(Button button);
	}

	private AlertDialog.Builder builder;
	/**
	 * Set by show() and read by the click forwarders; this works because a button can only be
	 * clicked after show has run.
	 */
	private AlertDialog dialog;

	public CustomDialog(Activity activity) {
		builder = new AlertDialog.Builder(activity);
	}

	public void setTitle(String title) {
		builder.setTitle(title);
	}

	public void setMessage(String message) {
		builder.setMessage(message);
	}

	public void setPositiveButton(String text, OnButtonClickListener listener) {
		builder.setPositiveButton(text, forward(listener));
	}

	public void setNegativeButton(String text, OnButtonClickListener listener) {
		builder.setNegativeButton(text, forward(listener));
	}

	private DialogInterface.OnClickListener forward(final OnButtonClickListener listener) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				// which is BUTTON_POSITIVE or BUTTON_NEGATIVE, and getButton maps it to the
				// matching view.
				listener.onClick(dialog.getButton(which));
			}
		};
	}

	public void show() {
		dialog = builder.show();
	}
}
