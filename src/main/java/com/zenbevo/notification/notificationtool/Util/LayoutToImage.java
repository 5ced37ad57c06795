package com.zenbevo.notification.notificationtool.Util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

public class LayoutToImage {

    /**
     * Lays the FrameLayout out at its layout width and the given height and draws it into a Bitmap.
     */
    public static Bitmap convertLayout(FrameLayout layout, int height) {
        int width = layout.getLayoutParams().width;
        layout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, width, height);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        return bitmap;
    }
}
