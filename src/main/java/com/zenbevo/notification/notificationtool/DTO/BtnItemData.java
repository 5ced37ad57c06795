/*
 * Describes one notification button as a title plus the ActionData it triggers. The getters never
 * return null: they substitute an empty title or a fresh default ActionData.
 */
package com.zenbevo.notification.notificationtool.DTO;

import com.google.gson.annotations.SerializedName;

public class BtnItemData {

    @SerializedName("標題")
    private String m_strTitle = "";

    @SerializedName("動作")
    private ActionData m_Action = new ActionData();

    public String getTitle() {
        return m_strTitle == null ? "" : m_strTitle;
    }

    public ActionData getActionData() {
        return m_Action == null ? new ActionData() : m_Action;
    }
}
