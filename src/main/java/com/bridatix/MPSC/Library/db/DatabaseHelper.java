/*
 * Keeps a book catalogue and a queue of analytics events in a local SQLite database managed
 * through SQLiteOpenHelper. Catalogue rows are upserted from a list of results keyed by book id,
 * their download flag is changed on its own, and rows are read back as result objects, either all
 * of them or by category. Analytics events are appended one at a time, read back in full, then
 * deleted from the oldest end by count, so a read must come before the matching clear. Each method
 * other than the constructor and the two schema callbacks opens the database itself and closes it
 * before it returns.
 */
package com.bridatix.MPSC.Library.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bridatix.MPSC.Library.dto.BookListsDto;
import com.bridatix.MPSC.Library.dto.BookListsDto.BookDetails;
import com.bridatix.MPSC.Library.dto.EPAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Every catalogue column except _id is TEXT, so flags and prices are stored and compared as
 * strings. One example is the download flag, which holds "0" until it is set.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION_01 = 2;

    // Db Name.
    private static final String DATABASE_NAME = "mpscLib";

    /**
     * Nothing is opened here. The file is created or upgraded on the first getWritableDatabase
     * call.
     */
    public DatabaseHelper(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION_01);
    }

    /**
     * Runs only when the database file does not exist yet. It creates both tables directly in
     * their version 2 layout.
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
        // The _id primary key is what insertORUpdateBookLists conflicts on, because that method
        // stores the book id in _id.
        db.execSQL("CREATE TABLE booksLists(_id INTEGER PRIMARY KEY,bookId TEXT,bookName TEXT,coverImage TEXT,marketPrice TEXT,indexType TEXT,indexCol TEXT,databaseFileURL TEXT,databaseFileName TEXT,bookIsAvailable TEXT,bookIsPremium TEXT,description TEXT,examList TEXT,bookEditionId TEXT,bookCategoryId TEXT,bookIsDownloaded TEXT)");
        // The table has no primary key, so duplicate events are kept as separate rows. They are
        // ordered only by SQLite's implicit rowid.
        db.execSQL("CREATE TABLE analytics(id TEXT,user_id TEXT,content_type TEXT,content_id TEXT,content_time TEXT,content_result_json TEXT,timestamp TEXT,internet_status TEXT)");
    }

    /**
     * Runs when the stored version is lower than DATABASE_VERSION_01. It adds the analytics table
     * and rebuilds booksLists so that each row's _id is its book id.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		db.execSQL("CREATE TABLE analytics(id TEXT,user_id TEXT,content_type TEXT,content_id TEXT,content_time TEXT,content_result_json TEXT,timestamp TEXT,internet_status TEXT)");
        db.execSQL("CREATE TABLE booksLists_v2(_id INTEGER PRIMARY KEY,bookId TEXT,bookName TEXT,coverImage TEXT,marketPrice TEXT,indexType TEXT,indexCol TEXT,databaseFileURL TEXT,databaseFileName TEXT,bookIsAvailable TEXT,bookIsPremium TEXT,description TEXT,examList TEXT,bookEditionId TEXT,bookCategoryId TEXT,bookIsDownloaded TEXT)");
        // The select copies bookId into _id. For example, an old row with bookId "12" becomes _id
        // 12, so a later sync of book "12" hits that row instead of adding a second one.
        db.execSQL("Insert into booksLists_v2(_id,bookId,bookName,coverImage,marketPrice,indexType,indexCol,databaseFileURL,databaseFileName,bookIsAvailable,bookIsPremium,description,examList,bookEditionId,bookCategoryId,bookIsDownloaded) " +
                "select bookId, bookId, bookName,coverImage,marketPrice,indexType,indexCol,databaseFileURL,databaseFileName,bookIsAvailable,bookIsPremium,description,examList,bookEditionId,bookCategoryId,bookIsDownloaded from booksLists");
        // The old table is dropped only after its rows have been copied. The rename then gives the
        // rebuilt table the name that every query uses.
        db.execSQL("DROP TABLE IF EXISTS booksLists");
        db.execSQL("ALTER TABLE `booksLists_v2` RENAME TO `booksLists`");
    }

    
    /*
    *
    * Insert and update Book lists in db 
    *
    * */

    public void insertORUpdateBookLists(final ArrayList<BookDetails.BookDetailsResult> books) {
        // A single handle is used for every book in the list and is closed after the loop.
        SQLiteDatabase db = this.getWritableDatabase();

        for (BookDetails.BookDetailsResult book : books){
            ContentValues values = new ContentValues();
            // The book id is written both to _id and to the bookId column. The _id copy makes a
            // second sync of the same book conflict instead of duplicating it.
            values.put("_id", book.getBookId());
            values.put(DbConstants.BOOK_COLUMN_BOOK_ID, book.getBookId());
            values.put(DbConstants.BOOK_COLUMN_BOOK_NAME, book.getBookName());
            values.put(DbConstants.BOOK_COLUMN_COVER_IMAGE, book.getCoverImage());
            values.put(DbConstants.BOOK_COLUMN_MARKET_PRICE, book.getMarketPrice());
            values.put(DbConstants.BOOK_COLUMN_INDEX_TYPE, book.getIndexType());
            values.put(DbConstants.BOOK_COLUMN_INDEX, book.getIndex());
            values.put(DbConstants.BOOK_COLUMN_DATABASE_FILE, book.getDatabaseFileURL());
            values.put(DbConstants.BOOK_COLUMN_DATABASE_FILE_NAME, book.getDatabaseFileName());
            values.put(DbConstants.BOOK_COLUMN_BOOK_IS_AVAILABLE, book.getBookIsAvailable());
            values.put("bookIsPremium", book.getBookIsPremium());
            values.put(DbConstants.BOOK_COLUMN_DESCRIPTION, book.getDescription());
            values.put(DbConstants.BOOK_COLUMN_EXAM_LIST, book.getExamList());
            values.put(DbConstants.BOOK_COLUMN_BOOK_EDITION_ID, book.getBookEditionId());
            values.put(DbConstants.BOOK_COLUMN_CATEGORY_ID, book.getBookCategoryId());

            // by default book is not downloaded yet
            values.put(DbConstants.BOOK_COLUMN_BOOK_IS_DOWNLOADED, "0");
            // CONFLICT_IGNORE makes the insert return -1 when a row with this _id already exists,
            // and no exception is thrown. Otherwise it returns the new rowid.
            long got = db.insertWithOnConflict(DbConstants.TABLE_BOOK_LISTS_NAME, null, values, SQLiteDatabase.CONFLICT_IGNORE);

            // If record already exists we had to update it with new values
            if (got == -1) {
                // The existing row is found by the same book id that the insert tried to use as
                // _id.
                String where = "_id=?";
                String whereClauseArgs[] = {book.getBookId()};
                // The stored download flag is kept: only a new row starts as not downloaded.
                values.remove(DbConstants.BOOK_COLUMN_BOOK_IS_DOWNLOADED);
                db.update(DbConstants.TABLE_BOOK_LISTS_NAME, values, where, whereClauseArgs);
            }
        }
        db.close();
    }

    /*
    *
    * Set the download status of a book
    *
    * */

    public void markBookAsDownloadStatus(String bookId, String downloadStatus){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DbConstants.BOOK_COLUMN_BOOK_IS_DOWNLOADED, downloadStatus);
        db.update(DbConstants.TABLE_BOOK_LISTS_NAME,contentValues,"bookId=?",new String[]{bookId});
        db.close();
    }
    
    /*
    *
    * Get complete lists of book from db
    *
    * */

    public List<BookDetails.BookDetailsResult> getAllBooksLists( ) {
        // An empty table gives an empty list, because moveToFirst returns false and the loop is
        // skipped.
        List<BookDetails.BookDetailsResult> booksLists = new ArrayList<>();

        // There is no ORDER BY, so the order of the list is whatever SQLite returns.
        String selectQuery = "SELECT  * FROM booksLists";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                BookListsDto listsDto = new BookListsDto();
                // BookDetailsResult is an inner class of BookDetails, which is an inner class of
                // BookListsDto. Each row therefore builds a new chain of enclosing instances
                // before the result object can be created.
                BookListsDto.BookDetails bookListsData = listsDto.new BookDetails();
                BookListsDto.BookDetails.BookDetailsResult bookListsResult = bookListsData.new BookDetailsResult();
                // Each column is looked up by name on every row, so the order of the table's
                // columns does not matter.
                bookListsResult.setBookId( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_BOOK_ID)) );
                bookListsResult.setBookName( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_BOOK_NAME)) );
                bookListsResult.setCoverImage( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_COVER_IMAGE)) );
                bookListsResult.setMarketPrice( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_MARKET_PRICE)) );
                bookListsResult.setIndexType( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_INDEX_TYPE)) );
                bookListsResult.setIndex( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_INDEX)) );
                bookListsResult.setDatabaseFileURL( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_DATABASE_FILE)) );
                bookListsResult.setDatabaseFileName( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_DATABASE_FILE_NAME)) );
                bookListsResult.setBookIsAvailable( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_BOOK_IS_AVAILABLE)) );
                bookListsResult.setBookIsPremium( cursor.getString(cursor.getColumnIndex("bookIsPremium")) );
                bookListsResult.setDescription( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_DESCRIPTION)) );
                bookListsResult.setExamList( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_EXAM_LIST)) );
                bookListsResult.setBookEditionId( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_BOOK_EDITION_ID)) );
                bookListsResult.setBookCategoryId( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_CATEGORY_ID)) );
                bookListsResult.setIsBookDownloaded( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_BOOK_IS_DOWNLOADED)) );

                booksLists.add(bookListsResult);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return booksLists;
    }
    
    /*
    *
    * Get list of book with category id
    *
    * */

    public List<BookDetails.BookDetailsResult> getAllBookWithCategoryid(String categoryId) {
        // Returns the same rows as getBookDetailsWithCategory, but typed as a List.
        List<BookDetails.BookDetailsResult> bookLists = new ArrayList<>();

        String activeBookQueryById = "SELECT  * FROM booksLists where bookCategoryId = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        // The category is passed as a bound argument rather than written into the SQL.
        // String.valueOf turns a null categoryId into the text "null", so it matches only rows
        // whose category is stored as that text.
        Cursor cursor = db.rawQuery(activeBookQueryById, new String[]{String.valueOf(categoryId)});
        if (cursor.moveToFirst()) {
            do {
                BookListsDto listsDto = new BookListsDto();
                BookListsDto.BookDetails bookListsData = listsDto.new BookDetails();
                BookListsDto.BookDetails.BookDetailsResult bookListsResult = bookListsData.new BookDetailsResult();
                bookListsResult.setBookId( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_BOOK_ID)) );
                bookListsResult.setBookName( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_BOOK_NAME)) );
                bookListsResult.setCoverImage( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_COVER_IMAGE)) );
                bookListsResult.setMarketPrice( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_MARKET_PRICE)) );
                bookListsResult.setIndexType( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_INDEX_TYPE)) );
                bookListsResult.setIndex( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_INDEX)) );
                bookListsResult.setDatabaseFileURL( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_DATABASE_FILE)) );
                bookListsResult.setDatabaseFileName( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_DATABASE_FILE_NAME)) );
                bookListsResult.setBookIsAvailable( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_BOOK_IS_AVAILABLE)) );
                bookListsResult.setBookIsPremium( cursor.getString(cursor.getColumnIndex("bookIsPremium")) );
                bookListsResult.setDescription( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_DESCRIPTION)) );
                bookListsResult.setExamList( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_EXAM_LIST)) );
                bookListsResult.setBookEditionId( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_BOOK_EDITION_ID)) );
                bookListsResult.setBookCategoryId( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_CATEGORY_ID)) );
                bookListsResult.setIsBookDownloaded( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_BOOK_IS_DOWNLOADED)) );

                bookLists.add(bookListsResult);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return bookLists;
    }

    /*
    *
    * Check book is downloaded or not
    *
    * */

    public boolean isBookDownloaded(String bookId){

        // Reads only the flag column, so cursor.getString(0) below is that flag.
        String query = "SELECT bookIsDownloaded FROM booksLists WHERE bookId = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(bookId)});
        // This is the default when no row has this book id, so an unknown book reports false.
        String bookDownloadStatus = "0";

        // Every matching row is visited, and the flag of the last one is kept. If a read fails,
        // the stack trace is printed and the previous value stays.
        if (cursor.moveToFirst()) {
            do {
                try {
                    bookDownloadStatus = cursor.getString(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        // Any stored flag other than "0" counts as downloaded. For example, "1" gives true and "0"
        // gives false.
        return !bookDownloadStatus.equals("0");
    }

    /**
     * Runs the same query as getAllBookWithCategoryid and fills an ArrayList, so callers that need
     * that concrete type get it directly.
     */
    public ArrayList<BookDetails.BookDetailsResult> getBookDetailsWithCategory(String categoryId){
        ArrayList<BookDetails.BookDetailsResult> bookDetails = new ArrayList<>();

        String activeBookQueryById = "SELECT  * FROM booksLists where bookCategoryId = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(activeBookQueryById, new String[]{String.valueOf(categoryId)});
        if (cursor.moveToFirst()) {
            do {
                BookListsDto listsDto = new BookListsDto();
                BookListsDto.BookDetails bookListsData = listsDto.new BookDetails();
                BookListsDto.BookDetails.BookDetailsResult bookListsResult = bookListsData.new BookDetailsResult();
                bookListsResult.setBookId( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_BOOK_ID)) );
                bookListsResult.setBookName( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_BOOK_NAME)) );
                bookListsResult.setCoverImage( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_COVER_IMAGE)) );
                bookListsResult.setMarketPrice( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_MARKET_PRICE)) );
                bookListsResult.setIndexType( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_INDEX_TYPE)) );
                bookListsResult.setIndex( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_INDEX)) );
                bookListsResult.setDatabaseFileURL( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_DATABASE_FILE)) );
                bookListsResult.setDatabaseFileName( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_DATABASE_FILE_NAME)) );
                bookListsResult.setBookIsAvailable( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_BOOK_IS_AVAILABLE)) );
                bookListsResult.setBookIsPremium( cursor.getString(cursor.getColumnIndex("bookIsPremium")) );
                bookListsResult.setDescription( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_DESCRIPTION)) );
                bookListsResult.setExamList( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_EXAM_LIST)) );
                bookListsResult.setBookEditionId( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_BOOK_EDITION_ID)) );
                bookListsResult.setBookCategoryId( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_CATEGORY_ID)) );
                bookListsResult.setIsBookDownloaded( cursor.getString(cursor.getColumnIndex(DbConstants.BOOK_COLUMN_BOOK_IS_DOWNLOADED)) );

                bookDetails.add(bookListsResult);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return bookDetails;
    }

    /**
     * The id column is never set here, so it stays NULL. Each call appends a new row, and the
     * row's rowid gives its place in the queue.
     */
    public void insertAnalytics(EPAnalytics analytics){
        SQLiteDatabase database=this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(DbConstants.ANALYTICS_COLUMN_USER_ID, analytics.getUserId());
        values.put(DbConstants.ANALYTICS_COLUMN_CONTENT_TYPE,analytics.getContentType());
        values.put(DbConstants.ANALYTICS_COLUMN_CONTENT_ID,analytics.getContentId());
        values.put(DbConstants.ANALYTICS_COLUMN_CONTENT_TIME,analytics.getContentTime());
        values.put(DbConstants.ANALYTICS_COLUMN_CONTENT_RESULT_JSON,analytics.getContentResultJson());
        values.put(DbConstants.ANALYTICS_COLUMN_INTERNET_STATUS,analytics.getInternetStatus());
        values.put(DbConstants.ANALYTICS_COLUMN_TIMESTAMP,analytics.getTimestamp());
        // Uses insert rather than insertOrThrow, so a failed insert does not throw here.
        database.insert(DbConstants.TABLE_ANALYTICS_NAME,null,values);
        database.close();
    }

    /**
     * Reads the whole table, including rows that have already been sent but not yet cleared. The
     * id column is not read back. The size of the returned list is the count meant for
     * clearAnalytics.
     */
    public ArrayList<EPAnalytics> getAnalyticsData(){
        ArrayList<EPAnalytics> analytics=new ArrayList<EPAnalytics>();
        SQLiteDatabase db = this.getWritableDatabase();
        // There is no ORDER BY, so the rows are not promised to come back in rowid order.
        Cursor cursor = db.rawQuery("SELECT  * FROM analytics", null);

        // The getCount check returns an empty list for an empty table before any row is read.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                EPAnalytics analyticsData=new EPAnalytics();
                analyticsData.setUserId( cursor.getString(cursor.getColumnIndex(DbConstants.ANALYTICS_COLUMN_USER_ID)));
                analyticsData.setContentType( cursor.getString(cursor.getColumnIndex(DbConstants.ANALYTICS_COLUMN_CONTENT_TYPE)));
                analyticsData.setContentId( cursor.getString(cursor.getColumnIndex(DbConstants.ANALYTICS_COLUMN_CONTENT_ID)));
                analyticsData.setContentTime( cursor.getString(cursor.getColumnIndex(DbConstants.ANALYTICS_COLUMN_CONTENT_TIME)));
                analyticsData.setContentResultJson( cursor.getString(cursor.getColumnIndex(DbConstants.ANALYTICS_COLUMN_CONTENT_RESULT_JSON)));
                analyticsData.setInternetStatus( cursor.getString(cursor.getColumnIndex(DbConstants.ANALYTICS_COLUMN_INTERNET_STATUS)));
                analyticsData.setTimestamp( cursor.getString(cursor.getColumnIndex(DbConstants.ANALYTICS_COLUMN_TIMESTAMP)));
                analytics.add(analyticsData);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return analytics;
    }

    /**
     * With five stored events and a count of 3, the rows with the three smallest rowids are
     * deleted and two remain. A count of 0 deletes nothing. In SQLite a negative LIMIT means no
     * limit, so a negative count deletes every event.
     */
    public  void  clearAnalytics(int count){
        SQLiteDatabase database = this.getWritableDatabase();
        // Removes the oldest count events, the ones a getAnalyticsData call read: events stored
        // since then have higher rowids and stay.
        database.execSQL("DELETE from analytics WHERE rowid IN (SELECT rowid FROM analytics ORDER BY rowid LIMIT ?)",
                new Object[]{count});
        // The handle is closed here, and the next call to any method reopens the database through
        // getWritableDatabase.
        database.close();
    }

}
