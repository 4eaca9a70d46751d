/*
 * Declares the backend calls, which RestClient turns into a working object through its
 * RestAdapter, so every call goes through RestClient.getRestMethod() after RestClient.init().
 * There are two ways to answer: event calls take a Context and the name of the class to post, and
 * listener calls take an OnRestCompletedListener whose type parameter fixes the parsed answer, raw
 * listeners receiving RestResult. RestResult answers carry an error code, message, value and
 * params, so callers check getError() before reading the value.
 */
package com.braritor.rest;

import android.content.Context;

import com.braritor.http.result.city.CityResult;
import com.braritor.rest.response.RestResult;
import com.michaelchou.okrest.OnRestCompletedListener;
import com.michaelchou.okrest.Password;

/**
 * Every call of the app's backend. A call whose first parameters are a Context and an event class
 * name answers by posting an instance of that class on EventBus; the others answer through their
 * listener.
 */
public interface RestMethod {

    // cities and location
    void getPointsById(String cityId, int type, OnRestCompletedListener<RestResult> listener);

    /**
     * Posts its answer as an instance of the class named by eventClass; there is no listener, so a
     * caller must subscribe on EventBus before calling.
     */
    void getTourSitesWithForeign(Context context, String eventClass, String keyword);

    /**
     * Unlike the other listener calls here, this one parses its answer as CityResult.
     */
    void getCurCityByLatLng(double lat, double lng, OnRestCompletedListener<CityResult> listener);

    void baiduPushSetTag(String tag, String channelId, int type, OnRestCompletedListener<RestResult> listener);

    // home page
    void getHomePage(int cityId, double lat, double lng, int currentCityId, int type,
                     OnRestCompletedListener<RestResult> listener);

    /**
     * page and size do the paging; the answer's val holds the server's data for that page.
     */
    void getSiteAdvs(int page, int size, int site, boolean enabled, OnRestCompletedListener<RestResult> listener);

    /**
     * A raw listener, so its callback receives a plain RestResult; the same holds for the payment
     * calls below.
     */
    void getTourMapDetailInfo(String id, OnRestCompletedListener listener);

    void haveTalentArena(int cityId, int type, OnRestCompletedListener<RestResult> listener);

    void seachTourMapValidate(int spotId, String uuid, OnRestCompletedListener<RestResult> listener);

    // keys
    void bindKey(Context context, String eventClass, String uuid, String platform);

    /**
     * The key calls answer with one of the KeyEvents classes, each a RestResult subclass, passed
     * by name as eventClass.
     */
    void getKeys(Context context, String eventClass, String uuid);

    /**
     * locationId and keyCode travel with the invite code; the answer is posted on EventBus, so
     * nothing returns to the caller.
     */
    void useInviteKey(Context context, String eventClass, String code, int locationId, String uuid,
                      String keyCode, String platform);

    void useCombinationKey(Context context, String eventClass, String code, String uuid, int type,
                           String platform);

    void getKeyType(Context context, String eventClass, String code, String keyCode);

    // account and IM
    void bindPhoneThirdAccount(Context context, String eventClass, String id, String openId, String unionid);

    void validataPhone(String cca2, String callingCode, String phone, OnRestCompletedListener<RestResult> listener);

    void sendRegSMS(String val, OnRestCompletedListener<RestResult> listener);

    void getYXToken(String accountId, OnRestCompletedListener<RestResult> listener);

    // sharing and updates
    void addIntegration(Context context, String eventClass, int type);

    /**
     * For the home page's update check the event class is UpdateEvent.
     */
    void getVersion(Context context, String eventClass, String platform, String buildVersion);

    // payments
    void wechatPay(String orderCode, String orderAmount, String tradeType, OnRestCompletedListener listener);

    void aliPay(String orderCode, String orderAmount, OnRestCompletedListener listener);

    void weixinPayLineOrder(String orderId, OnRestCompletedListener listener);

    void weixinPayTicketOrGood(String orderId, OnRestCompletedListener listener);

    void weixinPayAHOrder(String orderId, OnRestCompletedListener listener);

    void hotelOrderWeixinPay(String orderId, OnRestCompletedListener listener);

    void restaurantOrderWeixinPay(String orderId, OnRestCompletedListener listener);

    void commodityOrderWeixinPay(String orderId, OnRestCompletedListener listener);

    void alipayTicketOrGood(String orderId, OnRestCompletedListener listener);

    void alipayLine(String orderId, OnRestCompletedListener listener);

    void aliPayAHOrder(String orderId, OnRestCompletedListener listener);

    void hotelOrderAliPay(String orderId, OnRestCompletedListener listener);

    void restaurantOrderAliPay(String orderId, OnRestCompletedListener listener);

    void commodityOrderAliPay(String orderId, OnRestCompletedListener listener);

    void keyPayment(String orderId, String payType, OnRestCompletedListener listener);

    void yeePayApplyForH5(String orderId, String cardNo, String holderName, String identityCard, String cardType,
                          OnRestCompletedListener listener);

    // account screens (UserActivity, PasswordConfirmFragment): the user of a third-party account
    // (val null if none), and a new user of a phone number with the third-party account linked
    void loginThirdAccount(String id, String openId, String unionid, OnRestCompletedListener<RestResult> listener);

    /**
     * The new user arrives as a RegisterResultEvent when that class is passed as eventClass; in
     * the same way bindPhoneThirdAccount answers with BindResultEvent and addIntegration with
     * ShareIntegrationType.
     */
    void registerPhoneThirdAccount(Context context, String eventClass, String regphone, String smsCode,
                                   @Password String password, String id, String openId, String unionid,
                                   String nickname, String avatar);

    // the talent arena of a city (its master and questions), for MasterScence
    void getTalentArenaStatus(int cityId, OnRestCompletedListener<RestResult> listener);

    // answers: the JSON array of the chosen options in question order; all right, the user is the master
    void challengeTalentArena(int cityId, String accountId, String answers,
                              OnRestCompletedListener<RestResult> listener);

    // scenic map: the purchase prompts (an order for the guide's product, paid by keyPayment)
    void createTourOrder(int spotId, String productId, String uuid, OnRestCompletedListener<RestResult> listener);

    // scenic map: an area (val) with its child spots, facilities, toilets, lines and tiles; params
    // "headInfo", "consumptions", "mustPlayItems" and "advs" hold the JSON of the rest of its map
    void getScenicMap(int id, OnRestCompletedListener<RestResult> listener);
}
