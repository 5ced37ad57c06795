/*
 * Describes one text element in a free-UI view: an int Type and Size, a Color string, the content,
 * and a float box from X, Y, width and height. Only the two string getters guard against null,
 * each returning an empty string.
 */
package com.zenbevo.notification.notificationtool.DTO.ViewData;

import com.google.gson.annotations.SerializedName;

public class TextData {

    @SerializedName("Type")
    private int m_iTextType = 0;

    /**
     * Starts at 10, matching ButtonData's text size.
     */
    @SerializedName("Size")
    private int m_iTextSize = 10;

    /**
     * Kept as a raw string with no format check here; a null color reads as an empty string.
     */
    @SerializedName("Color")
    private String m_strColor = "";

    @SerializedName("Content")
    private String m_strContent = "";

    @SerializedName("X")
    private float m_fX = 0;

    @SerializedName("Y")
    private float m_fY = 0;

    @SerializedName("width")
    private float m_fWidth = 0;

    @SerializedName("height")
    private float m_fHeight = 0;

    public int getM_iTextType() {
        return m_iTextType;
    }

    public int getM_iTextSize() {
        return m_iTextSize;
    }

    public String getM_strColor() {
        return m_strColor == null ? "" : m_strColor;
    }

    public String getM_strContent() {
        return m_strContent == null ? "" : m_strContent;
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
