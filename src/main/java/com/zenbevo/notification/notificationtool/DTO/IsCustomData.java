/*
 * Holds the IsCustom flag, which selects the free custom notification layout.
 */
package com.zenbevo.notification.notificationtool.DTO;

import com.google.gson.annotations.SerializedName;

public class IsCustomData {
    @SerializedName("IsCustom")
    private boolean m_Custom = false;

    public boolean getM_Custom() {
        return m_Custom;
    }
}
