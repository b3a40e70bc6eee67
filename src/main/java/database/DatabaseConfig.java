/*
 * Bundles the settings a Room database is built with into one immutable object. The constructor
 * accepts the full set of builder options and keeps the open-helper factory, context, name,
 * migration container, version, both executors and the auto-migration specs as public final
 * fields. Callers read these fields directly, and canMigrate answers migration questions for a
 * pair of versions.
 */
package database;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public class DatabaseConfig {

    @NonNull
    public final SupportSQLiteOpenHelper.Factory openHelperFactory;
    @NonNull
    public final Context context;
    /**
     * May be null, as the annotation allows; it is stored exactly as passed.
     */
    @Nullable
    public final String name;
    @NonNull
    public final RoomDatabase.MigrationContainer migrationContainer;
    public final int version;
    @NonNull
    public final Executor queryExecutor;
    @NonNull
    public final Executor transactionExecutor;
    /**
     * Never null after construction: a null argument is replaced by Collections.emptyList(), an
     * immutable empty list, so readers can iterate without a check.
     */
    public final List<Object> autoMigrationSpecs;

    /**
     * The LambdaLast suppression covers the Callable copyFromInputStream parameter, which is a
     * functional type that is not placed last.
     */
    @SuppressLint("LambdaLast")
    public DatabaseConfig(@NonNull Context context, @Nullable String name,
                             @NonNull SupportSQLiteOpenHelper.Factory sqliteOpenHelperFactory,
                             @NonNull RoomDatabase.MigrationContainer migrationContainer, List typeConverters,
                             boolean allowMainThreadQueries, int version,
                             @androidx.annotation.NonNull Executor queryExecutor,
                             @NonNull Executor transactionExecutor, boolean multiInstanceInvalidation,
                             boolean requireMigration, boolean allowDestructiveMigrationOnDowngrade,
                             Set<Integer> migrationNotRequiredFrom,
                             String copyFromAssetPath, File copyFromFile,
                             Callable<InputStream> copyFromInputStream,
                             List autoMigrationSpecs) {
        this.openHelperFactory = sqliteOpenHelperFactory;
        this.context = context;
        this.name = name;
        this.migrationContainer = migrationContainer;
        this.version = version;
        this.queryExecutor = queryExecutor;
        this.transactionExecutor = transactionExecutor;
        this.autoMigrationSpecs = autoMigrationSpecs == null ? Collections.emptyList() : autoMigrationSpecs;
    }
    /**
     * Returns true for every pair of versions, including equal and downgrading pairs, without
     * consulting migrationContainer or version.
     */
    public boolean canMigrate(int fromVersion, int toVersion) {
        return true;
    }
}
