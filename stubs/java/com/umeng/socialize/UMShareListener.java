/* Stand-in for Umeng's UMShareListener (Umeng's SDK is not served by any Maven registry): the
 * callbacks ShareAction reports a share's outcome to. */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable error);

    void onCancel(SHARE_MEDIA platform);
}
