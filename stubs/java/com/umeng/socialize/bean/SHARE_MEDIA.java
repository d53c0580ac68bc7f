/* Stand-in for Umeng's SHARE_MEDIA (Umeng's SDK is not served by any Maven registry): the share
 * targets the app names, WeChat chat and WeChat Moments. */
package com.umeng.socialize.bean;

/**
 * Only two constants; Umeng's enum names many more platforms.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
