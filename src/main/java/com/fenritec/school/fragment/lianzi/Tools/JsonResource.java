/*
 * Reads the ChaiZi.json asset into one string, using a single instance created on first use. Lines
 * are joined with no line breaks between them. If opening or reading fails, the stack trace is
 * printed and whatever was read so far is returned, which is an empty string when the file cannot
 * be opened.
 */
package com.fenritec.school.fragment.lianzi.Tools;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * 使用单例模式获取assets文件夹中的json文件
 */
public class JsonResource {
    private JsonResource(){}
    /**
     * volatile lets the double check below see a fully built instance, so the lock is taken only
     * while the instance is still null.
     */
    private volatile static JsonResource jsonResource;
public static JsonResource getSingleton(){
    if (jsonResource==null){
    synchronized (JsonResource.class){
        if (jsonResource==null){
            jsonResource=new JsonResource();
        }
    }
}
    return jsonResource;
}
    public String getJson(Context context){
        StringBuilder builder=new StringBuilder();
        AssetManager assets = context.getAssets();
        try {
            BufferedReader reader=new BufferedReader(new InputStreamReader(assets.open("ChaiZi.json"), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null){
                builder.append(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }


}
