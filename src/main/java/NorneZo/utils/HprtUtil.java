/*
 * Packs a bitmap into a one-bit-per-pixel raster for a printer and returns it, or null if anything
 * throws. Each row takes whole bytes with eight pixels per byte, and the leftmost pixel goes in
 * the high bit. A pixel is set to 1 when its average RGB is below 128. The row width in bytes is
 * kept in the static bytesPerRow.
 */
package NorneZo.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 打印机工具类
 */
public class HprtUtil {
	
	private static int bytesPerRow;

	/**
	 * 根据Bitmap生成要发送给打印机的点阵
	 */
	public static byte[] createPrintBitmapData(Bitmap bitmap) {
		try {
			int columnCount = bitmap.getWidth();
			int rowCount = bitmap.getHeight();
			
			int paddedWidth = columnCount;
			if (columnCount % 8 != 0) {
				// Example: a width of 10 rounds up to 16, so bytesPerRow is 2 and the last 6 bits
				// of each row stay 0.
				paddedWidth = (columnCount / 8 + 1) * 8;
			}
			bytesPerRow = paddedWidth / 8;
			byte[] data = new byte[bytesPerRow * rowCount];
			for (int i = 0; i < data.length; i++) {
				data[i] = 0;
			}
			int averageGray = 0;
			int k = 0;
			
			for (int i = 0; i < rowCount; i++) {
				int[] pixels = new int[columnCount];
				bitmap.getPixels(pixels, 0, columnCount, 0, i, columnCount, 1);
				int j = 0;
				int count = 0;
				while (j < columnCount) {
					int pixel = pixels[j];
					count++;
					if (count > 8) {
						k++;
						count = 1;
					}
					// 白色像素直接跳过
					if (pixel != Color.WHITE) {
						int r = Color.red(pixel);
						int g = Color.green(pixel);
						int b = Color.blue(pixel);
						averageGray = (r + b + g) / 3;
						if (averageGray < 128) {
							// count runs from 1 to 8, so the first pixel of a byte lands in bit 7
							// and the eighth in bit 0.
							data[k] |= 0x1 << (8 - count);
						}
					}

					j++;
				}
				// k jumps to the start of the next row, which skips the padding bytes of the
				// current row.
				k = bytesPerRow * (i + 1);
			}
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
