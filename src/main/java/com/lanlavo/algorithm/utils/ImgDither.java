/*
 * Loads the native img_proc_core library when the class is first initialized. It then offers two
 * of the library's routines. process forwards pixel bytes and optional corner points to imgProc,
 * passing the point count, or 0 when fourDot is null. text forwards bytes to textBinary.
 */
package com.lanlavo.algorithm.utils;

import com.lanlavo.algorithm.comm.Image;
import com.lanlavo.algorithm.m.ImgStructModel;

public class ImgDither {

    static {
        // If loading fails, UnsatisfiedLinkError is thrown during class initialization, before
        // either wrapper can run.
        System.loadLibrary("img_proc_core");
    }

    public static byte[] process(byte[] data, Image model, int[][] fourDot) {
        return imgProc(model, data, fourDot, (fourDot != null) ? fourDot.length : 0);
    }

    public static byte[] text(byte[] pData, Image model) {
        return textBinary(model, pData);
    }

    //---------------------------------------------算法库native方法------------------------------------------
    private static native byte[] imgProc(Image model, byte[] pData, int[][] fourDot, int numberOfDots);
    private static native byte[] textBinary(Image model, byte[] pData);
    private static native byte[] imgProcess(Image model, byte[] pData);

    @Deprecated
    private static native Image imgPerspective(Image model, byte[] pData, int[][] fourDot);
    private static native ImgStructModel imgPerspective2(Image model, int[][] fourDot);
    @Deprecated
    private static native int[][] imgSuctionSides(Image modelin, byte[] pData);
    private static native int[][] imgSuctionSides2(Image modelin);

    private static native ImgStructModel[] GetFitHeightImgForTextImg(Image pSrcImg, int TargetHeight);
    private static native ImgStructModel[] GetFitWidthImgForTextImg(Image pSrcImg, int TargetWidth);
}
