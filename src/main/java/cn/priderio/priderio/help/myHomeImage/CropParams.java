/*
 * Holds the settings for one image crop, all public and mutable, with defaults filled in by the
 * constructor. The constructor ends by calling refreshUri, so each new instance already has a uri
 * from CropHelper.generateUri.
 */
package cn.priderio.priderio.help.myHomeImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class CropParams {
    
    public static final String CROP_TYPE = "image/*";
    
    public static final String OUTPUT_FORMAT = Bitmap.CompressFormat.JPEG.toString();
    public static final int DEFAULT_COMPRESS_QUALITY = 90;
    public static final int DEFAULT_COMPRESS_WIDTH = 640;
    public static final int DEFAULT_COMPRESS_HEIGHT = 854;
    public static final int DEFAULT_ASPECT = 1;
    public static final int DEFAULT_OUTPUT = 300;
    
    public Context context;
    public String type;
    public String outputFormat;
    public boolean compress;
    public int compressQuality;
    public int compressWidth;
    public int compressHeight;
    public String crop;
    public int aspectX;
    public int aspectY;
    public boolean scale;
    public int outputX;
    public int outputY;
    public boolean scaleUpIfNeeded;
    public boolean returnData;
    public boolean noFaceDetection;
    public boolean enable;
    public Uri uri;
    public boolean rotateToCorrectDirection;
    
    public CropParams(Context context){
        
        this.context = context;
        
        type = CROP_TYPE;
        outputFormat = OUTPUT_FORMAT;
        crop = "true";
        scale = true;
        returnData = false;
        noFaceDetection = true;
        scaleUpIfNeeded = true;
        enable = true;
        rotateToCorrectDirection = false;
        // Compression is off by default, though quality 90 and the 640 by 854 bounds are still set
        // for when it is turned on.
        compress = false;
        compressQuality = DEFAULT_COMPRESS_QUALITY;
        compressWidth = DEFAULT_COMPRESS_WIDTH;
        compressHeight = DEFAULT_COMPRESS_HEIGHT;
        // Equal aspect values of 1 ask for a square crop, and outputX and outputY of 300 give a
        // 300 by 300 result.
        aspectX = DEFAULT_ASPECT;
        aspectY = DEFAULT_ASPECT;
        outputX = DEFAULT_OUTPUT;
        outputY = DEFAULT_OUTPUT;
        
        refreshUri();
    }
    
    /**
     * Overwrites the current uri; calling it again on an existing instance gives it a new one
     * without rebuilding the other settings.
     */
    public void refreshUri(){
        uri = CropHelper.generateUri();
    }
    
}
