/*
 * Checks the article reader: the page it loads into a WebView from a downloaded book file, the
 * font, theme and size settings that change that page, and the next-article button with its limits
 * for free users. Articles are reached either through the dashboard, book index and download flow,
 * or directly with openArticle after fetchBook has copied book_1.db into the databases folder. The
 * helpers page and title read back what the screen shows. ShadowToast and the application shadow
 * show which messages and activity starts a click caused.
 */
package com.bridatix.MPSC.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridatix.MPSC.Library.activity.ArticleDetailActivity;
import com.bridatix.MPSC.Library.activity.BookIndexActivity;
import com.bridatix.MPSC.Library.utils.AppSharedPreferance;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

/** Job 10: an article read from a downloaded book, with the reader's font and theme, and next. */
@Config(qualifiers = "w400dp-h1200dp")
public class ArticleTest extends AppTest {

    /** The page last loaded into the article's WebView, with its base URL in front. */
    static String page(Activity article) {
        ShadowWebView.LoadDataWithBaseURL page =
                shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
        return page.baseUrl + " " + page.data;
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvActionBarTitle)).getText().toString();
    }

    /** An article screen as the book index opens it (the book file fetched beforehand). */
    static ArticleDetailActivity openArticle(String contentId) throws Exception {
        // The content id and database name extras are all the screen needs; setup runs it through
        // create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("EXTRA_CONTENT_ID", contentId).putExtra("EXTRA_DB_NAME", "book_1.db");
        return Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
    }

    @Test
    public void downloadedArticleShowsInChosenStyleAndMovesNext() throws Exception {
        // The dashboard's category row 1 holds book 1 as its first cell; clicking it opens the
        // book index.
        RecyclerView rows = DashboardTest.syncedDashboard(backend);
        DashboardTest.books(rows, 1).getChildAt(0).performClick();
        BookIndexActivity index = next(BookIndexActivity.class);
        index.findViewById(R.id.btBookDownload).performClick();
        File file = index.getDatabasePath("book_1.db");
        int size = bookFile(backend, "book_1.db").length;
        // The index keeps the book file open while it is replaced, so it may grow past the download.
        waitFor(() -> file.length() >= size && "Book downloaded".equals(ShadowToast.getTextOfLatestToast()));
        ExpandableListView list = index.findViewById(R.id.expandanbleListview);
        // Group 0 is expanded and its header takes list position 0, so child position 1 is the
        // first article. Waiting for more than two children makes sure that row is laid out.
        list.expandGroup(0);
        waitFor(() -> list.getChildCount() > 2);
        list.getChildAt(1).findViewById(R.id.lblListChild).performClick();

        ArticleDetailActivity article = next(ArticleDetailActivity.class);
        assertEquals("राज्यघटनेची निर्मिती", title(article));
        String html = page(article);
        // The asset base URL is what lets the relative day.css and the font URL resolve from the
        // app's assets.
        assertTrue(html.startsWith("file:///android_asset/ <html"));
        assertTrue(html.contains("<p>संविधान सभेने 26 नोव्हेंबर 1949"));
        assertTrue(html.contains("<title>राज्यघटनेची निर्मिती</title>"));
        assertTrue(html.contains("href=\"day.css\""));
        assertTrue(html.contains("url(\"file:///android_asset/BalBharatiDev03.TTF\")"));

        // Choosing the Mukta font and the dark circle reloads the page with night.css and the
        // Mukta font file, and the theme click leaves the font radio button as it was.
        article.findViewById(R.id.rbMukta).performClick();
        article.findViewById(R.id.blackCircle).performClick();
        assertTrue(page(article).contains("href=\"night.css\""));
        assertTrue(page(article).contains("file:///android_asset/Mukta-Regular.ttf"));
        assertTrue(((RadioButton) article.findViewById(R.id.rbMukta)).isChecked());   // the theme ticks no font

        TextView nextButton = article.findViewById(R.id.btArticleNext);
        assertEquals("Next: 1.2 उद्देशिका", nextButton.getText().toString());
        nextButton.performClick();
        // The signed-in free user is told how many free moves to the next article remain.
        assertEquals("5 free moves to the next article left", ShadowToast.getTextOfLatestToast());
        ArticleDetailActivity second = next(ArticleDetailActivity.class);
        assertEquals("उद्देशिका", title(second));
        assertTrue(page(second).contains("धर्मनिरपेक्ष") && page(second).contains("night.css"));
    }

    @Test
    public void articleBeforeAQuestionSetOffersNoNext() throws Exception {
        fetchBook(backend, "book_1.db");
        ArticleDetailActivity article = openArticle("3");   // 2.1, followed by the question set
        assertTrue(page(article).contains("<p>कलम 14 ते 18 समानतेचा हक्क देतात.</p>"));
        // Article 3 is followed by a question set rather than an article, so the next button is
        // hidden.
        assertEquals(View.GONE, article.findViewById(R.id.btArticleNext).getVisibility());
    }

    @Test
    public void storedSettingsAndFreeUserNextLimit() throws Exception {
        fetchBook(backend, "book_1.db");
        AppSharedPreferance prefs = prefs();
        // Stored ids of 1 select night.css and a font URL ending in default, and the stored size
        // of 24 becomes the WebView's default font size.
        prefs.addString("SP_USER_USER_IS_PREMIUM", "0");
        prefs.addInt("SP_SETTINGS_FONT_ID", 1);
        prefs.addInt("SP_SETTINGS_CSS_ID", 1);
        prefs.addInt("SP_SETTINGS_FONT_SIZE", 24);
        prefs.addInt("SP_FREE_USER_ALLOW_NEXT_FEATURE", 1);
        ArticleDetailActivity article = openArticle("2");
        assertTrue(page(article).contains("href=\"night.css\""));
        assertTrue(page(article).contains("file:///android_asset/default\""));
        assertEquals(24, ((WebView) article.findViewById(R.id.webview)).getSettings().getDefaultFontSize());

        TextView nextButton = article.findViewById(R.id.btArticleNext);
        assertEquals("Next: 2.1 समानतेचा हक्क...", nextButton.getText().toString());
        // With the premium flag at 0 the move is refused even though the free allowance is 1: a
        // toast shows, no activity starts and the allowance is not spent.
        nextButton.performClick();
        assertEquals("Moving to the next article is for premium users only", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(1, prefs.getInt("SP_FREE_USER_ALLOW_NEXT_FEATURE"));

        // The premium flag is read when the button is clicked, so the same button now starts
        // article 3 and still leaves the allowance at 1.
        prefs.addString("SP_USER_USER_IS_PREMIUM", "1");
        nextButton.performClick();
        Intent moved = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("3", moved.getStringExtra("EXTRA_CONTENT_ID"));
        assertEquals(1, prefs.getInt("SP_FREE_USER_ALLOW_NEXT_FEATURE"));
    }

    @Test
    public void sizeBarCanBeDragged() throws Exception {
        fetchBook(backend, "book_1.db");
        ArticleDetailActivity article = openArticle("2");
        assertEquals("18px", text(article.getWindow().getDecorView(), R.id.tvFontSizePoints));   // no size stored yet
        // dragSizeBar reports the sheet state during the drag and after it. The size picked is
        // stored and applied to the WebView, and it is larger than the 18 shown before.
        int[] states = PractiseTest.dragSizeBar(article);   // the sheet stays open until the bar is let go
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, states[0]);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, states[1]);
        assertEquals(prefs().getInt("SP_SETTINGS_FONT_SIZE"),
                ((WebView) article.findViewById(R.id.webview)).getSettings().getDefaultFontSize());
        assertTrue(prefs().getInt("SP_SETTINGS_FONT_SIZE") > 18);
    }
}
