/*
 * Passes an Android bitmap's raw pixel bytes through the native ImgDither routines and writes the
 * result back into the same bitmap, which each converter then returns. Both converters copy the
 * pixels out with bmpToPixelsBuffer, build a model, call ImgDither and copy the returned bytes
 * back in. Because of that in-place write, the bitmap must be mutable, and copyPixelsFromBuffer
 * throws if the returned array is shorter than the bitmap needs.
 */
package NorneZo.utils;

import android.graphics.Bitmap;
import android.util.Log;

import com.lanlavo.algorithm.comm.Comm;
import com.lanlavo.algorithm.comm.Image;
import com.lanlavo.algorithm.utils.ImgDither;

import java.nio.ByteBuffer;

public class ImageUtil {

    public static byte[] bmpToPixelsBuffer(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int rowBytes = bmp.getRowBytes();
        int byteCount=bmp.getByteCount();
        Log.i("track","w:"+w+"h:"+h+"hh:"+rowBytes+"sss:"+byteCount);
        // allocate makes an array-backed buffer, so array() returns exactly the byteCount bytes
        // that copyPixelsToBuffer filled.
        ByteBuffer buf = ByteBuffer.allocate(byteCount);
        bmp.copyPixelsToBuffer(buf);
        byte[] data = buf.array();
        buf.clear();
        return data;
    }

    public static Bitmap convertToGrayBmp(Bitmap bmp, int[][] fourDot) {

        //对原始图片进行处理
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        byte[] src = bmpToPixelsBuffer(bmp);
        Image model = Comm.initImgModel(w, h, 0);
        byte[] res = ImgDither.process(src, model, fourDot);

        //把处理后的图片数据重新写入到bmp中
        ByteBuffer buf = ByteBuffer.wrap(res);
        bmp.copyPixelsFromBuffer(buf);

        buf.clear();
        return bmp;
    }

    /**
     * 将彩色位图转为黑白位图的方法
     */
    public static Bitmap convertToBinary(Bitmap bmp, float thres) {

        byte[] buffer = bmpToPixelsBuffer(bmp);

        int w = bmp.getWidth();
        int h = bmp.getHeight();
        Image model = Comm.initImgModel(w, h, 0);
        byte[] res = ImgDither.text(buffer, model);

        //把结果写回去
        ByteBuffer buf = ByteBuffer.wrap(res);
        bmp.copyPixelsFromBuffer(buf);

        buf.clear();
        return bmp;
    }
}
