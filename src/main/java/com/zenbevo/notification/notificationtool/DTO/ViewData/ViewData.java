/*
 * Describes one free-UI layout: a background string plus lists of TextData, ImageData and
 * ButtonData elements. Each getter returns an empty string or a new empty list when its field is
 * null, so callers can iterate without null checks.
 */
package com.zenbevo.notification.notificationtool.DTO.ViewData;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ViewData {

    @SerializedName("Bg")
    private String m_strBg = "";

    @SerializedName("Text")
    private ArrayList<TextData> m_alText = new ArrayList<>();

    @SerializedName("Image")
    private ArrayList<ImageData> m_alImage = new ArrayList<>();

    @SerializedName("Button")
    private ArrayList<ButtonData> m_alButton = new ArrayList<>();

    public String getM_strBg() {
        return m_strBg == null ? "" : m_strBg;
    }

    /**
     * A non-null list is returned itself, not a copy, and the two getters below work the same way.
     * In the null case a new list comes back on every call, so items added to it are lost.
     */
    public ArrayList<TextData> getM_alText() {
        return m_alText == null ? new ArrayList<>() : m_alText;
    }

    public ArrayList<ImageData> getM_alImage() {
        return m_alImage == null ? new ArrayList<>() : m_alImage;
    }

    public ArrayList<ButtonData> getM_alButton() {
        return m_alButton == null ? new ArrayList<>() : m_alButton;
    }
}
