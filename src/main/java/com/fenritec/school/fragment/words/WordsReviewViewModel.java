/*
 * Keeps each grade part's words in the SQLite table word, keyed by name and grade, and exposes
 * them as one cached LiveData per part. initBook rebuilds the current part's rows from its book,
 * and updateWords writes one word's two flags; both repost that part's cached list through
 * refresh, so observers see each change. initBook and selectWord take the part from the SPUtils
 * key grade, while getWords and updateWords take it as an argument or from the Word. Database work
 * runs on the calling thread, and setValue needs the main thread.
 */
package com.fenritec.school.fragment.words;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fenritec.common.db.DatabaseCopy;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.global.globalSchoolData;
import com.fenritec.school.wordPathEntity.Book;
import com.fenritec.school.wordPathEntity.CUnit;
import com.fenritec.school.wordPathEntity.CWordInfo;
import com.fenritec.school.wordPathEntity.Chapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The words of each grade part with their studied and visibility state, kept in the app's
 * database (table word). grade holds the part that home shows.
 */
public class WordsReviewViewModel extends AndroidViewModel {
    public final MutableLiveData<String> grade = new MutableLiveData<>();
    /**
     * One LiveData per part, made by the first getWords for that part; refresh updates only parts
     * that have already been asked for.
     */
    private final Map<String, MutableLiveData<List<Word>>> words = new HashMap<>();
    private final SQLiteDatabase db;

    public WordsReviewViewModel(@NonNull Application application) {
        super(application);
        db = DatabaseCopy.open(application);
        // The (name, grade) key lets the same character appear in two parts as two separate rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS word (name TEXT NOT NULL, grade TEXT NOT NULL, "
                + "studied INTEGER NOT NULL, visibility INTEGER NOT NULL, PRIMARY KEY (name, grade))");
    }

    public LiveData<List<Word>> getWords(String grade) {
        MutableLiveData<List<Word>> live = words.get(grade);
        if (live == null) {
            live = new MutableLiveData<>();
            words.put(grade, live);
            // Filled synchronously on first request, so observers get rows at once.
            live.setValue(query(grade));
        }
        return live;
    }

    /** Stores the current part's words from its book afresh: none studied, all visible. */
    public void initBook() {
        String part = SPUtils.getInstance().getString("grade");
        Book book = globalSchoolData.INSTANCE.readJson(getApplication());
        db.beginTransaction();
        try {
            // Deleting the part's rows first resets every word to unstudied and visible; inside
            // the transaction, an exception leaves the old rows as they were.
            db.delete("word", "grade = ?", new String[]{part});
            if (book != null && book.getUnitlists() != null) {
                for (CUnit unit : book.getUnitlists()) {
                    if (unit.getChapterlist() == null) continue;
                    for (Chapter chapter : unit.getChapterlist()) {
                        if (chapter.getGroupWords() == null) continue;
                        for (CWordInfo info : chapter.getGroupWords()) {
                            ContentValues values = new ContentValues();
                            values.put("name", info.getWordName());
                            values.put("grade", part);
                            values.put("studied", 0);
                            values.put("visibility", 1);
                            // CONFLICT_IGNORE keeps only the first of duplicate words, so a
                            // character repeated in two chapters becomes one row.
                            db.insertWithOnConflict("word", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                        }
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Reposts the rows in rowid order, which is the order of the book.
        refresh(part);
    }

    /** The word of that name in the current part, or null. */
    public Word selectWord(String name) {
        String part = SPUtils.getInstance().getString("grade");
        try (Cursor c = db.query("word", new String[]{"name", "grade", "studied", "visibility"},
                "name = ? AND grade = ?", new String[]{name, part}, null, null, null)) {
            // The primary key allows at most one matching row.
            return c.moveToFirst() ? read(c) : null;
        }
    }

    public void updateWords(Word word) {
        ContentValues values = new ContentValues();
        values.put("studied", word.isStudied() ? 1 : 0);
        values.put("visibility", word.isVisibility() ? 1 : 0);
        // Only the flags change; name and grade pick the row. If no row matches, nothing is
        // written but the list is still reposted.
        db.update("word", values, "name = ? AND grade = ?", new String[]{word.getName(), word.getGrade()});
        refresh(word.getGrade());
    }

    private void refresh(String part) {
        MutableLiveData<List<Word>> live = words.get(part);
        if (live != null) {
            live.setValue(query(part));
        }
    }

    private List<Word> query(String part) {
        List<Word> list = new ArrayList<>();
        try (Cursor c = db.query("word", new String[]{"name", "grade", "studied", "visibility"},
                "grade = ?", new String[]{part}, null, null, "rowid")) {
            while (c.moveToNext()) {
                list.add(read(c));
            }
        }
        return list;
    }

    private static Word read(Cursor c) {
        // Column positions follow the projection: name, grade, studied, visibility.
        return new Word(c.getString(0), c.getString(1), c.getInt(2) == 1, c.getInt(3) == 1);
    }
}
