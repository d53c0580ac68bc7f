package com.fenritec.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fenritec.common.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's database ships in assets as xiyou.db; copy() puts it into the databases folder on the
 * first start, and later starts keep the copy with what was written into it.
 */
public class DatabaseCopy {
    public static final String NAME = "xiyou.db";

    public static void copy() {
        File target = BaseApplication.getContext().getDatabasePath(NAME);
        // An existing file is kept, so a newer asset never replaces a copied database.
        if (target.exists()) {
            return;
        }
        // The databases folder may not exist yet on the first start.
        target.getParentFile().mkdirs();
        try (InputStream in = BaseApplication.getContext().getAssets().open(NAME);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Removes a half-written file so the next start copies again, not a truncated
            // database.
            target.delete();
        }
    }

    public static SQLiteDatabase open(Context context) {
        // If the copy failed, openOrCreateDatabase opens a new empty database.
        copy();
        return SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(NAME), null);
    }
}
