/*
 * Shows one book's detail page: cover, title, description, exams, a free or premium label, a
 * read-progress bar and an expandable index of the book's content, with download, delete and buy
 * actions. onCreate fills the views from a book record passed in the intent as JSON. Each onResume
 * calls refreshUI, which rechecks the download flag in the local database, sets button and
 * progress-bar visibility, reparses the book's index JSON and rebuilds the list adapter through
 * buildIndexData. List scroll state is saved in onSaveInstanceState, read back in
 * onRestoreInstanceState, and reapplied at the end of every refreshUI.
 */
package com.bridatix.MPSC.Library.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.adapters.ExpandableListAdapter;
import com.bridatix.MPSC.Library.db.DatabaseHelper;
import com.bridatix.MPSC.Library.db.DatabaseHelperForDownloadedDb;
import com.bridatix.MPSC.Library.dto.BookContent;
import com.bridatix.MPSC.Library.dto.BookIndexTypeOne;
import com.bridatix.MPSC.Library.dto.BookIndexTypeTwo;
import com.bridatix.MPSC.Library.dto.BookListsDto;
import com.bridatix.MPSC.Library.dto.BookReadStatus;
import com.bridatix.MPSC.Library.interfaces.BaseInterface;
import com.bridatix.MPSC.Library.utils.AppSharedPreferance;
import com.bridatix.MPSC.Library.utils.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookIndexActivity extends BaseActivity implements BaseInterface {
    private String TAG = BookIndexActivity.class.getSimpleName();

    private MaterialButton mBtBookDownload, btBuyNowFreeUserFreeBook, btBuyNowFreeUserPremiumBook;
    private TextView tvBookTitle, tvBookDescription, tvBookExam, tvBookPremiumStatus;
    /**
     * Scroll state of the expandable list: mListPosition is the first visible flat position and
     * mItemPosition is that row's top offset in pixels. Both are zero until a saved state is
     * restored.
     */
    private Parcelable mListState = null;
    private static final String LIST_STATE_KEY = "listState";
    private static final String LIST_POSITION_KEY = "listPosition";
    private static final String ITEM_POSITION_KEY = "itemPosition";
    private int mListPosition = 0, mItemPosition = 0;
    private ImageView actionBarIcon, itemImage;

    /**
     * Children are keyed by chapter name, not by index. Two chapters with the same name share one
     * entry, and the later one wins, while listDataHeader still lists both.
     */
    private HashMap<String, List<BookContent>> listDataChild;
    /**
     * listDataHeaderIds runs parallel to listDataHeader, so index i of each describes the same
     * group.
     */
    private List<String> listDataHeader, listDataHeaderIds;
    private ExpandableListAdapter listAdapter;
    private ExpandableListView expListView;
    private boolean isBookDownloaded;
    /**
     * Set from bookDetails in refreshUI: 1 means the index JSON holds chapters with their content,
     * and 0 means one flat content list.
     */
    private int bookIndexType;
    private BookIndexTypeOne bookIndexTypeOne;
    private BookIndexTypeTwo bookIndexTypeTwo;
    private ArrayList<BookContent> bookContent;
    private AppSharedPreferance appSharedPreferance;
    private AppCompatSeekBar bookSeekbar;
    private BookListsDto.BookDetails.BookDetailsResult bookDetails;
    private RelativeLayout freeUserFreeBookLayout, freeUserPremiumBookLayout;
    private LinearLayout freeUserPremiumBookMarketPriceLayout;
    private TextView tvMarketPrice, tvActualPrice, noBookIndex;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Android calls this after onCreate and before onResume, so these values are in place when
        // refreshUI applies them.
        mListState = savedInstanceState.getParcelable(LIST_STATE_KEY);
        mListPosition = savedInstanceState.getInt(LIST_POSITION_KEY);
        mItemPosition = savedInstanceState.getInt(ITEM_POSITION_KEY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_index_layout);

        // Order matters: initData writes into views found by initUI, and the listeners read
        // bookDetails, which initData sets.
        initUI();
        initData();
        initListeners();
    }

    @Override
    public void initUI() {
        tvBookTitle = findViewById(R.id.bookTitle);
        tvBookDescription = findViewById(R.id.bookDescription);
        tvBookPremiumStatus = findViewById(R.id.tvBookPremiumStatus);
        tvBookExam = findViewById(R.id.bookExam);
        mBtBookDownload = findViewById(R.id.btBookDownload);
        actionBarIcon = findViewById(R.id.actionBarIcon);
        expListView = findViewById(R.id.expandanbleListview);
        bookSeekbar = findViewById(R.id.bookSeekbar);
        itemImage = findViewById(R.id.itemImage);

        freeUserFreeBookLayout = findViewById(R.id.freeUserFreeBookLayout);
        btBuyNowFreeUserFreeBook = findViewById(R.id.btBuyNowFreeUserFreeBook);
        btBuyNowFreeUserPremiumBook = findViewById(R.id.btBuyNowFreeUserPremiumBook);
        freeUserPremiumBookLayout = findViewById(R.id.freeUserPremiumBookLayout);
        freeUserPremiumBookMarketPriceLayout = findViewById(R.id.freeUserPremiumBookMarketPriceLayout);
        tvMarketPrice = findViewById(R.id.tvMarketPrice);
        tvActualPrice = findViewById(R.id.tvActualPrice);
        noBookIndex = findViewById(R.id.noBookIndex);
    }

    private void setBookSeekBar() {
        // Opens the book's own downloaded database by file name. Its max is set to the total and
        // its progress to the read count, so a total of 40 with 10 read fills a quarter of the
        // bar. This runs only when the book is downloaded.
        DatabaseHelperForDownloadedDb dbHelper = new DatabaseHelperForDownloadedDb(this, bookDetails.getDatabaseFileName());
        BookReadStatus bookReadStatus = dbHelper.getBookReadStatus();
        bookSeekbar.setMax(bookReadStatus.getBookTotal());
        bookSeekbar.setProgress(bookReadStatus.getBookRead());
    }

    @Override
    public void initData() {
        MpscLibraryApplication.getInstance().trackActivity(BookIndexActivity.class.getSimpleName());
        appSharedPreferance = new AppSharedPreferance(this);

        Gson gson = new Gson();
        // The book record arrives as a JSON string extra. Later methods dereference bookDetails
        // without checks, so the caller must supply it.
        bookDetails = gson.fromJson(getIntent().getStringExtra(Constants.EXTRA_BOOK_DTO_OBJ), BookListsDto.BookDetails.BookDetailsResult.class);
        DatabaseHelper databaseHelper = new DatabaseHelper(this);

        setupToolBar(bookDetails.getBookName());

        actionBarIcon.setVisibility(View.VISIBLE);
        actionBarIcon.setImageResource(R.mipmap.ic_3_dot_menu);

        tvBookTitle.setText(bookDetails.getBookName());
        tvBookDescription.setText(bookDetails.getDescription());
        tvBookExam.setText(bookDetails.getExamList());

        // Hiding the thumb makes the seekbar look like a plain progress bar. mutate() gives this
        // view its own drawable state, so other seekbars sharing the drawable keep their thumb.
        bookSeekbar.getThumb().mutate().setAlpha(0);
        Picasso.get().load(bookDetails.getCoverImage()).into(itemImage);

        // Only the string "1" marks a premium book; any other value gets the free label.
        if (bookDetails.getBookIsPremium().equals("1")) {
            tvBookPremiumStatus.setBackground(getResources().getDrawable(R.drawable.premium_book_lbl_bg));
            tvBookPremiumStatus.setText(getString(R.string.premium_book_lbl));
        }else {
            tvBookPremiumStatus.setBackground(getResources().getDrawable(R.drawable.free_book_lbl_bg));
            tvBookPremiumStatus.setText(getString(R.string.free_book_lbl));
        }

        setUserAndBookPremiumStatus();
    }

    /**
     * Chooses which purchase prompt to show from two flags. The user's premium flag is read from
     * shared preferences and counts only when it equals "1".
     */
    private void setUserAndBookPremiumStatus() {
        boolean mIsBookPremium = bookDetails.getBookIsPremium().equals("1");
        boolean mIsUserPremium = appSharedPreferance.getString("SP_USER_USER_IS_PREMIUM").equals("1");

        // Disabled so the user cannot drag the read progress.
        bookSeekbar.setEnabled(false);

        // This condition reduces to "user is premium". Premium users see no purchase layout for
        // any book. A free user with a premium book gets the struck-through market price and the
        // buy layout, with the download button hidden. A free user with a free book gets the
        // free-book buy layout.
        if ((mIsBookPremium && mIsUserPremium) || (!mIsBookPremium && mIsUserPremium)) {
            freeUserFreeBookLayout.setVisibility(View.GONE);
            freeUserPremiumBookLayout.setVisibility(View.GONE);
            freeUserPremiumBookMarketPriceLayout.setVisibility(View.GONE);
        } else if (!mIsUserPremium && mIsBookPremium) {
            // refreshUI sets the download button's visibility just before calling this method, so
            // hiding it here overrides that setting.
            mBtBookDownload.setVisibility(View.GONE);
            freeUserPremiumBookMarketPriceLayout.setVisibility(View.VISIBLE);
            tvMarketPrice.setText(getString(R.string.market_price_1_s, bookDetails.getMarketPrice()));
            tvMarketPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvActualPrice.setText(getString(R.string.pan_library_price_1_s));
            freeUserFreeBookLayout.setVisibility(View.GONE);
            freeUserPremiumBookLayout.setVisibility(View.VISIBLE);
        } else if (!mIsUserPremium && !mIsBookPremium) {
            freeUserFreeBookLayout.setVisibility(View.VISIBLE);
            freeUserPremiumBookLayout.setVisibility(View.GONE);
            freeUserPremiumBookMarketPriceLayout.setVisibility(View.GONE);
        }

        // With no download URL there is nothing to fetch, so the button is hidden whatever the
        // premium state.
        if (bookDetails.getDatabaseFileURL() == null) {
            mBtBookDownload.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running on every resume picks up changes to the download flag and to the premium
        // preference made on other screens.
        refreshUI();
    }

    @Override
    public void initListeners() {
        actionBarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the menu inflated in onCreateOptionsMenu, whose delete item leads to
                // deleteBook.
                openOptionsMenu();
            }
        });

        mBtBookDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadDb(bookDetails, bookDetails.getDatabaseFileURL(), mBtBookDownload, bookSeekbar);
            }
        });


        btBuyNowFreeUserFreeBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectPaymentActivity();
            }
        });

        btBuyNowFreeUserPremiumBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectPaymentActivity();
            }
        });
    }

    /**
     * Both buy buttons lead to the same premium screen.
     */
    private void redirectPaymentActivity() {
        Intent intent = new Intent(this, PremiumActivity.class);
        startActivity(intent);
    }

    /**
     * Rebuilds the header, id and child collections from scratch on each call. Type 1 makes one
     * group per chapter, and type 0 makes a single group under Constants.NO_HEADER_TEXT. If the
     * parsed index for the active type is null, the list is hidden, the empty-index text is shown
     * and the collections stay empty.
     */
    private void buildIndexData() {
        listDataHeader = new ArrayList<String>();
        listDataHeaderIds = new ArrayList<String>();
        listDataChild = new HashMap<String, List<BookContent>>();

        if ((bookIndexType == 1 && bookIndexTypeOne != null) || (bookIndexType == 0 && bookIndexTypeTwo != null)) {
            noBookIndex.setVisibility(View.GONE);
            expListView.setVisibility(View.VISIBLE);
            // Adding child data
            if (bookIndexType == 1) {
                for (BookIndexTypeOne.BookIndexResult result : bookIndexTypeOne.getBookIndexData().getResult()) {
                    listDataHeader.add(result.getChapterName());
                    listDataHeaderIds.add(result.getChapterId());
                    // The bookContent field is overwritten for each chapter, so after the loop it
                    // holds only the last chapter's list. Each group gets its own fresh list.
                    bookContent = result.getContent();
                    List<BookContent> child = new ArrayList<BookContent>();
                    for (BookContent obj : bookContent) {
                        child.add(obj);
                    }

                    listDataChild.put(result.getChapterName(), child);
                }
            } else {
                listDataHeader.add(Constants.NO_HEADER_TEXT);
                // The single header-less group gets an empty id to keep both lists the same
                // length.
                listDataHeaderIds.add("");
                bookContent = bookIndexTypeTwo.getBookIndexData().getResult();
                List<BookContent> child = new ArrayList<BookContent>();
                for (BookContent obj : bookContent) {
                    child.add(obj);
                }

                listDataChild.put(Constants.NO_HEADER_TEXT, child);
            }
        } else {
            noBookIndex.setVisibility(View.VISIBLE);
            expListView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.book_details_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        switch (item.getItemId()) {
            case R.id.delete:
                deleteBook();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void deleteBook() {
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        // This is the same file name that setBookSeekBar opens, placed under the app's databases
        // directory.
        String dbFilePath = getApplicationInfo().dataDir + "/databases/" + bookDetails.getDatabaseFileName();
        String bookId = bookDetails.getBookId();

        File file = new File(dbFilePath);
        // The download flag is cleared to "0" and the UI refreshed only when the file is actually
        // removed. If delete returns false, for example because the file is missing, nothing
        // changes and no message is shown.
        if (file.delete()) {
            databaseHelper.markBookAsDownloadStatus(bookId, "0");
            Toast.makeText(this, R.string.book_deleted_successfully, Toast.LENGTH_SHORT).show();
            refreshUI();
        }
    }

    private void refreshUI() {
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        isBookDownloaded = databaseHelper.isBookDownloaded(bookDetails.getBookId());

        // The button shows only when the book is not downloaded, but setUserAndBookPremiumStatus,
        // called next, may hide it again.
        mBtBookDownload.setVisibility(isBookDownloaded ? View.GONE : View.VISIBLE);
        setUserAndBookPremiumStatus();

        if (isBookDownloaded) {
            setBookSeekBar();
        }

        bookSeekbar.setVisibility(isBookDownloaded ? View.VISIBLE : View.GONE);
        bookSeekbar.getThumb().mutate().setAlpha(0);

        // A non-numeric index type makes parseInt throw NumberFormatException.
        bookIndexType = Integer.parseInt(bookDetails.getIndexType());
        if (bookIndexType == 1) {
            Gson gson = new Gson();
            bookIndexTypeOne = gson.fromJson(bookDetails.getIndex(), BookIndexTypeOne.class);
            buildIndexData();
            listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataHeaderIds, listDataChild, bookDetails.getDatabaseFileName(), bookDetails.getBookId());
            expListView.setAdapter(listAdapter);
        } else {
            Gson gson = new Gson();
            bookIndexTypeTwo = gson.fromJson(bookDetails.getIndex(), BookIndexTypeTwo.class);
            buildIndexData();
            listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataHeaderIds, listDataChild, bookDetails.getDatabaseFileName(), bookDetails.getBookId());
            expListView.setAdapter(listAdapter);
            // Opens the lone header-less group so the flat content shows without a tap.
            expListView.expandGroup(0);
        }

        // The saved list state is restored first, then the saved row and offset are applied. On a
        // fresh start both are 0, so the list scrolls to the top.
        if (mListState != null)
            expListView.onRestoreInstanceState(mListState);
        expListView.setSelectionFromTop(mListPosition, mItemPosition);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mListState = expListView.onSaveInstanceState();
        outState.putParcelable(LIST_STATE_KEY, mListState);
        // Save list position
        mListPosition = expListView.getFirstVisiblePosition();
        outState.putInt(LIST_POSITION_KEY, mListPosition);
        // Save scroll position
        View itemView = expListView.getChildAt(0);
        // getChildAt(0) is null when the list shows no rows, and the offset then falls back to 0.
        mItemPosition = itemView == null ? 0 : itemView.getTop();
        outState.putInt(ITEM_POSITION_KEY, mItemPosition);
    }

}
