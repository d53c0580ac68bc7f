package com.fenritec.school.fragment.lianzi.Tools.ThreadAudio.Util;

import java.util.List;

/**
 * Plain holder for one chapter: its name, its NewWordList entries and a list of directory strings.
 * The setters store the given list references without checks, and Unitlists holds lists of these.
 */
public class Chapterlist {
    private String chapterName;
    private List<NewWordList> newWordList;
    private List<String> directoryList;

    public void setChapterName(String chapterName){
        this.chapterName = chapterName;
    }
    public String getChapterName(){
        return this.chapterName;
    }
    public void setNewWordList(List<NewWordList> newWordList){
        this.newWordList = newWordList;
    }
    public List<NewWordList> getNewWordList(){
        return this.newWordList;
    }
    public void setDirectoryList(List<String> directoryList){
        this.directoryList = directoryList;
    }
    public List<String> getDirectoryList(){
        return this.directoryList;
    }

}
