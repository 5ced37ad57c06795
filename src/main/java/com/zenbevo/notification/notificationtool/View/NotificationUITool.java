/*
 * Builds and posts Android notifications in three forms: a native style with an optional big
 * picture, a custom template with text, icons and up to three buttons, and a free layout whose
 * text and images are drawn onto one bitmap scaled to the screen, with buttons laid over it.
 * Images load off the main thread in AsyncTasks through GlideUtil, and each notification is posted
 * from onPostExecute. In the custom template, the tasks of one notification share a one-element
 * counter, so only the last one to finish posts. Taps go to one of three BroadcastReceivers,
 * chosen by action index 0, 1 or 2. Each receiver collapses the status bar and cancels the
 * notification by the iID stored in its extras; the open-app and open-web receivers also record
 * the click in SharedPreferences.
 */
package com.zenbevo.notification.notificationtool.View;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.zenbevo.notification.notificationtool.DTO.NotifyData;
import com.zenbevo.notification.notificationtool.DTO.NotifyFreeUiData;
import com.zenbevo.notification.notificationtool.DTO.ViewData.ViewData;
import com.zenbevo.notification.notificationtool.R;
import com.zenbevo.notification.notificationtool.Util.GlideUtil;
import com.zenbevo.notification.notificationtool.Util.LayoutToImage;
import com.zenbevo.notification.notificationtool.Util.TextSizeTool;
import com.zenbevo.notification.notificationtool.Util.ToolBox;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 通知自定義介面工具
 */

public class NotificationUITool {
    public static String strLogTag = "Notification_sdk";// 內部debug訊息用tag
    /**
     * setNotificationChannel creates the channel with this id, and every builder on Android O and
     * up names it, so the channel created and the channel each notification names come from this
     * one field.
     */
    public static String Channel_ID = "Channel_ID";// 通知頻道ID
    public static String Channel_Name = "Notification";// 通知頻道名

    /** 原生樣式通知 **/
    public static void setNativeNotification(Context context, NotifyData notifyData)
    {
        // The big-picture style is chosen only when the image URL string is non-empty; the large
        // icon is decided separately in onPostExecute by its own non-empty check.
        DownloadNativeImgTask downloadImgTask = new DownloadNativeImgTask(context, notifyData, !notifyData.getImage().equals(""));
        // No arguments are passed; doInBackground reads both URLs from the NotifyData held in the
        // task.
        downloadImgTask.execute();
    }

    /**
     * 下載通知圖片
     */
    private static class DownloadNativeImgTask extends AsyncTask<String, Integer, Bitmap[]> {
        private Context m_context;// context
        private NotifyData m_notifyData;
        /**
         * True when the big picture style should be applied; result[1] is used only then.
         */
        private boolean isHaveBig = false;

        public DownloadNativeImgTask(Context context, NotifyData notifyData, boolean isBig) {
            m_context = context;
            m_notifyData = notifyData;
            isHaveBig = isBig;
        }


        /**
         * Fetches the icon into slot 0 and the big image into slot 1. Both fetches run even when a
         * string is empty; onPostExecute decides which bitmap is used.
         */
        @Override
        protected Bitmap[] doInBackground(String[] objects) {
            Bitmap[] result = new Bitmap[2];

            result[0] = GlideUtil.getBitmapFromURL(m_context, m_notifyData.getNotifyIcon(), false, false);
            result[1] = GlideUtil.getBitmapFromURL(m_context, m_notifyData.getImage(), false, false);

            return result;
        }


        /**
         * Runs after the downloads finish and builds and posts the notification there, so a native
         * notification never appears before its images have been fetched.
         */
        @Override
        protected void onPostExecute(Bitmap[] bitmap) {
            //建立通知構造器
            int iID = getNotifyId();
            NotificationManager notificationManager = (NotificationManager) m_context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel must exist before notify() on Android O and up; it is created again
            // before every post.
            setNotificationChannel(notificationManager);

            // The action value picks the receiver: 0 opens the app, 1 opens the web link, 2 goes
            // to NotifyButtonListener. A value outside 0 to 2 throws
            // ArrayIndexOutOfBoundsException here, before anything is posted.
            Class[] btnIntentClass = {OpenAppButtonListener.class, OpenWebButtonListener.class, NotifyButtonListener.class};
            Intent btnIntent = new Intent(m_context, btnIntentClass[m_notifyData.getActionData().getAction()]);

            Bundle btnBundleData = new Bundle();
            btnBundleData.putString("web", m_notifyData.getActionData().getGet());
            btnBundleData.putString("app", m_notifyData.getActionData().getAPP());
            // Here click_type holds the action index. The custom template instead stores a button
            // index or the button count under the same key.
            btnBundleData.putInt("click_type", m_notifyData.getActionData().getAction());
            btnBundleData.putInt("iID", iID);

            btnIntent.putExtras(btnBundleData);

            // The request code is the notification id, and FLAG_UPDATE_CURRENT replaces the extras
            // of a matching PendingIntent that already exists, so the tap always carries this
            // notification's data.
            PendingIntent clickEvent = PendingIntent.getBroadcast(m_context, iID, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // The current time in milliseconds is shown as the notification's time through setWhen
            // and setShowWhen.
            Date date = Calendar.getInstance().getTime();
            long milliseconds = date.getTime();
            Log.e("notify", "現在時間：" + milliseconds);

            Notification.Builder builder = new Notification.Builder(m_context);
            // Auto-cancel is off, so a tap does not clear the notification by itself; each
            // receiver cancels it using the iID from the extras.
            builder.setSmallIcon(getLogoImage(m_context))
                    .setContentTitle(m_notifyData.getNotifyTitle())
                    .setContentText(m_notifyData.getTitle())
                    .setContentInfo(m_notifyData.getContent())
                    .setWhen(milliseconds)
                    .setContentIntent(clickEvent)
                    .setAutoCancel(false);

            if (!m_notifyData.getNotifyIcon().equals(""))
                builder.setLargeIcon(bitmap[0]);

            // setShowWhen exists only from API 17, so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                builder.setShowWhen(true);

            // The big picture view uses the notification title as its title and the content as its
            // summary line.
            if (isHaveBig)
            {
                Notification.BigPictureStyle bp = new Notification.BigPictureStyle();
                bp.setBigContentTitle(m_notifyData.getNotifyTitle());
                bp.setSummaryText(m_notifyData.getContent());
                bp.bigPicture(bitmap[1]);
                builder.setStyle(bp);
            }

            // setChannelId exists only from Android O; earlier versions have no channels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(Channel_ID);
            }

            Notification notification = builder.build();
            // The defaults are OR'ed into the built Notification, so vibration and the default
            // sound are added to whatever the builder set.
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_SOUND;
            // Each post gets a fresh id from getNotifyId, so it adds a new entry unless the id
            // repeats.
            notificationManager.notify(iID, notification);
        }
    }



    /**
     *  開啟自定義通知介面
     */
    public static void setNotification(Context context, NotifyData notifyData)
    {
        //建立通知構造器
        Notification.Builder builder = new Notification.Builder(context);
        // Auto-cancel is on here, unlike the native style, so a tap on the body dismisses the
        // notification.
        builder.setAutoCancel(true)
                .setSmallIcon(getLogoImage(context));

        // One id is shared by the whole notification: it is the notify() id, every PendingIntent's
        // request code, and the iID extra that the receivers cancel by.
        int iID = getNotifyId();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        setNotificationChannel(notificationManager);

        RemoteViews smallView = new RemoteViews(context.getPackageName(), R.layout.custom_small_view);
        RemoteViews bigView = new RemoteViews(context.getPackageName(), R.layout.custom_big_view);
        // The big view is used only when the content text, wrapped to the screen width, is tall
        // enough; see isShowBigView.
        boolean isShowBigView = isShowBigView(context, notifyData.getContent());
        // One DownloadImgTask is started per filled view, not per image, so the big view counts as
        // one task even though it loads two images. Each notification counts its own tasks: 1 for
        // the small view only, 2 when the big view is also filled.
        int[] iMissionNum = {isShowBigView?2:1};// 圖片下載任務數

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(Channel_ID);
        }
        // This first build is kept on versions below N, where the custom views are attached to it
        // directly.
        Notification notification = builder.build();

        // From Android N the custom views go through the builder, which then builds the Notification
        // again with them. Older versions write contentView and bigContentView directly on the
        // built Notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setCustomContentView(smallView);
            if (isShowBigView) builder.setCustomBigContentView(bigView);
            notification = builder.build();
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.contentView = smallView;
            if (isShowBigView) notification.bigContentView = bigView;
        }
        else
            notification.contentView = smallView;

        // From here on, text, buttons and images are written into smallView and bigView after the
        // Notification object exists; the image tasks post that same object once their downloads
        // end.
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;
        // Text and buttons are set before the image task starts, and that task is the step that
        // posts the notification.
        setTextToView(true, context, smallView, notifyData);
        setDynamicBtn(true, context, smallView, notifyData, iID);
        setImageToView(context, true, notificationManager, notification, smallView, notifyData, iID, iMissionNum);

        // The big view is filled only in the case that set the task counter to 2, so the counter
        // matches the number of tasks started.
        if (isShowBigView)
        {
            setTextToView(false, context, bigView, notifyData);
            setDynamicBtn(false, context, bigView, notifyData, iID);
            setImageToView(context, false, notificationManager, notification, bigView, notifyData, iID, iMissionNum);
        }
    }

    /**
     *  設置文字
     */
    private static void setTextToView(boolean isSmallView, Context context, RemoteViews view, NotifyData notifyData)
    {
        // The same three text ids exist in both layouts, so this method serves both views.
        view.setTextViewText(R.id.tvBigTitle, notifyData.getNotifyTitle());
        view.setTextViewText(R.id.tvContentTitle, notifyData.getTitle());
        view.setTextViewText(R.id.tvContent, notifyData.getContent());
        // TextSizeTool turns base sizes of 14, 12 and 10 sp into the sizes used for the title,
        // subtitle and content.
        view.setTextViewTextSize(R.id.tvBigTitle, TypedValue.COMPLEX_UNIT_SP, TextSizeTool.getTextSize(context, 14));
        view.setTextViewTextSize(R.id.tvContentTitle, TypedValue.COMPLEX_UNIT_SP, TextSizeTool.getTextSize(context, 12));
        view.setTextViewTextSize(R.id.tvContent, TypedValue.COMPLEX_UNIT_SP, TextSizeTool.getTextSize(context, 10));

        // On Android 6.0 and lower, the small view keeps fixed sizes of 12 and 10 sp and hides the
        // subtitle.
        if (isSmallView && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) { // 6.0(含)以下
            view.setTextViewTextSize(R.id.tvBigTitle, TypedValue.COMPLEX_UNIT_SP, 12);
            view.setViewVisibility(R.id.tvContentTitle, View.GONE);
            view.setTextViewTextSize(R.id.tvContent, TypedValue.COMPLEX_UNIT_SP, 10);
        }
    }

    /**
     * 設置按鈕
     */
    private static void setDynamicBtn(boolean isSmallView, Context context, RemoteViews view, NotifyData notifyData, int iID)
    {
        // These three Intents are indexed by action value: 0 open app, 1 open web, 2
        // NotifyButtonListener.
        Intent btnIntent[] = {new Intent(context, OpenAppButtonListener.class), new Intent(context, OpenWebButtonListener.class), new Intent(context, NotifyButtonListener.class)};

        Intent itemIntent = btnIntent[0];
        Bundle itemAction = new Bundle();
        itemAction.putString("web", "");
        itemAction.putString("app", "");
        // For the whole-area tap, click_type holds the number of buttons. With two buttons it is
        // 2, which no button index in 0 to 2 can equal unless there are three or more buttons.
        itemAction.putInt("click_type", notifyData.getBtnData().size());
        itemAction.putInt("iID", iID);

        itemIntent.putExtras(itemAction);
        // This PendingIntent targets OpenAppButtonListener with request code iID. Each button gets
        // an Intent of its own with its own data, so no button replaces these extras.
        PendingIntent itemClickEvent = PendingIntent.getBroadcast(context, iID, itemIntent, PendingIntent.FLAG_UPDATE_CURRENT); // 點按舊廣播



        // llFrame covers the whole notification, so a tap anywhere outside a button opens the app.
        view.setOnClickPendingIntent(R.id.llFrame, itemClickEvent);// 按鈕點按 -- llFrame(底層,面積佔整個notification,作用於直接點全部通知區域)


        // Only the big view gets buttons; the small view hides the button frame in the else
        // branch.
        if (!isSmallView)
        {
            // 只有 大型 通知介面才能設置 按鈕
            List<Integer> btnViewID = new ArrayList<>();
            // Only three button views exist, so buttons past the third are not shown.
            btnViewID.add(R.id.btnItem_1);
            btnViewID.add(R.id.btnItem_2);
            btnViewID.add(R.id.btnItem_3);

            // The notify_button layout is inflated into llBtnFrame first; the btnItem ids set
            // below live in that added layout.
            RemoteViews btn = new RemoteViews(context.getPackageName(), R.layout.notify_button);
            view.addView(R.id.llBtnFrame, btn);

            // Shows one, two or three button views to match the button count before their text and
            // taps are set.
            setBtnStatus(view, notifyData);

            // The loop runs to the smaller of the button count and three, so btnViewID.get(i) is
            // always in range.
            for (int i = 0; i < notifyData.getBtnData().size() && i < btnViewID.size(); i++) {
                // The copy constructor makes a new Intent for each button, so the putExtras call
                // below never changes the shared template in btnIntent.
                itemIntent = new Intent(btnIntent[notifyData.getBtnData().get(i).getActionData().getAction()]);
                itemIntent.setData(Uri.parse("notification://" + iID + "/button/" + i));
                itemAction = new Bundle();
                itemAction.putString("web", notifyData.getBtnData().get(i).getActionData().getGet());
                itemAction.putString("app", notifyData.getBtnData().get(i).getActionData().getAPP());
                // In this loop click_type is the button's position, 0 to 2, not its action.
                itemAction.putInt("click_type", i);
                itemAction.putInt("iID", iID);

                itemIntent.putExtras(itemAction);
                itemClickEvent = PendingIntent.getBroadcast(context, iID, itemIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                view.setOnClickPendingIntent(btnViewID.get(i), itemClickEvent);
                view.setTextViewText(btnViewID.get(i), notifyData.getBtnData().get(i).getTitle());
            }

            // With no buttons, the whole button frame is removed as well, so the big view keeps no
            // empty space for it.
            if (notifyData.getBtnData().size() == 0)
            {
                view.setViewVisibility(R.id.llBtnFrame, View.GONE);
            }
        }
        else {
            view.setViewVisibility(R.id.llBtnFrame, View.GONE);
        }
    }



    /**
     *  開啟自定義通知介面 FreeCustom 系列
     */
    public static void setFreeCustom(Context context, NotifyFreeUiData freeUiData)
    {
        //建立通知構造器
        Notification.Builder builder = new Notification.Builder(context);
        // Auto-cancel is on, as in the custom template.
        builder.setAutoCancel(true)
                .setSmallIcon(getLogoImage(context));

        // The notification id is not chosen here; DownloadFreeUiImgTask picks it in onPostExecute,
        // right before drawing and posting.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        setNotificationChannel(notificationManager);

        RemoteViews smallView = new RemoteViews(context.getPackageName(), R.layout.free_layout_small);
        RemoteViews bigView = new RemoteViews(context.getPackageName(), R.layout.free_layout_big);
        // A big view is attached only when its data has a background, text, images or buttons.
        boolean isShowBigView = checkFreeLayoutHaveBigView(freeUiData);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(Channel_ID);
        }
        // The same build steps by Android version as in setNotification.
        Notification notification = builder.build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setCustomContentView(smallView);
            if (isShowBigView) builder.setCustomBigContentView(bigView);
            notification = builder.build();
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.contentView = smallView;
            if (isShowBigView) notification.bigContentView = bigView;
        }
        else
            notification.contentView = smallView;

        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;

        // The task downloads every background and image, draws both views and then posts the
        // notification, so nothing appears until all downloads are done.
        DownloadFreeUiImgTask task = new DownloadFreeUiImgTask(context, isShowBigView, bigView, smallView, notificationManager, notification, freeUiData);
        task.execute();
    }

    // 檢查這個 FreeLayout (NotifyFreeUiData) 的大型介面中有沒有內容，有內容就回傳 true 反之回傳 false
    private static boolean checkFreeLayoutHaveBigView(NotifyFreeUiData freeUiData) {
        // Returns true if any part of the big view data is filled: a non-empty background string
        // or a non-empty text, image or button list. Only when all four are empty is the big view
        // left off.
        if (!freeUiData.getM_bigViewData().getM_strBg().equals("") || freeUiData.getM_bigViewData().getM_alText().size() != 0 ||
                freeUiData.getM_bigViewData().getM_alImage().size() != 0 || freeUiData.getM_bigViewData().getM_alButton().size() != 0)
            return true;
        return false;
    }

    /**
     * FreeLayout 下載圖片
     */
    private static class DownloadFreeUiImgTask extends AsyncTask<URL, Integer, Bitmap[][]> {

        private Context m_context;
        /**
         * Copied from checkFreeLayoutHaveBigView; the big view is drawn only when this is true.
         */
        private boolean m_isShowBigView = false;
        private RemoteViews m_bigView;
        private RemoteViews m_smallView;
        private NotificationManager m_notificationManager;
        private NotifyFreeUiData m_notifyFreeUiData;
        private Notification m_notification;

        public DownloadFreeUiImgTask(Context context, boolean isShowBigView, RemoteViews bigView, RemoteViews smallView, NotificationManager notificationManager, Notification notification, NotifyFreeUiData freeUiData) {
            m_context = context;
            m_bigView = bigView;
            m_smallView = smallView;
            m_notificationManager = notificationManager;
            m_notifyFreeUiData = freeUiData;
            m_notification = notification;
            m_isShowBigView = isShowBigView;
        }

        /**
         * Fetches every bitmap in the background and returns two rows, row 0 for the big view and
         * row 1 for the small view. In each row, slot 0 holds the background and slots 1 onward
         * follow the view's image list.
         */
        @Override
        protected Bitmap[][] doInBackground(URL[] urls) {
            // Each row has one more slot than its image list has entries; three big-view images
            // give a row of length 4.
            Bitmap[][] images = new Bitmap[2][];
            images[0] = new Bitmap[m_notifyFreeUiData.getM_bigViewData().getM_alImage().size() + 1];
            images[1] = new Bitmap[m_notifyFreeUiData.getM_smallViewData().getM_alImage().size() + 1];
            // This fallback bitmap stands in for any listed image whose URL is empty or fails to
            // parse as a URL.
            Bitmap defaultImg = GlideUtil.getDefaultImg(m_context, R.drawable.icon_photo_fail);

            URL urlsBg_big = null; // bigView Bg url.
            URL urlsBg_small = null; // smallView Bg url.
            // Each background URL is parsed on its own, so a malformed one leaves only its own view
            // with a white background.
            try {
                // The parsed URL only decides whether to fetch; GlideUtil gets the original
                // string.
                urlsBg_big = m_notifyFreeUiData.getM_bigViewData().getM_strBg().equals("") ?
                        null : new URL(m_notifyFreeUiData.getM_bigViewData().getM_strBg());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {
                urlsBg_small = m_notifyFreeUiData.getM_smallViewData().getM_strBg().equals("") ?
                        null : new URL(m_notifyFreeUiData.getM_smallViewData().getM_strBg());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            // 下載大型通知介面底層圖片和小型通知介面底層圖片
            images[0][0] = urlsBg_big == null ? null : GlideUtil.getBitmapFromURL(m_context, m_notifyFreeUiData.getM_bigViewData().getM_strBg(), true, false); // 大型通知介面底層圖片
            // A null background stays null here, and createFreeView replaces it with a white
            // bitmap sized to the view.
            images[1][0] = urlsBg_small == null ? null : GlideUtil.getBitmapFromURL(m_context, m_notifyFreeUiData.getM_smallViewData().getM_strBg(), true, true);  // 小型通知介面底層圖片

            for (int i = 0; i < m_notifyFreeUiData.getM_bigViewData().getM_alImage().size(); i++) // 大型通知介面圖片陣列 下載
            {
                URL url = null;
                try {
                    url = m_notifyFreeUiData.getM_bigViewData().getM_alImage().get(i).getM_strUrl().equals("") ?
                            null : new URL(m_notifyFreeUiData.getM_bigViewData().getM_alImage().get(i).getM_strUrl());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                // The background and listed images are fetched with different GlideUtil flags; an
                // empty or unparsable URL gets defaultImg instead of a fetch.
                images[0][i + 1] = url == null ? defaultImg :
                        GlideUtil.getBitmapFromURL(m_context, m_notifyFreeUiData.getM_bigViewData().getM_alImage().get(i).getM_strUrl(), false, false);
            }

            for (int i = 0; i < m_notifyFreeUiData.getM_smallViewData().getM_alImage().size(); i++) // 小型通知介面圖片陣列 下載
            {
                URL url = null;
                try {
                    url = m_notifyFreeUiData.getM_smallViewData().getM_alImage().get(i).getM_strUrl().equals("") ?
                            null : new URL(m_notifyFreeUiData.getM_smallViewData().getM_alImage().get(i).getM_strUrl());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                images[1][i + 1] =  url == null ? defaultImg :
                        GlideUtil.getBitmapFromURL(m_context, m_notifyFreeUiData.getM_smallViewData().getM_alImage().get(i).getM_strUrl(), false, true);
            }

            return images;
        }

        /**
         * Splits each row back into a background and an image array and draws each view before the
         * single notify call.
         */
        @Override
        protected void onPostExecute(Bitmap[][] bitmap) {
            // The id is taken only now, so the click intents built in createFreeView and the
            // notify call below share it.
            int iID = getNotifyId();
            Bitmap smallView_bg = bitmap[1][0];
            // Drops slot 0, so smallView_images[i] lines up with entry i of the small view's image
            // list.
            Bitmap[] smallView_images = new Bitmap[bitmap[1].length - 1];
            for (int i = 0; i < smallView_images.length; i++)
            {
                smallView_images[i] = bitmap[1][i + 1];
            }
            // The small view is always drawn; the big view only when one is attached.
            createFreeView(iID, m_context, true, m_smallView, m_notifyFreeUiData.getM_smallViewData(), smallView_bg, smallView_images);

            if (m_isShowBigView) {
                Bitmap bigView_bg = bitmap[0][0];
                Bitmap[] bigView_images = new Bitmap[bitmap[0].length - 1];
                for (int i = 0; i < bigView_images.length; i++)
                {
                    bigView_images[i] = bitmap[0][i + 1];
                }
                createFreeView(iID, m_context, false, m_bigView, m_notifyFreeUiData.getM_bigViewData(), bigView_bg, bigView_images);
            }

            // m_notification already holds the RemoteViews that createFreeView filled, so the
            // posted notification shows the drawn layouts.
            m_notificationManager.notify(iID, m_notification);
        }
    }

    /**
     * Draws the view's text and image elements onto an offscreen FrameLayout, turns it into one
     * bitmap and adds it to remoteViews, above a separate background image. Up to three buttons
     * are added as real RemoteViews, with their own click intents.
     */
    private static void createFreeView(int iID, Context context, boolean isSmallView, RemoteViews remoteViews, ViewData viewData, Bitmap bg, Bitmap[] images){
        // The width is the screen width, and the height comes from ToolBox for the small or the
        // big size, cut to a whole number of pixels.
        float W_ruler = ToolBox.getScreenWidth(context);
        float H_ruler = (int)(isSmallView ? ToolBox.getSmallHeight(context, W_ruler) : ToolBox.getBigHeight(context, W_ruler));
        // These ratios turn design units into pixels. If the screen is 1080 px wide and m_scaleW
        // is 360, ratio_w is 3, so an element at x = 10 lands at 30 px.
        float ratio_w = W_ruler / ToolBox.m_scaleW;
        float ratio_h = H_ruler / (isSmallView ? ToolBox.m_scaleH_small : ToolBox.m_scaleH_big);

        // 預備空間 (可重複 使用 創造所有view 和 Bitmap)

        FrameLayout fLayout = new FrameLayout(context);
        // The frame has the full notification size, so elements are placed by pixel within it.
        fLayout.setLayoutParams(new FrameLayout.LayoutParams((int)W_ruler, (int)H_ruler));
        fLayout.setBackgroundColor(Color.TRANSPARENT);

        // A missing background becomes a white bitmap of the view's size.
        if (bg == null) {
            // 無底層照片 給預設為白色底
            bg = Bitmap.createBitmap((int)W_ruler, (int)H_ruler, Bitmap.Config.ARGB_8888);
            bg.eraseColor(Color.WHITE);
        }
        // This transparent bitmap fills the frame as its first child, so the frame keeps the full
        // size when drawn and later elements draw over it.
        Bitmap bitmap = Bitmap.createBitmap((int)W_ruler, (int)H_ruler, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);

        ImageView iView_temp = new ImageView(context);
        iView_temp.setLayoutParams(new FrameLayout.LayoutParams((int)W_ruler, (int)H_ruler));
        iView_temp.setImageBitmap(bitmap);
        iView_temp.setScaleType(ImageView.ScaleType.CENTER_CROP);
        fLayout.addView(iView_temp);

        // (makeView) 設置 RemoteViews Obj 的 底層照片
        // 這裡預製完統一加上 remoteViews 中
        RemoteViews view_bg = new RemoteViews(context.getPackageName(), isSmallView ? R.layout.layout_imageview_bg_small : R.layout.layout_imageview_bg_big);
        // The background goes into its own container, under the container that later receives the
        // drawn layout bitmap.
        view_bg.setImageViewBitmap(isSmallView ? R.id.image_view_bg_small : R.id.image_view_bg_big, bg);
        remoteViews.addView(isSmallView ? R.id.flFrame_img_bg_small : R.id.flFrame_img_bg, view_bg);


        // (makeView) TextView -- Text 預製
        TextView tView_temp;
        // Sizes and color are reused for each element; every field is overwritten on each pass.
        int w_temp = 10, h_temp = 10;
        int color_temp = Color.TRANSPARENT;
        for (int i = 0; i < viewData.getM_alText().size(); i++)
        {
            tView_temp = new TextView(context);
            // Width, height and position are scaled by ratio_w horizontally and ratio_h
            // vertically, so a design of 100 by 20 units with both ratios at 3 becomes 300 by 60
            // px.
            w_temp = (int)(viewData.getM_alText().get(i).getM_fWidth() * ratio_w);
            h_temp = (int)(viewData.getM_alText().get(i).getM_fHeight() * ratio_h);
            tView_temp.setLayoutParams(new FrameLayout.LayoutParams(w_temp, h_temp));
            tView_temp.setText(viewData.getM_alText().get(i).getM_strContent());
            // setTextSize with one argument uses sp, so the given size is not scaled by the layout
            // ratios.
            tView_temp.setTextSize(viewData.getM_alText().get(i).getM_iTextSize());
            // A color string that fails ToolBox.checkColorFormat falls back to black instead of
            // reaching Color.parseColor.
            color_temp = ToolBox.checkColorFormat(viewData.getM_alText().get(i).getM_strColor()) ?
                    Color.parseColor(viewData.getM_alText().get(i).getM_strColor()) : Color.BLACK;
            tView_temp.setTextColor(color_temp);
            tView_temp.setX(viewData.getM_alText().get(i).getM_fX() * ratio_w);
            tView_temp.setY(viewData.getM_alText().get(i).getM_fY() * ratio_h);

            fLayout.addView(tView_temp);
            // The style value from the data is applied as a Typeface style on top of the current
            // typeface.
            tView_temp.setTypeface(tView_temp.getTypeface(), viewData.getM_alText().get(i).getM_iTextType());
        }


        // (makeView) ImageView -- Image 預製
        ImageView iView_create;
        // images[i] belongs to entry i of the same image list, since the task filled the arrays in
        // list order.
        for (int i = 0; i < viewData.getM_alImage().size(); i++)
        {
            iView_create = new ImageView(context);
            w_temp = (int)(viewData.getM_alImage().get(i).getM_fWidth() * ratio_w);
            h_temp = (int)(viewData.getM_alImage().get(i).getM_fHeight() * ratio_h);
            iView_create.setLayoutParams(new FrameLayout.LayoutParams(w_temp, h_temp));
            iView_create.setX(viewData.getM_alImage().get(i).getM_fX() * ratio_w);
            iView_create.setY(viewData.getM_alImage().get(i).getM_fY() * ratio_h);
            iView_create.setImageBitmap(images[i]);
            // FIT_XY stretches each image to exactly the scaled width and height, so the aspect
            // ratio is not kept.
            iView_create.setScaleType(ImageView.ScaleType.FIT_XY);
            fLayout.addView(iView_create);
        }

        // fLayout 轉圖 套 remoteViews
        Bitmap fLayout_bitmap = LayoutToImage.convertLayout(fLayout, (int)H_ruler);
        // The layout bitmap goes into the image container above the background container.
        RemoteViews view_fLayout = new RemoteViews(context.getPackageName(), R.layout.layout_imageview);
        view_fLayout.setImageViewBitmap(R.id.image_view, fLayout_bitmap);
        remoteViews.addView(isSmallView ? R.id.flFrame_img_small : R.id.flFrame_img, view_fLayout);

        // 設置 按 全部欄位反應方式 --- 直接開app
        Intent itemIntent = new Intent(context, OpenAppButtonListener.class);
        Bundle itemAction = new Bundle();
        itemAction.putString("web", "");
        itemAction.putString("app", "");
        // A tap on the drawn area opens the app and stores click_type 0.
        itemAction.putInt("click_type", 0);
        itemAction.putInt("iID", iID);

        itemIntent.putExtras(itemAction);
        // This PendingIntent has no data URI, which keeps it apart from the button intents below,
        // since each of those has one.
        PendingIntent itemClickEvent = PendingIntent.getBroadcast(context, iID, itemIntent, PendingIntent.FLAG_UPDATE_CURRENT); // 點按舊廣播

        remoteViews.setOnClickPendingIntent(isSmallView ? R.id.flFrame_img_small : R.id.flFrame_img, itemClickEvent);  // 按鈕點按 -- 作用於直接點全部通知區域

        // button 頭
        Intent btnIntent[] = {new Intent(context, OpenAppButtonListener.class), new Intent(context, OpenWebButtonListener.class), new Intent(context, NotifyButtonListener.class)};
        int btnIDs[] = {isSmallView ? R.id.flFrame_btn_1_small : R.id.flFrame_btn_1, isSmallView ? R.id.flFrame_btn_2_small : R.id.flFrame_btn_2, isSmallView ? R.id.flFrame_btn_3_small : R.id.flFrame_btn_3};
        int btnInsideIDs[] = {isSmallView ? R.id.flFrame_btn_1_inside_small : R.id.flFrame_btn_1_inside, isSmallView ? R.id.flFrame_btn_2_inside_small : R.id.flFrame_btn_2_inside, isSmallView ? R.id.flFrame_btn_3_inside_small : R.id.flFrame_btn_3_inside};

        // 按鈕
        for (int i = 0 ; i < viewData.getM_alButton().size(); i++)
        {
            // Only three button containers exist per view, so buttons past the third are skipped.
            if (i < 3) {
                int btn_layout = R.layout.layout_button_no;
                int btn_ID = R.id.btnNo;
                // Action type 0 uses the open-app layout and 1 the web layout; any other value
                // uses the plain layout.
                if (viewData.getM_alButton().get(i).getM_Action().getM_iActionType() == 0) {
                    btn_layout = R.layout.layout_button_app;
                    btn_ID = R.id.btnOpenApp;
                }
                else if (viewData.getM_alButton().get(i).getM_Action().getM_iActionType() == 1)
                {
                    btn_layout = R.layout.layout_button_web;
                    btn_ID = R.id.btnWeb;
                }

                // 為每個按鈕 在notifivation中預製一個空的透明 與notifivation 背景照片尺寸一致的 照片
                Bitmap btn_bg_bitmap = Bitmap.createBitmap((int) W_ruler, (int) H_ruler, Bitmap.Config.ARGB_8888);
                // The transparent bitmap gives the button container the full notification size.
                btn_bg_bitmap.eraseColor(Color.TRANSPARENT);
                // 將剛創好的 透明照片 套入 remoteViews
                RemoteViews view_btn_bg = new RemoteViews(context.getPackageName(), isSmallView ? R.layout.layout_imageview_bg_small : R.layout.layout_imageview_bg_big);
                view_btn_bg.setImageViewBitmap(isSmallView ? R.id.image_view_bg_small : R.id.image_view_bg_big, btn_bg_bitmap);
                // btnIDs[i] is the outer container of button i; the button itself goes into the
                // inner container btnInsideIDs[i].
                remoteViews.addView(btnIDs[i], view_btn_bg);


                // (makeView) 創造按鈕layout
                RemoteViews view_createBtn = new RemoteViews(context.getPackageName(), btn_layout);
                // 改 CreateBtn 位置
                int x_temp = (int) (viewData.getM_alButton().get(i).getM_fX() * ratio_w);
                // Button x and y are scaled like the other elements and then applied as left and
                // top padding of the inner container, which moves the button to that spot.
                int y_temp = (int) (viewData.getM_alButton().get(i).getM_fY() * ratio_h);

                remoteViews.setViewPadding(btnInsideIDs[i], x_temp, y_temp, 0, 0);
                // The button layout is added after the padding is set, inside the padded
                // container.
                remoteViews.addView(btnInsideIDs[i], view_createBtn);


                // (makeView) 重設 binding action and text
                itemIntent = new Intent(btnIntent[viewData.getM_alButton().get(i).getM_Action().getM_iActionType()]);
                itemIntent.setData(Uri.parse("notification://" + iID + (isSmallView ? "/small/" : "/big/") + i));
                itemAction = new Bundle();
                itemAction.putString("web", viewData.getM_alButton().get(i).getM_Action().getM_strGET());
                itemAction.putString("app", viewData.getM_alButton().get(i).getM_Action().getM_strAPP());
                // Here click_type holds the action type, unlike the custom template, which stores
                // the button index.
                itemAction.putInt("click_type", viewData.getM_alButton().get(i).getM_Action().getM_iActionType());
                itemAction.putInt("iID", iID);

                itemIntent.putExtras(itemAction);
                // Each button's own Intent data keeps its PendingIntent apart from the others', and
                // its tap and text are set on its own views, since buttons of one ActionType share a
                // view id. So each button delivers its own extras.
                itemClickEvent = PendingIntent.getBroadcast(context, iID, itemIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // The tap and text are set on view_createBtn, the button's own RemoteViews, so a
                // btn_ID shared by buttons of one type still reaches only this button.
                view_createBtn.setOnClickPendingIntent(btn_ID, itemClickEvent);
                view_createBtn.setTextViewText(btn_ID, viewData.getM_alButton().get(i).getM_strContent());
                view_createBtn.setTextViewTextSize(btn_ID, TypedValue.COMPLEX_UNIT_SP, viewData.getM_alButton().get(i).getM_iTextSize());
            }
        }
    }


    /**
     *  設置圖片
     */
    private static void setImageToView(Context context, boolean isSmallView, NotificationManager notificationManager, Notification notification, RemoteViews remoteViews, NotifyData data, int iID, int[] iMissionNum)
    {
        // Starts one DownloadImgTask for the given view. The ids array and the URL arguments have
        // the same length, so each bitmap goes to the view at its own index.
        try
        {
            if (isSmallView)
            {
                int id[] = {R.id.ivIcon};
                DownloadImgTask imgTask = new DownloadImgTask(iID, context, notificationManager, notification, remoteViews, id, iMissionNum);
                // An empty icon URL is passed as a null element; doInBackground turns it into a
                // null bitmap, and onPostExecute then leaves the layout's image unchanged.
                imgTask.execute(data.getNotifyIcon().equals("") ? null : data.getNotifyIcon());
            }
            else
            {
                // In the big view, slot 0 is the icon and slot 1 the big image, matching the two
                // URLs passed below.
                int id[] = {R.id.ivBigIcon, R.id.ivBigImg};
                DownloadImgTask imgTask = new DownloadImgTask(iID, context, notificationManager, notification, remoteViews, id, iMissionNum);
                imgTask.execute(data.getNotifyIcon().equals("") ? null : data.getNotifyIcon(), data.getImage().equals("") ? null : data.getImage());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    /**
     * 按鈕事件
     */

    // 只開app
    public static class OpenAppButtonListener extends BroadcastReceiver {
        /**
         * Handles a tap meant to open the app: it stores the click, removes the notification and
         * launches this package.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d(strLogTag, "點擊事件「喚醒app」");
            ToolBox.collapseStatusBar(context);

            Bundle actionData = intent.getExtras();
            // Stores click_type and the app string through rememberClickAction before the app is
            // opened.
            rememberClickAction(context, actionData.getInt("click_type"), actionData.getString("app"));

            Log.d(strLogTag, "id = " + actionData.getInt("iID", 0));

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The id defaults to 0 when the extra is missing.
            if (manager != null)
                manager.cancel(actionData.getInt("iID", 0));

            // Opens this application's own package, not one named in the extras.
            ToolBox.openApp(context, context.getPackageName());
        }
    }

    // 打開web
    public static class OpenWebButtonListener extends BroadcastReceiver {
        /**
         * Handles a tap meant to open a web page: it stores the click with an empty app string,
         * removes the notification and opens the link if it passes the checks.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d(strLogTag, "點擊事件「打開web瀏覽器」");
            ToolBox.collapseStatusBar(context);

            Bundle actionData = intent.getExtras();
            rememberClickAction(context, actionData.getInt("click_type"), "");

            Log.d(strLogTag, "id = " + actionData.getInt("iID", 0));

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null)
                manager.cancel(actionData.getInt("iID", 0));

            // 判斷連結格式
            String url = actionData.getString("web");
            // The link opens only if it is non-empty, passes ToolBox.checkUrlFormat and contains
            // "http"; otherwise the tap only clears the notification.
            if (!url.equals("") && ToolBox.checkUrlFormat(url) && url.contains("http")) {
                ToolBox.openWeb(context, url);
            }
        }
    }

    // 未定義
    public static class NotifyButtonListener extends BroadcastReceiver {
        /**
         * Handles action value 2: it sends the app string either to Unity or to the app launch,
         * depending on the product_NAME resource.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d(strLogTag, "點擊事件「未定義」");
            ToolBox.collapseStatusBar(context);

            Bundle actionData = intent.getExtras();

            // Only when product_NAME matches this literal is the app string sent to the Unity
            // object "SendData" through "OnAccessToken" and the click recorded; otherwise the app
            // opens with that string and nothing is stored.
            if (context.getResources().getString(R.string.product_NAME).equals("XinStars")) {
                UnityPlayer.UnitySendMessage("SendData", "OnAccessToken", actionData.getString("app"));
                rememberClickAction(context, actionData.getInt("click_type"), actionData.getString("app"));
            }
            else {
                ToolBox.openAppWithData(context, context.getPackageName(), actionData.getString("app"));
            }

            Log.d(strLogTag, "id = " + actionData.getInt("iID", 0));

            NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Unlike the other receivers, this one cancels the notification after acting on the
            // tap.
            if (manager != null)
                manager.cancel(actionData.getInt("iID", 0));
        }
    }

    /**
     * 工具函式
     */

    // 取得積亂數通知id
    private static int getNotifyId() {
        // Builds an id from the time in 10-second steps plus a random 1 to 200. For
        // 123,456,789,000 ms the base is 12,345,678, so the id falls between 12,345,679 and
        // 12,345,878. Two calls within the same step can return the same id.
        Random random = new Random();
        int tr = random.nextInt(200);
        // The sum is a long and is turned into a String so that parseInt decides whether it fits
        // in an int.
        String notify_id_s = "" + (System.currentTimeMillis() / 10000 + (tr + 1));
        Log.e(strLogTag, "notify_id = " + notify_id_s);
        int notify_id;
        // A value beyond the int range makes parseInt throw, and the id then falls back to 0.
        try {
            notify_id = Integer.parseInt(notify_id_s);
        } catch (Exception e) {
            e.printStackTrace();
            notify_id = 0;
        }
        return notify_id;
    }

    // 設定通知頻道
    private static void setNotificationChannel(NotificationManager notificationManager) {
        // Android O客製化通知頻道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created with high importance, lights and vibration. Android keeps the
            // importance of a channel that already exists, so calling this again only updates its
            // name and description.
            NotificationChannel notificationChannel = new NotificationChannel(Channel_ID, Channel_Name, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("channel");
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }


    // 是否顯示大型通知
    private static boolean isShowBigView(Context context, String content) {
        // Picks the big view when the content text, at 12 sp and wrapped to the shorter screen
        // side minus 80 dp, is at least 126 px tall.
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        int screenW = outMetrics.widthPixels;
        int screenH = outMetrics.heightPixels;
        // Using the shorter side gives the same answer in portrait and landscape.
        int minScreen = screenW < screenH ? screenW : screenH;

        // On a 1080 px wide screen where 80 dp is 240 px, the text wraps at 840 px, and the big
        // view is used once its measured height reaches 126 px.
        int h = ToolBox.getTextHeight(content, ToolBox.sp2px(context, 12), minScreen - ToolBox.dip2px(context, 80), 0);
        if (h >= 126)
            return true;
        else
            return false;
    }

    // 取得對應產品 Logo
    private static int getLogoImage(Context context) {
        // The product_NAME resource picks the small icon: only the second literal gets its own
        // drawable, and the first literal and every other name both use R.drawable.logo.
        if (context.getResources().getString(R.string.product_NAME).equals("XinStars"))
            return R.drawable.logo;
        else if (context.getResources().getString(R.string.product_NAME).equals("QPP"))
            return R.drawable.notification_icon_qpp;
        else
            return R.drawable.logo;
    }


    // 存取哪次click的資訊
    private static void rememberClickAction(Context context, int actionChoose, String APP) {
        // Both values go into the private "Custom_notification" preferences and overwrite the
        // previous click.
        SharedPreferences allViews = context.getSharedPreferences("Custom_notification", Context.MODE_PRIVATE);
        allViews.edit().putString("app", APP).apply();
        // click_type is stored as a String, so a reader must parse it back to a number.
        allViews.edit().putString("click_type", actionChoose + "").apply();
    }

    // 設定按鈕顯示狀態
    private static void setBtnStatus(RemoteViews remoteViews, NotifyData data) {
        // Shows exactly as many of the three button views as there are buttons. For more than
        // three no branch runs, and the views keep the visibility their layout gives them.
        if (data.getBtnData().size() == 0)
        {
            remoteViews.setViewVisibility(R.id.btnItem_1, View.GONE);
            remoteViews.setViewVisibility(R.id.btnItem_2, View.GONE);
            remoteViews.setViewVisibility(R.id.btnItem_3, View.GONE);
        }
        else if (data.getBtnData().size() == 1)
        {
            remoteViews.setViewVisibility(R.id.btnItem_1, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.btnItem_2, View.GONE);
            remoteViews.setViewVisibility(R.id.btnItem_3, View.GONE);
        }
        else if (data.getBtnData().size() == 2)
        {
            remoteViews.setViewVisibility(R.id.btnItem_1, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.btnItem_2, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.btnItem_3, View.GONE);
        }
        else if (data.getBtnData().size() == 3)
        {
            remoteViews.setViewVisibility(R.id.btnItem_1, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.btnItem_2, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.btnItem_3, View.VISIBLE);
        }
    }


    // 下載通知圖片 透過 id
    private static class DownloadImgTask extends AsyncTask<String, Integer, Bitmap[]>{
        /**
         * The ids are matched by index with the URLs passed to execute.
         */
        private int[] m_ids;         // 下載圖片要設定給誰
        private int m_iID;           // 通知 id
        private RemoteViews m_Views; // 要修改的 通知介面
        private Context m_context;
        private NotificationManager m_notificationManager;
        private Notification m_notification;
        /**
         * A one-element array shared by every task of the same notification, so a decrement made
         * by one task is seen by the others.
         */
        private int[] m_iMissionNum; // 此通知未完成的下載任務數

        public DownloadImgTask (int iID, Context context, NotificationManager notificationManager, Notification notification, RemoteViews view, int[] ids, int[] iMissionNum)
        {
            m_iMissionNum = iMissionNum;
            m_iID = iID;
            m_Views = view;
            m_ids = ids;
            m_notificationManager = notificationManager;
            m_notification = notification;
            m_context = context;
        }

        /**
         * Fetches each URL in order; a null URL gives a null bitmap without a fetch.
         */
        @Override
        protected Bitmap[] doInBackground(String[] objects) {
            Bitmap[] result = new Bitmap[objects.length];
            for (int i = 0; i < objects.length; i++)
            {
                // 無圖讓 bitmap = null
                result[i] = objects[i] == null ? null : GlideUtil.getBitmapFromURL(m_context, objects[i], false, false);
            }
            return result;
        }

        /**
         * Sets the fetched bitmaps, decrements the shared counter and posts when it reaches zero.
         * AsyncTask runs onPostExecute on the main thread, so two tasks never decrement at the
         * same time.
         */
        @Override
        protected void onPostExecute(Bitmap[] bitmap) {
            for (int i = 0; i < m_ids.length; i++)
            {
                // A null bitmap leaves the image the layout already has.
                if (bitmap[i] != null)
                    m_Views.setImageViewBitmap(m_ids[i], bitmap[i]);
            }

            // The notification is posted only by the last of its own tasks to finish.
            if (--m_iMissionNum[0] == 0)
            {
                // With a big view the counter starts at 2: the first task to finish lowers it to
                // 1, and the second lowers it to 0 and posts. With the small view only, the single
                // task posts.
                m_notificationManager.notify(m_iID, m_notification);
            }
        }
    }
}
