/*
 * Shows the dashboard as a vertical list with one row per book category from a BooksDto, each row
 * holding a title, a horizontal strip of book covers and a More button. Because getItemViewType
 * returns TYPE_ITEM for every position, each position is bound as a category row, and that row's
 * strip is driven by its own DashboardCartSingleItemAdapter. A header branch builds an ad slider
 * from ads JSON cached in shared preferences. That slider is paged by a Timer whose SliderTimer
 * posts each page step back to the UI thread. The More button maps the category name to a place in
 * a string-array resource and opens SeeAllBooksListActivity with it.
 */
package com.bridatix.MPSC.Library.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.activity.SeeAllBooksListActivity;
import com.bridatix.MPSC.Library.dto.BookListsDto;
import com.bridatix.MPSC.Library.dto.BooksDto;
import com.bridatix.MPSC.Library.dto.DashboardAdsDto;
import com.bridatix.MPSC.Library.utils.AppSharedPreferance;
import com.bridatix.MPSC.Library.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DashbaordMoreButtonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Row p of this adapter shows dataList.getBooks().get(p); when this is null the list has no
     * rows.
     */
    private BooksDto dataList;
    private Activity mContext;
    /**
     * Slide list for the header pager, rebuilt on each header bind; its size also sets where
     * SliderTimer wraps back to page 0.
     */
    private ArrayList<Integer> color;

    private AppSharedPreferance appSharedPreferance;

    /**
     * Parsed ads, or null when the preference is absent or empty; each header step checks it
     * before use.
     */
    private DashboardAdsDto dashboardAdsDto;
    public DashbaordMoreButtonAdapter(Activity context, BooksDto dataList) {
        this.dataList = dataList;
        this.mContext = context;

        appSharedPreferance = new AppSharedPreferance(mContext);
        String dashboardAdsDtoStr = appSharedPreferance.getString(Constants.SP_DASHBOARD_ADS);
        // Parses only a non-empty string; otherwise dashboardAdsDto stays null and the header
        // hides its ad area.
        if(dashboardAdsDtoStr!=null && dashboardAdsDtoStr.length()>0) {
            this.dashboardAdsDto = new Gson().fromJson(dashboardAdsDtoStr, DashboardAdsDto.class);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_sub_content_header, null);
            viewHolder = new HeaderViewHolder(v);

            // With ads, the pager advances by itself: the first step comes 4000 ms after the
            // header is created, then one every 6000 ms.
            if(dashboardAdsDto!=null && dashboardAdsDto.getAds()!=null && dashboardAdsDto.getAds().size()>0) {
                Timer timer = new Timer();
                timer.scheduleAtFixedRate(new SliderTimer((HeaderViewHolder)viewHolder), 4000, 6000);
            }else {
                LinearLayout dashboardAdsContainer = (LinearLayout) v.findViewById(R.id.dashboardAdsContainer);
                dashboardAdsContainer.setVisibility(View.GONE);
            }

        } else if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, null);
            viewHolder = new ItemRowHolder(v);
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            // Three entries, so the slider pages through indices 0, 1 and 2 before SliderTimer
            // wraps.
            color = new ArrayList<Integer>();
            color.add(Color.RED);
            color.add(Color.GREEN);
            color.add(Color.BLUE);

            if(dashboardAdsDto!=null && dashboardAdsDto.getAds()!=null && dashboardAdsDto.getAds().size()>0) {
                HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
                viewHolder.viewPager.setAdapter(new SliderAdapter(mContext, color, dashboardAdsDto));
                viewHolder.indicator.setupWithViewPager(viewHolder.viewPager, true);
            }else {
                HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
                viewHolder.itemView.setVisibility(View.GONE);
            }
        } else if (holder instanceof ItemRowHolder) {
            // The adapter position indexes the book list directly, with no header offset.
            final String sectionName = dataList.getBooks().get(position).getCategoryName();

            List<BookListsDto.BookDetails.BookDetailsResult> singleSectionItems = dataList.getBooks().get(position).getResults();

            ItemRowHolder itemRowHolder = (ItemRowHolder) holder;
            itemRowHolder.itemTitle.setText(sectionName);

            DashboardCartSingleItemAdapter itemListDataAdapter = new DashboardCartSingleItemAdapter(mContext, singleSectionItems);
            // Each bind builds a fresh inner adapter, so a recycled row shows only the current
            // category's books.
            itemRowHolder.recycler_view_list.setHasFixedSize(true);
            itemRowHolder.recycler_view_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter);
            // Disabling nested scrolling keeps the horizontal strip out of the outer list's nested
            // scrolling.
            itemRowHolder.recycler_view_list.setNestedScrollingEnabled(false);

            itemRowHolder.btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the name up again at click time, using the position captured when the
                    // row was bound.
                    String categoryName = dataList.getBooks().get(position).getCategoryName();

                    String[] dashboardCategoriesArray = mContext.getResources().getStringArray(R.array.dashboardCategories);
                    List<String> stringList=new ArrayList<>(Arrays.asList(dashboardCategoriesArray));

                    // indexOf is an exact, case-sensitive match, and the extra is that index plus
                    // one. The third array entry sends 3, and a name missing from the array gives
                    // -1 and sends 0.
                    int index = stringList.indexOf(categoryName);

                    Intent intent = new Intent(mContext, SeeAllBooksListActivity.class);
                    intent.putExtra(Constants.EXTRA_DB_CATEGORY, index + 1);
                    intent.putExtra(Constants.EXTRA_DB_CATEGORY_NAME, categoryName);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Zero when no BooksDto was given; otherwise one row per category.
        return dataList != null ? dataList.getBooks().size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Runs on the Timer's background thread and hands each page step to the UI thread through
     * runOnUiThread, since the ViewPager may only be changed there.
     */
    private class SliderTimer extends TimerTask {

        HeaderViewHolder headerViewHolder;

        public SliderTimer(HeaderViewHolder headerViewHolder){
            this.headerViewHolder = headerViewHolder;
        }

        @Override
        public void run() {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Advances one page until the last index of color, then wraps; with three
                    // slides the order is 0, 1, 2, 0, 1 and so on.
                    if (headerViewHolder.viewPager.getCurrentItem() < color.size() - 1) {
                        headerViewHolder.viewPager.setCurrentItem(headerViewHolder.viewPager.getCurrentItem() + 1);
                    } else {
                        headerViewHolder.viewPager.setCurrentItem(0);
                    }
                }
            });

        }
    }

    /**
     * Holds the ad pager and the TabLayout used as its dot indicator, which are linked with
     * setupWithViewPager on bind.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        private ViewPager viewPager;
        private TabLayout indicator;

        public HeaderViewHolder(View v) {
            super(v);
            viewPager = (ViewPager) v.findViewById(R.id.imagesViewPager);
            indicator = (TabLayout) v.findViewById(R.id.indicator);
        }
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView itemTitle;
        protected RecyclerView recycler_view_list;
        protected TextView btnMore;

        public ItemRowHolder(View itemView) {
            super(itemView);

            this.itemTitle = (TextView) itemView.findViewById(R.id.itemTitle);
            this.recycler_view_list = (RecyclerView) itemView.findViewById(R.id.recycler_view_list);
            this.btnMore = (TextView) itemView.findViewById(R.id.btnMore);
        }

    }
}
