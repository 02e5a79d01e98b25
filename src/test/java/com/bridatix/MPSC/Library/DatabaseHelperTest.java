/*
 * Checks the local book list that DatabaseHelper keeps in a Robolectric application. A sync
 * inserts new books and updates known ones by id. The download flag is set separately and survives
 * a later sync, and the category queries filter by category id. Each book is built from JSON with
 * Gson, and names() reduces a result list to its book names so that whole lists compare in one
 * assertion.
 */
package com.bridatix.MPSC.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bridatix.MPSC.Library.db.DatabaseHelper;
import com.bridatix.MPSC.Library.dto.BookListsDto.BookDetails.BookDetailsResult;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Rules of the local book list: one row per book, the download flag, the category queries. */
public class DatabaseHelperTest extends AppTest {

    private static BookDetailsResult book(String id, String name, String category) {
        // Builds the object from a JSON string instead of setters. The values are pasted in
        // unescaped, so ids and names given here must not contain quotes. Every book built here is
        // non-premium.
        return new Gson().fromJson("{\"bookId\":\"" + id + "\",\"bookName\":\"" + name
                + "\",\"bookCategoryId\":\"" + category + "\",\"bookIsPremium\":\"0\"}", BookDetailsResult.class);
    }

    private static List<String> names(List<BookDetailsResult> books) {
        List<String> names = new ArrayList<>();
        for (BookDetailsResult b : books) {
            names.add(b.getBookName());
        }
        return names;
    }

    @Test
    public void syncKeepsOneRowPerBookAndQueriesByCategory() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Book 7 is in category 2 and book 8 is in category 3.
        ArrayList<BookDetailsResult> first = new ArrayList<>(List.of(book("7", "A", "2"), book("8", "B", "3")));
        db.insertORUpdateBookLists(first);
        assertFalse(db.isBookDownloaded("7"));
        db.markBookAsDownloadStatus("7", "1");
        assertTrue(db.isBookDownloaded("7"));
        assertFalse(db.isBookDownloaded("8"));
        // An id that was never synced reads as not downloaded rather than failing.
        assertFalse(db.isBookDownloaded("99"));

        // This sync renames book 7 to A2 and adds book 9. Book 8 is missing from it but is still
        // listed below, so a sync does not delete rows.
        db.insertORUpdateBookLists(new ArrayList<>(List.of(book("7", "A2", "2"), book("9", "C", "2"))));
        assertEquals(List.of("A2", "B", "C"), names(db.getAllBooksLists()));
        // An updated book keeps its download flag; a new one starts as not downloaded.
        assertTrue(db.isBookDownloaded("7"));
        assertFalse(db.isBookDownloaded("9"));

        // Category 2 now holds books 7 and 9, and category 3 holds only book 8. Category 1 has no
        // books and gives an empty list, not null.
        assertEquals(List.of("A2", "C"), names(db.getAllBookWithCategoryid("2")));
        assertEquals(List.of("B"), names(db.getBookDetailsWithCategory("3")));
        assertTrue(db.getAllBookWithCategoryid("1").isEmpty());
    }
}
