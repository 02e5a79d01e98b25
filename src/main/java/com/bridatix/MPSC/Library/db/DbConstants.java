/*
 * Holds the table names, column names and CREATE TABLE statements used by the database helpers.
 * They cover the book list tables (a first and a _v2 version with identical columns), the Content,
 * Images and Tabular tables inside each downloaded book file, and an analytics table. Queries
 * build SQL and call getColumnIndex by concatenating these names. Each value must therefore match
 * the actual column name in the schema, or lookups fail.
 */
package com.bridatix.MPSC.Library.db;

public class DbConstants {

    //books table
    public static final String TABLE_BOOK_LISTS_NAME = "booksLists";
    public static final String BOOK_COLUMN_BOOK_ID = "bookId";
    public static final String BOOK_COLUMN_BOOK_NAME = "bookName";
    public static final String BOOK_COLUMN_COVER_IMAGE = "coverImage";
    public static final String BOOK_COLUMN_MARKET_PRICE = "marketPrice";
    public static final String BOOK_COLUMN_INDEX_TYPE = "indexType";
    /**
     * The column is named indexCol rather than index, which is an SQLite keyword and would need
     * quoting.
     */
    public static final String BOOK_COLUMN_INDEX = "indexCol";
    public static final String BOOK_COLUMN_DATABASE_FILE = "databaseFileURL";
    public static final String BOOK_COLUMN_DATABASE_FILE_NAME = "databaseFileName";
    public static final String BOOK_COLUMN_BOOK_IS_AVAILABLE = "bookIsAvailable";
    public static final String BOOK_COLUMN_BOOK_IS_PREMIUM = "bookIsPremium";
    public static final String BOOK_COLUMN_DESCRIPTION = "description";
    public static final String BOOK_COLUMN_EXAM_LIST = "examList";
    public static final String BOOK_COLUMN_BOOK_EDITION_ID = "bookEditionId";
    public static final String BOOK_COLUMN_CATEGORY_ID = "bookCategoryId";
    public static final String BOOK_COLUMN_BOOK_IS_DOWNLOADED = "bookIsDownloaded";
    /**
     * The column names are written out as literals instead of using the constants above, so a
     * change to a constant must be repeated here. _id INTEGER PRIMARY KEY aliases the rowid. Every
     * other column is TEXT, so prices and flags are stored as strings.
     */
    public static final String CREATE_TABLE_BOOK = "CREATE TABLE booksLists("+
            "_id INTEGER PRIMARY KEY," +
            "bookId TEXT,"+
            "bookName TEXT," +
            "coverImage TEXT," +
            "marketPrice TEXT," +
            "indexType TEXT," +
            "indexCol TEXT," +
            "databaseFileURL TEXT," +
            "databaseFileName TEXT," +
            "bookIsAvailable TEXT," +
            "bookIsPremium TEXT," +
            "description TEXT," +
            "examList TEXT,"+
            "bookEditionId TEXT,"+
            "bookCategoryId TEXT,"+
            "bookIsDownloaded TEXT)";

    /**
     * The same columns as booksLists under a different table name. Both tables can exist side by
     * side in one database.
     */
    public static final String TABLE_BOOK_LISTS_NAME_V2 = "booksLists_v2";
    public static final String CREATE_TABLE_BOOK_V2 = "CREATE TABLE booksLists_v2("+
            "_id INTEGER PRIMARY KEY," +
            "bookId TEXT,"+
            "bookName TEXT," +
            "coverImage TEXT," +
            "marketPrice TEXT," +
            "indexType TEXT," +
            "indexCol TEXT," +
            "databaseFileURL TEXT," +
            "databaseFileName TEXT," +
            "bookIsAvailable TEXT," +
            "bookIsPremium TEXT," +
            "description TEXT," +
            "examList TEXT,"+
            "bookEditionId TEXT,"+
            "bookCategoryId TEXT,"+
            "bookIsDownloaded TEXT)";


    /**
     * Content, Images and Tabular have no CREATE string. DatabaseHelperForDownloadedDb reads them
     * straight from the book's own file, whose onCreate is empty.
     */
    public static final String TABLE_BOOKDB_CONTENT = "Content";
    public static final String CONTENT_COLUMN_ID = "id";
    public static final String CONTENT_COLUMN_LOCAL_ID = "local_id";
    public static final String CONTENT_COLUMN_NAME = "name";
    public static final String CONTENT_COLUMN_CONTENT = "content";
    public static final String CONTENT_COLUMN_CONTENT_TYPE = "content_type";
    public static final String CONTENT_COLUMN_CHAP_ID = "chap_Id";
    public static final String CONTENT_COLUMN_SORT_ID = "sort_id";
    public static final String CONTENT_COLUMN_TIMESTAMP = "timestamp";
    /**
     * DatabaseHelperForDownloadedDb sets this column to the integer 1 when an item is opened, and
     * it counts progress by rows equal to 1.
     */
    public static final String CONTENT_COLUMN_READ = "read";
    public static final String CONTENT_COLUMN_IMAGE_ID = "imageId";
    public static final String CONTENT_COLUMN_TABULAR_ID = "tabularId";


    public static final String TABLE_BOOKDB_IMAGE = "Images";
    public static final String IMAGE_COLUMN_ID = "id";
    public static final String IMAGE_COLUMN_NAME = "name";
    public static final String IMAGE_COLUMN_CONTENT = "content";

    /**
     * One row per table. ColumnA/ColumnB hold the header pair, and A1..A5 with B1..B5 hold up to
     * five data pairs, each B paired with the A of the same number.
     */
    public static final String TABLE_BOOKDB_TABULAR = "Tabular";
    public static final String TABULAR_COLUMN_ID = "id";
    public static final String TABULAR_COLUMN_COLA = "ColumnA";
    public static final String TABULAR_COLUMN_COLB = "ColumnB";
    public static final String TABULAR_COLUMN_A1 = "A1";
    public static final String TABULAR_COLUMN_A2 = "A2";
    public static final String TABULAR_COLUMN_A3 = "A3";
    public static final String TABULAR_COLUMN_A4 = "A4";
    public static final String TABULAR_COLUMN_A5 = "A5";
    public static final String TABULAR_COLUMN_B1 = "B1";
    public static final String TABULAR_COLUMN_B2 = "B2";
    public static final String TABULAR_COLUMN_B3 = "B3";
    public static final String TABULAR_COLUMN_B4 = "B4";
    public static final String TABULAR_COLUMN_B5 = "B5";



    public static final String TABLE_ANALYTICS_NAME = "analytics";

    public static final String ANALYTICS_COLUMN_ID = "id";
    public static final String ANALYTICS_COLUMN_USER_ID = "user_id";
    public static final String ANALYTICS_COLUMN_CONTENT_TYPE = "content_type";
    public static final String ANALYTICS_COLUMN_CONTENT_ID = "content_id";
    public static final String ANALYTICS_COLUMN_CONTENT_TIME = "content_time";
    public static final String ANALYTICS_COLUMN_CONTENT_RESULT_JSON = "content_result_json";
    public static final String ANALYTICS_COLUMN_TIMESTAMP = "timestamp";
    public static final String ANALYTICS_COLUMN_INTERNET_STATUS = "internet_status";

    /**
     * Built from the constants above, so renaming one keeps this SQL in step. There is no primary
     * key, and every column, id included, is TEXT.
     */
    public static final String CREATE_TABLE_ANALYTICS = "CREATE TABLE " + TABLE_ANALYTICS_NAME + "(" +
            ANALYTICS_COLUMN_ID + " TEXT," +
            ANALYTICS_COLUMN_USER_ID + " TEXT," +
            ANALYTICS_COLUMN_CONTENT_TYPE + " TEXT," +
            ANALYTICS_COLUMN_CONTENT_ID + " TEXT," +
            ANALYTICS_COLUMN_CONTENT_TIME + " TEXT," +
            ANALYTICS_COLUMN_CONTENT_RESULT_JSON + " TEXT," +
            ANALYTICS_COLUMN_TIMESTAMP + " TEXT," +
            ANALYTICS_COLUMN_INTERNET_STATUS + " TEXT)";

}
