/*
 * Runs DatabaseHelperForDownloadedDb on book_1.db as fetched from the test backend. It checks read
 * tracking and the parsing of articles, tables, images and questions. Opening an article or its
 * questions marks that content as read, and the book and chapter counters follow those marks.
 * assertCounts compares read and total as one "read/total" string, so a failure shows both numbers
 * at once.
 */
package com.bridatix.MPSC.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bridatix.MPSC.Library.db.DatabaseHelperForDownloadedDb;
import com.bridatix.MPSC.Library.dto.ArticleContent;
import com.bridatix.MPSC.Library.dto.BookReadStatus;
import com.bridatix.MPSC.Library.dto.QuestionsDto;
import com.bridatix.MPSC.Library.dto.TabularDto;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Rules of DatabaseHelperForDownloadedDb on a book file as the backend serves it. */
public class DownloadedDbTest extends AppTest {

    private static void assertCounts(int read, int total, BookReadStatus s) {
        assertEquals(read + "/" + total, s.getBookRead() + "/" + s.getBookTotal());
    }

    @Test
    public void readingMarksContentAndCountsByBookAndChapter() throws Exception {
        // The book is fetched before the helper is built on the same file name.
        fetchBook(backend, "book_1.db");
        Context app = RuntimeEnvironment.getApplication();
        DatabaseHelperForDownloadedDb db = new DatabaseHelperForDownloadedDb(app, "book_1.db");
        assertCounts(0, 4, db.getBookReadStatus());

        // The content after id 2 has local id 1.2. After id 5 there is none, and the helper
        // returns an object with a null id rather than null. Looking ahead this way does not mark
        // id 2 as read.
        ArticleContent next = db.getNextContentId("2");
        assertEquals("1.2", next.getLocal_id());
        assertEquals("उद्देशिका", next.getName());
        assertNull(db.getNextContentId("5").getId());
        assertFalse(db.isContentReaded("2"));

        ArticleContent article = db.getArticleWithId("3");
        assertEquals("समानतेचा हक्क", article.getName());
        assertEquals("2", article.getChap_Id());
        assertTrue(article.getContent().startsWith("<html><head><title>"));
        // Fetching article 3 marked it read. That makes 1 of the book's 4 items and 1 of chapter
        // 2's 2, while chapter 1 stays at 0 of 2.
        assertTrue(db.isContentReaded("3"));
        assertCounts(1, 4, db.getBookReadStatus());
        assertCounts(1, 2, db.getChapterReadStatus("2"));
        assertCounts(0, 2, db.getChapterReadStatus("1"));
    }

    @Test
    public void tablesImagesAndQuestionsParse() throws Exception {
        fetchBook(backend, "book_1.db");
        DatabaseHelperForDownloadedDb db =
                new DatabaseHelperForDownloadedDb(RuntimeEnvironment.getApplication(), "book_1.db");
        TabularDto table = db.getTabularDataWithId("1");
        assertEquals("कलम", table.getColumnA());
        assertEquals("कलम 14", table.getA1());
        assertEquals("कायद्यापुढे समानता", table.getB1());
        assertEquals("जीविताचा हक्क", table.getB3());
        // The table fills three rows, so the fourth row's cell is null.
        assertNull(table.getA4());
        assertEquals("संसद भवन", db.getImageWithId("1").getName());

        List<QuestionsDto> questions = db.getQuestionsWithContentId("4");
        // Content 4 has four questions in a fixed order: one with correct option 3, one with an
        // image, one with a table, and one with no correct option. Loading them marks content 4
        // read. The unknown id 99 gives an empty list.
        assertEquals(4, questions.size());
        assertEquals("3", questions.get(0).getQues_corrOpt());
        assertEquals("1", questions.get(1).getImage_id());
        assertEquals("1", questions.get(2).getTabular_id());
        assertNull(questions.get(3).getQues_corrOpt());
        assertTrue(db.isContentReaded("4"));
        assertTrue(db.getQuestionsWithContentId("99").isEmpty());
    }
}
