/*
 * Adds a coin-price line to the money purchase prompt, filled after the money price and the phone
 * number.
 */
package com.braritor.views;

import android.content.Context;

import com.braritor.slidemenuframe.R;

/**
 * The purchase prompt of a guide that also has a price in tour coins, shown above the money price.
 */
public class TourCoinPopWindow extends TourMoneyPopWindow {

    public TourCoinPopWindow(Context context) {
        super(context);
    }

    public void init(int spotId, String coinPrice, String moneyPrice, String productId, String customTel) {
        init(spotId, moneyPrice, productId, customTel);
        // The base init runs first, so spotId and productId are set for ordering before the coin
        // line is formatted and made visible.
        setText(R.id.tour_pay_coin, R.string.panels_coin_price, coinPrice);
    }
}
