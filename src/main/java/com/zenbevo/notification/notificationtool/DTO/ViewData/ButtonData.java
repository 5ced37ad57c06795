/*
 * Places one button in a free-UI view. It holds a text size, the content, a float box given by X,
 * Y, width and height, and an ActionUiData. Its getters return empty content or a fresh
 * ActionUiData in place of null.
 */
package com.zenbevo.notification.notificationtool.DTO.ViewData;

import com.google.gson.annotations.SerializedName;

public class ButtonData {

    /**
     * The text size starts at 10, the same starting value TextData uses.
     */
    @SerializedName("Size")
    private int m_iTextSize = 10;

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

    @SerializedName("Action")
    private ActionUiData m_Action = new ActionUiData();

    public int getM_iTextSize() {
        return m_iTextSize;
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

    /**
     * A null action yields a new default ActionUiData with type 0 and empty strings.
     */
    public ActionUiData getM_Action() {
        return m_Action == null ? new ActionUiData() : m_Action;
    }
}
