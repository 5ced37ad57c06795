/*
 * Places one image in a free-UI view: a url string plus a float box given by X, Y, width and
 * height, all starting at 0. The url getter returns an empty string in place of null.
 */
package com.zenbevo.notification.notificationtool.DTO.ViewData;

import com.google.gson.annotations.SerializedName;

public class ImageData {
    @SerializedName("url")
    private String m_strUrl = "";

    @SerializedName("X")
    private float m_fX = 0;

    @SerializedName("Y")
    private float m_fY = 0;

    @SerializedName("width")
    private float m_fWidth = 0;

    @SerializedName("height")
    private float m_fHeight = 0;

    public String getM_strUrl() {
        return m_strUrl == null ? "" : m_strUrl;
    }

    public float getM_fX() {
        return m_fX;
    }

    public float getM_fY() {
        return m_fY;
    }

    public float getM_fWidth() {
        return m_fWidth;
    }

    public float getM_fHeight() {
        return m_fHeight;
    }
}
