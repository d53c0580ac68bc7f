/*
 * Keeps four integer progress values (unit, chapter, new-word count and game level) in a
 * SavedStateHandle and mirrors them into the shp_name SharedPreferences file so they persist
 * across launches. The constructor fills the handle from preferences when the handle lacks
 * key_score. Each setter writes the handle first, and Save then copies all four values back to
 * preferences. UI code observes the MutableLiveData getters, which stay tied to the handle keys.
 */
package com.fenritec.school.fragment.lianzi.Tools;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

//创建继承类来继承 AndroidViewModel
public class NewMyViewModel extends AndroidViewModel {
    //通过Application来获取SharedPreferences
    private final String Shp_Name = "shp_name";
    /**
     * Each key names both the preference entry and the handle entry, so load and Save line up by
     * using the same string.
     */
    private final String Key_Unitlists = "key_unitlists";
    private final String Key_Chapterlist = "key_chapterlist";
    private final String Key_NewWordList = "key_newWordList";
    private final String Key_Gamelevel = "key_gamelevel";


    SavedStateHandle handle;

    public NewMyViewModel(Application application, SavedStateHandle handle) {
        super(application);
        this.handle = handle;
        //没有保存的状态时从本地读取
        if (!handle.contains("key_score")) {

            // Overwrites the handle with the stored values; entries that are missing come in as 0.
            load();
        }
    }

    /**
     * 从sharedPreferece中读取
     */
    void load() {

        SharedPreferences shp = getApplication().getSharedPreferences(Shp_Name, Context.MODE_PRIVATE);

        int unitlists = shp.getInt(Key_Unitlists, 0);
        int chapterlist = shp.getInt(Key_Chapterlist, 0);
        int NewWordList = shp.getInt(Key_NewWordList, 0);
        int Gamelevel = shp.getInt(Key_Gamelevel, 0);


        // Setting values through the handle pushes them to any LiveData already obtained from
        // getLiveData for the same key.
        handle.set(Key_Unitlists, unitlists);
        handle.set(Key_Chapterlist, chapterlist);
        handle.set(Key_NewWordList, NewWordList);
        handle.set(Key_Gamelevel, Gamelevel);
    }

    /**
     * 保存到sharedPreference中
     */
    void Save() {
        SharedPreferences shp = getApplication().getSharedPreferences(Shp_Name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // All four values are read from the handle and written on every call, so one setter
        // persists the other three too; apply updates memory at once and writes to disk in the
        // background.
        editor.putInt(Key_Chapterlist, getChapterlist().getValue());
        editor.putInt(Key_Unitlists, getUnitlists().getValue());
        editor.putInt(Key_NewWordList, getNewWordList().getValue());
        editor.putInt(Key_Gamelevel, getGamelevel().getValue());
        editor.apply();
    }

    public MutableLiveData<Integer> getUnitlists() {


        // The returned LiveData is bound to this handle key, so handle.set calls in the setters
        // reach its observers.
        return handle.getLiveData(Key_Unitlists);
    }

    public MutableLiveData<Integer> getChapterlist() {


        return handle.getLiveData(Key_Chapterlist);
    }

    public MutableLiveData<Integer> getNewWordList() {


        return handle.getLiveData(Key_NewWordList);
    }

    public MutableLiveData<Integer> getGamelevel() {

        return handle.getLiveData(Key_Gamelevel);
    }

    public void setUnutlists(int UnutList) {

        // The handle is written before Save because Save reads its values back from the handle.
        handle.set(Key_Unitlists, UnutList);
        Save();
    }

    public void setNewWordList(int newLists) {

        handle.set(Key_NewWordList, newLists);
        Save();
    }

    public void setChapterlist(int chptlist) {

        handle.set(Key_Chapterlist, chptlist);
        Save();
    }

    public void addNewWordList(int newLists) {
        // Adds to the current count: with a value of 3 and newLists 2, the handle stores 5, which
        // is then persisted.
        handle.set(Key_NewWordList, getNewWordList().getValue() + newLists);
        Save();
    }

    public void setGamelevel(int levels) {

        handle.set(Key_Gamelevel, levels);
        Save();
    }
}
