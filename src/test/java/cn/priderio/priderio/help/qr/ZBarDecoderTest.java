package cn.priderio.priderio.help.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dtr.zbar.build.ZBarDecoder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;

import java.util.Arrays;

/**
 * The scanner hands the decoder a grayscale frame and a crop rectangle; a code inside the crop is
 * read, a crop without one gives null.
 */
public class ZBarDecoderTest {

    @Test
    public void decodesTheCodeInsideTheCropOnly() throws Exception {
        int width = 480;
        int height = 640;
        byte[] frame = new byte[width * height];
        Arrays.fill(frame, (byte) 0xE0);
        // a 200 px code whose top left corner is at (200, 300)
        BitMatrix code = new QRCodeWriter().encode("861234567890123", BarcodeFormat.QR_CODE, 200, 200);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                if (code.get(x, y)) {
                    frame[(300 + y) * width + 200 + x] = 0x10;
                }
            }
        }

        ZBarDecoder decoder = new ZBarDecoder();
        assertEquals("861234567890123", decoder.decodeCrop(frame, width, height, 180, 280, 240, 240));
        assertNull(decoder.decodeCrop(frame, width, height, 0, 0, 180, 280));
    }
}
