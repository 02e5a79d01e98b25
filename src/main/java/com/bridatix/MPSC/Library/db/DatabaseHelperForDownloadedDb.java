/*
 * Reads one downloaded book database and turns its rows into DTOs. The database holds content
 * rows, images, and tables of paired cells. Every id matched in a WHERE clause first goes through
 * EncrytClass.encrypt, and text columns go through decrypt when read. The read flag is written and
 * compared as the plain integer 1. getArticleWithId and getQuestionsWithContentId call
 * markContentAsRead before querying, so the counts from getBookReadStatus and getChapterReadStatus
 * rise as items are opened. Each query method gets its own database handle and closes it before
 * returning, so calls share no open connection.
 */
package com.bridatix.MPSC.Library.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridatix.MPSC.Library.dto.ArticleContent;
import com.bridatix.MPSC.Library.dto.BookReadStatus;
import com.bridatix.MPSC.Library.dto.ImageDto;
import com.bridatix.MPSC.Library.dto.QuestionsDto;
import com.bridatix.MPSC.Library.dto.TabularDto;
import com.bridatix.MPSC.Library.utils.EncrytClass;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DatabaseHelperForDownloadedDb extends SQLiteOpenHelper {
    /**
     * If the file's stored version is 0, the empty onCreate runs; if it is below 3, the empty
     * onUpgrade runs. Either way the tables already in the file are used as found.
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * Holds one instance shared by every method, used both to encrypt lookup ids and to decrypt
     * column values.
     */
    private EncrytClass encrytClass = new EncrytClass();

    /**
     * The book id is the database file name, so each book gets its own file and helper. The null
     * argument selects the default cursor factory.
     */
    public DatabaseHelperForDownloadedDb(Context context, String bookId) {
        super(context, bookId, null, DATABASE_VERSION);
    }

    /**
     * Left empty because the tables come with the downloaded file rather than being created here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Left empty, so a version change never alters the tables in the file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Turns off write-ahead logging so that committed writes, such as the read flag, land in
        // the main database file rather than a separate -wal file.
        db.disableWriteAheadLogging();
    }

    /**
     * Returns the largest id in tableName after casting it to an integer. For ids '9' and '10' it
     * gives 10, where a text comparison would give '9'. tableName is concatenated into the SQL, so
     * it must be an existing table name.
     */
    public int getMaxId(String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQueryTotalBooks = "SELECT MAX(CAST(id AS INTEGER)) FROM " + tableName;
        Log.d("TAG", "inside getMaxId : query " + selectQueryTotalBooks);
        Cursor cTotalBooks = db.rawQuery(selectQueryTotalBooks, null);
        String maxBookId = null;
        int numericVal = 0;
        // MAX always yields exactly one row, so this loop body runs once.
        if (cTotalBooks.moveToFirst()) {
            do {
                maxBookId = cTotalBooks.getString(0); // 0 is the column index
                // MAX returns NULL on an empty table, which arrives here as a null string and maps
                // to 0.
                if (maxBookId != null) {
                    numericVal = Integer.parseInt(maxBookId);
                } else {
                    numericVal = 0;
                }
            } while (cTotalBooks.moveToNext());
        }

        cTotalBooks.close();
        db.close();

        return numericVal;
    }


    /**
     * Loads the Content row whose stored id equals the encrypted ContentId. It returns an empty
     * ArticleContent when no row matches or any step throws. Unlike getArticleWithId, it does not
     * mark the row read.
     */
    public ArticleContent getNextContentId(String ContentId) {
        ArticleContent articleContent = new ArticleContent();
        try {
            String selectQuery = "SELECT  * FROM "
                    + DbConstants.TABLE_BOOKDB_CONTENT + " where "
                    + DbConstants.CONTENT_COLUMN_ID + " = '" + encrytClass.encrypt(ContentId) + "'";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                // If several rows share the id, each pass overwrites the fields, so the last row's
                // values win.
                do {

                    articleContent.setId(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.CONTENT_COLUMN_ID))));
                    articleContent.setSort_id(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.CONTENT_COLUMN_SORT_ID))));
                    articleContent.setLocal_id(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.CONTENT_COLUMN_LOCAL_ID))));
                    articleContent.setName(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.CONTENT_COLUMN_NAME))));
                    articleContent.setContent(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.CONTENT_COLUMN_CONTENT))));
                    articleContent.setContent_type(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.CONTENT_COLUMN_CONTENT_TYPE))));
                    articleContent.setChap_Id(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.CONTENT_COLUMN_CHAP_ID))));
                    articleContent.setTimestamp(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.CONTENT_COLUMN_TIMESTAMP))));
                    articleContent.setRead(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.CONTENT_COLUMN_READ))));
                    articleContent.setImageId(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.CONTENT_COLUMN_IMAGE_ID))));
                    articleContent.setTabularId(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.CONTENT_COLUMN_TABULAR_ID))));
                } while (c.moveToNext());
            }
            c.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return articleContent;
    }


    /**
     * Marks the row read first, through markContentAsRead, which opens and closes its own handle.
     * It then queries the row and decrypts every column into the result. On no match or an
     * exception the result is an empty ArticleContent.
     */
    public ArticleContent getArticleWithId(String contentId) {
        ArticleContent articleContent = new ArticleContent();

        markContentAsRead(contentId);


        try {
            String selectQuery = "SELECT  * FROM "
                    + DbConstants.TABLE_BOOKDB_CONTENT + " where "
                    + DbConstants.CONTENT_COLUMN_ID + " = '" + encrytClass.encrypt(contentId) + "'";
            SQLiteDatabase db = this.getWritableDatabase();
            // Only writes each table name to the debug log; it has no effect on the returned
            // article.
            String selectQuery2 = "SELECT name FROM sqlite_master WHERE type='table'";
            Cursor c1 = db.rawQuery(selectQuery2, null);
            if (c1.moveToFirst()) {
                while (!c1.isAfterLast()) {
                    Log.d("", "Table Name=> " + c1.getString(0));
                    c1.moveToNext();
                }
            }
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    articleContent.setId(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.CONTENT_COLUMN_ID))));
                    articleContent.setSort_id(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.CONTENT_COLUMN_SORT_ID))));
                    articleContent.setLocal_id(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.CONTENT_COLUMN_LOCAL_ID))));
                    articleContent.setName(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.CONTENT_COLUMN_NAME))));
                    articleContent.setContent(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.CONTENT_COLUMN_CONTENT))));
                    articleContent.setContent_type(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.CONTENT_COLUMN_CONTENT_TYPE))));
                    articleContent.setChap_Id(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.CONTENT_COLUMN_CHAP_ID))));
                    articleContent.setTimestamp(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.CONTENT_COLUMN_TIMESTAMP))));
                    articleContent.setRead(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.CONTENT_COLUMN_READ))));
                    articleContent.setImageId(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.CONTENT_COLUMN_IMAGE_ID))));
                    articleContent.setTabularId(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.CONTENT_COLUMN_TABULAR_ID))));
                } while (c.moveToNext());
            }
            c1.close();
            c.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return articleContent;
    }


    /**
     * Builds whole-book progress from two cursor counts: rows with read = 1, and all Content rows.
     * For example, 40 rows with 12 marked read give read 12 and total 40. If a query throws, the
     * fields keep their defaults.
     */
    public BookReadStatus getBookReadStatus() {
        BookReadStatus bookReadStatus = new BookReadStatus();
        try {
            String selectQueryReadBooks = "SELECT  * FROM " + DbConstants.TABLE_BOOKDB_CONTENT + " where " + DbConstants.CONTENT_COLUMN_READ + " = 1 ";
            String selectQueryTotalBooks = "SELECT  * FROM " + DbConstants.TABLE_BOOKDB_CONTENT;
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cReadBooks = db.rawQuery(selectQueryReadBooks, null);
            Cursor cTotalBooks = db.rawQuery(selectQueryTotalBooks, null);
            int totalRsadBooks = cReadBooks.getCount();
            int totalBooks = cTotalBooks.getCount();
            bookReadStatus.setBookRead(totalRsadBooks);
            bookReadStatus.setBookTotal(totalBooks);
            cReadBooks.close();
            cTotalBooks.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bookReadStatus;
    }

    /**
     * Same counting as getBookReadStatus, limited to rows whose chap_Id equals the encrypted
     * chapterId. For a chapter with 5 rows, 2 of them read, this gives 2 of 5.
     */
    public BookReadStatus getChapterReadStatus(String chapterId) {
        BookReadStatus chapterReadStatus = new BookReadStatus();
        try {
            String selectQueryReadBooks = "SELECT  * FROM " + DbConstants.TABLE_BOOKDB_CONTENT + " where " + DbConstants.CONTENT_COLUMN_READ + " = 1 AND " + DbConstants.CONTENT_COLUMN_CHAP_ID + " = '" + encrytClass.encrypt(chapterId) + "'";
            String selectQueryTotalBooks = "SELECT  * FROM " + DbConstants.TABLE_BOOKDB_CONTENT + " where " + DbConstants.CONTENT_COLUMN_CHAP_ID + " = '" + encrytClass.encrypt(chapterId) + "'";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cReadBooks = db.rawQuery(selectQueryReadBooks, null);
            Cursor cTotalBooks = db.rawQuery(selectQueryTotalBooks, null);
            int totalRsadBooks = cReadBooks.getCount();
            int totalBooks = cTotalBooks.getCount();
            chapterReadStatus.setBookRead(totalRsadBooks);
            chapterReadStatus.setBookTotal(totalBooks);
            cReadBooks.close();
            cTotalBooks.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chapterReadStatus;
    }


    /**
     * Returns true only when the matching row's read column reads as the integer 1. It returns
     * false when no row matches or the query throws. With duplicate ids the last row decides.
     */
    public boolean isContentReaded(String contentId) {

        // The handle is taken outside the try, so it is closed below even when the query throws.
        SQLiteDatabase db = this.getWritableDatabase();
        boolean readStatus = false;
        try {
            String selectQueryReadStatus = "SELECT  * FROM " + DbConstants.TABLE_BOOKDB_CONTENT + " where " + DbConstants.CONTENT_COLUMN_ID + " = '" + encrytClass.encrypt(contentId) + "'";
            Cursor cReadStatus = db.rawQuery(selectQueryReadStatus, null);

            if (cReadStatus.moveToFirst()) {
                do {
                    if (cReadStatus.getInt(cReadStatus.getColumnIndex(DbConstants.CONTENT_COLUMN_READ)) == 1)
                        readStatus = true;
                    else
                        readStatus = false;
                } while (cReadStatus.moveToNext());
            }
            cReadStatus.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
        return readStatus;
    }


    /**
     * Loads one image row by encrypted id and decrypts its id, name and content into the DTO. It
     * returns an empty ImageDto when nothing matches. The literal "id" here is the same name as
     * IMAGE_COLUMN_ID.
     */
    public ImageDto getImageWithId(String imageId) {
        ImageDto imageDto = new ImageDto();
        try {
            String selectQuery = "SELECT  * FROM "
                    + DbConstants.TABLE_BOOKDB_IMAGE + " where id = '" + encrytClass.encrypt(imageId) + "'";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    imageDto.setId(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.IMAGE_COLUMN_ID))));
                    imageDto.setName(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.IMAGE_COLUMN_NAME))));
                    imageDto.setContent(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.IMAGE_COLUMN_CONTENT))));
                } while (c.moveToNext());
            }
            c.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageDto;
    }

    /**
     * The Tabular row holds a header pair, ColumnA/ColumnB, and up to five data pairs, A1/B1
     * through A5/B5. Each B value is read only when its A cell is non-null and non-empty. So with
     * A1 = "x" and A2 = "", only the header (if present) and the pair A1/B1 are filled.
     */
    public TabularDto getTabularDataWithId(String tabularId) {
        TabularDto tabularDto = new TabularDto();
        try {
            String selectQuery = "SELECT  * FROM "
                    + DbConstants.TABLE_BOOKDB_TABULAR + " where " + DbConstants.TABULAR_COLUMN_ID + " = '" + encrytClass.encrypt(tabularId) + "'";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    tabularDto.setId(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.TABULAR_COLUMN_ID))));
                    // The raw stored string is tested before decrypting, so an empty cell skips
                    // the whole pair without calling decrypt.
                    String columna = c.getString(c.getColumnIndex(DbConstants.TABULAR_COLUMN_COLA));
                    if ((columna != null) & ((!TextUtils.isEmpty(columna)))) {
                        tabularDto.setColumnA(encrytClass.decrypt(columna));
                        tabularDto.setColumnB(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.TABULAR_COLUMN_COLB))));
                    }
                    String a1 = c.getString(c.getColumnIndex(DbConstants.TABULAR_COLUMN_A1));
                    if ((a1 != null) & ((!TextUtils.isEmpty(a1)))) {
                        tabularDto.setA1(encrytClass.decrypt(a1));
                        tabularDto.setB1(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.TABULAR_COLUMN_B1))));
                    }
                    String a2 = c.getString(c.getColumnIndex(DbConstants.TABULAR_COLUMN_A2));
                    if ((a2 != null) & ((!TextUtils.isEmpty(a2)))) {
                        tabularDto.setA2(encrytClass.decrypt(a2));
                        tabularDto.setB2(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.TABULAR_COLUMN_B2))));
                    }
                    String a3 = c.getString(c.getColumnIndex(DbConstants.TABULAR_COLUMN_A3));
                    if ((a3 != null) & ((!TextUtils.isEmpty(a3)))) {
                        tabularDto.setA3(encrytClass.decrypt(a3));
                        tabularDto.setB3(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.TABULAR_COLUMN_B3))));
                    }
                    String a4 = c.getString(c.getColumnIndex(DbConstants.TABULAR_COLUMN_A4));
                    if ((a4 != null) & ((!TextUtils.isEmpty(a4)))) {
                        tabularDto.setA4(encrytClass.decrypt(a4));
                        tabularDto.setB4(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.TABULAR_COLUMN_B4))));
                    }
                    String a5 = c.getString(c.getColumnIndex(DbConstants.TABULAR_COLUMN_A5));
                    if ((a5 != null) & ((!TextUtils.isEmpty(a5)))) {
                        tabularDto.setA5(encrytClass.decrypt(a5));
                        tabularDto.setB5(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.TABULAR_COLUMN_B5))));
                    }
                } while (c.moveToNext());
            }
            c.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tabularDto;
    }


    /**
     * Marks the content read, then takes the decrypted content column of the matching row and
     * parses it as a JSON array of QuestionsDto. No row, an exception or empty text gives an empty
     * list.
     */
    public ArrayList<QuestionsDto> getQuestionsWithContentId(String id) {

        markContentAsRead(id);

        ArrayList<QuestionsDto> questionsResponseList = new ArrayList<QuestionsDto>();

        StringBuffer buffer = null;

        try {
            String selectQuery = "SELECT  * FROM "
                    + DbConstants.TABLE_BOOKDB_CONTENT + " where " + DbConstants.CONTENT_COLUMN_ID + " = '" + encrytClass.encrypt(id) + "'";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    // With duplicate ids the buffer is replaced each pass, so only the last row's
                    // content is parsed.
                    buffer = new StringBuffer(encrytClass.decrypt(c.getString(c.getColumnIndex(DbConstants.CONTENT_COLUMN_CONTENT))));
                } while (c.moveToNext());
            }
            c.close();
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (buffer != null && buffer.toString() != null && buffer.toString().length() > 0) {
            // An anonymous TypeToken subclass captures the generic type ArrayList<QuestionsDto>,
            // which a plain class literal cannot express because of erasure.
            Type listType = new TypeToken<ArrayList<QuestionsDto>>() {
            }.getType();
            // This parse sits outside the try, so malformed JSON raises Gson's exception to the
            // caller.
            questionsResponseList = new Gson().fromJson(buffer.toString(), listType);
        }
        return questionsResponseList;
    }

    /**
     * Sets read to the integer 1 on every Content row whose id equals the encrypted id. When
     * nothing matches, zero rows change and no error is raised.
     */
    public void markContentAsRead(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DbConstants.CONTENT_COLUMN_READ, 1);
        try {
            db.update(DbConstants.TABLE_BOOKDB_CONTENT, values, "id = '" + encrytClass.encrypt(id) + "'", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }
}
