/*
 * Shows the books of one category in a vertical list, with the category id and title taken from
 * the starting intent. The book list is queried from the database once in initData. Each onResume
 * builds a new adapter and layout manager from that same list and scrolls to the position that
 * onPause recorded. Because onResume also runs right after onCreate, the first display sets the
 * adapter twice and scrolls to position 0. Rows start downloads through downloadBook.
 */
package com.bridatix.MPSC.Library.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.adapters.SeeAllBooksAdapter;
import com.bridatix.MPSC.Library.db.DatabaseHelper;
import com.bridatix.MPSC.Library.dto.BookListsDto;
import com.bridatix.MPSC.Library.interfaces.BaseInterface;
import com.bridatix.MPSC.Library.utils.Constants;

import java.util.ArrayList;

public class SeeAllBooksListActivity extends BaseActivity implements BaseInterface {
    private TextView tvActionBarTitle;
    private int dbCategory;
    private RecyclerView recyclerView;
    private ArrayList<BookListsDto.BookDetails.BookDetailsResult> books;
    private int currentVisiblePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.see_all_books_list_activity);
        initUI();
        initData();
        initListeners();
    }

    @Override
    public void initUI() {
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        recyclerView = findViewById(R.id.rvSeeAllBooks);
    }

    @Override
    public void initData() {
        // A missing extra gives category 0, which is queried as the string "0".
        dbCategory = getIntent().getIntExtra(Constants.EXTRA_DB_CATEGORY, 0);
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        books = databaseHelper.getBookDetailsWithCategory(String.valueOf(dbCategory));
        tvActionBarTitle.setText(getIntent().getStringExtra(Constants.EXTRA_DB_CATEGORY_NAME));

        SeeAllBooksAdapter adapter = new SeeAllBooksAdapter(SeeAllBooksListActivity.this, books);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        MpscLibraryApplication.getInstance().trackActivity(SeeAllBooksListActivity.class.getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new adapter re-binds every row from the existing books list; the database is not
        // queried again here.
        SeeAllBooksAdapter adapter = new SeeAllBooksAdapter(SeeAllBooksListActivity.this, books);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPosition(currentVisiblePosition);
        // Reset after use; onPause sets a fresh value before the next resume.
        currentVisiblePosition = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        currentVisiblePosition = 0;
        // Records the first fully visible row, so a row partly scrolled off the top is not the one
        // restored. The call returns -1 when no row is fully visible.
        currentVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    @Override
    public void initListeners() {

    }

    /**
     * Relays to the inherited downloadDb, passing the row's button and seek bar so it can show
     * status and progress.
     */
    public void downloadBook(BookListsDto.BookDetails.BookDetailsResult book, String category, MaterialButton btDownloadStatus, AppCompatSeekBar pbDownloadProgress) {
        downloadDb(book, category, btDownloadStatus, pbDownloadProgress);
    }
}
