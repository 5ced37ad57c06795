/*
 * Turns a notification JSON string into a shown notification and passes stored preference values
 * to Unity. showNotyfication reads the IsCustom flag first and reads the IsNative flag only if
 * IsCustom is false. The same string is parsed once per flag checked and once more by the chosen
 * show method, whose data object goes to NotificationUITool. callAndroidOpenComplete reads the
 * Custom_notification preferences and sends them to the Unity SendData object, and getJsonSample
 * returns built-in sample strings.
 */
package com.zenbevo.notification.notificationtool;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.zenbevo.notification.notificationtool.DTO.IsCustomData;
import com.zenbevo.notification.notificationtool.DTO.IsNativeData;
import com.zenbevo.notification.notificationtool.Util.JsonParserTool;
import com.zenbevo.notification.notificationtool.Util.SampleJson;
import com.zenbevo.notification.notificationtool.View.NotificationUITool;

public class NotificationUtil {
    //顯示通知樣式
    public static void showNotyfication(Context context, String strJson) {
        IsCustomData data = JsonParserTool.parserIsCustomData(strJson);
        // IsCustom wins: a message with both flags true gets the free custom UI, and IsNative is
        // never read.
        if (data.getM_Custom()) {
            //自訂UI通知
            showFreeCustom(context, strJson);
        } else {
            IsNativeData data2 = JsonParserTool.parserIsNativeData(strJson);
            if (data2.getM_isNative()) {
                //原生通知欄
                showNative(context, strJson);
            } else {
                //預設通知欄(需要客製標題、圖示、添加按鈕、RUL)
                showDefault(context, strJson);
            }
        }
    }

    public static void showNative(Context context, String strJson) {
        NotificationUITool.setNativeNotification(context, JsonParserTool.parserData(strJson));
    }

    public static void showDefault(Context context, String strJson) {
        NotificationUITool.setNotification(context, JsonParserTool.parserData(strJson));
    }

    public static void showFreeCustom(Context context, String strJson) {
        NotificationUITool.setFreeCustom(context, JsonParserTool.parserFreeUiData(strJson));
    }

    /**
     * Shows the argument text as-is for the short duration; no JSON is parsed here despite the
     * parameter name.
     */
    public static void showToast(Context context, String strJson) {
        Toast.makeText(context, strJson, Toast.LENGTH_SHORT).show();
    }

    public static void callAndroidOpenComplete(Context context) {
        Log.d(NotificationUITool.strLogTag, "UNITY端在背景消失，要傳資料過去的話，需要等unity通知我開好了才能傳過去\n現在已經開好了");
        // The message is click_type, an underscore, then app. With nothing stored it is "-1_".
        SharedPreferences preferences = context.getSharedPreferences("Custom_notification", Context.MODE_PRIVATE);
        //傳送資料給Unity           檢查是否為動作0              有沒有APP行為
        UnityPlayer.UnitySendMessage("SendData", "OnAccessToken", preferences.getString("click_type", "-1") + "_" + preferences.getString("app", ""));
        // Only app is cleared. If click_type is "0" and app is "x", the first call sends "0_x" and
        // a second call sends "0_". apply writes in the background, but the in-memory value
        // changes at once.
        preferences.edit().putString("app", "").apply();
    }

    /**
     * isBigView matters only when isCustom is true; otherwise the sample with buttons is returned
     * either way.
     */
    public static String getJsonSample(boolean isCustom, boolean isBigView) {
        if (isCustom) {
            if (isBigView) {
                return SampleJson.m_strSampleFreeUI;
            } else {
                return SampleJson.m_strSampleFreeUINoBig;
            }
        } else {
            return SampleJson.m_strSampleJsonHaveBtn;
        }
    }
}
