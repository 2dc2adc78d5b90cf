package cn.priderio.priderio.help.myHomeImage;

import android.content.Intent;
import android.net.Uri;

/**
 * Callbacks for a crop flow: getCropParams supplies the settings, and the remaining methods report
 * the outcome.
 */
public interface CropHandler {
    
    /**
     * Get CropParams used to create the crop intent
     */
    public CropParams getCropParams();
    
    /**
     * Handle arguments after taken picture
     */
    public void handleIntent(Intent intent, int requestCode);
    
    /**
     * Handle cancel CropImageIntent
     */
    public void onCancel();
    
    /**
     * Handle failed CropImageIntent
     */
    public void onFailed(String message);
    
    /**
     * Handle successfully photo cropped
     */
    public void onPhotoCropped(Uri uri);


    /**
     * Receives the Uri of the compressed result.
     */
    public void onCompressed(Uri uri);

}
