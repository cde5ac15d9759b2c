/*
 * Checks the image-to-printer steps on Robolectric bitmaps, each on a small hand-built image: dot
 * packing by HprtUtil, compression by PrintUtil, and ImageUtil's threshold and dither conversions.
 */
package NorneZo.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.zip.Inflater;

@RunWith(RobolectricTestRunner.class)
public class PrintDataTest {

    @Test
    public void printDotsAreMsbFirstWithZeroPadding() {
        // A width of 10 pads each row to 2 bytes, so 2 rows give 4. Row 0 sets x=0 and x=2 (gray
        // 100) in byte 0 as 0xA0, leaves gray 200 clear, and sets x=9 as 0x40 in byte 1, just
        // after x=8 at 0x80; row 1 is all white.
        Bitmap bmp = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        bmp.setPixel(0, 0, Color.BLACK);
        bmp.setPixel(2, 0, Color.rgb(100, 100, 100));
        bmp.setPixel(3, 0, Color.rgb(200, 200, 200));
        bmp.setPixel(9, 0, Color.BLACK);
        assertArrayEquals(new byte[]{(byte) 0xA0, 0x40, 0, 0}, HprtUtil.createPrintBitmapData(bmp));
    }

    @Test
    public void compressedDataInflatesToInput() throws Exception {
        byte[] data = new byte[3000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i % 7 == 0 ? 0xFF : i);
        }
        Inflater inflater = new Inflater();
        inflater.setInput(PrintUtil.dataCompress(data));
        // One spare byte proves the stream yields exactly 3000 bytes, and finished shows it is a
        // single complete zlib stream.
        byte[] back = new byte[data.length + 1];
        assertEquals(data.length, inflater.inflate(back));
        assertTrue(inflater.finished());
        assertArrayEquals(data, java.util.Arrays.copyOf(back, data.length));
    }

    @Test
    public void binaryThresholdsPixelsAndKeepsAlpha() {
        Bitmap bmp = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
        bmp.setPixel(0, 0, Color.rgb(40, 60, 50));
        bmp.setPixel(1, 0, Color.rgb(200, 220, 210));
        bmp.setPixel(2, 0, Color.argb(128, 10, 10, 10));
        ImageUtil.convertToBinary(bmp, 0.5f);
        assertEquals(Color.BLACK, bmp.getPixel(0, 0));
        assertEquals(Color.WHITE, bmp.getPixel(1, 0));
        // Alpha 128 survives; only the colour goes black.
        assertEquals(Color.argb(128, 0, 0, 0), bmp.getPixel(2, 0));
    }

    @Test
    public void ditherTurnsMidGrayIntoBlackAndWhite() {
        Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.rgb(120, 120, 120));
        ImageUtil.convertToGrayBmp(bmp, null);
        int black = 0;
        int white = 0;
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                int pixel = bmp.getPixel(x, y);
                black += pixel == Color.BLACK ? 1 : 0;
                white += pixel == Color.WHITE ? 1 : 0;
            }
        }
        // Every pixel ends pure black or white, and each colour covers more than a quarter of the
        // 64, so the gray is dithered rather than thresholded.
        assertEquals(64, black + white);
        assertTrue(black > 16 && white > 16);
    }
}
