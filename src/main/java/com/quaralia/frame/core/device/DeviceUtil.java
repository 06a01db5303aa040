/*
 * Static helpers over Android system services: a device id (telephony id with a Wi-Fi MAC
 * fallback), an SMS composer intent, notification cancelling, installed-package and version
 * lookups, and a large-screen check.
 */
package com.quaralia.frame.core.device;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备工具类
 */
public class DeviceUtil {
    /**
     * 获取设备ID，取不到时使用MAC地址
     */
    public static String getDeviceId(Context context) {
        // 取IMEI
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Falls back to getMacAddress2 when the telephony id is null or empty, so the result can
        // be the empty string that method returns on failure; the telephony call needs the
        // phone-state permission.
        if (telManager.getDeviceId() != null && !"".equals(telManager.getDeviceId())) {
            return telManager.getDeviceId();
        } else {
            return getMacAddress2(context);
        }
    }

    /**
     * 发送 短信
     */
    public static void sendSms(Context context, String to, String body) {
        Uri uri = Uri.parse("smsto:" + to);
        // ACTION_SENDTO with an smsto: URI opens a messaging app with the body prefilled, so
        // nothing is sent without the user; a non-Activity context needs FLAG_ACTIVITY_NEW_TASK to
        // start it.
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", body);
        context.startActivity(it);
    }
    /**
     *  取消通知：两个id都有值时，用二者之和作为通知的id取消该通知；否则取消所有通知
     */    
    public static void cancelNotification(String orgid, String newsid, Context context) {
        NotificationManager nfm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // If either id is missing, as when cancelAllNotifications passes nulls, every notification
        // of this app is cleared.
        if (TextUtils.isEmpty(orgid) || TextUtils.isEmpty(newsid)) {
            nfm.cancelAll();
        } else {
            int noti_orgid=1;
            try {
                // Example: orgid "12" and newsid "30" cancel id 42; if either is not an integer,
                // the id stays 1.
                noti_orgid=Integer.parseInt(orgid)+Integer.parseInt(newsid);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            nfm.cancel(noti_orgid);
        }

    }

    /**
     * 判断某个App是否已安装
     */
    public static boolean isAppInstalled(Context ctx, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = ctx.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        // getPackageInfo throws for an unknown package, which leaves packageInfo null and makes
        // the result false.
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 取本机MAC地址
     * 
     * @return 成功返回mac地址,失败返回空字符串""
     */
    public static String getMacAddress2(Context ctx) {
        String macAddress = "";
        try {
            WifiManager wifiMgr = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            // Any exception, such as a missing Wi-Fi service, is swallowed and the empty default
            // is returned.
            macAddress = wifiInfo.getMacAddress();
        } catch (Exception e) {

        }
        return macAddress;
    }

    /**
     * 获取版本号
     */
    public static String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.versionName;
    }

    /**
     * 是否为平板
     */
    public static boolean isTablet(Context context) {
        // Keeps only the size bits of screenLayout, so both large and xlarge screens count as
        // tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 通知栏清除所有通知
     */
    public static void cancelAllNotifications(Context context) {
        cancelNotification(null, null, context);
    }
}
