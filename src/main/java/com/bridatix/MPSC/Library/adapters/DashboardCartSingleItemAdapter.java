/*
 * Feeds one category strip on the dashboard. Each cell shows a book's cover, loaded by Picasso,
 * with a premium or free label. A tap serializes that book to JSON and opens BookIndexActivity
 * with it.
 */
package com.bridatix.MPSC.Library.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.activity.BookIndexActivity;
import com.bridatix.MPSC.Library.dto.BookListsDto;
import com.bridatix.MPSC.Library.utils.Constants;

import java.util.List;

public class DashboardCartSingleItemAdapter extends RecyclerView.Adapter<DashboardCartSingleItemAdapter.SingleItemRowHolder> {

    private List<BookListsDto.BookDetails.BookDetailsResult> itemsList;
    private Context mContext;

    public DashboardCartSingleItemAdapter(Context context, List<BookListsDto.BookDetails.BookDetailsResult> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dashboard_book_detail_img_comp, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);

        return mh;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {

        final BookListsDto.BookDetails.BookDetailsResult singleItem = itemsList.get(i);

        // Only the exact string "1" marks a premium book; any other value gets the free label, and
        // the flag must be non-null. Both branches set the background and the text, so a recycled
        // cell never keeps a previous book's label.
        if(singleItem.getBookIsPremium().equals("1")) {
            holder.tvBookPremiumStatus.setBackground(mContext.getResources().getDrawable(R.drawable.premium_book_lbl_bg));
            holder.tvBookPremiumStatus.setText(mContext.getString(R.string.premium_book_lbl));
        }else {
            holder.tvBookPremiumStatus.setBackground(mContext.getResources().getDrawable(R.drawable.free_book_lbl_bg));
            holder.tvBookPremiumStatus.setText(mContext.getString(R.string.free_book_lbl));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BookIndexActivity.class);
                // The whole item travels as a Gson JSON string under EXTRA_BOOK_DTO_OBJ, so the
                // extra is a String rather than a Parcelable object.
                intent.putExtra(Constants.EXTRA_BOOK_DTO_OBJ, new Gson().toJson(singleItem));
                mContext.startActivity(intent);
            }
        });

        // Picasso loads asynchronously, and a new load into the same ImageView replaces the
        // earlier request for a recycled cell.
        Picasso.get().load(singleItem.getCoverImage()).into(holder.itemImage);
    }

    @Override
    public int getItemCount() {
        // Zero for a null list, so a category without results shows an empty strip.
        return (null != itemsList ? itemsList.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected ImageView itemImage;

        protected TextView tvBookPremiumStatus;
        public SingleItemRowHolder(View view) {
            super(view);

            this.itemImage = (ImageView) view.findViewById(R.id.itemImage);
            this.tvBookPremiumStatus = (TextView) view.findViewById(R.id.tvBookPremiumStatus);
        }

    }

}
