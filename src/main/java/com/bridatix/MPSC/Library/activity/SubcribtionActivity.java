/*
 * Polls the server for the user's premium status. On creation, and on each refresh-menu tap, a
 * background task sleeps before calling checkUserPremium on the main thread. That method shows the
 * progress bar and sends the stored user id and mobile number through the REST provider. The
 * callback stores the premium dates and opens PremiumActivity when the first result is premium;
 * otherwise it hides the progress and stays. A failed request also shows a no-internet toast. This
 * screen extends AppCompatActivity directly, so it sets up its own toolbar with a back arrow.
 */
package com.bridatix.MPSC.Library.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.dto.UserPremium;
import com.bridatix.MPSC.Library.retrofitRestApi.RetrofitRestApiProvider;
import com.bridatix.MPSC.Library.utils.AppSharedPreferance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubcribtionActivity extends AppCompatActivity {
    private Menu optionsMenu;
    private Toolbar mToolbar;
    private AppSharedPreferance mSharedPref;

    private ProgressBar progressWheel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subcribtion_activity);
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.refreshing_subscription));
        progressWheel = findViewById(R.id.progress_bar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mSharedPref = new AppSharedPreferance(SubcribtionActivity.this);

        mSharedPref.getString("SP_USER_USER_IS_PREMIUM");

        new CheckUserPremium().execute();
        analyticsInit();
    }

    private void analyticsInit() {
        MpscLibraryApplication.getInstance().trackActivity(SubcribtionActivity.class.getSimpleName());
    }

    /**
     * Shared by every request; it runs on the main thread, so it can update views directly.
     */
    Callback mFetchArticlesDataCallback = new Callback<UserPremium>() {
        @Override
        public void onResponse(Call<UserPremium> call, Response<UserPremium> response) {

            // Only a first result with isPremium == 1 stores the start and end dates, sets
            // SP_USER_USER_IS_PREMIUM to "1" and opens PremiumActivity. Any other response, an
            // empty result list included, keeps this screen open.
            UserPremium userPremium = response.body();
            if (userPremium != null)
                if (userPremium.getPremiumDetails() != null && !userPremium.getPremiumDetails().getResult().isEmpty() && userPremium.getPremiumDetails().getResult().get(0) != null)
                    if (userPremium.getPremiumDetails().getResult().get(0).getIsPremium() == 1) {
                        String premiumStartDate = userPremium.getPremiumDetails().getResult().get(0).getStartDate();
                        String premiumEndDate = userPremium.getPremiumDetails().getResult().get(0).getEndDate();
                        mSharedPref.addString("SP_USER_USER_PREMIUM_START_DATE", premiumStartDate);
                        mSharedPref.addString("SP_USER_USER_PREMIUM_END_DATE", premiumEndDate);
                        mSharedPref.addString("SP_USER_USER_IS_PREMIUM", "1");
                        Intent intent = new Intent(SubcribtionActivity.this, PremiumActivity.class);
                        startActivity(intent);
                        finish();
                    }

            // Also runs after a premium result has already called finish, hiding the progress on
            // the closing screen.
            setRefreshActionButtonState(false);
            progressWheel.setVisibility(View.GONE);

        }

        @Override
        public void onFailure(Call call, Throwable t) {
            setRefreshActionButtonState(false);
            progressWheel.setVisibility(View.GONE);
            Toast.makeText(SubcribtionActivity.this, R.string.no_internet_msg, Toast.LENGTH_SHORT).show();
        }
    };

    private void checkUserPremium() {
        progressWheel.setVisibility(View.VISIBLE);

        // The base URL is passed in here, so each check builds its own provider.
        RetrofitRestApiProvider articleRestApiProvider = new RetrofitRestApiProvider(SubcribtionActivity.this, "https://studyapp.example");
        // String.valueOf turns a missing user id into the text "null", while a missing mobile
        // number is passed as null.
        articleRestApiProvider.checkPremiumStatus(mFetchArticlesDataCallback, String.valueOf(mSharedPref.getString("SP_USER_USER_ID")), mSharedPref.getString("SP_USER_MOBILE"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.subscription_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_refresh) {

            // execute() runs these tasks one after another by default, so taps queue up. For
            // example, the task from onCreate plus two quick taps query at about 8, 16 and 24
            // seconds.
            new CheckUserPremium().execute();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void setRefreshActionButtonState(final boolean refreshing) {
        // The menu may not exist yet when a response arrives, so a null menu is skipped.
        if (optionsMenu != null) {
            final MenuItem refreshItem = optionsMenu.findItem(R.id.action_refresh);
            if (refreshItem != null) {
                if (refreshing) {
                    // While refreshing, a progress layout replaces the refresh icon; passing null
                    // restores the icon.
                    MenuItemCompat.setActionView(refreshItem, R.layout.menu_progress_bar);
                } else {
                    MenuItemCompat.setActionView(refreshItem, null);
                }
            }
        }
    }

    // Waits eight seconds before querying the premium status.
    private class CheckUserPremium extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The sleep runs on the background thread, so the screen stays responsive; an
                // interruption is only printed and the check still runs.
                Thread.sleep(8000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void Ad_Ids) {
            super.onPostExecute(Ad_Ids);
            // onPostExecute runs on the main thread, which checkUserPremium needs because it
            // changes the progress bar's visibility.
            checkUserPremium();
        }
    }
}
