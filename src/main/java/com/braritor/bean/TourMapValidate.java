/*
 * A read-only answer on paying for a guide: the valid flag, a nested PriceInfo with the product id
 * and its list of Validate prices, and the customer phone.
 */
package com.braritor.bean;

import java.util.List;

/**
 * Whether a scenic area's guide must be paid for, its prices and the customer phone.
 */
public class TourMapValidate {

    private boolean valid;

    private PriceInfo priceInfo;

    private String customTel;

    public boolean isValid() {
        return valid;
    }

    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    public String getCustomTel() {
        return customTel;
    }

    public static class PriceInfo {

        private String productId;

        private List<Validate> validates;

        public String getProductId() {
            return productId;
        }

        public List<Validate> getValidates() {
            return validates;
        }
    }

    /**
     * One price: code "1" in tour coins, "2" in money.
     */
    public static class Validate {

        private String code;

        /**
         * A double, so a price such as 0.1 is not stored exactly; format it for display instead of
         * comparing prices with ==.
         */
        private double price;

        public String getCode() {
            return code;
        }

        public double getPrice() {
            return price;
        }
    }
}
