/*
 * Three mutable beans for the price reply: PriceListJson holds one Price, whose result list holds
 * PriceMetaData plans. Values pass through getters and setters unchanged; slectedPosition is the
 * one field that never comes from the reply.
 */
package com.bridatix.MPSC.Library.dto;

import java.util.ArrayList;

/**
 * Reply of the price list: {"price": {"result": [{"id": 1, "basePrice": "...", ...}]}}.
 */
public class PriceListJson {

    /**
     * Null on a fresh object; getPrice().getResult() throws NullPointerException until setPrice
     * has run.
     */
    private Price price;

    public Price getPrice() {
        return this.price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }


    /**
     * Non-static inner class; the result list is null until set.
     */
    public class Price {

        /**
         * Stored by reference, so the caller's list and this one are the same object.
         */
        private ArrayList<PriceMetaData> result;

        public ArrayList<PriceMetaData> getResult() {
            return this.result;
        }

        public void setResult(ArrayList<PriceMetaData> result) {
            this.result = result;
        }
    }


    /**
     * One plan. Prices, discount and duration are strings; id is a number. slectedPosition is
     * local list state: transient, so Gson neither reads nor writes it.
     */
    public class PriceMetaData {

        /**
         * An int, so an id the reply leaves out reads as 0, not null.
         */
        private int id;
        /**
         * Prices and discount are text; parse them before any arithmetic, such as working out a
         * saving from basePrice and currentPrice.
         */
        private String basePrice;
        private String currentPrice;
        private String discount;
        private String duration;
        private String detail;
        /**
         * Starts at the int default 0 on every plan, since nothing reads it from the reply; list
         * code must set it after parsing.
         */
        transient private int slectedPosition;

        public int getId() {
            return this.id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBasePrice() {
            return this.basePrice;
        }

        public void setBasePrice(String basePrice) {
            this.basePrice = basePrice;
        }

        public String getCurrentPrice() {
            return this.currentPrice;
        }

        public void setCurrentPrice(String currentPrice) {
            this.currentPrice = currentPrice;
        }

        public String getDiscount() {
            return this.discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getDuration() {
            return this.duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getDetail() {
            return this.detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public int getSlectedPosition() {
            return this.slectedPosition;
        }

        public void setSlectedPosition(int slectedPosition) {
            this.slectedPosition = slectedPosition;
        }
    }
}
