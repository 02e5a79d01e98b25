/*
 * Exercises book handling from the dashboard: the see-all list for a category, downloading a book
 * file into the databases folder, and deleting it from the book index menu. It also covers the
 * chapter index with its groups and the free and premium layouts. Most tests start from a synced
 * dashboard, open a screen with a click and take it with next. They then check view visibility,
 * toasts, the book file on disk and the downloaded flag in DatabaseHelper. Failed downloads are
 * driven three ways and checked with downloadFails.
 */
package com.bridatix.MPSC.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Paint;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatix.MPSC.Library.activity.BookIndexActivity;
import com.bridatix.MPSC.Library.activity.SeeAllBooksListActivity;
import com.bridatix.MPSC.Library.db.DatabaseHelper;
import com.bridatix.MPSC.Library.db.DatabaseHelperForDownloadedDb;
import com.google.android.material.button.MaterialButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Jobs 8 and 9: the see-all list, a book's download and delete, and the book index. */
@Config(qualifiers = "w400dp-h1200dp")
public class BooksTest extends AppTest {

    /**
     * Only VISIBLE counts, so GONE and INVISIBLE are both reported as hidden.
     */
    private static boolean shown(View parent, int id) {
        return parent.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The index row showing the given text, or null. */
    private static View indexRow(ExpandableListView list, String text) {
        // Only rows currently laid out as children of the list are searched, so a label in a
        // collapsed group yields null. Child rows carry lblListChild and group rows carry
        // lblListHeader. The label view itself is returned, and it is what the tests click.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.lblListChild);
            if (label == null) {
                label = list.getChildAt(i).findViewById(R.id.lblListHeader);
            }
            if (label != null && label.getText().toString().equals(text)) {
                return label;
            }
        }
        return null;
    }

    /** Runs a download that fails: its dialog closes and the failure is told. */
    private static void downloadFails(Runnable download) {
        // Clearing earlier toasts makes the wait below end on the toast of this download only.
        ShadowToast.reset();
        download.run();
        // The latest dialog is taken right after the download starts, while it is showing, so that
        // its closing can be checked afterwards.
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.book_download_failed_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    /**
     * Row is the dashboard category row, and cell is the book's position within that row's list.
     */
    private static BookIndexActivity openBook(RecyclerView rows, int row, int cell) {
        DashboardTest.books(rows, row).getChildAt(cell).performClick();
        return next(BookIndexActivity.class);
    }

    @Test
    public void seeAllDownloadsBookAndIndexMenuDeletesIt() throws Exception {
        RecyclerView rows = DashboardTest.syncedDashboard(backend);
        // The More button of category row 1 opens its see-all list.
        rows.getChildAt(1).findViewById(R.id.btnMore).performClick();
        SeeAllBooksListActivity seeAll = next(SeeAllBooksListActivity.class);
        assertEquals("राज्यशास्त्र", text(seeAll.getWindow().getDecorView(), R.id.tvActionBarTitle));
        RecyclerView list = seeAll.findViewById(R.id.rvSeeAllBooks);
        waitFor(() -> list.getChildCount() == 2);
        View premium = list.getChildAt(1);
        // For a free user, the premium book has no download button but shows its market price.
        assertFalse(shown(premium, R.id.btBookDownload));
        assertTrue(shown(premium, R.id.freeUserPremiumBookMarketPriceLayout));

        View free = list.getChildAt(0);
        free.findViewById(R.id.btBookDownload).performClick();
        File file = seeAll.getDatabasePath("book_1.db");
        DatabaseHelper db = new DatabaseHelper(seeAll);
        int size = bookFile(backend, "book_1.db").length;
        // The file must match the served size exactly, and the toast must show, before the
        // download counts as done. After that the book is flagged as downloaded, its button hides,
        // and the downloaded file reports 4 items in total.
        waitFor(() -> file.length() == size
                && "Book downloaded".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(db.isBookDownloaded("1"));
        assertFalse(shown(free, R.id.btBookDownload));
        assertEquals(4, new DatabaseHelperForDownloadedDb(seeAll, "book_1.db").getBookReadStatus().getBookTotal());

        free.performClick();
        BookIndexActivity index = next(BookIndexActivity.class);
        assertFalse(shown(index.getWindow().getDecorView(), R.id.btBookDownload));
        // Deleting from the index menu removes both the file and the downloaded flag, and brings
        // the download button back on the open screen.
        assertTrue(shadowOf(index).clickMenuItem(R.id.delete));
        assertFalse(file.exists());
        assertFalse(db.isBookDownloaded("1"));
        assertEquals("Book deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(index.getWindow().getDecorView(), R.id.btBookDownload));
    }

    @Test
    public void chapterIndexNeedsDownloadBeforeReading() throws Exception {
        BookIndexActivity index = openBook(DashboardTest.syncedDashboard(backend), 1, 0);
        View screen = index.getWindow().getDecorView();
        assertEquals("भारतीय राज्यघटना", text(screen, R.id.bookTitle));
        assertFalse(shown(screen, R.id.noBookIndex));
        ExpandableListView list = index.findViewById(R.id.expandanbleListview);
        // The index of book 1 has two groups. Expanding group 1 shows its article and question set
        // below the group headers, and tapping an article before the book is downloaded only shows
        // a toast.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        list.expandGroup(1);
        waitFor(() -> indexRow(list, "2.2 सराव प्रश्नसंच") != null);
        assertTrue(indexRow(list, "1 प्रस्तावना") != null);
        assertTrue(indexRow(list, "2 मूलभूत हक्क") != null);
        indexRow(list, "2.1 समानतेचा हक्क").performClick();
        assertEquals("Please download the book first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void flatIndexAndPremiumGating() throws Exception {
        RecyclerView rows = DashboardTest.syncedDashboard(backend);
        // The only book of row 2 has a flat index and is free, so its download button and free
        // layout show.
        View flat = openBook(rows, 2, 0).getWindow().getDecorView();
        ExpandableListView list = flat.findViewById(R.id.expandanbleListview);
        waitFor(() -> indexRow(list, "3 अर्थशास्त्र प्रश्नसंच") != null);
        assertTrue(indexRow(list, "1 राष्ट्रीय उत्पन्न") != null);
        assertTrue(shown(flat, R.id.btBookDownload));
        assertTrue(shown(flat, R.id.freeUserFreeBookLayout));
        assertFalse(shown(flat, R.id.freeUserPremiumBookLayout));

        // The second book of row 1 is premium: a free user sees its struck-through market price
        // and no download button.
        View premium = openBook(rows, 1, 1).getWindow().getDecorView();
        assertFalse(shown(premium, R.id.btBookDownload));
        assertTrue(shown(premium, R.id.freeUserPremiumBookLayout));
        TextView price = premium.findViewById(R.id.tvMarketPrice);
        assertEquals("Market price ₹299", price.getText().toString());
        assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // The premium flag is read when the index opens, so a fresh index of the same book shows
        // the download button and hides both premium layouts.
        prefs().addString("SP_USER_USER_IS_PREMIUM", "1");
        View paid = openBook(rows, 1, 1).getWindow().getDecorView();
        assertTrue(shown(paid, R.id.btBookDownload));
        assertFalse(shown(paid, R.id.freeUserPremiumBookLayout));
        assertFalse(shown(paid, R.id.freeUserPremiumBookMarketPriceLayout));
    }

    @Test
    public void failedDownloadClosesTheDialogAndLeavesTheBookToDownload() throws Exception {
        RecyclerView rows = DashboardTest.syncedDashboard(backend);
        rows.getChildAt(1).findViewById(R.id.btnMore).performClick();
        SeeAllBooksListActivity seeAll = next(SeeAllBooksListActivity.class);
        RecyclerView list = seeAll.findViewById(R.id.rvSeeAllBooks);
        waitFor(() -> list.getChildCount() == 2);
        View free = list.getChildAt(0);
        DatabaseHelper db = new DatabaseHelper(seeAll);

        // The file cannot be written: a folder stands at its path.
        File file = seeAll.getDatabasePath("book_1.db");
        // A folder at the book's path makes writing the file fail. Afterwards nothing is left at
        // that path, the folder included, and the book stays unflagged and keeps its download
        // button.
        assertTrue(file.mkdirs());
        downloadFails(() -> free.findViewById(R.id.btBookDownload).performClick());
        assertFalse(db.isBookDownloaded("1"));
        assertFalse(file.exists());
        assertTrue(shown(free, R.id.btBookDownload));

        // The server has no such file.
        downloadFails(() -> seeAll.downloadDb(db.getAllBookWithCategoryid("2").get(0),
                backend.getBaseUrl() + "hostingFiles/books/none.db",
                new MaterialButton(seeAll), new AppCompatSeekBar(seeAll)));

        // The server cannot be reached.
        backend.stop();
        // With the server stopped, the download cannot connect and fails the same way.
        downloadFails(() -> free.findViewById(R.id.btBookDownload).performClick());
        assertFalse(db.isBookDownloaded("1"));
    }
}
