/*
 * Fills a list with price plans, one row per PriceMetaData entry, inflated from premium_book_row
 * and cached through a ViewHolder kept as the row's tag. getView reads the selected index from the
 * first entry of the list. The selected row gets a highlighted background, white text and a hidden
 * base price. Every other row gets the normal colours, with the struck-through base price shown.
 * Row texts come from the entry at the same position, and positions 0 to 2 are labelled one month,
 * one year and three years.
 */
package com.bridatix.MPSC.Library.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.dto.PriceListJson;

import java.util.ArrayList;

public class PrimumAdapter extends BaseAdapter {
    private final int VIEW_TAG = R.string.app_name;
    private Context mContext;
    private ArrayList<PriceListJson.PriceMetaData> allPrices;
    private LayoutInflater mLayoutInflater;


    /**
     * The inflater is fetched once here and reused for every new row. The list is stored as given
     * rather than copied, so changes to it appear after the adapter is told its data changed.
     */
    public PrimumAdapter(Context c, ArrayList<PriceListJson.PriceMetaData> allPrices) {

        // Get the layout inflater
        this.mContext = c;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.allPrices = allPrices;
    }


    @Override
    public int getCount() {
        return allPrices.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the price entry at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the price entries' own ids, so a click on a row reports that entry's id
        // instead of its position.
        return allPrices.get(position).getId();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views looked up only once; recycled rows take their cached
        // holder back from the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.premium_book_row, null);
            holder = new ViewHolder();
            holder.BasePrice = (TextView) convertView.findViewById(R.id.tv_actual_price);
            holder.offPrice = (TextView) convertView.findViewById(R.id.tv_off_price);
            holder.Discount = (TextView) convertView.findViewById(R.id.tv_offer);
            holder.Durations = (TextView) convertView.findViewById(R.id.tv_duration);
            holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The selected index is stored only on the first entry and applies to the whole list. For
        // example, if entry 0 holds 1, the one-year row is highlighted. This needs a non-empty
        // list, which holds because getView is only called for positions below getCount.
        if (allPrices.get(0).getSlectedPosition() == position) {
            (convertView.findViewById(R.id.mainlayout)).setBackground(mContext.getResources().getDrawable(R.drawable.generic_boarder_type3));
            ((TextView)convertView.findViewById(R.id.tv_validity)).setTextColor(mContext.getResources().getColor(android.R.color.white));
            ((TextView)(convertView.findViewById(R.id.price_layout).findViewById(R.id.tv_ruppe_icon1))).setTextColor(mContext.getResources().getColor(android.R.color.white));
            ((TextView)(convertView.findViewById(R.id.price_layout).findViewById(R.id.tv_ruppe_icon2))).setVisibility(View.GONE);
            // The selected row shows only the current price, so the struck-through base price is
            // hidden.
            holder.BasePrice.setVisibility(View.GONE);
            holder.offPrice.setTextColor(mContext.getResources().getColor(android.R.color.white));
            holder.Durations.setTextColor(mContext.getResources().getColor(android.R.color.white));
        } else {
            (convertView.findViewById(R.id.mainlayout)).setBackground(mContext.getResources().getDrawable(R.drawable.generic_boarder_type2));
            ((TextView)convertView.findViewById(R.id.tv_validity)).setTextColor(mContext.getResources().getColor(R.color.price_validty_color));
            ((TextView)(convertView.findViewById(R.id.price_layout).findViewById(R.id.tv_ruppe_icon1))).setTextColor(mContext.getResources().getColor(R.color.present_price_color));

            // Recycled rows may come from the selected row, where this icon and the base price
            // were set to GONE. This branch therefore makes them visible again.
            TextView price_2 = (TextView)(convertView.findViewById(R.id.price_layout).findViewById(R.id.tv_ruppe_icon2));
            price_2.setTextColor(mContext.getResources().getColor(R.color.original_price_color));

            holder.BasePrice.setTextColor(mContext.getResources().getColor(R.color.original_price_color));
            holder.offPrice.setTextColor(mContext.getResources().getColor(R.color.present_price_color));
            holder.Durations.setTextColor(mContext.getResources().getColor(R.color.price_value_validty_color));
            price_2.setVisibility(View.VISIBLE);
            holder.BasePrice.setVisibility(View.VISIBLE);
        }

        // Positions above 2 get no duration text, so a recycled row keeps whatever duration it
        // showed before.
        switch (position) {
            case 0:
                holder.Durations.setText(mContext.getResources().getString(R.string.one_month));
                break;
            case 1:
                holder.Durations.setText(mContext.getResources().getString(R.string.one_year));
                break;
            case 2:
                holder.Durations.setText(mContext.getResources().getString(R.string.three_year));
                break;
        }
        // The discount value is joined with the percent_off string. A discount of "15" shows as
        // "15" followed by that suffix.
        holder.Discount.setText(allPrices.get(position).getDiscount() + mContext.getResources().getString(R.string.percent_off));
        holder.offPrice.setText(allPrices.get(position).getCurrentPrice());
        holder.BasePrice.setText(allPrices.get(position).getBasePrice());
        // The flag is ORed into the existing paint flags, so binding the same row again leaves the
        // strike-through set without clearing other flags.
        holder.BasePrice.setPaintFlags(holder.BasePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tv_detail.setText(allPrices.get(position).getDetail());

        return convertView;
    }

    public class ViewHolder {
        TextView BasePrice;
        TextView offPrice;
        TextView Discount;
        TextView Durations;
        TextView tv_detail;
    }
}
