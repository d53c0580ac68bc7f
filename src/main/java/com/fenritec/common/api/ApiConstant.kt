/*
 * Gathers compile-time URL constants for an API host, a forwarding host and resource folders for
 * videos and images. Base addresses join TEST_ADDRESS in front of a host string, so every derived
 * base follows that one prefix. The resource prefixes are full literal strings, not built from the
 * bases.
 */
package com.fenritec.common.api

object ApiConstant {

    const val TEST_ADDRESS = ""

     const val TEST_BAST_URL = "https://api.app-host.example"
    //转发地址头
     const val TEST_BAST_URL_FORWOED = "https://read.app-host.example"

    /**
     * Since these are const, the joined strings are inlined into calling code when it is compiled,
     * so users must be rebuilt after a change here.
     */
    const val BASE_URL = ApiConstant.TEST_ADDRESS + ApiConstant.TEST_BAST_URL
    const val BASE_URL_FORWOED = ApiConstant.TEST_ADDRESS + ApiConstant.TEST_BAST_URL_FORWOED


    /**
     * 云媒体的一个连接地址
     */
    const val BASE_ADCONFIG = ApiConstant.TEST_ADDRESS + "https://read.app-host.example"
    /**
     * Built from TEST_BAST_URL_FORWOED rather than a literal, so it follows changes to that
     * constant while BASE_ADCONFIG does not.
     */
    const val BASE_ADCONFIG_TEST = ApiConstant.TEST_ADDRESS + TEST_BAST_URL_FORWOED


    /**
     * Prefixes end with a slash so a file name can be appended directly.
     */
    const val VIDEO_res = "https://api.app-host.example/res/video/" // 视频链接前半部分
    //—————————————————————————看动画的接口视频
    const val VIDEO_EveryDay = "https://api.app-host.example/res/hanxuetang/" // 每日一汉 动画链接前半部分

    //—————————————————————————动画接口的视频
    const val VIDEO_Guess = "https://api.app-host.example/res/guess/" // 汉字乐园动画
    //——————————————————学写汉字的接口视频
    const val VIDEO_Xuexiehanzi = "https://read.app-host.example/res/xuexiehanzi/"

    //——————————————————学唐诗的video图片资源链接
    const val VIDEO_Tangshi = "https://api.app-host.example/res/xuetangshi/"

    //学习识字的图片资源链接
    const val XI_YOU_SHI_ZI =
        "https://read.app-host.example/res/iteracy/schoolOneToFourEVERY/"
    //白底汉字图片一到四年20行汉字资源
    const val XI_YOU_SHI_ZA =
        "https://read.app-host.example/res/iteracy/shiziNozip/"
}
