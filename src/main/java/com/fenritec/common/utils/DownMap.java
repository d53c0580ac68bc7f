/*
 * Maps grade-and-volume word-list labels to download subfolder names. path starts equal to the
 * first entry's folder and, like map, is a public mutable static.
 */
package com.fenritec.common.utils;

import java.util.HashMap;
import java.util.Map;

public class DownMap {
    public static String path = "one1/";
    public static Map<String, String> map = new HashMap<String, String>() {
        {
            put("小一.上册.必会字词", "one1/");
            put("小一.下册.必会字词", "one2/");
            put("小二.上册.必会字词", "two1/");
            put("小二.下册.必会字词", "two2/");
            put("小三.上册.必会字词", "three1/");
            put("小三.下册.必会字词", "three2/");
            put("小四.上册.必会字词", "four1/");
            put("小四.下册.必会字词", "four2/");
        }
    };
}
