/* Stand-in for Umeng's UMImage (Umeng's SDK is not served by any Maven registry): an image given as
 * a resource id, kept for a share's thumbnail. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final Context context;
    private final int resId;

    /**
     * Only a resource id is taken here; Umeng's UMImage also takes an image URL, a File, a Bitmap
     * or a byte array.
     */
    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }
}
