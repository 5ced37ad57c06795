/*
 * Scales px by screen width divided by ToolBox.m_scaleW, truncating the product to int.
 */
package com.zenbevo.notification.notificationtool.Util;

import android.content.Context;

public class TextSizeTool {



        public static int getTextSize(Context context,float px){

        float m_scaleW = ToolBox.getScreenWidth(context) / ToolBox.m_scaleW;

            return  (int)(m_scaleW*px);
        }
}
