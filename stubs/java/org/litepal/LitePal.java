/* Stand-in for LitePal's LitePal (the LitePal ORM is not served by any Maven registry). Only count()
 * is used: it counts the rows of the model's table (the class's simple name lower-cased, LitePal's
 * convention) in the app's database "xiyou.db", opened read-only. */
package org.litepal;

import android.app.AppGlobals;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Locale;

public final class LitePal {
    private static final String DATABASE_NAME = "xiyou.db";
    private static Context appContext;

    private LitePal() {
    }

    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    /** Rows in the table of modelClass; 0 when the database or the table does not exist. */
    public static int count(Class<?> modelClass) {
        // Without initialize(), the application the process started with is used.
        Context context = appContext != null ? appContext : AppGlobals.getInitialApplication();
        if (context == null) throw new IllegalStateException("LitePal.initialize(Context) was not called");
        File file = context.getDatabasePath(DATABASE_NAME);
        // Returns 0 without creating the file, and the database is opened read-only; LitePal
        // itself would create the database and its tables first.
        if (!file.isFile()) return 0;
        String table = modelClass.getSimpleName().toLowerCase(Locale.ROOT);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            long tables = DatabaseUtils.longForQuery(db,
                    "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ? COLLATE NOCASE",
                    new String[] {table});
            if (tables == 0) return 0;
            // A table name cannot be a bound parameter; it comes from a Java class name, so quoting is safe.
            return (int) DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM \"" + table + "\"", null);
        } finally {
            db.close();
        }
    }
}
