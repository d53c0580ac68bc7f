/*
 * Picks random distractor characters for a question from the word table that WordList reads. Every
 * picked character is also appended to buffer, so later calls on the same instance avoid
 * characters already used.
 */
package com.fenritec.school.utils;

import android.content.Context;

import com.fenritec.common.readjson.WordList;

import java.util.List;
import java.util.Random;

public class GenerateWords {
    Context context;
    private List<List<String>> wordList;//读取单词JSON表
    private StringBuilder buffer;//存已经生成的错别字
    private Random random;

    public GenerateWords(Context context) {
        this.context = context;
        wordList = WordList.INSTANCE.readJson(context);
        random = new Random();
        buffer = new StringBuilder();
    }

    //从单词表里随机生成 checkN 个错别字，跳过 level 中的单元、已生成的字和答案本身
    public String getWrongWords(List<Integer> level, int checkN, String answer){
        StringBuilder wrongWords = new StringBuilder();
        int i =0;//已生成的错别字个数
        while (i<checkN){
            // The index ranges from 0 up to the last level value plus 7; for example, levels [3,4]
            // give indexes 0 to 11.
            int index = random.nextInt(level.get(level.size()-1)+8);
            // Takes one random character from the second string of the chosen entry.
            String wrongWord = String.valueOf(wordList.get(index).get(1).charAt(random.nextInt(wordList.get(index).get(1).length())));
            // Level values are 1-based unit numbers, so index+1 is checked; a character is also
            // rejected if it is already in this result, was used by an earlier call, or equals the
            // answer.
            if (level.contains(index+1)
                    ||wrongWords.toString().contains(wrongWord)
                    ||buffer.toString().contains(wrongWord)
                    ||answer.equals(wrongWord)) continue;
            else {
                // Only accepted characters count toward checkN, so the loop keeps drawing until it
                // has checkN distinct ones.
                buffer.append(wrongWord);
                wrongWords.append(wrongWord);
                i++;
            }
        }
        System.out.println("wordWord1"+wrongWords.toString());
        return wrongWords.toString();
    }
}
