/*
 * Reads device identifiers for Android code and for Unity scripts, where each no-argument overload
 * passes UnityPlayer.currentActivity to its Context overload. The unique id is the Settings.Secure
 * ANDROID_ID with an "A_" prefix. The IMEI comes from TelephonyManager, and the serial number is
 * Build.SERIAL after checkValidSerialNumber accepts it. Missing values come back as "" rather than
 * null. A null Context makes getAndroidId and getIMEI throw IllegalArgumentException, while
 * getUniqueId returns "".
 */
package com.zenbevo.libutility.phone;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.unity3d.player.UnityPlayer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtils {
    public static final String TAG = "PhoneUtils";

    //在unity3d中获取手机唯一标识码
    public static String getUniqueId() {
        // The result depends on which activity Unity holds at call time; if that is null, this
        // overload returns "" while the getAndroidId and getIMEI overloads throw.
        return getUniqueId(UnityPlayer.currentActivity);
    }

    //在unity3d中获取手机android ID
    public static String getAndroidId() {
        return getAndroidId(UnityPlayer.currentActivity);
    }

    //在unity3d中获取手机IMEI
    public static String getIMEI() {
        return getIMEI(UnityPlayer.currentActivity);
    }

    /**
     * 唯一标识码: "A_" + android_id
     */
    public static String getUniqueId(Context context) {
        String uniqueId = "";
        if (context != null) {
            //唯一标识码目前采用android_id
            uniqueId = getAndroidId(context);
            // The prefix is added only to a non-empty id, so callers get "" rather than a bare
            // "A_"; for example "abc123" becomes "A_abc123".
            if (!TextUtils.isEmpty(uniqueId)) {
                uniqueId = "A_" + uniqueId;
            }
        }
        return uniqueId;
    }

    /**
     * 获取android_id
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        if (context != null) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Settings.Secure.getString can return null when the setting is absent, so null is
            // turned into "" to keep the no-null contract.
            if (androidId == null) {
                androidId = "";
            }
        } else {
            throw new IllegalArgumentException("Contex cant be null");
        }
        return androidId;
    }

    /**
     * 获取手机IMEI
     */
    public static String getIMEI(Context context) {
        String imei = null;
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // If READ_PHONE_STATE is not granted, no telephony call is made and the result is "".
            // From Android 10 only privileged apps may read it, and the SecurityException gives "" too.
            if (telephonyManager != null && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    // API 26 and above use getImei, and older releases fall back to getDeviceId.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        imei = telephonyManager.getImei();
                    } else {
                        imei = telephonyManager.getDeviceId();
                    }
                } catch (SecurityException e) {
                    imei = null;
                }
            }
            // This covers three cases: no TelephonyManager, permission not granted, and a caught
            // SecurityException.
            if (imei == null) {
                imei = "";
            }
        } else {
            throw new IllegalArgumentException("Contex cant be null");
        }
        return imei;
    }

    /**
     * serialNumber:获取手机硬件序列号
     */
    public static String getSerialNumber() {
        String serialNumber = "";
        String buildSerial = Build.SERIAL;//Build.SERIAL 硬件序列号
        //验证硬件序列号合法性
        if (checkValidSerialNumber(buildSerial)) {
            serialNumber = buildSerial;
        }
        return serialNumber;
    }

    /**
     * checkValidSerialNumber:验证硬件序列号合法性
     * <p>
     * 过滤异常的序列号和全零的序列号
     */
    public static boolean checkValidSerialNumber(String serialNumber) {
        boolean isValid = false;
        //规则1:序列号 以 字母和数字组成，6-20位
        Pattern pattern1 = Pattern.compile("^([0-9A-Za-z]{6,20})$");
        Matcher matcher = pattern1.matcher(serialNumber);
        if (matcher.matches()) {
            isValid = true;
            //规则1验证通过的情况下，如果序列号全零就不可用
            Pattern pattern2 = Pattern.compile("^(0{6,20})$");
            Matcher matcher2 = pattern2.matcher(serialNumber);
            if (matcher2.find() && matcher2.group().equals(serialNumber)) {
                isValid = false;
            }
        }

        return isValid;
    }


}
