/*
 * Builds two AlertDialogs: a list of phone numbers that places a call to the one tapped, and a
 * confirm dialog with OK and cancel buttons.
 */
package com.quaralia.ggzy.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

public class DialogUtil {
    /**
     * 弹出拨号窗口
     */
    public static void showCallDialog(final Context context, final String[] numbers) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("打电话");
        builder.setItems(numbers, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row's index in numbers; ACTION_CALL dials at once and needs
                // the call-phone permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + numbers[which]));
                context.startActivity(intent);
            }
        });
        builder.create().show();
    }

    /**
     * 弹出确认窗口：确定回调 okListener，取消回调 cancelListener（可为空）
     */
    public static void showDialog(Context context, String title, String message, boolean cancelable,
            DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        // A null cancelListener still lets the cancel button dismiss the dialog; cancelable
        // decides whether the back key can dismiss it.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton("确定", okListener).setNegativeButton("取消", cancelListener).show();
    }
}
