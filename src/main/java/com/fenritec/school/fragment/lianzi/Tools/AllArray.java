/*
 * Holds the level game's current chapter and word position in one shared instance, and turns them
 * into the word to study and a shuffled set of character pieces for the answer tiles. Callers set
 * chapterIndex and wordIndex first. NextWord, getSmallArray and getArray then all read the same
 * chapter and word from ReadChaiJson's study list, so changing an index changes what every method
 * returns. getArray starts from getSmallArray's pieces, adds pieces from words in the chapter's
 * group, and then adds fixed filler characters.
 */
package com.fenritec.school.fragment.lianzi.Tools;

import com.fenritec.school.fragment.lianzi.Tools.Json.ReadChaiJson;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

//创建一个工具类，用于调用，记录关卡游戏中的章节和考试的内容
public class AllArray {
    //单例模式
    private static AllArray allArray;
    //存储试题的位置
    private int chapterIndex;
    private int wordIndex;//存储词语

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public int getWordIndex() {
        return wordIndex;
    }

    public void setWordIndex(int wordIndex) {
        this.wordIndex = wordIndex;
    }


    private AllArray() {
    }

    /**
     * Creates the single instance on first use, without locking; all callers share the indexes set
     * on it.
     */
    public static AllArray getInstance() {
        if (allArray == null) {
            allArray = new AllArray();
        }
        return allArray;
    }

    //拿到关卡游戏的下一组的汉字
    public String NextWord() {

        // Looks up chapter chapterIndex and then word wordIndex in that chapter's group; an index
        // outside either list throws from List.get.
        return ReadChaiJson.INSTANCE.getNeedStudyChapter().get(getChapterIndex()).getGroupWords().get(wordIndex).getWordName();
    }


    //取出一个汉字的拆字得到数组
    public ArrayList<String> getSmallArray() {
        ArrayList<String> strings = new ArrayList<>();

        // fromIterable with no scheduler emits on the calling thread, so every piece is in strings
        // before the return below; each call builds a new list, so callers may change it.
        Observable.fromIterable(ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().get(wordIndex).getWordChaiZi())
                .map(s -> s)
                .subscribe(s -> {
                    strings.add(s);
                });
        return strings;
    }

    //对随机的一组数组进行长度判断并且进行添加摇号
    public ArrayList<String> getArray(Integer geShu) {
        // Pieces go in this order: the current word's own pieces, then pieces from the group's
        // words, then fillers, and adding stops once the size reaches geShu. Example: a word with
        // 2 pieces, geShu 6 and a group of 3 words; three random picks add 3 new pieces (size 5),
        // '万' is added (size 6), and the next filler check breaks. If the word alone has more than
        // geShu pieces, none are removed.
        Random r = new Random();
        ArrayList<String> smallArray = getSmallArray();
        // Filler pool used for padding; '一' appears twice, and the contains check skips the second
        // copy.
        char[] BushouArray = {'万', '丈', '一', '乂', '不', '一', '厂', '工'};
        // Runs once per word in the group, so a group of n words gives n chances to add pieces.
        for (int x = 0; x < ReadChaiJson.INSTANCE.getNeedStudyChapter().get(getChapterIndex()).getGroupWords().size(); x++) {
            // With one word in the group, x is 0 and that word's pieces are scanned again; only
            // pieces not already present are added.
            if (ReadChaiJson.INSTANCE.getNeedStudyChapter().get(getChapterIndex()).getGroupWords().size() == 1) {
                int wordNUm = ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().get(0).getWordChaiZi().size();
                if (smallArray.size() < geShu) {
                    for (int j = 0; j < wordNUm; j++) {
                        String s = ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().get(x).getWordChaiZi().get(j);
                        // Both sides are evaluated. A piece that is already present while the size
                        // is under geShu is skipped, and the loop goes on.
                        if ((!smallArray.contains(s)) & (smallArray.size() != geShu)) {
                            smallArray.add(s);
                        } else if (smallArray.size() == geShu) {
                            break;
                        }
                    }
                }
            } else {
                // nextInt(size) picks any word in the group, the last one included.
                int RandomTest = r.nextInt(ReadChaiJson.INSTANCE.getNeedStudyChapter().get(getChapterIndex()).getGroupWords().size());
                // Picks can repeat, so the same word may be scanned more than once and add nothing
                // the second time.
                int RandomTestChaiZi = ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().get(RandomTest).getWordChaiZi().size();
                System.out.println("RandomTestChaiZi" + RandomTestChaiZi);
                if (smallArray.size() < geShu) {
                    for (int j = 0; j < RandomTestChaiZi; j++) {
                        String s = ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().get(RandomTest).getWordChaiZi().get(j);
                        System.out.println("RandomTest" + s);
                        if ((!smallArray.contains(s)) & (smallArray.size() != geShu)) {
                            smallArray.add(s);
                        } else if (smallArray.size() == geShu) {
                            break;
                        }
                    }
                }
            }

        }

        // Fillers are used only when the group's pieces did not reach geShu.
        if (smallArray.size() < geShu) {
            for (char s : BushouArray) {
                if ((!smallArray.contains(String.valueOf(s))) & (smallArray.size() != geShu)) {
                    smallArray.add(String.valueOf(s));
                } else if (smallArray.size() == geShu) {
                    break;
                }
            }
        }
        //对进行打乱
        Collections.shuffle(smallArray);
        return smallArray;
    }

    /**
     * 清空数组用的
     *
     * @param arrayList
     */
    public void clear(ArrayList arrayList) {

        arrayList.clear();
    }
}
