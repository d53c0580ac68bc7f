/*
 * Wraps Toast.makeText so callers can show a short text message with one call.
 */
package com.fenritec.school.fragment.lianzi.Tools;

import android.content.Context;
import android.widget.Toast;

//创建Toast工具类
public class ToastUtil {
    /**
     * * 通过上下文，显示 Toast
     * */

    public static void show (Context ctx,String desc ){
        Toast.makeText(ctx,desc,Toast.LENGTH_SHORT).show();
    }
}
