package com.zenbevo.notification.notificationtool.Util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;

/**
 * Screen, unit, format and launch helpers. Free layouts are designed on a canvas m_scaleW wide and
 * m_scaleH_small (small view) or m_scaleH_big (big view) high, and scaled to the screen from it.
 */
public class ToolBox {

    public static float m_scaleW = 1080;      // 設計稿寬
    public static float m_scaleH_small = 192; // 小型通知設計稿高 (64dp / 360dp 寬)
    public static float m_scaleH_big = 768;   // 大型通知設計稿高 (256dp / 360dp 寬)

    // 螢幕寬 取短邊, 直橫向相同
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    // 小型通知高 依寬等比
    public static float getSmallHeight(Context context, float width) {
        return width * m_scaleH_small / m_scaleW;
    }

    // 大型通知高 依寬等比
    public static float getBigHeight(Context context, float width) {
        return width * m_scaleH_big / m_scaleW;
    }

    public static int sp2px(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Height in px of text laid out at textSize px within width px, spacingAdd px added to each line.
     */
    public static int getTextHeight(String text, int textSize, int width, int spacingAdd) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, spacingAdd, false);
        return layout.getHeight();
    }

    // 顏色格式 #RRGGBB 或 #AARRGGBB
    public static boolean checkColorFormat(String color) {
        return color.matches("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$");
    }

    // 網址格式
    public static boolean checkUrlFormat(String url) {
        return Patterns.WEB_URL.matcher(url).matches();
    }

    // 收起通知欄
    public static void collapseStatusBar(Context context) {
        try {
            Object statusBar = context.getSystemService("statusbar");
            statusBar.getClass().getMethod("collapsePanels").invoke(statusBar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openApp(Context context, String packageName) {
        openAppWithData(context, packageName, null);
    }

    // 開啟app, data 放在 extra "app"
    public static void openAppWithData(Context context, String packageName, String data) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null)
            return;
        if (data != null)
            intent.putExtra("app", data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openWeb(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
