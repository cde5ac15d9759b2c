/*
 * A serializable holder for image bytes with their width, height and channel count, which some
 * native routines return. toString prints only the byte length, or 0 when there is no data.
 */
package com.lanlavo.algorithm.m;

import java.io.Serializable;

public class ImgStructModel implements Serializable {
    private byte[] pData;
    private int iWidth;
    private int iHeight;
    private int iChannels;

    @Override
    public String toString() {
        return "ImgStructModel{" +
                "pData=" + (pData == null ? "0" : String.valueOf(pData.length)) +
                ", iWidth=" + iWidth +
                ", iHeight=" + iHeight +
                ", iChannels=" + iChannels +
                '}';
    }
}
