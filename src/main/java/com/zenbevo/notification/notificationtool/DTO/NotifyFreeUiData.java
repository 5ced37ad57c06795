/*
 * Pairs two ViewData layouts under the BigView and SmallView keys for the free custom notification
 * UI. A null layout yields a fresh empty ViewData, so a message without one still gives a usable
 * object.
 */
package com.zenbevo.notification.notificationtool.DTO;

import com.google.gson.annotations.SerializedName;
import com.zenbevo.notification.notificationtool.DTO.ViewData.ViewData;

public class NotifyFreeUiData {

    @SerializedName("BigView")
    private ViewData m_bigViewData = new ViewData();

    @SerializedName("SmallView")
    private ViewData m_smallViewData = new ViewData();

    public ViewData getM_bigViewData() {
        return m_bigViewData == null ? new ViewData() : m_bigViewData;
    }

    public ViewData getM_smallViewData() {
        return m_smallViewData == null ? new ViewData() : m_smallViewData;
    }
}
