/*
 * Main dashboard screen: a toolbar with a navigation drawer above a vertical list of book sections
 * read from the local database. Online, two requests start together. One is a device check; a
 * "false" status opens a dialog that wipes stored preferences and app files and restarts at
 * SplashActivity. The other is an ads request whose callback caches the ads and then asks for the
 * server's highest book edition id. When the saved id is lower, newer book lists are fetched,
 * written to the database and the new id saved. Each branch ends in loadDashboard; offline, the
 * list is drawn from the database at once.
 */
package com.bridatix.MPSC.Library.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.adapters.DashbaordMoreButtonAdapter;
import com.bridatix.MPSC.Library.adapters.SectionDataModel;
import com.bridatix.MPSC.Library.db.DatabaseHelper;
import com.bridatix.MPSC.Library.dto.AllBooksCategoryDto;
import com.bridatix.MPSC.Library.dto.BookListsDto;
import com.bridatix.MPSC.Library.dto.BooksDto;
import com.bridatix.MPSC.Library.dto.CheckDeviceInfoDto;
import com.bridatix.MPSC.Library.dto.DashboardAdsDto;
import com.bridatix.MPSC.Library.dto.MaxBookEditorialDto;
import com.bridatix.MPSC.Library.dto.SaveDeviceInfoDto;
import com.bridatix.MPSC.Library.retrofitRestApi.RetrofitRestApiProvider;
import com.bridatix.MPSC.Library.utils.AppSharedPreferance;
import com.bridatix.MPSC.Library.utils.Constants;
import com.bridatix.MPSC.Library.utils.EasyPadhaiUtils;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered with the drawer's NavigationView in initUI as its item listener.
 */
public class DashboardActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener{
    private DatabaseHelper mDb;
    private TextView tvSubscription,tvUsername;
    private Toolbar mToolbar;
    private NavigationView mNavigationView;
    private EditText mEdSearchString;
    private DrawerLayout mDrawer;
    private ImageView ivMenuIcon,ivRefresh;
    private TextView tvSettings;
    private LinearLayout llProfile;
    private String appUserName;
    private RecyclerView dashboardRecyclerView;
    private BooksDto mBooks;
    private DashbaordMoreButtonAdapter adapter;
    private ArrayList<String> mAllCatStrings;
    private AllBooksCategoryDto mAllCategories;
    private AppSharedPreferance mAppSharedPreferance;
    /**
     * Reassigned before each request, since the book requests and the device check use different
     * base URLs.
     */
    private RetrofitRestApiProvider retrofitRestApiProvider;
    private String userId;
    private String deviceId;

    /**
     * Set from the edition-id response and read later by bookListsCallback, which saves it only
     * after the fetched lists are in the database; if the list request fails, the saved mark stays
     * and the next launch asks again from the old id.
     */
    private int serverMaxId;
    /**
     * Last edition id saved in preferences; sent as the starting point of the book list request.
     */
    private int dbMaxId;
    private String emailProfileUrl;


    /**
     * Decides between fetching new books and drawing from storage. Example: saved id 12 and server
     * id 15 request the lists with "12"; saved 15 and server 15 draw the dashboard with no further
     * request.
     */
    Callback maxEditorialIdCallback = new Callback<MaxBookEditorialDto>() {
        @Override
        public void onResponse(Call<MaxBookEditorialDto> call, Response<MaxBookEditorialDto> response) {
            MaxBookEditorialDto maxBookEditorialDto = response.body();
            if (maxBookEditorialDto != null) {
                // Status arrives as a string. Only the exact value "true" counts; any other value,
                // or a null body, draws the dashboard from the database.
                if (maxBookEditorialDto.getBookEditionDetails() != null && maxBookEditorialDto.getBookEditionDetails().getStatus().equals(Constants.SUCCESS)) {
                    serverMaxId = maxBookEditorialDto.getBookEditionDetails().getMaxBookEditionId();
                    // getInt returns 0 when nothing is stored yet, so a first run fetches from 0.
                    dbMaxId = mAppSharedPreferance.getInt(Constants.SP_MAX_EDITORIAL_ID);
                    // A stored -1 becomes 0, so the request then carries "0" rather than "-1".
                    dbMaxId = (dbMaxId == -1) ? 0 : dbMaxId;

                    if (dbMaxId < serverMaxId) {
                        retrofitRestApiProvider = new RetrofitRestApiProvider(DashboardActivity.this,"https://library-data.example");
                        retrofitRestApiProvider.getBooksLists(bookListsCallback,String.valueOf(dbMaxId));
                    } else {
                        loadDashboard();
                    }
                    // Returning here skips the shared fallback below; without it the fetch branch
                    // would draw the list before the books arrive and the else branch would draw
                    // it twice.
                    return;
                }
            }
            // Reached for a null body, missing details or a status other than Constants.SUCCESS.
            loadDashboard();
        }

        @Override
        public void onFailure(Call call, Throwable t) { t.printStackTrace(); loadDashboard(); }
    };
    /**
     * Second step of the chain, started only when the server id is ahead of the saved one.
     */
    Callback bookListsCallback = new Callback<BookListsDto>() {
        @Override
        public void onResponse(Call<BookListsDto> call, Response<BookListsDto> response) {
            BookListsDto bookListsDto = response.body();
            if (bookListsDto != null && bookListsDto.getBookDetails()!=null && bookListsDto.getBookDetails().getStatus().equals(Constants.SUCCESS)) {
                mDb.insertORUpdateBookLists(bookListsDto.getBookDetails().getResult());
                // Saved after the insert, so the mark moves only once the fetched books are
                // stored.
                mAppSharedPreferance.addInt(Constants.SP_MAX_EDITORIAL_ID, serverMaxId);
                loadDashboard();
            } else {
                // Without a usable list the books already stored are shown.
                loadDashboard();
            }
        }

        @Override
        public void onFailure(Call call, Throwable t) { t.printStackTrace(); loadDashboard(); }
    };
    /**
     * Only an exact "false" status acts; a null body, missing details, any other status or a
     * failure leaves the dashboard running.
     */
    Callback checkDeviceInfoCallback = new Callback<CheckDeviceInfoDto>() {
        @Override
        public void onResponse(Call<CheckDeviceInfoDto> call, Response<CheckDeviceInfoDto> response) {
            CheckDeviceInfoDto checkDeviceInfoDto = response.body();
            if(checkDeviceInfoDto != null && checkDeviceInfoDto.getCheckDeviceDetails() != null
                    && checkDeviceInfoDto.getCheckDeviceDetails().getStatus().equals("false")){
                showDeviceUpdateDialog();
            }
        }

        @Override
        public void onFailure(Call call, Throwable t) { t.printStackTrace(); }
    };

    Callback updateDeviceCallback = new Callback<SaveDeviceInfoDto>() {
        @Override
        public void onResponse(Call<SaveDeviceInfoDto> call, Response<SaveDeviceInfoDto> response) {
        }

        @Override
        public void onFailure(Call call, Throwable t) { t.printStackTrace(); }
    };

    /**
     * First link of the chain: in both the response and the failure path it goes on to checkMaxId.
     */
    Callback mDashboardAds = new Callback<DashboardAdsDto>() {
        @Override
        public void onResponse(Call<DashboardAdsDto> call, Response<DashboardAdsDto> response) {
            DashboardAdsDto dashboardAdsDto = response.body();
            // Ads are cached as JSON only when the list has entries, so an empty reply keeps any
            // ads cached earlier.
            if (dashboardAdsDto != null && dashboardAdsDto.getAds().size() > 0) {
                Gson gson = new Gson();
                mAppSharedPreferance.addString(Constants.SP_DASHBOARD_ADS, gson.toJson(dashboardAdsDto));
            }
            checkMaxId();
        }

        @Override
        public void onFailure(Call call, Throwable t) { t.printStackTrace(); checkMaxId(); }
    };

    /**
     * setSupportActionBar must come before loadData because initUI builds the drawer toggle with
     * mToolbar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashbaord_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mAppSharedPreferance = new AppSharedPreferance(this);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        loadData();
    }

    /**
     * Preferences are read first since checkDeviceId sends userId and deviceId; initUI runs before
     * initResources and initClickListerners, which use the views it finds.
     */
    private void loadData() {

        MpscLibraryApplication.getInstance().trackActivity(DashboardActivity.class.getSimpleName());
        userId = mAppSharedPreferance.getString(Constants.SP_USER_USER_ID);
        deviceId = mAppSharedPreferance.getString(Constants.SP_USER_DEVICE_ID);
        mDb = new DatabaseHelper(this);
        initUI();
        initResources();
        initClickListerners();
        // Online, the device check and the ads request (whose callback runs the edition check) run
        // concurrently and their callbacks may arrive in either order.
        if(EasyPadhaiUtils.checkInternetConnection(DashboardActivity.this)){
            checkDeviceId();
            new RetrofitRestApiProvider(DashboardActivity.this, "https://library-data.example").fetchDashboardAds(mDashboardAds);
        } else {
           // Offline, no request is made and the list shows only books stored by earlier runs.
           loadDashboard();
        }
    }

    /**
     * Sends the edition id request; its callback either fetches book lists or draws the dashboard.
     */
    private void checkMaxId() {
        retrofitRestApiProvider = new RetrofitRestApiProvider(DashboardActivity.this,"https://library-data.example");
        retrofitRestApiProvider.getMaxEditorialId(maxEditorialIdCallback);
    }

    /**
     * Each call reads all sections from the database again and sets a new adapter, so it can end
     * any branch of the fetch chain.
     */
    private void loadDashboard() {
        mBooks = loadBooks();
        dashboardRecyclerView = findViewById(R.id.my_recycler_view);
        dashboardRecyclerView.setHasFixedSize(true);
        adapter = new DashbaordMoreButtonAdapter(DashboardActivity.this, mBooks);
        dashboardRecyclerView.setLayoutManager(new LinearLayoutManager(DashboardActivity.this,LinearLayoutManager.VERTICAL, false));
        dashboardRecyclerView.setAdapter(adapter);
    }

    /**
     * Uses its own base URL, separate from the book requests; the result only matters when its
     * status is "false".
     */
    private void checkDeviceId() {
        retrofitRestApiProvider = new RetrofitRestApiProvider(DashboardActivity.this,"https://device-check.example");
        retrofitRestApiProvider.checkDeviceInfo(checkDeviceInfoCallback,userId,deviceId);
    }

    /**
     * The parent of the cache directory is the app's data directory; each entry in it except "lib"
     * is passed to deleteFile. Example: entries cache, databases, shared_prefs and lib lead to
     * three deleteFile calls.
     */
    public void clearApplicationData() {
        File cacheDirectory = getCacheDir();
        File applicationDirectory = new File(cacheDirectory.getParent());
        if (applicationDirectory.exists()) {
            String[] fileNames = applicationDirectory.list();
            for (String fileName : fileNames) {
                if (!fileName.equals("lib")) {
                    deleteFile(new File(applicationDirectory, fileName));
                }
            }
        }
    }

    /**
     * Walks directories depth first and deletes files; returns true for null and false when any
     * file below could not be deleted.
     */
    public static boolean deleteFile(File file) {
        boolean deletedAll = true;
        if (file != null) {
            if (file.isDirectory()) {
                String[] children = file.list();
                for (int i = 0; i < children.length; i++) {
                    // The recursive call comes before && so one failed child does not stop the
                    // rest from being visited.
                    deletedAll = deleteFile(new File(file, children[i])) && deletedAll;
                }
            } else {
                deletedAll = file.delete();
            }
        }

        return deletedAll;
    }

    /**
     * Not cancellable, so the button is the only way out: preferences are cleared, app files
     * removed, then the app restarts from SplashActivity.
     */
    private void showDeviceUpdateDialog() {
        new AlertDialog.Builder(this).setTitle(getString(R.string.dashboard_update_device_title))
                .setMessage(getString(R.string.dashboard_update_device_message))
                .setCancelable(false).setPositiveButton(getString(R.string.dashbaord_device_update_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mAppSharedPreferance.clearSSharedPref();
                clearApplicationData();
                redirectToAskOtp();
            }
        }).show();
    }

    private void redirectToAskOtp() {
        Intent intent = new Intent(this,SplashActivity.class);
        // These flags start a fresh task and drop the existing one, so back cannot return to this
        // screen; finish() ends this activity as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void fetchData (){}

    /**
     * The toggle links the toolbar to the drawer and syncState shows its current state.
     * tvSubscription, llProfile and tvSettings are looked up inside the navigation view;
     * tvUsername is looked up in the activity layout.
     */
    private void initUI() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, mToolbar , R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        mNavigationView = findViewById(R.id.nav_view);
        mNavigationView.setNavigationItemSelectedListener(this);
        mDrawer = findViewById(R.id.drawer_layout);
        ivMenuIcon = findViewById(R.id.ivMenuIcon);
        tvSubscription = mNavigationView.findViewById(R.id.tvSubscription);
        llProfile = mNavigationView.findViewById(R.id.llProfile);
        tvSettings = mNavigationView.findViewById(R.id.tvSettings);
        tvUsername = findViewById(R.id.tvUsername);
    }

    /**
     * Needs initUI first, since mDrawer, tvUsername and ivMenuIcon are used here. The drawer
     * starts closed and the menu icon opens it with animation.
     */
    private void initResources() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        MpscLibraryApplication.getInstance().trackActivity(DashboardActivity.class.getSimpleName());
        mDrawer.closeDrawer(GravityCompat.START);

        // The shown name is the stored first and last name joined by one space; it is also passed
        // to ProfileActivity.
        appUserName = mAppSharedPreferance.getString(Constants.SP_USER_USER_FIRST_NAME)+ " " +
                mAppSharedPreferance.getString(Constants.SP_USER_USER_LAST_NAME);
        tvUsername.setText(appUserName);


        ivMenuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawer.openDrawer(GravityCompat.START, true);
            }
        });

    }

    /**
     * Drawer entries open the profile, settings and premium screens; the profile screen gets the
     * joined user name as Constants.EXTRA_DATA.
     */
    private void initClickListerners() {
        llProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DashboardActivity.this,ProfileActivity.class);
                intent.putExtra(Constants.EXTRA_DATA,appUserName);
                startActivity(intent);
            }
        });

        tvSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DashboardActivity.this,SettingsActivity.class);
                startActivity(intent);
            }
        });
        tvSubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DashboardActivity.this, PremiumActivity.class);
                startActivity(intent);
            }
        });
    }


    private AllBooksCategoryDto loadCategories() {
        ArrayList<AllBooksCategoryDto.Category> categorie = new ArrayList<>();
        AllBooksCategoryDto.Category category1 = new AllBooksCategoryDto().new Category();
        category1.setCategoryName("नुकतीच वाचलेली पुस्तके");
        category1.setId("1");

        AllBooksCategoryDto.Category category2 = new AllBooksCategoryDto().new Category();
        category2.setCategoryName("राज्यशास्त्र");
        category2.setId("2");

        AllBooksCategoryDto.Category category3 = new AllBooksCategoryDto().new Category();
        category3.setCategoryName("अर्थशास्त्र ");
        category3.setId("3");

        categorie.add(category1);
        categorie.add(category2);
        categorie.add(category3);

        AllBooksCategoryDto allBooksCategoryDto = new AllBooksCategoryDto();
        allBooksCategoryDto.setCategories(categorie);
        return allBooksCategoryDto;
    }

    /**
     * One section per entry of R.array.dashboardCategories, in array order. Example: the third
     * name (i = 2) gets the books of database category "3" and section id "2".
     */
    private BooksDto loadBooks() {
        BooksDto booksDto = new BooksDto();
        ArrayList<SectionDataModel> bookList = new ArrayList<SectionDataModel>();
        String[] categoryArray = getResources().getStringArray(R.array.dashboardCategories);

        for (int i = 0; i < categoryArray.length; i++) {
            SectionDataModel dm = new SectionDataModel();
            dm.setResults(mDb.getAllBookWithCategoryid(String.valueOf(i+1)));
            dm.setId(String.valueOf(i));
            dm.setCategoryName(categoryArray[i]);
            bookList.add(dm);
        }
        booksDto.setBooks(bookList);
        return booksDto;
    }

    /**
     * Back does not leave directly; it asks for confirmation with a random message, and only the
     * positive button finishes the activity.
     */
    @Override
    public void onBackPressed() {
        String showMessage = getRandomExitMessage();
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.do_you_want_to_exit))
                .setMessage(showMessage)
                .setPositiveButton(getString(R.string.positive_exit_dialog), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DashboardActivity.this.finish();
                        dialog.dismiss();
                    }

                })
                .setNegativeButton(getString(R.string.action_cancel), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
                })

                .create().show();

    }

    private String getRandomExitMessage() {
        // Math.random() is in [0,1), so the cast yields 1 to 10. Example: 0.37 gives 4.7, cast to
        // 4, the fourth message.
        int rnd = (int) (Math.random() * 10 + 1);
        String returnVal = null;
        switch (rnd) {
            case 1:
                returnVal =  getString(R.string.do_you_want_to_exit_message_1);
                break;
            case 2:
                returnVal =  getString(R.string.do_you_want_to_exit_message_2);
                break;

            case 3:
                returnVal =  getString(R.string.do_you_want_to_exit_message_3);
                break;

            case 4:
                returnVal =  getString(R.string.do_you_want_to_exit_message_4);
                break;

            case 5:
                returnVal =  getString(R.string.do_you_want_to_exit_message_5);
                break;

            case 6:
                returnVal =  getString(R.string.do_you_want_to_exit_message_6);
                break;

            case 7:
                returnVal =  getString(R.string.do_you_want_to_exit_message_7);
                break;

            case 8:
                returnVal =  getString(R.string.do_you_want_to_exit_message_8);
                break;

            case 9:
                returnVal =  getString(R.string.do_you_want_to_exit_message_9);
                break;

            case 10:
                returnVal =  getString(R.string.do_you_want_to_exit_message_10);
                break;

            // Not reached, since rnd is always between 1 and 10.
            default:
                break;
        }


        return  returnVal;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        return false;
    }

}
