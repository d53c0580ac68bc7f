/*
 * Builds the file path of a word's explanation audio and plays that file when it exists. playAudio
 * assigns the shared LZTFileUtil instance to lztFileUtil before calling getPath, which needs it to
 * resolve the parent folder. getPath combines the selected level from GameLevel, the grade setting
 * from SPUtils, and the word's dictionary and file names from ReadChaiJson.
 */
package com.fenritec.school.fragment.lianzi.Tools.ThreadAudio;

import com.fenritec.common.player.TTSMediaPlayer;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.component.utils.DesCrypJsonFile;
import com.fenritec.school.fragment.lianzi.Tools.GameLevel;
import com.fenritec.school.fragment.lianzi.Tools.Json.ReadChaiJson;
import com.fenritec.school.fragment.lianzi.Tools.LZTFileUtil;

import java.io.File;

/**
 * 播放音频类
 */
public class PlayAudio {
    private LZTFileUtil lztFileUtil;
    DesCrypJsonFile decode = new DesCrypJsonFile("xiyoU520", "UTF-8");
    /**
     * Result is parent/dictPath/wordPath. The dictionary and word file names each go through
     * decode.encodeSafe, and the parent comes from the level number plus 1 and a grade file.
     */
    public String getPath(int chapterIndex,int wordIndex) {
        String dictPath = decode.encodeSafe(ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().get(wordIndex).getDictionary());
        String wordPath = decode.encodeSafe(ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().get(wordIndex).getWordFileName());
        String word = dictPath + File.separator + wordPath;
        // The stored grade string is itself used as the key of a second lookup, which defaults to
        // font/grade_one_one.json.
        String digitBooksFile = lztFileUtil.getSchoolWorkFileParentPath(GameLevel.getInstance().getmTitle() + 1, SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"), "font/grade_one_one.json"));
        return digitBooksFile + File.separator + word;
    }

    /**
     * 播放汉字讲解音频
     * @param chapterIndex
     * @param wordIndex
     */
    public void playAudio(int chapterIndex,int wordIndex) {
        lztFileUtil = LZTFileUtil.INSTANCE;
        String path = getPath(chapterIndex, wordIndex);
        // A missing file plays nothing and raises no error.
        if (lztFileUtil.hasFile(path)) {
            TTSMediaPlayer.getIntance().play(path);
        }
    }


}
