/*
 * Backs a ViewPager of ad images. The page count comes from the images list, while each page's
 * picture is loaded with Picasso from the ads held in DashboardAdsDto. instantiateItem inflates
 * item_slider, adds it to the pager and returns the view itself as the page key. isViewFromObject
 * compares that key by identity, and destroyItem removes the same view again.
 */
package com.bridatix.MPSC.Library.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.dto.DashboardAdsDto;

import java.util.ArrayList;

public class SliderAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<Integer> images;
    private LayoutInflater inflater;
    private DashboardAdsDto dashboardAdsDto;

    public SliderAdapter(Context context, ArrayList<Integer> images, DashboardAdsDto dashboardAdsDto) {
        this.context = context;
        this.images = images;
        this.dashboardAdsDto = dashboardAdsDto;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view, so identity comparison is enough
        // to match them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is looked up again on every page creation.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myImageLayout = inflater.inflate(R.layout.item_slider, null);
        final ImageView myImage = (ImageView) myImageLayout.findViewById(R.id.image);
        // Pages 0 to 2 show the ad of the same index, and any later page shows the first ad. The
        // ads list therefore needs an entry for each of the first three positions the pager
        // reaches.
        switch (position) {
            case 0:

                // Each ad entry must hold an image URL.
                Picasso.get().load(dashboardAdsDto.getAds().get(0)).into(myImage);
                break;
            case 1:
                Picasso.get().load(dashboardAdsDto.getAds().get(1)).into(myImage);
                break;
            case 2:
                Picasso.get().load(dashboardAdsDto.getAds().get(2)).into(myImage);
                break;
            default:
                Picasso.get().load(dashboardAdsDto.getAds().get(0)).into(myImage);
        }

        ((ViewPager) container).addView(myImageLayout);
        // The view serves as the page key that destroyItem later receives and removes.
        return myImageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
