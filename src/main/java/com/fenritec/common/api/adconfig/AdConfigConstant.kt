/*
 * Holds ad settings: an app id, a show-ads flag, and unit IDs for splash, native feed and reward
 * video on two ad networks.
 */
package com.fenritec.common.api.adconfig

/**
 * 广告配置文件
 */
object AdConfigConstant {
    val appid = "shizi"

    /**
     * 是否显示广告
     */
    val bShowAd = false

    val gdtKaiping = "YOUR_GDT_SPLASH_ID" //广点通开屏ID

    val gdtNative = "YOUR_GDT_NATIVE_ID" //广点通信息流ID

    val gdtREWARD = "YOUR_GDT_REWARD_ID" //广点通激励视频ID

    val toutiaoKaiping = "YOUR_TOUTIAO_SPLASH_ID" // 头条开屏ppid

    val toutiaoNative = "YOUR_TOUTIAO_NATIVE_ID" // 头条信息流ID

    val toutiaoREWARD = "YOUR_TOUTIAO_REWARD_ID" // 头条激励视频ID

    /**
     * The only var here, so it can be replaced at run time; it packs colon-separated key-value
     * pairs.
     */
    var otherEx = "gdtAppid-YOUR_GDT_APP_ID:csjAppid-YOUR_CSJ_APP_ID:gdtSpR-1:csjSpR-1"
}
