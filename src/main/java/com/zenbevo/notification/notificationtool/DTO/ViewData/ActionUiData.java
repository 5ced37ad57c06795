/*
 * Describes what a free-UI button does: an int action type plus APPData, WebGET and WebPOST
 * strings. It has the same shape as ActionData but uses English JSON keys, and its string getters
 * return an empty string in place of null.
 */
package com.zenbevo.notification.notificationtool.DTO.ViewData;

import com.google.gson.annotations.SerializedName;

public class ActionUiData {
    @SerializedName("ActionType")
    private int m_iActionType = 0;

    @SerializedName("APPData")
    private String m_strAPP = "";

    @SerializedName("WebGET")
    private String m_strGET = "";

    @SerializedName("WebPOST")
    private String m_strPOST = "";

    public int getM_iActionType() {
        return m_iActionType;
    }

    public String getM_strAPP() {
        return m_strAPP == null ? "" : m_strAPP;
    }

    public String getM_strGET() {
        return m_strGET == null ? "" : m_strGET;
    }

    public String getM_strPOST() {
        return m_strPOST == null ? "" : m_strPOST;
    }
}
