/*
 * Binds a RecyclerView of books, each row showing a cover, title, description, exam list and a
 * premium or free label. On each bind, the book's premium flag and the user's premium flag from
 * shared preferences decide what the row offers. A row shows a download button, a read-progress
 * bar for a book already stored locally, or a struck-through market price when a free user views a
 * premium book. Download clicks go to the owning SeeAllBooksListActivity together with the row's
 * button and bar. Row clicks open BookIndexActivity with the book serialized to JSON.
 */
package com.bridatix.MPSC.Library.adapters;

import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.activity.BookIndexActivity;
import com.bridatix.MPSC.Library.activity.SeeAllBooksListActivity;
import com.bridatix.MPSC.Library.db.DatabaseHelper;
import com.bridatix.MPSC.Library.db.DatabaseHelperForDownloadedDb;
import com.bridatix.MPSC.Library.dto.BookListsDto;
import com.bridatix.MPSC.Library.dto.BookReadStatus;
import com.bridatix.MPSC.Library.utils.AppSharedPreferance;
import com.bridatix.MPSC.Library.utils.Constants;

import java.util.ArrayList;

public class SeeAllBooksAdapter extends RecyclerView.Adapter<SeeAllBooksAdapter.Holder> {

    private ArrayList<BookListsDto.BookDetails.BookDetailsResult> itemsList;
    private SeeAllBooksListActivity mContext;
    /**
     * Queried by book id on every bind to decide between the download button and the progress bar.
     */
    private DatabaseHelper bookDb;
    private AppSharedPreferance appSharedPreferance;

    public SeeAllBooksAdapter(SeeAllBooksListActivity context, ArrayList<BookListsDto.BookDetails.BookDetailsResult> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;

        this.bookDb = new DatabaseHelper(mContext);
        this.appSharedPreferance = new AppSharedPreferance(mContext);
    }

    @Override
    public SeeAllBooksAdapter.Holder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated with a null parent, so layout parameters from the root of the row XML are not
        // applied.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.see_all_books_component, null);
        SeeAllBooksAdapter.Holder holder = new SeeAllBooksAdapter.Holder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final BookListsDto.BookDetails.BookDetailsResult singleItem = itemsList.get(position);

        // The premium flag is compared with the string "1". Any other value counts as free, and a
        // null flag throws.
        if (singleItem.getBookIsPremium().equals("1")) {
            holder.tvBookPremiumStatus.setBackground(mContext.getResources().getDrawable(R.drawable.premium_book_lbl_bg));
            holder.tvBookPremiumStatus.setText(mContext.getString(R.string.premium_book_lbl));
        } else {
            holder.tvBookPremiumStatus.setBackground(mContext.getResources().getDrawable(R.drawable.free_book_lbl_bg));
            holder.tvBookPremiumStatus.setText(mContext.getString(R.string.free_book_lbl));
        }

        setUserAndBookPremiumStatus(singleItem, holder);

        holder.tvBookTitle.setText(singleItem.getBookName());
        holder.tvBookDescription.setText(singleItem.getDescription());
        holder.tvBookExam.setText(singleItem.getExamList());

        // The listener is replaced on every bind so it refers to the item now shown. The activity
        // receives this row's button and bar so it can update them during the download.
        holder.mBtBookDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.downloadBook(singleItem, singleItem.getDatabaseFileURL(), holder.mBtBookDownload, holder.bookSeekbar);
            }
        });

        Picasso.get().load(singleItem.getCoverImage()).into(holder.itemImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BookIndexActivity.class);
                // The whole item travels as a JSON string under EXTRA_BOOK_DTO_OBJ.
                intent.putExtra(Constants.EXTRA_BOOK_DTO_OBJ, new Gson().toJson(singleItem));
                mContext.startActivity(intent);
            }
        });
    }

    private void setUserAndBookPremiumStatus(BookListsDto.BookDetails.BookDetailsResult singleItem, SeeAllBooksAdapter.Holder holder) {
        // The bar is used only as a read-only progress indicator, so it is disabled and its thumb
        // made transparent. mutate() keeps the alpha change from spreading to other bars that
        // share the same thumb drawable.
        holder.bookSeekbar.setEnabled(false);
        holder.bookSeekbar.getThumb().mutate().setAlpha(0);

        boolean isBookPremium = singleItem.getBookIsPremium().equals("1");
        boolean isUserPremium = appSharedPreferance.getString("SP_USER_USER_IS_PREMIUM").equals("1");

        // A recycled holder may carry visibilities from another book, so all three controls are
        // reset before the branches below choose.
        holder.freeUserPremiumBookMarketPriceLayout.setVisibility(View.INVISIBLE);
        holder.mBtBookDownload.setVisibility(View.GONE);
        holder.bookSeekbar.setVisibility(View.GONE);

        // A premium user gets the same controls for any book. Together with the next two branches,
        // all four combinations of user and book flags are covered. The first two branches act
        // alike: a downloaded book shows its progress bar, otherwise the download button shows.
        if ((isBookPremium && isUserPremium)
                || (!isBookPremium && isUserPremium)) {

            holder.freeUserPremiumBookMarketPriceLayout.setVisibility(View.GONE);
            boolean isDownloaded = bookDb.isBookDownloaded(singleItem.getBookId());
            holder.mBtBookDownload.setVisibility(isDownloaded ? View.GONE : View.VISIBLE);
            holder.bookSeekbar.setVisibility(isDownloaded ? View.VISIBLE : View.GONE);
            if (isDownloaded)
                setBookSeekBar(singleItem.getDatabaseFileName(), holder.bookSeekbar);
        } else if (!isUserPremium && !isBookPremium) {
            holder.freeUserPremiumBookMarketPriceLayout.setVisibility(View.GONE);
            boolean isDownloaded = bookDb.isBookDownloaded(singleItem.getBookId());
            holder.mBtBookDownload.setVisibility(isDownloaded ? View.GONE : View.VISIBLE);
            holder.bookSeekbar.setVisibility(isDownloaded ? View.VISIBLE : View.GONE);
            if (isDownloaded)
                setBookSeekBar(singleItem.getDatabaseFileName(), holder.bookSeekbar);
        } else if (!isUserPremium && isBookPremium) {
            holder.mBtBookDownload.setVisibility(View.GONE);
            holder.bookSeekbar.setVisibility(View.GONE);
            holder.freeUserPremiumBookMarketPriceLayout.setVisibility(View.VISIBLE);
            // Only a free user looking at a premium book reaches this branch. The market price is
            // shown struck through next to the library's own price text.
            holder.tvMarketPrice.setText(mContext.getString(R.string.market_price_1_s, singleItem.getMarketPrice()));
            holder.tvMarketPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            holder.tvActualPrice.setText(mContext.getString(R.string.pan_library_price_1_s));
        }

        // A book without a file URL never shows the download button, whichever branch ran above.
        // The progress bar keeps whatever visibility that branch set.
        if(singleItem.getDatabaseFileURL() == null){
            holder.mBtBookDownload.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the book's own downloaded database by file name and maps its read counts onto the bar.
     * For example, a total of 200 with 50 read leaves the bar a quarter filled.
     */
    private void setBookSeekBar(String databaseFileName, SeekBar bookSeekbar) {
        DatabaseHelperForDownloadedDb bookToReadDb = new DatabaseHelperForDownloadedDb(mContext, databaseFileName);
        BookReadStatus bookReadStatus = bookToReadDb.getBookReadStatus();

        bookSeekbar.setMax(bookReadStatus.getBookTotal());
        bookSeekbar.setProgress(bookReadStatus.getBookRead());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return (null != itemsList ? itemsList.size() : 0);
    }

    public class Holder extends RecyclerView.ViewHolder {
        protected ImageView itemImage;
        protected TextView tvBookTitle, tvBookDescription, tvBookExam, tvBookPremiumStatus, tvMarketPrice, tvActualPrice;
        protected MaterialButton mBtBookDownload;
        protected AppCompatSeekBar bookSeekbar;
        protected LinearLayout freeUserPremiumBookMarketPriceLayout;

        public Holder(View view) {
            super(view);
            itemImage = (ImageView) view.findViewById(R.id.itemImage);
            tvBookTitle = (TextView) view.findViewById(R.id.bookTitle);
            tvBookDescription = (TextView) view.findViewById(R.id.bookDescription);
            tvBookExam = (TextView) view.findViewById(R.id.bookExam);
            tvBookPremiumStatus = view.findViewById(R.id.tvBookPremiumStatus);
            mBtBookDownload = view.findViewById(R.id.btBookDownload);
            bookSeekbar = view.findViewById(R.id.bookSeekbar);
            freeUserPremiumBookMarketPriceLayout = view.findViewById(R.id.freeUserPremiumBookMarketPriceLayout);
            tvMarketPrice = view.findViewById(R.id.tvMarketPrice);
            tvActualPrice = view.findViewById(R.id.tvActualPrice);
        }
    }
}
