/*
 * Holds a notification's display strings, one ActionData and a list of BtnItemData buttons, each
 * under the JSON key annotated on its field. Each getter replaces a null field with an empty
 * string, a fresh default ActionData or a new empty list, so callers never need null checks.
 */
package com.zenbevo.notification.notificationtool.DTO;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotifyData {

    @SerializedName("通知圖示")
    private String m_strNotifyIcon = "";

    @SerializedName("通知標題")
    private String m_strNotifyTitle = "";

    @SerializedName("圖檔")
    private String m_strImage = "";

    @SerializedName("標題")
    private String m_strTitle = "";

    @SerializedName("內容")
    private String m_strContent = "";

    @SerializedName("動作")
    private ActionData m_action = new ActionData();

    @SerializedName("按鈕")
    private ArrayList<BtnItemData> m_alBtnData = new ArrayList<>();

    public String getNotifyIcon() {
        return m_strNotifyIcon == null ? "" : m_strNotifyIcon;
    }

    public String getNotifyTitle() {
        return m_strNotifyTitle == null ? "" : m_strNotifyTitle;
    }

    public String getImage() {
        return m_strImage == null ? "" : m_strImage;
    }

    public String getTitle() {
        return m_strTitle == null ? "" : m_strTitle;
    }

    public String getContent() {
        return m_strContent == null ? "" : m_strContent;
    }

    public ActionData getActionData() {
        return m_action == null ? new ActionData() : m_action;
    }

    /**
     * When the field is non-null the list itself is returned, so changes to it stick. When the
     * field is null, a new list is returned on each call and edits to it are discarded.
     */
    public ArrayList<BtnItemData> getBtnData() {
        return m_alBtnData == null ? new ArrayList<>() : m_alBtnData;
    }

}
