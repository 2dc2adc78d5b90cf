// Replacement for the ZBar JNI decoder com.dtr.zbar.build.ZBarDecoder (not served): QR decoding by zxing core.
package com.dtr.zbar.build;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class ZBarDecoder {

    /**
     * Decodes a QR code inside the crop (x, y, cwidth, cheight) of a grayscale frame of
     * width x height bytes. Returns its text, or null when there is none.
     */
    public String decodeCrop(byte[] data, int width, int height, int x, int y, int cwidth, int cheight) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, x, y, cwidth, cheight, false);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
