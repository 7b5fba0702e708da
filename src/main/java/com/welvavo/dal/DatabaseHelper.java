/*
 * Keeps a local SQLite cache of statuses, categories and per-status like choices, filled from
 * server responses and read back page by page. Response objects whose code is 200 are mapped to
 * ContentValues and written one row at a time with replace-on-conflict, so a re-fetched item
 * overwrites the row that has its primary key. All methods share one database handle that each
 * call opens lazily. Write paths close that handle after every row, while reads leave it open and
 * hand their cursor to the caller. Paged reads return null instead of a short page while the
 * network is reachable, and failures are logged and reported as null or false rather than thrown.
 */
package com.welvavo.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

import com.welvavo.models.CategoryResult;
import com.welvavo.models.LikeDislikeModel;
import com.welvavo.models.SingleCategory;
import com.welvavo.models.SingleStatus;
import com.welvavo.models.StatusResult;
import com.welvavo.utils.LogUtility;
import com.welvavo.utils.NetworkUtil;

/**
 * SQLiteOpenHelper for the database file at schema version 1; the four tables are built in
 * onCreate and left as they are by onUpgrade.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String CATEGORY_TABLE = "CATEGORY_TABLE";
    private static final String STATUS_TABLE = "STATUS_TABLE";
    private static final String LIKE_TABLE = "LIKE_TABLE";
    private static final String STATUS_FILTER_TABLE = "STATUS_FILTER_TABLE";
    /**
     * Page size for every paged query; a page counts as complete only when it holds exactly this
     * many rows.
     */
    private final int LIMIT = 50;
    /**
     * Shared handle reused across calls; null means closed, and each method reopens it through
     * getWritableDatabase before use.
     */
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Used only for the connectivity check that decides whether a partial page is returned.
     */
    private Context _context;

    // status table
    public static final String category = "category";
    public static final String categoryUrl = "categoryUrl";
    public static final String categoryId = "categoryId";
    public static final String statusTitle = "statusTitle";
    public static final String statusTime = "statusTime";
    public static final String statusUrl = "statusUrl";
    public static final String user = "user";
    public static final String userUrl = "userUrl";
    public static final String userImage = "userImage";
    public static final String language = "language";
    public static final String like = "like";
    public static final String unlike = "unlike";
    public static final String nodeId = "nodeId";

    // category table
    public static final String statusCount = "statusCount";

    // Like Unlike table
    public static final String statusId = "statusId";
    public static final String likeUnlikeStatus = "likeUnlikeStatus";

    /**
     * Opening the database here makes SQLiteOpenHelper run onCreate on first use, so the tables
     * exist before any query; a failure is only logged and later calls try to open again.
     */
    public DatabaseHelper(Context context) {
        super(context, "WhatsStatus.db", null, 1);
        _context = context;
        createDatabaseIfNotExist();
    }

    /**
     * Pages are 1-based: page 1 gives offset 0, and page 3 gives offset 100, i.e. rows 101 to 150
     * newest first. statusTime is declared text, so the order is by string comparison. The caller
     * owns a returned cursor and must close it.
     */
    public Cursor getAllStatus(int pageNumber) {

        int offset = (pageNumber - 1) * LIMIT;
        try {
            if (sqLiteDatabase == null) {
                sqLiteDatabase = getWritableDatabase();
            }
            Cursor c = sqLiteDatabase.rawQuery("select * from " + STATUS_TABLE + " ORDER BY " + statusTime + " DESC " + " limit " + offset + ", " + LIMIT + " ", null);
            // A full page of 50 is returned regardless of connectivity. A partial page, say 20
            // rows, is returned only when offline; online it is closed and null comes back, just
            // as for an empty page.
            if (c != null && c.getCount() == LIMIT) {
                return c;
            } else if (c != null && c.getCount() > 0 && !NetworkUtil.isNetworkAvailable(_context)) {
                return c;
            } else {
                if (c != null) {
                    c.close();
                }
                return null;
            }
        } catch (Exception e) {
            LogUtility.d("WhatsStatus", "DatabaseHelper: getAllStatus: Exception in getting data from local database with: " + e.toString());
            return null;
        }
    }

    /**
     * Same paging and null rules as getAllStatus, but reads the filter table restricted to one
     * language and category id, both ints concatenated into the SQL.
     */
    public Cursor getCategoryStatus(int pageNumber, int filterLanguage, int filterCategoryId) {
        int offset = (pageNumber - 1) * LIMIT;
        try {
            if (sqLiteDatabase == null) {
                sqLiteDatabase = getWritableDatabase();
            }
            Cursor c = sqLiteDatabase.rawQuery("select * from " + STATUS_FILTER_TABLE + " where " + language + " = " + filterLanguage + " and " + categoryId + " = " + filterCategoryId + " ORDER BY " + statusTime + " DESC " + " limit " + offset + ", " + LIMIT + " ", null);
            if (c != null && c.getCount() == LIMIT) {
                return c;
            } else if (c != null && c.getCount() > 0 && !NetworkUtil.isNetworkAvailable(_context)) {
                return c;
            } else {
                if (c != null) {
                    c.close();
                }
                return null;
            }
        } catch (Exception e) {
            LogUtility.d("WhatsStatus", "DatabaseHelper: getCategoryStatus: Exception in getting data from local database with: " + e.toString());
            return null;
        }
    }

    /**
     * Categories for one language, 50 per page; there is no ORDER BY, so row order is whatever
     * SQLite yields. The full, partial and empty page rules match getAllStatus.
     */
    public Cursor getCategories(int pageNumber, int filterLanguage) {
        int offset = (pageNumber - 1) * LIMIT;
        try {
            if (sqLiteDatabase == null) {
                sqLiteDatabase = getWritableDatabase();
            }
            Cursor c = sqLiteDatabase.rawQuery("select * from " + CATEGORY_TABLE + " where " + language + " = " + filterLanguage + " limit " + offset + ", " + LIMIT + " ", null);
            if (c != null && c.getCount() == LIMIT) {
                return c;
            } else if (c != null && c.getCount() > 0 && !NetworkUtil.isNetworkAvailable(_context)) {
                return c;
            } else {
                if (c != null) {
                    c.close();
                }
                return null;
            }
        } catch (Exception e) {
            LogUtility.d("WhatsStatus", "DatabaseHelper: getCategories: Exception in getting data from local database with: " + e.toString());
            return null;
        }
    }

    /**
     * Looks up the stored choice for one status id, passed as a bound argument; since statusId is
     * the primary key the cursor holds at most one row. With no row the result is null whatever
     * the network state, and the caller closes a returned cursor.
     */
    public Cursor getStatusLikeDislike(String mStatusId) {
        try {
            if (sqLiteDatabase == null) {
                sqLiteDatabase = getWritableDatabase();
            }
            Cursor c = sqLiteDatabase.rawQuery("select * from " + LIKE_TABLE + " where " + DatabaseHelper.statusId + " = ?", new String[]{mStatusId});
            if (c != null && c.getCount() > 0) {
                return c;
            } else if (c != null && c.getCount() > 0 && !NetworkUtil.isNetworkAvailable(_context)) {
                return c;
            } else {
                if (c != null) {
                    c.close();
                }
                return null;
            }
        } catch (Exception e) {
            LogUtility.d("WhatsStatus", "DatabaseHelper: getCategories: Exception in getting data from local database with: " + e.toString());
            return null;
        }
    }

    /**
     * Only a response with code 200 and non-empty data is written; null or any other response
     * returns true with nothing inserted. Each category goes through its own insert and connection
     * close, and the loop stops at the first failure without removing rows already written, since
     * no transaction wraps the loop.
     */
    public boolean insertCategory(CategoryResult categoryResult) {
        boolean isInserted = true;
        if (categoryResult != null && categoryResult.getCode() == 200 && categoryResult.getData() != null && categoryResult.getData().size() > 0) {
            for (SingleCategory data : categoryResult.getData()) {
                isInserted = insertCategory(fillContentValuesOfCategory(data));
                if (!isInserted) {
                    isInserted = false;
                    break;
                }
            }
        }
        return isInserted;
    }

    /**
     * The replace-on-conflict insert keys on statusId, so recording a new choice for a status
     * overwrites the previous one.
     */
    public boolean insertLikeDislike(String mLikeUnlikeStatus, String mStatusId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseHelper.statusId, mStatusId);
        contentValues.put(DatabaseHelper.likeUnlikeStatus, mLikeUnlikeStatus);
        return insertData(LIKE_TABLE, contentValues);
    }

    /**
     * Writes each status to both the main and the filter table. The same 200 and non-empty gate
     * applies, skipped input returns true, and the first failed row ends the loop without undoing
     * earlier rows.
     */
    public boolean insertStatusInBothTable(StatusResult statusResult) {
        boolean isInserted = true;
        if (statusResult != null && statusResult.getCode() == 200 && statusResult.getData() != null && statusResult.getData().size() > 0) {
            for (SingleStatus data : statusResult.getData()) {
                isInserted = insertStatusInBothTable(fillContentValuesOfStatus(data));
                if (!isInserted) {
                    isInserted = false;
                    break;
                }
            }
        }
        return isInserted;
    }

    /**
     * Same gate and stop-at-first-failure loop as insertStatusInBothTable, but rows go only to the
     * filter table.
     */
    public boolean insertInStatusFilterTable(StatusResult statusResult) {
        boolean isInserted = true;
        if (statusResult != null && statusResult.getCode() == 200 && statusResult.getData() != null && statusResult.getData().size() > 0) {
            for (SingleStatus data : statusResult.getData()) {
                isInserted = insertInStatusFilterTable(fillContentValuesOfStatus(data));
                if (!isInserted) {
                    isInserted = false;
                    break;
                }
            }
        }
        return isInserted;
    }

    /**
     * Copies the server's like and dislike counts into the matching row of both status tables. A
     * null or non-200 model returns true with no write. Otherwise the result is true only when
     * each table updated at least one row; a status present in just one table is still updated
     * there but reports false.
     */
    public boolean updateLikeDislike(LikeDislikeModel likeDislikeModel, String statusId) {
        if (likeDislikeModel != null && likeDislikeModel.getCode() == 200) {
            try {
                if (sqLiteDatabase == null) {
                    sqLiteDatabase = getWritableDatabase();
                }
                ContentValues valueLikeSatatus = new ContentValues();
                valueLikeSatatus.put(like, likeDislikeModel.getLike());
                valueLikeSatatus.put(unlike, likeDislikeModel.getDislike());

                long statusUpdated = sqLiteDatabase.update(
                        STATUS_TABLE,
                        valueLikeSatatus,
                        DatabaseHelper.statusId + "=?", new String[]{statusId});

                long statusFilterUpdated = sqLiteDatabase.update(
                        STATUS_FILTER_TABLE,
                        valueLikeSatatus,
                        DatabaseHelper.statusId + "=?", new String[]{statusId});

                if (statusUpdated > 0 && statusFilterUpdated > 0) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                LogUtility.d("WhatsStatus", "DatabaseHelper: insertData: Exception in inserting data in sqlite database with: " + e.toString());
                return false;
            } finally {
                // Runs on every path inside the 200 branch, so the shared handle is closed
                // afterwards and the next call reopens it.
                closeConnection();
            }
        }
        return true;
    }

    /**
     * Empties only STATUS_TABLE and leaves the filter table untouched. Returns true when at least
     * one row was removed, false for an already empty table or an error.
     */
    public boolean deleteStatusFromAllTable() {
        try {
            if (sqLiteDatabase == null) {
                sqLiteDatabase = getWritableDatabase();
            }
            // The "1" where clause matches every row and makes delete report how many rows it
            // removed.
            long deletedCount = sqLiteDatabase.delete(STATUS_TABLE, "1", null);
            if (deletedCount > 0) {
                return true;
            }
        } catch (Exception e) {
            LogUtility.d("WhatsStatus", "deleteStatusFromAllTable: getData: Exception in getting data from local database with: " + e.toString());
            return false;
        }
        return false;
    }

    /**
     * Removes filter-table rows for one language and category pair, both bound as strings; false
     * when nothing matched or an error occurred.
     */
    public boolean deleteStatusFromFilterTable(String mLanguage, String mCategoryId) {
        try {
            if (sqLiteDatabase == null) {
                sqLiteDatabase = getWritableDatabase();
            }
            // These literal column names match the language and categoryId constants; renaming a
            // column means changing both.
            long deletedCount = sqLiteDatabase.delete(STATUS_FILTER_TABLE, "language=? and categoryId=?",
                    new String[]{mLanguage, mCategoryId});
            return deletedCount > 0;
        } catch (Exception e) {
            LogUtility.d("WhatsStatus", "clearDb: getData: Exception in getting data from local database with: " + e.toString());
            return false;
        }

    }

    /**
     * Returns the greatest statusTime string in the main table, or null when it is empty or the
     * query fails.
     */
    public String getLatestStatusTimeFromAllTable() {
        Cursor cursor = null;
        // This local shadows the static column-name field, which is why the query and lookup
        // qualify the name with DatabaseHelper.
        String statusTime = null;
        try {
            if (sqLiteDatabase == null) {
                sqLiteDatabase = getWritableDatabase();
            }
            cursor = sqLiteDatabase.rawQuery("select " + DatabaseHelper.statusTime + " from " + STATUS_TABLE + " ORDER BY " + DatabaseHelper.statusTime + " DESC " + " limit " + 0 + "," + 1 + "", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                statusTime = cursor.getString(cursor.getColumnIndex(DatabaseHelper.statusTime));
                cursor.close();
                return statusTime;

            } else {
                return null;
            }
        } catch (Exception e) {
            LogUtility.d("WhatsStatus", "DatabaseHelper: getLatestStatusTimeFromAllTable: Exception in getting data from local database with: " + e.toString());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same single-row newest-time lookup as above, limited to filter-table rows of one language
     * and category pair.
     */
    public String getLatestStatusTimeFromFilterTable(String mLanguage, String mCategoryId) {
        Cursor cursor = null;
        String statusTime = null;
        try {
            if (sqLiteDatabase == null) {
                sqLiteDatabase = getWritableDatabase();
            }
            cursor = sqLiteDatabase.rawQuery("select " + DatabaseHelper.statusTime + " from " + STATUS_FILTER_TABLE + " where " + DatabaseHelper.language + "=? and " + DatabaseHelper.categoryId + "=?" +
                    " ORDER BY " + DatabaseHelper.statusTime + " DESC " + " limit " + 0 + "," + 1 + "", new String[]{mLanguage, mCategoryId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                statusTime = cursor.getString(cursor.getColumnIndex(DatabaseHelper.statusTime));
                cursor.close();
                return statusTime;

            } else {
                return null;
            }
        } catch (Exception e) {
            LogUtility.d("WhatsStatus", "DatabaseHelper: getLatestStatusTimeFromAllTable: Exception in getting data from local database with: " + e.toString());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Empties both status tables but keeps categories and like choices; unlike the other deletes
     * it reports nothing, and it leaves the handle open.
     */
    public void clearDb() {
        try {
            if (sqLiteDatabase == null) {
                sqLiteDatabase = getWritableDatabase();
            }
            sqLiteDatabase.delete(STATUS_TABLE, null, null);
            sqLiteDatabase.delete(STATUS_FILTER_TABLE, null, null);
        } catch (Exception e) {
            LogUtility.d("WhatsStatus", "clearDb: getData: Exception in getting data from local database with: " + e.toString());
        }
    }

    /**
     * Inserts the same values into STATUS_TABLE and then STATUS_FILTER_TABLE; the && skips the
     * second insert when the first fails. Each insertData closes the handle, so the second one
     * reopens it, and because no transaction spans both, a failed second insert leaves the first
     * row in place.
     */
    private boolean insertStatusInBothTable(ContentValues contentValues) {
        boolean isInserted = false;
        try {
            if (insertData(STATUS_TABLE, contentValues) && insertData(STATUS_FILTER_TABLE, contentValues)) {
                isInserted = true;
            }
        } catch (Exception e) {
            LogUtility.d("WhatsStatus", "DatabaseHelper: insertData: Exception in inserting data in sqlite database with: " + e.toString());
            return false;
        } finally {
            closeConnection();
        }
        return isInserted;
    }

    /**
     * Thin wrapper that turns one category insert into a boolean and closes the handle afterwards.
     */
    private boolean insertCategory(ContentValues contentValues) {
        boolean isInserted = false;
        try {
            if (insertData(CATEGORY_TABLE, contentValues)) {
                isInserted = true;
            }
        } catch (Exception e) {
            LogUtility.d("WhatsStatus", "DatabaseHelper: insertData: Exception in inserting data in sqlite database with: " + e.toString());
            return false;
        } finally {
            closeConnection();
        }
        return isInserted;
    }

    /**
     * Thin wrapper for a single filter-table insert, closing the handle afterwards.
     */
    private boolean insertInStatusFilterTable(ContentValues contentValues) {
        boolean isInserted = false;
        try {
            if (insertData(STATUS_FILTER_TABLE, contentValues)) {
                isInserted = true;
            }
        } catch (Exception e) {
            LogUtility.d("WhatsStatus", "DatabaseHelper: insertData: Exception in inserting data in sqlite database with: " + e.toString());
            return false;
        } finally {
            closeConnection();
        }
        return isInserted;
    }

    @NonNull
    private ContentValues fillContentValuesOfStatus(SingleStatus singleData) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseHelper.statusId, singleData.getStatusId());
        contentValues.put(DatabaseHelper.statusTitle, singleData.getStatusTitle());
        contentValues.put(DatabaseHelper.statusTime, singleData.getStatusTime());
        contentValues.put(DatabaseHelper.statusUrl, singleData.getStatusUrl());
        contentValues.put(DatabaseHelper.user, singleData.getUser());
        contentValues.put(DatabaseHelper.userUrl, singleData.getUserUrl());
        contentValues.put(DatabaseHelper.userImage, singleData.getUserImage());
        contentValues.put(DatabaseHelper.category, singleData.getCategory());
        contentValues.put(DatabaseHelper.categoryUrl, singleData.getCategoryUrl());
        contentValues.put(DatabaseHelper.categoryId, singleData.getCategoryId());
        contentValues.put(DatabaseHelper.like, singleData.getLike());
        contentValues.put(DatabaseHelper.unlike, singleData.getUnlike());
        contentValues.put(DatabaseHelper.language, singleData.getLanguage());
        contentValues.put(DatabaseHelper.nodeId, singleData.getNodeId());
        return contentValues;
    }

    @NonNull
    private ContentValues fillContentValuesOfCategory(SingleCategory singleData) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseHelper.category, singleData.getCategory());
        contentValues.put(DatabaseHelper.categoryUrl, singleData.getCategoryUrl());
        contentValues.put(DatabaseHelper.categoryId, singleData.getCategoryId());
        contentValues.put(DatabaseHelper.statusCount, singleData.getStatusCount());
        contentValues.put(DatabaseHelper.language, singleData.getLanguage());
        return contentValues;
    }

    /**
     * Central write path. It opens the handle lazily and inserts with CONFLICT_REPLACE, so an
     * existing row with the same primary key is removed and replaced. The result is true unless
     * insert returns -1 or throws, and the handle is closed in every case.
     */
    private boolean insertData(String tableName, ContentValues contentValues) {
        try {
            if (sqLiteDatabase == null) {
                sqLiteDatabase = getWritableDatabase();
            }
            if (sqLiteDatabase.insertWithOnConflict(tableName, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE) != -1) {
                return true;
            }
        } catch (Exception e) {
            LogUtility.d("WhatsStatus", "DatabaseHelper: insertData: Exception in inserting data in sqlite database with: " + e.toString());
            return false;
        } finally {
            closeConnection();
        }
        return false;
    }

    /**
     * Closing and then nulling the field is what makes the null checks elsewhere reopen the
     * database; errors are logged and swallowed.
     */
    private void closeConnection() {
        try {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
                sqLiteDatabase = null;
            }
        } catch (Exception e) {
            LogUtility.d("WhatsStatus", "DatabaseHelper: closeConnection: Exception with: " + e.toString());
        }

    }

    /**
     * Unlike the null-only checks in other methods, this also reopens a handle that exists but is
     * no longer open.
     */
    private void createDatabaseIfNotExist() {
        try {
            if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
                sqLiteDatabase = getWritableDatabase();
            }
        } catch (Exception e) {
            LogUtility.d("WhatsStatus", "DatabaseHelper: createDatabaseIfNotExist: Failed to check/create/open database with:" + e.toString());
        }
    }

    /**
     * Both status tables get an identical schema so one ContentValues fits both. All four
     * statements share one try, so a failure in any of them skips the tables after it and is only
     * logged. Every non-key column is text, so counts, times and language ids are stored and
     * compared as strings.
     */
    private void createWhatsStatusTables(SQLiteDatabase mSqLiteDatabase) {
        try {
            mSqLiteDatabase.execSQL(
                    "create table " + STATUS_TABLE + " ("
                            + statusId + " integer primary key, "
                            + statusTitle + " text, "
                            + statusTime + " text, "
                            + statusUrl + " text, "
                            + user + " text, "
                            + userUrl + " text, "
                            + userImage + " text, "
                            + category + " text, "
                            + categoryId + " text, "
                            + categoryUrl + " text, "
                            + language + " text, "
                            + like + " text, "
                            + nodeId + " text, "
                            + unlike + " text "
                            + ")"
            );
            mSqLiteDatabase.execSQL(
                    "create table " + STATUS_FILTER_TABLE + " ("
                            + statusId + " integer primary key, "
                            + statusTitle + " text, "
                            + statusTime + " text, "
                            + statusUrl + " text, "
                            + user + " text, "
                            + userUrl + " text, "
                            + userImage + " text, "
                            + category + " text, "
                            + categoryId + " text, "
                            + categoryUrl + " text, "
                            + language + " text, "
                            + like + " text, "
                            + nodeId + " text, "
                            + unlike + " text "
                            + ")"
            );
            mSqLiteDatabase.execSQL(
                    "create table " + CATEGORY_TABLE + " ("
                            + categoryId + " integer primary key, "
                            + category + " text, "
                            + categoryUrl + " text, "
                            + language + " text, "
                            + statusCount + " text "
                            + ")"
            );
            // One row per status id holding the stored like or dislike choice.
            mSqLiteDatabase.execSQL(
                    "create table " + LIKE_TABLE + " ("
                            + statusId + " integer primary key, "
                            + likeUnlikeStatus + " text "
                            + ")"
            );
        } catch (Exception e) {
            LogUtility.d("WhatsStatus", "DatabaseHelper: createSafeBoxTables: Exception in creating safebox tables with: " + e.toString());
        }
    }


    @Override
    public void onCreate(SQLiteDatabase mSqLiteDatabase) {
        try {
            createWhatsStatusTables(mSqLiteDatabase);
        } catch (Exception e) {
            LogUtility.d("WhatsStatus", "DatabaseHelper: onCreate: Exception with: " + e.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            LogUtility.d("WhatsStatus", "Control came in onUpgrade in sqlite database helper class");
        } catch (Exception e) {
            LogUtility.d("WhatsStatus", "DatabaseHelper: onUpgrade: Exception with: " + e.toString());
        }
    }


}
