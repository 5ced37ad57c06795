/*
 * Holds one action read from notification JSON. It has an int action code plus APP, GET and POST
 * parameter strings, and each string getter turns a null field into an empty string.
 */
package com.zenbevo.notification.notificationtool.DTO;

import com.google.gson.annotations.SerializedName;

public class ActionData {

    @SerializedName("動作")
    private int m_iAction = 0;

    @SerializedName("APP參數")
    private String m_strAPP = "";

    @SerializedName("GET參數")
    private String m_strGet = "";

    @SerializedName("POST參數")
    private String m_strPost = "";

    /**
     * The value is a primitive int, so it can never be null and needs no guard.
     */
    public int getAction() {
        return m_iAction;
    }

    public String getAPP() {
        return m_strAPP == null ? "" : m_strAPP;
    }

    public String getGet() {
        return m_strGet == null ? "" : m_strGet;
    }

    public String getPost() {
        return m_strPost == null ? "" : m_strPost;
    }
}
