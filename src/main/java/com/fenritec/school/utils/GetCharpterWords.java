/*
 * Collects the word names of every group word across all chapters in needStudyChapter, in chapter
 * order, into one list.
 */
package com.fenritec.school.utils;

import com.fenritec.school.global.globalSchoolData;

import java.util.ArrayList;
import java.util.List;

public class GetCharpterWords {
    List<String> words = new ArrayList<>();
public List<String> getWords(){
    int i = 0;
    int j = 0;
    // Walks with i for the chapter and j for the word, moving to the next chapter with j reset to
    // 0 once a chapter is used up. It stops when it stands on the last word of the last chapter,
    // and that word is added after the loop.
    while (j!=globalSchoolData.INSTANCE.getNeedStudyChapter().get(i).getGroupWords().size()-1||i!=globalSchoolData.INSTANCE.getNeedStudyChapter().size()-1){//未到最后一个单元的最后一个字时执行
        if (j<globalSchoolData.INSTANCE.getNeedStudyChapter().get(i).getGroupWords().size()) {//当前单元还有字就加入
            words.add(globalSchoolData.INSTANCE.getNeedStudyChapter().get(i).getGroupWords().get(j).getWordName());
            j++;
        }else if (i<globalSchoolData.INSTANCE.getNeedStudyChapter().size()-1){
            i++;
            j = 0;
        }
    }
    // Adds the final word that the loop condition stopped on.
    words.add(globalSchoolData.INSTANCE.getNeedStudyChapter().get(i).getGroupWords().get(j).getWordName());
    return words;
}
}
