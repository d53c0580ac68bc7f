/* Stand-in for Umeng's UMShareConfig (Umeng's SDK is not served by any Maven registry): holds the
 * share settings the app makes; this stand-in has no login, so nothing reads the auth flag. */
package com.umeng.socialize;

public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    public void isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
    }
}
