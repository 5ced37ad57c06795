/*
 * Turns an image URL or a drawable resource into a Bitmap sized from the device's shorter screen
 * side, for notification backgrounds. getBitmapFromURL chooses a crop or fit request, loads it
 * synchronously through Glide with DiskCacheStrategy.ALL, and in fit mode falls back to
 * getBitmap's plain HttpURLConnection download. getDefaultImg makes the same kind of synchronous
 * Glide load for a resource id. All three methods block the calling thread. getDefaultImg and
 * getBitmap return the decoded icon_photo_fail drawable when the exceptions they catch occur.
 */
package com.zenbevo.notification.notificationtool.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenbevo.notification.notificationtool.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutionException;

/**
 * Holds no fields. Every method is static and reads screen size or resources through the Context
 * it is given.
 */
public class GlideUtil {

    /**
     * Loads strURL sized for a notification background. In centerCrop mode a failed load returns
     * null. In fit mode it retries with a plain HTTP download.
     */
    public static Bitmap getBitmapFromURL(Context context, String strURL, boolean centerCrop, boolean bIsSmallBG){

        // 取target長寬
        DisplayMetrics dm = new DisplayMetrics();
        // Display metrics are read again on each call, so a rotation between calls is picked up.
        // Only the smaller dimension is used below.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        // The shorter side of the display, so portrait and landscape give the same width. A
        // 1080x2340 screen yields 1080 either way.
        float targetW = dm.widthPixels < dm.heightPixels  ? dm.widthPixels : dm.heightPixels;

        float targetH = 0 ;

        // Only the height depends on the view size, and ToolBox supplies it. The width is the same
        // for both.
        if(bIsSmallBG){

            targetH = ToolBox.getSmallHeight(context,targetW);
        }else{

            targetH =  ToolBox.getBigHeight(context,targetW);
        }

        RequestOptions options ;
        if(centerCrop){

            // 依目標長寬置中裁剪
             options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.icon_photo_fail)
                     .override((int)targetW,(int)targetH)
                     .centerCrop();

                try {

                // submit().get() blocks until Glide finishes. Glide rejects a synchronous get on
                // the main thread, so this method must be called from a background thread.
                return Glide
                        .with(context)
                        .asBitmap()
                        .load(strURL)
                        .apply(options)
                        .submit().get();
            } catch (InterruptedException e) {
                // Failures are only printed. Control then drops past the if/else to the centerCrop
                // check, which returns null for this branch.
                e.printStackTrace();

            } catch (ExecutionException e) {
                e.printStackTrace();
            }

        }else {

            // 不裁剪，等比縮放
            options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.icon_photo_fail)
                    .fitCenter()
                    .override((int)targetW,(int)targetW);


            try {

                   // Both override sides are targetW, which makes a square box, and fitCenter fits
                   // the image inside it keeping its aspect ratio. For example, a 2000x1000 image
                   // with targetW 1080 comes back as 1080x540.
                   return Glide
                            .with(context)
                            .asBitmap()
                            .load(strURL)
                            .apply(options)
                            .submit().get();
            } catch (InterruptedException e) {
                // As in the crop branch, the error is printed and control falls through to the
                // direct-download fallback below.
                e.printStackTrace();

            } catch (ExecutionException e) {
                e.printStackTrace();
            }

        }

        // 不裁剪模式載入失敗時改為直接下載
        if(centerCrop){

          // A failed crop load gets no second try, so callers using crop mode must handle null.
          return null;
        }else{
            // getBitmap returns the fail icon on IOException. It returns null if the response
            // can't be decoded as an image.
            return getBitmap(context, strURL);
        }
    }

    /**
     * Loads a drawable resource synchronously into a square box ToolBox.m_scaleH_small wide,
     * scaled with fitCenter. On either caught exception it decodes icon_photo_fail directly
     * instead.
     */
    public static Bitmap getDefaultImg(Context context,int ResInt){

            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.icon_photo_fail)
                    .fitCenter()
                    .override((int) ToolBox.m_scaleH_small, (int) ToolBox.m_scaleH_small);


            try {

                // This blocks the same way as getBitmapFromURL, so the same background-thread rule
                // applies.
                return Glide
                        .with(context)
                        .asBitmap()
                        .load(ResInt)
                        .apply(options)
                        .submit().get();
            } catch (InterruptedException e) {
                e.printStackTrace();
                // This fallback skips Glide and the size override, so the icon keeps its own
                // decoded size.
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_photo_fail);

            } catch (ExecutionException e) {
                e.printStackTrace();
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_photo_fail);
            }

    }

    /**
     * Plain HTTP fetch with no caching or resizing: the whole response body is decoded at full
     * size. getBitmapFromURL uses it as its fit-mode fallback.
     */
    public static Bitmap getBitmap(Context context, String showUrl) {
        URL myFileUrl ;
        InputStream is ;
        Bitmap bmImg = null ;
        try {
            // A malformed string throws MalformedURLException, which is an IOException, so it
            // lands in the fail-icon branch.
            myFileUrl = new URL(showUrl);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            // 将輸入流進行解碼
            bmImg = BitmapFactory.decodeStream(is);
            is.close();
            conn.disconnect();
            // BitmapFactory.decodeStream returns null for data it can't decode, and that null is
            // passed back unchanged.
            return bmImg;
        } catch (IOException e) {
            Log.e("QPP_Image","製圖失敗，所以丟壞掉圖");
            e.printStackTrace();
            // URL, connection and read errors all come here and yield the bundled fail icon rather
            // than null.
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_photo_fail);


        }

    }

}
