package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** Stand-in for LitePal's entry class (org.litepal.LitePal): keeps the app context and opens the store. */
public class LitePal {
    private static Context sContext;
    private static SQLiteDatabase sDatabase;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
        sDatabase = null;
    }

    /** The app's database, opened on first use. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (sDatabase == null || !sDatabase.isOpen()) {
            // The name is fixed here; LitePal takes the database name and version from
            // litepal.xml.
            sDatabase = sContext.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        return sDatabase;
    }
}
