/*
 * Holds two fixed lookup tables for grades one through four, each split into 上册 and 下册 terms. A
 * static map pairs each grade-and-term label with a key string ending in buy. init writes
 * key-to-file-name pairs into the store returned by SPUtils.getInstance(): four part keys per
 * term, plus a .拆字 variant of each. The map and init never read each other.
 */
package com.fenritec.school.fragment;

import com.fenritec.common.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class SPUtilsFinally {


    /**
     * Double-brace initialization makes this an anonymous HashMap subclass, filled once with eight
     * entries when the class loads. It is public, static and not final, so any code can change
     * entries or swap the whole map for every user.
     */
    public static Map<String,String> books = new HashMap<String, String>(){
        {
            // Each label pairs with the value for the same grade and term, e.g. 一年级上册 gives
            // 小一.上册.必会字词buy; the value prefix matches the key prefixes used in init.
            put("一年级上册","小一.上册.必会字词buy");
            put("一年级下册","小一.下册.必会字词buy");
            put("二年级上册","小二.上册.必会字词buy");
            put("二年级下册","小二.下册.必会字词buy");
            put("三年级上册","小三.上册.必会字词buy");
            put("三年级下册","小三.下册.必会字词buy");
            put("四年级上册","小四.上册.必会字词buy");
            put("四年级下册","小四.下册.必会字词buy");
        }
    };


    /**
     * Makes 64 put calls on the SPUtils singleton and returns nothing; it uses no instance state,
     * yet callers need an object of this class to run it.
     */
    public void init(){
        // Keys follow grade.term.part, and 第一部分 through 第四部分 map to file-name suffix 0 through 3,
        // e.g. 小一.上册.第三部分 gives grade_1_1_2.json.
        SPUtils.getInstance().put("小一.上册.第一部分","grade_1_1_0.json");
        SPUtils.getInstance().put("小一.上册.第二部分","grade_1_1_1.json");
        SPUtils.getInstance().put("小一.上册.第三部分","grade_1_1_2.json");
        SPUtils.getInstance().put("小一.上册.第四部分","grade_1_1_3.json");

        // From here file names spell the grade as a word and the term as one or two, such as
        // grade_two_one3.json, unlike the numeric grade_1_1 form above; every name is written out
        // rather than derived, so each is edited by hand.
        SPUtils.getInstance().put("小一.下册.第一部分","grade_one_two0.json");
        SPUtils.getInstance().put("小一.下册.第二部分","grade_one_two1.json");
        SPUtils.getInstance().put("小一.下册.第三部分","grade_one_two2.json");
        SPUtils.getInstance().put("小一.下册.第四部分","grade_one_two3.json");

        SPUtils.getInstance().put("小二.上册.第一部分","grade_two_one0.json");
        SPUtils.getInstance().put("小二.上册.第二部分","grade_two_one1.json");
        SPUtils.getInstance().put("小二.上册.第三部分","grade_two_one2.json");
        SPUtils.getInstance().put("小二.上册.第四部分","grade_two_one3.json");

        SPUtils.getInstance().put("小二.下册.第一部分","grade_two_two0.json");
        SPUtils.getInstance().put("小二.下册.第二部分","grade_two_two1.json");
        SPUtils.getInstance().put("小二.下册.第三部分","grade_two_two2.json");
        SPUtils.getInstance().put("小二.下册.第四部分","grade_two_two3.json");

        SPUtils.getInstance().put("小三.上册.第一部分","grade_three_one0.json");
        SPUtils.getInstance().put("小三.上册.第二部分","grade_three_one1.json");
        SPUtils.getInstance().put("小三.上册.第三部分","grade_three_one2.json");
        SPUtils.getInstance().put("小三.上册.第四部分","grade_three_one3.json");

        SPUtils.getInstance().put("小三.下册.第一部分","grade_three_two0.json");
        SPUtils.getInstance().put("小三.下册.第二部分","grade_three_two1.json");
        SPUtils.getInstance().put("小三.下册.第三部分","grade_three_two2.json");
        SPUtils.getInstance().put("小三.下册.第四部分","grade_three_two3.json");

        SPUtils.getInstance().put("小四.上册.第一部分","grade_four_one0.json");
        SPUtils.getInstance().put("小四.上册.第二部分","grade_four_one1.json");
        SPUtils.getInstance().put("小四.上册.第三部分","grade_four_one2.json");
        SPUtils.getInstance().put("小四.上册.第四部分","grade_four_one3.json");

        SPUtils.getInstance().put("小四.下册.第一部分","grade_four_two0.json");
        SPUtils.getInstance().put("小四.下册.第二部分","grade_four_two1.json");
        SPUtils.getInstance().put("小四.下册.第三部分","grade_four_two2.json");
        SPUtils.getInstance().put("小四.下册.第四部分","grade_four_two3.json");

        // This block repeats all 32 keys with .拆字 appended, and each file name gains chai before
        // .json, e.g. 小一.上册.第一部分.拆字 gives grade_1_1_0chai.json.
        SPUtils.getInstance().put("小一.上册.第一部分.拆字","grade_1_1_0chai.json");
        SPUtils.getInstance().put("小一.上册.第二部分.拆字","grade_1_1_1chai.json");
        SPUtils.getInstance().put("小一.上册.第三部分.拆字","grade_1_1_2chai.json");
        SPUtils.getInstance().put("小一.上册.第四部分.拆字","grade_1_1_3chai.json");

        SPUtils.getInstance().put("小一.下册.第一部分.拆字","grade_one_two0chai.json");
        SPUtils.getInstance().put("小一.下册.第二部分.拆字","grade_one_two1chai.json");
        SPUtils.getInstance().put("小一.下册.第三部分.拆字","grade_one_two2chai.json");
        SPUtils.getInstance().put("小一.下册.第四部分.拆字","grade_one_two3chai.json");

        SPUtils.getInstance().put("小二.上册.第一部分.拆字","grade_two_one0chai.json");
        SPUtils.getInstance().put("小二.上册.第二部分.拆字","grade_two_one1chai.json");
        SPUtils.getInstance().put("小二.上册.第三部分.拆字","grade_two_one2chai.json");
        SPUtils.getInstance().put("小二.上册.第四部分.拆字","grade_two_one3chai.json");

        SPUtils.getInstance().put("小二.下册.第一部分.拆字","grade_two_two0chai.json");
        SPUtils.getInstance().put("小二.下册.第二部分.拆字","grade_two_two1chai.json");
        SPUtils.getInstance().put("小二.下册.第三部分.拆字","grade_two_two2chai.json");
        SPUtils.getInstance().put("小二.下册.第四部分.拆字","grade_two_two3chai.json");

        SPUtils.getInstance().put("小三.上册.第一部分.拆字","grade_three_one0chai.json");
        SPUtils.getInstance().put("小三.上册.第二部分.拆字","grade_three_one1chai.json");
        SPUtils.getInstance().put("小三.上册.第三部分.拆字","grade_three_one2chai.json");
        SPUtils.getInstance().put("小三.上册.第四部分.拆字","grade_three_one3chai.json");

        SPUtils.getInstance().put("小三.下册.第一部分.拆字","grade_three_two0chai.json");
        SPUtils.getInstance().put("小三.下册.第二部分.拆字","grade_three_two1chai.json");
        SPUtils.getInstance().put("小三.下册.第三部分.拆字","grade_three_two2chai.json");
        SPUtils.getInstance().put("小三.下册.第四部分.拆字","grade_three_two3chai.json");

        SPUtils.getInstance().put("小四.上册.第一部分.拆字","grade_four_one0chai.json");
        SPUtils.getInstance().put("小四.上册.第二部分.拆字","grade_four_one1chai.json");
        SPUtils.getInstance().put("小四.上册.第三部分.拆字","grade_four_one2chai.json");
        SPUtils.getInstance().put("小四.上册.第四部分.拆字","grade_four_one3chai.json");

        SPUtils.getInstance().put("小四.下册.第一部分.拆字","grade_four_two0chai.json");
        SPUtils.getInstance().put("小四.下册.第二部分.拆字","grade_four_two1chai.json");
        SPUtils.getInstance().put("小四.下册.第三部分.拆字","grade_four_two2chai.json");
        // Last of the 64 writes; the method ends without reading back or checking any stored
        // value.
        SPUtils.getInstance().put("小四.下册.第四部分.拆字","grade_four_two3chai.json");
    }


}
