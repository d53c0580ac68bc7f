package com.fenritec.common.constants;

/**
 * Constants used across the app.
 */
public class Constant {
    /** The page a share links to. */
    public static final String SHARE_URL = "https://read.app-host.example/share/xiyou.html";
}
