/*
 * Tests the dashboard's sync of books for a signed-in user against the local backend server. It
 * covers category rows filled from the server and stored in DatabaseHelper, edition-based
 * incremental fetching, and the fallback to stored books when the sync fails. It also covers the
 * reset when the account is bound to another device. signIn and syncedDashboard are shared with
 * the other test classes, which reach a row's books through books(rows, row). The ad slider test
 * builds SliderAdapter on its own inside a plain Activity.
 */
package com.bridatix.MPSC.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bridatix.MPSC.Library.activity.DashboardActivity;
import com.bridatix.MPSC.Library.activity.SplashActivity;
import com.bridatix.MPSC.Library.adapters.SliderAdapter;
import com.bridatix.MPSC.Library.db.DatabaseHelper;
import com.bridatix.MPSC.Library.dto.DashboardAdsDto;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/** Job 7: the dashboard's sync of the book list for a signed-in user, and the device reset. */
@Config(qualifiers = "w400dp-h1200dp")
public class DashboardTest extends AppTest {

    /** Signs in user 1 on device-1 as a free user; a non-null boundDevice is saved on the server first. */
    static void signIn(BackendServer backend, String boundDevice) throws Exception {
        // Only preferences are written for the user. A bound device is posted to the server so
        // that the dashboard can compare it with device-1.
        prefs().addString("SP_USER_USER_ID", "1");
        prefs().addString("SP_USER_DEVICE_ID", "device-1");
        prefs().addString("SP_USER_USER_IS_PREMIUM", "0");
        if (boundDevice != null) {
            post(backend, "saveDeviceDetailsServices/saveDeviceDetails", "userId=1&deviceId=" + boundDevice);
        }
    }

    /** Opens the dashboard of a signed-in user and waits until its three category rows show. */
    static RecyclerView syncedDashboard(BackendServer backend) throws Exception {
        // Binding device-1 matches the local device id, so no reset dialog interrupts the sync.
        // The wait ends when three category rows exist, row 1 holds two books and row 2 holds one.
        signIn(backend, "device-1");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView rows = dashboard.findViewById(R.id.my_recycler_view);
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 3
                && books(rows, 1).getChildCount() == 2 && books(rows, 2).getChildCount() == 1);
        return rows;
    }

    static RecyclerView books(RecyclerView rows, int row) {
        // Each category row holds its own nested RecyclerView of books.
        return rows.getChildAt(row).findViewById(R.id.recycler_view_list);
    }

    @Test
    public void signedInUserGetsBooksInCategoryRows() throws Exception {
        RecyclerView rows = syncedDashboard(backend);
        // All three books are stored, and the highest edition id, 3, is kept for the next sync.
        assertEquals(3, new DatabaseHelper(RuntimeEnvironment.getApplication()).getAllBooksLists().size());
        assertEquals(3, prefs().getInt("SP_MAX_EDITORIAL_ID"));
        String[] names = rows.getResources().getStringArray(R.array.dashboardCategories);
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text(rows.getChildAt(i), R.id.itemTitle));
        }
        // Category row 0 has no books; row 1 shows a free book and then a premium one.
        assertEquals(0, books(rows, 0).getChildCount());
        assertEquals("FREE", text(books(rows, 1).getChildAt(0), R.id.tvBookPremiumStatus));
        assertEquals("PREMIUM", text(books(rows, 1).getChildAt(1), R.id.tvBookPremiumStatus));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void accountOnAnotherDeviceResetsTheApp() throws Exception {
        // The server binds the account to device-2 while the app holds device-1. Confirming the
        // dialog opens the splash screen, clears the stored user id and deletes files such as
        // notes.txt.
        signIn(backend, "device-2");
        File leftover = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
        assertTrue(leftover.createNewFile());
        Robolectric.buildActivity(DashboardActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(SplashActivity.class);
        assertNull(prefs().getString("SP_USER_USER_ID"));
        assertFalse(leftover.exists());
    }

    @Test
    public void fetchesOnlyEditionsNewerThanTheStoredOne() throws Exception {
        signIn(backend, null);
        // With edition 1 already stored, only newer editions are fetched. Two books are stored
        // instead of three, row 1 shows one book, and the stored id rises to 3.
        prefs().addInt("SP_MAX_EDITORIAL_ID", 1);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView rows = dashboard.findViewById(R.id.my_recycler_view);
        waitFor(() -> prefs().getInt("SP_MAX_EDITORIAL_ID") == 3 && rows.getChildCount() == 3
                && books(rows, 1).getChildCount() == 1 && books(rows, 2).getChildCount() == 1);
        assertEquals(0, books(rows, 0).getChildCount());
        assertEquals(2, new DatabaseHelper(dashboard).getAllBooksLists().size());
    }

    @Test
    public void failedOrRefusedSyncShowsTheStoredBooks() throws Exception {
        syncedDashboard(backend);
        // Each case pairs a reply body with a path fragment whose requests are dropped, and "/"
        // matches every path. A null fragment lets every request through with a body whose status
        // field is false.
        String edition = "\"ads\":[],\"bookEditionDetails\":{\"status\":\"true\",\"maxBookEditionId\":9}";
        String[][] cases = {
                {"{" + edition + "}", "/"},                                    // server unreachable
                {"{" + edition + "}", "getMaxBookEditionId"},                  // edition id fails
                {"{\"ads\":[],\"bookEditionDetails\":{\"status\":\"false\"}}", null}, // edition not true
                {"{" + edition + "}", "getBookDetails"},                       // book list fails
                {"{" + edition + ",\"bookDetails\":{\"status\":\"false\"}}", null}, // book list not true
        };
        for (String[] c : cases) {
            // answering points the base URL at its own server, and the books stored by the first
            // sync must still show in the same layout. Stopping the server in finally keeps the
            // cases apart even when one fails.
            HttpServer server = answering(200, c[0], c[1]);
            try {
                RecyclerView rows = Robolectric.buildActivity(DashboardActivity.class).setup().get()
                        .findViewById(R.id.my_recycler_view);
                waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 3
                        && books(rows, 1).getChildCount() == 2 && books(rows, 2).getChildCount() == 1);
            } finally {
                server.stop(0);
            }
        }
    }

    @Test
    public void adSliderPagesOnPastItsDroppedPages() {
        // A plain Activity hosts the pager, so only SliderAdapter is under test, with five items
        // and three ad image URLs from the backend.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        DashboardAdsDto ads = new DashboardAdsDto();
        ads.setAds(new ArrayList<>());
        for (int i = 1; i <= 3; i++) {
            ads.getAds().add(backend.getBaseUrl() + "hostingFiles/images/ad_" + i + ".png");
        }
        pager.setAdapter(new SliderAdapter(activity, new ArrayList<>(List.of(1, 2, 3, 4, 5)), ads));
        shadowOf(Looper.getMainLooper()).idle();
        // Moving one page at a time, with the looper idled between steps, lets the pager create
        // pages ahead and destroy those beyond its offscreen limit. The pager must still reach
        // page 4.
        for (int page = 1; page < 5; page++) {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, pager.getCurrentItem());
    }
}
