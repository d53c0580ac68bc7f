package com.fenritec.school.fragment.lianzi.Tools.ThreadAudio.Util;

/**
 * Plain holder for one word: its name, dictionary and word path, each stored as its setter
 * receives it; Chapterlist keeps lists of these.
 */
public class NewWordList {
    private String wordName;
    private String dictionary;
    private String wordPath;

    public void setWordPath(String wordPath) {
        this.wordPath = wordPath;
    }

    public String getWordPath() {
        return wordPath;
    }

    public void setDictionary(String dictionary){
        this.dictionary = dictionary;
    }
    public String getDictionary(){
        return this.dictionary;
    }
    public void setWordName(String wordName){
        this.wordName = wordName;
    }
    public String getWordName(){
        return this.wordName;
    }

}
