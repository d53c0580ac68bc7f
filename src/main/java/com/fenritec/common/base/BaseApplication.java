/*
 * Sets up process-wide services when the app process starts: a per-process WebView data directory,
 * shared utilities, the stored device ID, a hand-built routing table, screen adaptation, Umeng
 * analytics, the GIF map, the database copy and the downloader. The static sApp gives other
 * classes, such as GifMap and TTSMediaPlayer, the Application context. Device ID creation and full
 * Umeng setup wait for privacy consent, read from the "has_show_private" and "rule" flags. If
 * those flags are not both true at launch, the consent screen must call initUmengForPrivte later.
 */
package com.fenritec.common.base;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.fenritec.common.R;
import com.fenritec.common.db.DatabaseCopy;
import com.fenritec.common.gif.GifMap;
import com.fenritec.common.utils.AppUtils;
import com.fenritec.common.utils.DeviceUtils;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.common.utils.ScreenAdaptiveUtil;
import com.fenritec.common.utils.Utils;
import com.fenritec.common.utils.ZDLog;
import com.fenritec.school.IntroduceXiyouActivity;
import com.fenritec.school.PrivateActivity;
import com.fenritec.school.RuleActivity;
import com.fenritec.school.SchoolActivity;
import com.fenritec.school.fragment.everyDay.VideoEveryDayActivity;
import com.fenritec.school.fragment.write.XuexiehanziActivity;
import com.fenritec.school.fragment.write.XuexiehanziPlayActivity;
import com.fenritec.school.share.ShareActivity;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

public class BaseApplication extends Application {
    /**
     * Null until a stored ID is restored at launch or ensureDeviceIdAfterPrivacyConsent creates
     * one; it is protected static so subclasses can read it.
     */
    protected static String gdeviceid;
    private static Application sApp;
    private String mTag = "BaseApplication";

    public static long lastTime;

    public void onCreate() {
        super.onCreate();
        // Application.getProcessName, used inside initWebViewDataDirectory, exists only from API
        // 28, so the call is guarded here and again inside the method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            initWebViewDataDirectory(this);
        }
        // This must be set before any step that reaches getContext, such as GifMap reading assets
        // or initUmengForPrivte.
        sApp = this;
        Utils.init(this);
        restoreDeviceIdFromStorageIfPresent();
        initARouter();
        initScreenAdaptive();
        initUmeng();
        GifMap.toMap();
        DatabaseCopy.copy();
        initFileDownloader();
        Log.i("BaseApplication","channel name:" + getChannelName(this) + "APPname=" + getString(R.string.app_name));
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static Application getContext() {
        return sApp;
    }

    protected void initScreenAdaptive() {
        ScreenAdaptiveUtil.adaptive(this);
    }

    private void restoreDeviceIdFromStorageIfPresent() {
        // Only reuse an ID already stored (e.g. after user consented). Do not create a new ID on fresh install before consent.
        String stored = SPUtils.getInstance().getString("device_id", "");
        if (!TextUtils.isEmpty(stored)) {
            gdeviceid = stored;
            Log.i("Application", "device id (restored):" + gdeviceid);
        }
    }

    /**
     * Call only after the user has consented to the privacy policy.
     * Creates and persists a new device ID if none exists, then uses it for this session.
     */
    public static void ensureDeviceIdAfterPrivacyConsent() {
        // Reusing the stored value keeps the ID the same across launches; only the first call
        // after consent generates and saves a new one.
        String stored = SPUtils.getInstance().getString("device_id", "");
        if (TextUtils.isEmpty(stored)) {
            gdeviceid = DeviceUtils.getUniqueDeviceID();
            SPUtils.getInstance().put("device_id", gdeviceid);
        } else {
            gdeviceid = stored;
        }
        Log.i("Application", "device id :" + gdeviceid);
    }

    private void initUmeng() {
        if (AppUtils.isAppDebug()) {
            //日志
            UMConfigure.setLogEnabled(true);
            //加密
            UMConfigure.setEncryptEnabled(false);
        }

        // Pre-init runs on every launch whether or not the user has consented; the full init
        // happens only in initUmengForPrivte.
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", null);

        //是否显示过用户协议视窗
        boolean isShowPrivate = SPUtils.getInstance().getBoolean("has_show_private", false);
        //是否同意了用户协议
        boolean isRule = SPUtils.getInstance().getBoolean("rule", false);

        ZDLog.d(mTag, "isShowPrivate = " + isShowPrivate + "isRule=" + isRule);
        // Both flags must be true, so a user who saw the agreement but did not accept it (true,
        // false) gets the pre-init only.
        if (isShowPrivate && isRule) {
            ZDLog.d(mTag, "isShowPrivate = " + isShowPrivate + "isRule=" + isRule + "initUmengForPrivte");
            initUmengForPrivte();
        }

    }

    /**
     * It is static so the consent screen can call it without an instance; it relies on getContext,
     * so onCreate must already have run, and it fixes the device ID before Umeng is initialized.
     */
    public static void initUmengForPrivte() {
        ensureDeviceIdAfterPrivacyConsent();   //友盟用户唯一标识
        UMShareAPI share = UMShareAPI.get(getContext());
        UMShareConfig shareConfig = new UMShareConfig();
        shareConfig.isNeedAuthOnGetUserInfo(true);
        share.setShareConfig(shareConfig);

        UMConfigure.init(getContext(), "YOUR_UMENG_APPKEY", null, UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setProcessEvent(true);//支持多进程打点

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setWXFileProvider("com.fenritec.xiyou.fileprovider");
    }

    /**
     * Debug logging and debug mode are switched on before init so that they cover init itself.
     */
    private void initARouter() {
        if (AppUtils.isAppDebug()) {
            ARouter.openLog();     // 打印日志
            ARouter.openDebug();   // 开启调试模式(如果在InstantRun模式下运行，必须开启调试模式！线上版本需要关闭,否则有安全风险)
        }
        ARouter.init(this); // 尽可能早，推荐在Application中初始化
        // No route classes are generated here, so each path the app opens is registered by hand.
        Object[][] routes = {{"/listen/SchoolActivity", SchoolActivity.class}, {"/main/main_activity", SchoolActivity.class},
                {"/index/IntroduceXiyouActivity", IntroduceXiyouActivity.class}, {"/my/private_activity", PrivateActivity.class},
                {"/my/share_activity", ShareActivity.class}, {"/main/XuexiehanziActivity", XuexiehanziActivity.class},
                {"/main/XuexiehanziPlayActivity", XuexiehanziPlayActivity.class},
                {"/main/VideoXiangxingWebActivity", VideoEveryDayActivity.class}, {"/main/RuleActivity", RuleActivity.class}};
        for (Object[] route : routes) {
            // The group is the first path segment: "/listen/SchoolActivity".split("/") gives ["",
            // "listen", "SchoolActivity"], so index 1 is "listen". Two paths lead to
            // SchoolActivity.
            String path = (String) route[0], group = path.split("/")[1];
            // Each route is added as its own group loader that puts a single activity entry into
            // the route map.
            ARouter.getInstance().addRouteGroup(atlas -> atlas.put(path,
                    RouteMeta.build(RouteType.ACTIVITY, (Class<?>) route[1], path, group, -1, Integer.MIN_VALUE)));
        }
    }

    /**
     * MultiDex.install runs here, before onCreate, so classes in secondary dex files can be loaded
     * by everything onCreate starts.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //开启分包支持
        MultiDex.install(this);
    }

    /**
     * @return 获取当前应用市场渠道名称
     */
    public static String getChannelName(Context ctx) {
        // Reads the channel name through Umeng's AnalyticsConfig.
        return AnalyticsConfig.getChannel(ctx);
    }

    private void initFileDownloader() {
        // Connect and read timeouts are 15,000 ms, so each is 15 seconds.
        final FileDownloadUrlConnection.Configuration urlConnectionConfiguration = new FileDownloadUrlConnection.Configuration()
                .connectTimeout(15_000).readTimeout(15_000);
        final FileDownloadUrlConnection.Creator urlConnectionCreator = new FileDownloadUrlConnection
                .Creator(urlConnectionConfiguration);
        // commit applies the custom connection creator to the downloader set up during onCreate.
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(urlConnectionCreator)
                .commit();
    }

    /**
     * Fix：Android 9.0中WebView前缀目录问题
     */
    void initWebViewDataDirectory(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            // The main process keeps the default directory; every other process gets its own
            // process name as a suffix, because from Android 9 processes may not share one WebView
            // data directory.
            if (!context.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

}
