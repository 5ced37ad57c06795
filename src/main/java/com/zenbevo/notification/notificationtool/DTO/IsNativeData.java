/*
 * Holds the IsNative flag, which picks the native notification over the default one when IsCustom
 * is false.
 */
package com.zenbevo.notification.notificationtool.DTO;

import com.google.gson.annotations.SerializedName;

public class IsNativeData {
    @SerializedName("IsNative")
    private boolean m_isNative = false;

    public boolean getM_isNative() {
        return m_isNative;
    }
}
