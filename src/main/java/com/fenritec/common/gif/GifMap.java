/*
 * Holds a shared static map and a helper that reads a text asset through the application context.
 * toMap is called during application start.
 */
package com.fenritec.common.gif;

import com.fenritec.common.base.BaseApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class GifMap {
    public static Map map = new HashMap<String, String>();


    /**
     * Lines are joined with no separator, so line breaks are lost; any failure, such as a missing
     * asset, is printed and yields null.
     */
    private static String getFromAssets(String fileName) {
        try {
            InputStreamReader inputReader = new InputStreamReader(BaseApplication.getContext().getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";

            StringBuilder result = new StringBuilder();
            while ((line = bufReader.readLine()) != null)
                result.append(line);
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void toMap() {
    }
}
