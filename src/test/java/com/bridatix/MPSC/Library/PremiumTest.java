/*
 * Covers the premium screens for a signed-in free user. Plans load from the backend into a grid, a
 * purchase is refused because the checkout has no key, and every status check shown leaves the
 * user unpaid. Before each test, the user is signed in through DashboardTest and each AsyncTask is
 * run on its own interrupted daemon thread. assertStillFree checks the stored premium flag, the
 * missing end date and that no activity was started. texts and assertShows walk a view tree to
 * confirm that given strings are on screen, which is how the subscription and help pages are
 * checked.
 */
package com.bridatix.MPSC.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bridatix.MPSC.Library.activity.DashboardActivity;
import com.bridatix.MPSC.Library.activity.HelpActivity;
import com.bridatix.MPSC.Library.activity.HelpActivityPart1;
import com.bridatix.MPSC.Library.activity.HelpActivityPart2;
import com.bridatix.MPSC.Library.activity.PremiumActivity;
import com.bridatix.MPSC.Library.activity.PremiumSubscriptionActivityNewUI;
import com.bridatix.MPSC.Library.activity.SubcribtionActivity;
import com.bridatix.MPSC.Library.utils.AppSharedPreferance;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 16 and 17: plans, a refused purchase, status refreshes (always unpaid), help pages. */
public class PremiumTest extends AppTest {

    private AppSharedPreferance prefs;

    @Before
    public void signedInFreeUser() throws Exception {
        DashboardTest.signIn(backend, null);
        prefs = prefs();
        prefs.addString("SP_USER_MOBILE", "9999900001");
        // Background tasks get their own interrupted threads: the subscription check's 8 s wait
        // ends at once, and Checkout's advertising-id task (it waits for Play services, absent
        // here) gives up instead of holding AsyncTask's shared serial executor for later tests.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            // Daemon threads do not keep the test JVM running. Interrupting right after start
            // makes a blocking wait in the task end at once instead of running out its time.
            Thread worker = new Thread(task);
            worker.setDaemon(true);
            worker.start();
            worker.interrupt();
        });
    }

    private static void assertStillFree(AppSharedPreferance prefs) {
        assertEquals("0", prefs.getString("SP_USER_USER_IS_PREMIUM"));
        assertNull(prefs.getString("SP_USER_USER_PREMIUM_END_DATE"));
        // Peeking leaves the queue of started activities unchanged, so a later next() call can
        // still take what is there.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /**
     * Collects texts depth-first in child order. TextView subclasses such as buttons count, and
     * any other leaf view adds nothing.
     */
    private static List<String> texts(View view) {
        List<String> all = new ArrayList<>();
        if (view instanceof TextView) {
            all.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }

    private static void assertShows(Activity activity, int... strings) {
        List<String> shown = texts(activity.getWindow().getDecorView());
        for (int s : strings) {
            // The expected string is also the failure message, so a miss names the missing text.
            assertTrue(activity.getString(s), shown.contains(activity.getString(s)));
        }
    }

    @Test
    public void plansFromServerBuyIsRefusedAndStatusStaysUnpaid() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        click(dashboard, R.id.tvSubscription);
        PremiumActivity premium = next(PremiumActivity.class);
        View progress = premium.findViewById(R.id.progress_bar);
        waitFor(() -> progress.getVisibility() == View.GONE);   // the plans have arrived
        GridView grid = premium.findViewById(R.id.grid_view);
        // Three plans are listed. Position 1 costs 499 against 999, which is about 50 percent off,
        // shown as "50" followed by the percent-off text.
        assertEquals(3, grid.getAdapter().getCount());
        // With no view to recycle, getView builds a fresh row for position 1, whose texts are then
        // read.
        View year = grid.getAdapter().getView(1, null, grid);
        assertEquals("499", text(year, R.id.tv_off_price));
        assertEquals("999", text(year, R.id.tv_actual_price));
        assertEquals("50" + premium.getString(R.string.percent_off), text(year, R.id.tv_offer));

        click(premium, R.id.bt_buy_now);                       // no plan chosen yet
        assertEquals(premium.getString(R.string.select_plan_msg), ShadowToast.getTextOfLatestToast());

        // performItemClick selects the yearly plan the way a tap would, using the adapter's own
        // item id.
        grid.performItemClick(year, 1, grid.getAdapter().getItemId(1));
        click(premium, R.id.bt_buy_now);                       // checkout has no key: refused
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Error in payment"));
        assertStillFree(prefs);

        premium.findViewById(R.id.iv_refresh).performClick();  // status check: unpaid
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> progress.getVisibility() == View.GONE);
        // Unpaid, the plan container stays visible and the premium info stays hidden.
        assertEquals(View.VISIBLE, premium.findViewById(R.id.ll_container).getVisibility());
        assertEquals(View.GONE, premium.findViewById(R.id.ll_premium_info).getVisibility());
        assertStillFree(prefs);
    }

    @Test
    public void subscriptionRefreshChecksAgainAndStaysOpenWhenUnpaid() {
        SubcribtionActivity subscription = Robolectric.buildActivity(SubcribtionActivity.class).setup().get();
        View progress = subscription.findViewById(R.id.progress_bar);
        waitFor(() -> progress.getVisibility() == View.GONE);   // the first check answered

        progress.setVisibility(View.VISIBLE);                  // marker: only an answer hides it
        assertTrue(shadowOf(subscription).clickMenuItem(R.id.action_refresh));
        waitFor(() -> progress.getVisibility() == View.GONE);
        // An unpaid answer leaves the subscription screen open.
        assertFalse(subscription.isFinishing());
        assertStillFree(prefs);

        // Up is taken and heads for the plans (the host does not move tasks, so nothing starts here).
        assertTrue(shadowOf(subscription).clickMenuItem(android.R.id.home));
        // The parent intent names PremiumActivity, so up leads back to the plans.
        assertEquals(PremiumActivity.class.getName(),
                subscription.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void subscriptionAndHelpPagesShowTheirTexts() {
        PremiumSubscriptionActivityNewUI page =
                Robolectric.buildActivity(PremiumSubscriptionActivityNewUI.class).setup().get();
        // assertShows searches the whole window, so these texts can sit in any view on the page.
        assertShows(page, R.string.premium_subscription_txt, R.string.help_title_txt);
        click(page, R.id.btHelp);
        HelpActivity help = next(HelpActivity.class);
        assertShows(help, R.string.help_title_txt, R.string.help_txt_1, R.string.help_txt_2);
        // Both help parts are opened in turn from the same help screen, which stays open between
        // them.
        click(help, R.id.btHelp1);
        assertShows(next(HelpActivityPart1.class), R.string.help_txt_1_without_break, R.string.help_part1_txt);
        click(help, R.id.btHelp2);
        assertShows(next(HelpActivityPart2.class), R.string.help_title_txt, R.string.help_part2_txt);
    }

    @Test
    public void subscriptionCheckWithNoRecordsOrNoAnswerEndsTheWait() throws Exception {
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        View plansProgress = premium.findViewById(R.id.progress_bar);
        waitFor(() -> plansProgress.getVisibility() == View.GONE);   // the plans have arrived
        // A user without subscription records: the result list is empty.
        HttpServer noRecords = answering(200, "{\"premiumDetails\":{\"result\":[]}}", null);
        premium.findViewById(R.id.iv_refresh).performClick();
        waitFor(() -> plansProgress.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, premium.findViewById(R.id.ll_container).getVisibility());

        SubcribtionActivity subscription = Robolectric.buildActivity(SubcribtionActivity.class).setup().get();
        View progress = subscription.findViewById(R.id.progress_bar);
        waitFor(() -> progress.getVisibility() == View.GONE);
        // With no records, the subscription screen also stays open after its first check.
        assertFalse(subscription.isFinishing());

        noRecords.stop(0);                                     // no server answers
        progress.setVisibility(View.VISIBLE);                  // marker: only an answer hides it
        assertTrue(shadowOf(subscription).clickMenuItem(R.id.action_refresh));
        // The test waits for the no-internet toast. By then the progress marker must already be
        // hidden again, and the user must still be free.
        waitFor(() -> subscription.getString(R.string.no_internet_msg).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, progress.getVisibility());
        assertStillFree(prefs);
    }
}
