package com.bridatix.MPSC.Library.dto;

import java.util.ArrayList;

/**
 * Dashboard ads: {"ads": ["http://.../ad1.png", ...]}, a list of picture URLs.
 */
public class DashboardAdsDto {

    private ArrayList<String> ads;

    public ArrayList<String> getAds() {
        return this.ads;
    }

    public void setAds(ArrayList<String> ads) {
        this.ads = ads;
    }
}
