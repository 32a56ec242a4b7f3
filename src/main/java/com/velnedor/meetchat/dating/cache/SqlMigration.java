/*
 * Wraps a list of raw SQL statements as a Room migration between two schema versions, so
 * WeDataBase can build its upgrade steps from data rather than from code.
 */
package com.velnedor.meetchat.dating.cache;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.List;

public class SqlMigration extends Migration {

    private List<String> statements;

    public SqlMigration(int startVersion, int endVersion, List<String> statements) {
        super(startVersion, endVersion);
        this.statements = statements;
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // A null or empty list turns this step into a no-op that only moves the version number;
        // otherwise the statements run in list order.
        if (statements == null || statements.isEmpty()) {
            return;
        }
        for (String statement : statements) {
            database.execSQL(statement);
        }
    }
}
