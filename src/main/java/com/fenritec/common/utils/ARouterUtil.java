/*
 * Turns route path strings into ARouter Postcards and groups the path strings and extra key names
 * that screens are addressed by. A caller passes one of the Constant fields to go, then adds
 * extras to the returned Postcard and starts navigation on it.
 */
package com.fenritec.common.utils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public class ARouterUtil {

    /**
     * 根据路由路径构建跳转用的Postcard
     */
    public static Postcard go(String path) {
        // ARouter.getInstance() works only after ARouter has been initialised. build only creates
        // the Postcard and does not open any screen.
        return ARouter.getInstance().build(path);
    }

    /**
     * Nested classes sort the constants by module. ARouter takes the first path segment as the
     * route group, so every path under the same prefix, such as /main/, falls in one group.
     */
    public static class Constant {
        public static class Splash {

            public static final String SplashWordActivity = "/splash/splash_activity";
        }

        public static class Index {
            public static final String IndexActivity = "/index/index_activity";
            /**
             * KEY and KEYSTUDY have no leading slash, unlike the paths beside them, so they are
             * plain key strings and not routes.
             */
            public static final String KEY = "index";
            public static final String KEYSTUDY = "study";

            public static final String StudyActivity = "/index/StudyActivity";

            public static final String IntroduceXiyouActivity = "/index/IntroduceXiyouActivity";
        }

        public static class Search {
            public static final String SearchActivity = "/search/search_activity";
        }

        public static class DETAIL {
            /**
             * KEY and FROM_SEARCH_KEY are plain keys as well, not route paths.
             */
            public static final String KEY = "zi";
            public static final String DetailActivity = "/detail/detail_activity";
            public static final String CiZuActivity = "/detail/cizu_activity";
            public static final String IdiomActivity = "/detail/idiom_activity";

            public static final String FROM_SEARCH_KEY = "fromSearch";
        }
        public static class My {
            public static final String MyMainActivity = "/my/mymain_activity";
            public static final String ShareActivity = "/my/share_activity";
            public static final String ContactActivity = "/my/contact_activity";
            public static final String PrivateActivity = "/my/private_activity";
        }
        public static class School {
            /**
             * This route sits in the /listen group and not in a /school group.
             */
            public static final String SchoolActivity = "/listen/SchoolActivity";
        }

        public static class Main {
            public static final String MainActivity = "/main/main_activity";
            public static final String TangshiActivity = "/main/TangshiActivity";
            public static final String TangshiPlayActivity = "/main/TangshiPlayActivity";
            public static final String WordlistActivity = "/main/WordlistActivity";
            public static final String RuleActivity = "/main/RuleActivity";
            public static final String GuessPlay = "/main/GuessPlayActivity";
            public static final String GuessList = "/main/GuessListActivity";
            public static final String XuexiehanziActivity = "/main/XuexiehanziActivity";
            public static final String XuexiehanziPlayActivity = "/main/XuexiehanziPlayActivity";
            public static final String VideoXiangxing = "/main/VideoXiangxingWebActivity";
            public static final String XiangxingWeb = "/main/XiangxingWebActivity";
        }

        public static class Exercises {

            public static final String ExercisesActivity = "/exercises/ExercisesActivity";

        }

        public static class Lottery {

            /**
             * These group segments are capitalised. Route lookup compares strings exactly, so
             * "/lottery/LotteryActivity" would not match.
             */
            public static final String LotteryActivity = "/Lottery/LotteryActivity";

        }

        public static class RatPractise {

            public static final String RatPractiseActivity = "/RatPractise/RatPractiseActivity";

        }
    }
}
