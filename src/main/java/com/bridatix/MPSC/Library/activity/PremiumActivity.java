/*
 * Shows premium plans in a grid and opens a Razorpay checkout for the chosen plan. For a user
 * already flagged premium in shared preferences, it shows the subscription's start and end dates
 * and how much of that span has passed. onCreate binds views and fills the grid with placeholder
 * items. onResume then either renders the stored premium dates or fetches the real price list,
 * whose callback replaces the adapter. The selected plan index is kept on the first price item,
 * and the buy button reads it there to pick which item's price and duration go to startPayment.
 * The refresh icon asks the server for premium status and stores a premium answer in shared
 * preferences.
 */
package com.bridatix.MPSC.Library.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.adapters.PrimumAdapter;
import com.bridatix.MPSC.Library.dto.PriceListJson;
import com.bridatix.MPSC.Library.dto.UserPremium;
import com.bridatix.MPSC.Library.retrofitRestApi.RetrofitRestApiProvider;
import com.bridatix.MPSC.Library.utils.AppSharedPreferance;
import com.bridatix.MPSC.Library.utils.EasyPadhaiUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PremiumActivity extends AppCompatActivity implements PaymentResultListener {
    private Toolbar mToolbar;
    private GridView gridView;
    private ImageView mRefresh;
    private Button mBtBuyNow;
    private ProgressBar mProgressBar;
    private LinearLayout mMainLayout;
    private RelativeLayout mPremiumInfoLayout;
    private TextView mTvStartDate, mTvEndDate;
    private SimpleDateFormat mDateFormat;
    /**
     * A string resource id serves as the key for View.setTag(int, Object), which needs an id from
     * resources. Under this key the buy button keeps its "1"/"0" toggle state.
     */
    private final int VIEW_TAG = R.string.app_name;
    private PrimumAdapter mAdapter;
    private final String TAG = PremiumActivity.class.getSimpleName();
    /**
     * Null until the price list callback fills it. Element 0 also carries the selected grid
     * position for the whole list.
     */
    private ArrayList<PriceListJson.PriceMetaData> allPriceList;
    private AppSharedPreferance mSharedpref;
    private TextView mTvAnukamanika, mTvWhyBuyPremium, mTvHowToBuy;
    private Button buyAdditionalValidity;
    private VerticalSeekBar mySeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium_activity);
        // The pattern comes from resources and is used to parse premium start and end dates, both
        // those stored in preferences and those returned by the server.
        mDateFormat = new SimpleDateFormat(getString(R.string.date_format));

        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getString(R.string.premiumn_title));

        gridView = findViewById(R.id.grid_view);
        mToolbar.setNavigationIcon(R.mipmap.back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRefresh= mToolbar.findViewById(R.id.iv_refresh);
        mBtBuyNow = findViewById(R.id.bt_buy_now);
        mProgressBar= findViewById(R.id.progress_bar);
        mSharedpref = new AppSharedPreferance(this);
        mMainLayout= findViewById(R.id.ll_container);
        mPremiumInfoLayout= findViewById(R.id.ll_premium_info);
        mTvStartDate= findViewById(R.id.tv_start_date);
        mTvEndDate= findViewById(R.id.tv_end_date);
        mTvAnukamanika = findViewById(R.id.tv_anukamanika);
        mTvWhyBuyPremium = findViewById(R.id.tv_why_premium);
        mTvHowToBuy = findViewById(R.id.tv_how_to_buy);
        mySeekBar = findViewById(R.id.mySeekBar);
        buyAdditionalValidity = findViewById(R.id.buyAdditionalValidity);
        // This must run after buyAdditionalValidity is bound and mSharedpref is created, because
        // it reads both.
        addDateConstriantToBuyAdditionalValidity();
        //initialize list with dummy data
        ArrayList<PriceListJson.PriceMetaData> dummyList = new ArrayList<>();
        // One zero-priced item is added three times, so the grid shows three placeholder cells
        // until onResume's fetch returns. A selected position of -1 means no plan is chosen.
        PriceListJson priceListJson= new PriceListJson();
        PriceListJson.PriceMetaData item= priceListJson.new PriceMetaData();
        item.setBasePrice("0");
        item.setCurrentPrice("0");
        item.setDiscount("0");
        item.setDuration("0");
        item.setSlectedPosition(-1);
        dummyList.add(item);
        dummyList.add(item);
        dummyList.add(item);
        mAdapter= new PrimumAdapter(PremiumActivity.this, dummyList);
        gridView.setAdapter(mAdapter);

        mRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkUserPremium();
            }
        });


        // A transparent selector removes the default highlight the grid draws on touch.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        initClickListeners();
        analyticsInit();
    }

    /**
     * Hides {@link #buyAdditionalValidity} when a premium end date is stored, whether or not
     * that date is before {@link R.string#additional_validity_date_constraint}.
     */
    private void addDateConstriantToBuyAdditionalValidity() {
        // When no end date is stored, this is null and the button keeps the visibility set by the
        // layout.
        String endDate = mSharedpref.getString("SP_USER_USER_PREMIUM_END_DATE");
        if (endDate != null){
            // This fixed pattern is separate from mDateFormat. Both the stored date and the
            // constraint string must match it, or parse throws and visibility is left unchanged.
            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");

            try {
                Date userEndDate = sdformat.parse(endDate);
                Date dateConstraint = sdformat.parse(getString(R.string.additional_validity_date_constraint));
                if (userEndDate.before(dateConstraint)){
                    buyAdditionalValidity.setVisibility(View.GONE);
                }
                else {
                    buyAdditionalValidity.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    private void initClickListeners() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                try {
                    // The selection is written onto element 0 whichever cell is tapped; for
                    // example, tapping the third cell stores 2 there. If the list has not loaded
                    // yet, the exception is caught and the tap does nothing.
                    PriceListJson.PriceMetaData dataBean= allPriceList.get(0);
                    dataBean.setSlectedPosition(position);
                    allPriceList.set(0, dataBean);
                    // Redraws the grid so the adapter can reflect the new selection stored on
                    // element 0.
                    mAdapter.notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        mBtBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // allPriceList stays null until the price fetch succeeds. Until then the button
                // only shows a loading message.
                if (allPriceList == null || allPriceList.get(0) == null) {
                    Toast.makeText(PremiumActivity.this, getString(R.string.plans_loading), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (allPriceList.get(0).getSlectedPosition() == -1) {
                    Toast.makeText(PremiumActivity.this, getString(R.string.select_plan_msg), Toast.LENGTH_SHORT).show();
                } else {
                    // The tag flips between "1" and "0" on each press, swapping background and
                    // text colour. The first press finds no tag and goes straight to the "1"
                    // style.
                    String tag = (String) view.getTag(VIEW_TAG);
                    if (tag != null) {
                        if (TextUtils.equals(tag, "1")) {
                            view.setTag(VIEW_TAG, "0");
                            view.setBackground(getResources().getDrawable(R.drawable.generic_boarder_type2));
                            mBtBuyNow.setTextColor(getResources().getColor(android.R.color.black));
                        } else {
                            view.setTag(VIEW_TAG, "1");
                            view.setBackground(getResources().getDrawable(R.drawable.generic_boarder_type3));
                            mBtBuyNow.setTextColor(getResources().getColor(android.R.color.white));
                        }

                    } else {
                        view.setBackground(getResources().getDrawable(R.drawable.generic_boarder_type3));
                        view.setTag(VIEW_TAG, "1");
                        mBtBuyNow.setTextColor(getResources().getColor(android.R.color.white));
                    }
                    // The stored position 0 to 2 picks the list element with the same index; for
                    // example, position 1 pays allPriceList.get(1)'s current price and duration.
                    // Any other value starts no payment.
                    switch (allPriceList.get(0).getSlectedPosition()) {
                        case 0:
                            startPayment(allPriceList.get(0).getCurrentPrice(), allPriceList.get(0).getDuration());
                            break;
                        case 1:
                            startPayment(allPriceList.get(1).getCurrentPrice(), allPriceList.get(1).getDuration());
                            break;
                        case 2:
                            startPayment(allPriceList.get(2).getCurrentPrice(), allPriceList.get(2).getDuration());
                            break;
                    }
                }
            }
        });
        mTvAnukamanika.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        mTvWhyBuyPremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        mTvHowToBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        buyAdditionalValidity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }


    /**
     * Builds Razorpay checkout options from the plan price and from the user's email, mobile and
     * id in shared preferences, then opens the checkout. basePrice must be a whole-rupee integer
     * string.
     */
    public void startPayment(String basePrice,String duration) {
        /*
         *  You need to pass current activity in order to let Razorpay create CheckOut
         */
        final Activity activity = this;

        final Checkout co = new Checkout();

        try {
            JSONObject options = new JSONObject();
            String userEmail = mSharedpref.getString("SP_USER_USER_EMAIL");
            String userMobileNum = mSharedpref.getString("SP_USER_MOBILE");
            String userId = mSharedpref.getString("SP_USER_USER_ID");
            options.put("name", getString(R.string.razor_pay_payment_title));
            options.put("description", getString(R.string.razor_pay_payment_description)+" "+basePrice);
            options.put("image", getString(R.string.razor_pay_app_logo));
            options.put("currency", "INR");
            // The amount is sent in paise, so "499" becomes 49900. A non-integer price throws
            // NumberFormatException, which is caught below and shown as a toast.
            options.put("amount", Integer.parseInt(basePrice) * 100);

            JSONObject preFill = new JSONObject();
            // These readonly flags stop the user from editing the prefilled email and contact in
            // the checkout form.
            JSONObject readonly = new JSONObject();
            readonly.put("email", true);
            readonly.put("contact", true);
            options.put("readonly", readonly);
            preFill.put("email", userEmail);
            preFill.put("contact", userMobileNum);
            options.put("prefill", preFill);

            // The user id, price and duration travel with the payment as notes, alongside the
            // prefilled contact details.
            JSONObject notes = new JSONObject();
            notes.put("email",userEmail);
            notes.put("phone",userMobileNum);
            notes.put("userId",userId);
            notes.put("basePrice",basePrice);
            notes.put("duration",duration);
            options.put("notes", notes);
            // The outcome comes back through onPaymentSuccess or onPaymentError, because this
            // activity implements PaymentResultListener.
            co.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    @SuppressWarnings("unused")
    @Override
    public void onPaymentSuccess(String razorpayPaymentId) {
        try {
            Log.e(TAG, "Payment Successful: " + razorpayPaymentId);

            // Opens the subscription screen and finishes this one, so Back does not return to the
            // plan list.
            Intent intent= new Intent(this, SubcribtionActivity.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentSuccess", e);
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void onPaymentError(int code, String response) {
        try {
            // A failed payment is only logged, and the user stays on the plan screen.
            Log.e(TAG, "Payment failed: " + code + " " + response);
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentError", e);
        }
    }

    private void analyticsInit(){
        MpscLibraryApplication.getInstance().trackActivity(PremiumActivity.class.getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The premium branch works from cached preferences with no network call. The
            // non-premium branch loads plans only when a connection is available.
            if (mSharedpref.getString("SP_USER_USER_IS_PREMIUM")!= null &&
                    mSharedpref.getString("SP_USER_USER_IS_PREMIUM").equals("1")) {
                mPremiumInfoLayout.setVisibility(View.VISIBLE);
                mMainLayout.setVisibility(View.GONE);
                mTvWhyBuyPremium.setVisibility(View.GONE);

                try {
                    // A missing stored date makes parse throw a NullPointerException, which the
                    // outer catch absorbs. Parsed dates are re-formatted with date_format2 and
                    // shown in bold via Html.fromHtml.
                    Date mStartDate = mDateFormat.parse(mSharedpref.getString("SP_USER_USER_PREMIUM_START_DATE"));
                    Date mEndDate = mDateFormat.parse(mSharedpref.getString("SP_USER_USER_PREMIUM_END_DATE"));
                    mTvStartDate.setText(Html.fromHtml(getResources().getString(R.string.start_date) + "<b>" +
                            (new SimpleDateFormat(getString(R.string.date_format2)).format(mStartDate)) + "</b>"));
                    mTvEndDate.setText(Html.fromHtml(getResources().getString(R.string.end_date) + "<b>" +
                            (new SimpleDateFormat(getString(R.string.date_format2)).format(mEndDate)) + "</b>"));

                    mySeekBar.setProgress(getProgressPercentage(mStartDate, mEndDate));
                    // The seek bar is disabled and unclickable, so it only displays progress and
                    // cannot be dragged.
                    mySeekBar.setEnabled(false);
                    mySeekBar.setClickable(false);
                    mySeekBar.setOnClickListener(null);

                } catch (ParseException pe) {
                    pe.printStackTrace();
                }
            } else {
                if (EasyPadhaiUtils.checkInternetConnection(this)) {
                    fetchPriceList();
                } else {
                    Toast.makeText(PremiumActivity.this, getResources().getString(R.string.no_internet_msg), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns elapsed time as a rounded percentage of the start-to-end span. For example, with a
     * 10-day span and 5 days elapsed, 5/10*100 gives 50. The result is not clamped, so it is
     * negative before the start and above 100 after the end.
     */
    private int getProgressPercentage(Date startDate, Date endDate) throws ParseException {
        Date currentDate = new Date();
        double blockSize =  endDate.getTime() - startDate.getTime() ;
        double currentSize = currentDate.getTime() - startDate.getTime() ;
        double percentage = (currentSize / blockSize) * 100;
        String percentageString = Double.toString(percentage);
        int progress = 0;
        if (percentageString != null) {
            progress = (int) Math.round(Double.parseDouble(percentageString));
        }else {
            progress = 0;
        }
        return progress;
    }

    private void fetchPriceList(){
        // The response is delivered asynchronously to mFetchPriceListCallback.
        new RetrofitRestApiProvider(this, "https://app-backend.example").fetchPriceList(mFetchPriceListCallback);
    }

    /**
     * The callback replaces allPriceList with the server result and resets the selection on
     * element 0 to -1. It then swaps in a new adapter so the placeholders disappear, and hides the
     * progress bar. A null body keeps any previous list, and failures are ignored.
     */
    Callback<PriceListJson> mFetchPriceListCallback = new Callback<PriceListJson>() {
        @Override
        public void onResponse(Call<PriceListJson> call, Response<PriceListJson> response) {
            PriceListJson priceListJson= response.body();
            if (priceListJson!= null){
                allPriceList = priceListJson.getPrice().getResult();
            }

            if (allPriceList!=null && allPriceList.get(0)!=null){
                PriceListJson.PriceMetaData dataBean= allPriceList.get(0);
                dataBean.setSlectedPosition(-1);
                allPriceList.set(0, dataBean);
                mAdapter= new PrimumAdapter(PremiumActivity.this, allPriceList);
                gridView.setAdapter(mAdapter);
                mProgressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(Call call, Throwable t) {

        }
    };


    /**
     * Shows the progress bar and sends the stored user id and mobile number, and the answer goes
     * to mFetchArticlesDataCallback. String.valueOf turns a missing id into the text "null".
     */
    private void checkUserPremium(){
        mProgressBar.setVisibility(View.VISIBLE);
        new RetrofitRestApiProvider(this, "https://app-backend.example").
        checkPremiumStatus(mFetchArticlesDataCallback, String.valueOf(mSharedpref.getString("SP_USER_USER_ID")),
        mSharedpref.getString("SP_USER_MOBILE"));
    }

    /**
     * If the first result has isPremium 1, the callback stores the dates and premium flag, so
     * later onResume calls show the info layout without the network. Here the dates are displayed
     * with a fixed dd-MMM-yyyy pattern, and the seek bar is not updated.
     */
    Callback<UserPremium> mFetchArticlesDataCallback = new Callback<UserPremium>() {
        @Override
        public void onResponse(Call<UserPremium> call, Response<UserPremium> response) {
            UserPremium userPremium = response.body();
            mProgressBar.setVisibility(View.GONE);

            if (userPremium!= null &&
                    userPremium.getPremiumDetails()!=null
                    && !userPremium.getPremiumDetails().getResult().isEmpty()
                    && userPremium.getPremiumDetails().getResult().get(0)!=null &&
                    userPremium.getPremiumDetails().getResult().get(0).getIsPremium()==1){

                String mStartDateStr = userPremium.getPremiumDetails().getResult().get(0).getStartDate();
                String mEndDateStr = userPremium.getPremiumDetails().getResult().get(0).getEndDate();

                mSharedpref.addString("SP_USER_USER_PREMIUM_START_DATE", mStartDateStr);
                mSharedpref.addString("SP_USER_USER_PREMIUM_END_DATE", mEndDateStr);
                mSharedpref.addString("SP_USER_USER_IS_PREMIUM", "1");
                mPremiumInfoLayout.setVisibility(View.VISIBLE);
                mMainLayout.setVisibility(View.GONE);
                mTvWhyBuyPremium.setVisibility(View.GONE);
                try {
                    Date mStartDate = mDateFormat.parse(mStartDateStr);
                    Date mEndDate = mDateFormat.parse(mEndDateStr);
                    mTvStartDate.setText(Html.fromHtml(getResources().getString(R.string.start_date) + "<b>" +
                            (new SimpleDateFormat("dd-MMM-yyyy").format(mStartDate)) + "</b>"));
                    mTvEndDate.setText(Html.fromHtml(getResources().getString(R.string.end_date) + "<b>" +
                            (new SimpleDateFormat("dd-MMM-yyyy").format(mEndDate)) + "</b>"));
                } catch (ParseException pe) {
                    pe.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(Call call, Throwable t) {

        }
    };


}
