/*
 * Wraps the Umeng social SDK for one activity: setters fill the title, text, image URL and link,
 * and each share method builds a ShareAction for one platform whose outcome goes to
 * umShareListener. Third-party login runs in two stages over shared state: a login method records
 * the platform and starts OAuth, loginAuthListener creates thirdLoginInfo from the returned ids
 * and requests the profile, and platformInfoAuthListener fills that same object and hands it to
 * thirdLoginCallback. logOut revokes authorization for whichever platform the last login call
 * recorded.
 */
package com.braritor.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.braritor.ARoadTourismApp;
import com.braritor.AppInitEvent;
import com.braritor.AppDataHelper;
import com.braritor.bean.ThirdLoginInfo;
import com.braritor.rest.RestClient;
import com.braritor.rest.response.ShareIntegrationType;
import com.braritor.util.ClickUtil;
import com.braritor.util.LogUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.Map;

/**
 * 分享管理类
 */
public class ShareManager {
    String shareTitle = "悠然行"; // 分享的标题
    String shareContent; // 分享的内容
    String circleTitle; // 到朋友圈的小标题
    String sinaShareContent;

    ThirdLoginInfo thirdLoginInfo;

    /**
     * Image used by every URL-based share until setShareImageUrl replaces it.
     */
    String shareImageUrl = "http://www.sample-tour.example/pic/pointImg/logo.png"; // 分享到其他平台的图标

    Activity activity;
    String targetUrl; // 分享的连接
    /**
     * Set by each login method and read by logOut; still null if logOut runs before any login.
     */
    SHARE_MEDIA platform = null;
    private UMShareAPI umShareApi = null;
    private ThirdLoginCallback thirdLoginCallback;
    private ShareCallback shareCallback;
    /**
     * Cleared after the first rewarded share, so one ShareManager grants the points at most once
     * however many shares succeed.
     */
    boolean shareRewardPending = true;

    /**
     * The context is cast to Activity because ShareAction and the OAuth calls take one; a
     * non-activity context throws ClassCastException here.
     */
    public ShareManager(Context context) {
        activity = (Activity) context;
        umShareApi = UMShareAPI.get(context);
    }

    public void setCircleTitle(String title) {
        this.circleTitle = title;
    }

    public void setShareTitle(String title) {
        this.shareTitle = title;
    }

    public void setShareContent(String content) {
        this.shareContent = content;
    }

    public void setShareSinaContent(String content) {
        this.sinaShareContent = content;
    }

    public void setShareImageUrl(String url) {
        this.shareImageUrl = url;
    }

    public String getImgUrl() {
        return shareImageUrl;
    }

    public interface ThirdLoginCallback {
        void onThirdLoginSuccess(ThirdLoginInfo thirdLoginInfo);

        void onThirdLoginFail(int platform);
    }

    public void setThirdLoginListener(ThirdLoginCallback callback) {
        thirdLoginCallback = callback;
    }

    public interface ShareCallback {
        void shareSuccess();

        void shareFail();
    }

    public void setShareListener(ShareCallback callback) {
        this.shareCallback = callback;
    }

    /**
     * 分享QQ好友
     */
    public void shareQQ() {
        LogUtil.i("title: " + shareImageUrl);
        UMImage image = new UMImage(activity, shareImageUrl);
        LogUtil.i("targetURl: " + getTargetUrl());
        LogUtil.i("title: " + shareTitle);
        LogUtil.i("msg: " + shareContent);
        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).withTitle(shareTitle).withText
                (shareContent).withMedia(image).withTargetUrl(getTargetUrl()).setCallback
                (umShareListener).share();
    }

    /**
     * 分享QQ空间
     */
    public void shareQzone() {
        UMImage image = new UMImage(activity, shareImageUrl);
        new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).withText(shareContent).withTitle(shareTitle)
                .withMedia(image)
                .withTargetUrl(getTargetUrl())
                .setCallback(umShareListener).share();
    }

    /**
     * 分享新浪
     */
    public void shareSina() {
        // An empty SINA text falls back to shareContent and keeps it, so later SINA shares from
        // this object reuse it. The link is appended with no separator, e.g. text "Go" and link
        // "L" give "GoL", and a null text becomes the literal "null".
        if (TextUtils.isEmpty(sinaShareContent)) {
            sinaShareContent = shareContent;
        }
        UMImage image = new UMImage(activity, shareImageUrl);
        new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                .withMedia(image)
                .withText(sinaShareContent + getTargetUrl())
                .setCallback(umShareListener).share();
    }

    /**
     * 分享朋友圈
     */
    public void shareWxpyq() {
        // Same fallback: an empty circle title is replaced by shareTitle and kept; the image URL
        // goes through AppInitEvent.getWXCirclePicture instead of being used directly.
        if (TextUtils.isEmpty(circleTitle)) {
            circleTitle = shareTitle;
        }
        UMImage image = new UMImage(activity, AppInitEvent.getWXCirclePicture(shareImageUrl));
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withTitle(circleTitle)
                .withText(shareContent).withMedia(image).withTargetUrl(getTargetUrl())
                .setCallback(umShareListener).share();
    }

    /**
     * 分享微信好友
     */
    public void shareWX() {
        UMImage image = new UMImage(activity, shareImageUrl);
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(image).withTitle
                (shareTitle)
                .withText(shareContent).withTargetUrl(getTargetUrl()).setCallback
                (umShareListener).share();
    }

    /**
     * 分享纯图片到朋友圈
     *
     * @param bitmap bitmap版本图片
     */
    public void photoShareWxpyq(Bitmap bitmap) {
        // Image-only shares carry no title, text or link, so getTargetUrl is not called.
        UMImage image = new UMImage(activity, bitmap);
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(image)
                .setCallback(umShareListener).share();
    }

    /**
     * 分享纯图片到微信
     *
     * @param bitmap bitmap格式
     */
    public void photoShareWX(Bitmap bitmap) {
        UMImage image = new UMImage(activity, bitmap);
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(image)
                .setCallback(umShareListener).share();
    }

    /**
     * 分享纯图片到QQ
     * @param bitmap
     */
    public void photoShareQQ(Bitmap bitmap) {
        UMImage image = new UMImage(activity, bitmap);
        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).withMedia(image)
                .setCallback(umShareListener).share();
    }

    /**
     * 分享回调监听
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // WEIXIN_FAVORITE results are ignored, and without a ShareCallback success is neither
            // reported nor rewarded. Otherwise the callback fires on every success, but the
            // 10-point award is requested only on the first, and only for a logged-in user; a
            // logged-out first share still clears the flag.
            if (!platform.name().equals("WEIXIN_FAVORITE") && shareCallback != null) {
                shareCallback.shareSuccess();
                //分享成功后，给用户加积分
                if (shareRewardPending) { // 多次点击防止多次发奖
                    if (AppDataHelper.isLogin()){
                        RestClient.getRestMethod().addIntegration(ARoadTourismApp.getInstance(), ShareIntegrationType.class.getName
                                (), 10);
                    }
                    shareRewardPending = false;
                }
            }
        }

        // Errors reach only shareCallback, and cancellations are ignored, so a cancelled share
        // gets no callback.
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (shareCallback != null) {
                shareCallback.shareFail();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * QQ登录
     */
    public void loginQQ() {
        // Remembers the platform for logOut and starts OAuth; the result arrives in
        // loginAuthListener, which calls thirdLoginCallback without a null check, so
        // setThirdLoginListener must come first.
        platform = SHARE_MEDIA.QQ;
        umShareApi.doOauthVerify(activity, platform, loginAuthListener);
    }

    /**
     * 新浪登录
     */
    public void loginSina() {
        platform = SHARE_MEDIA.SINA;
        umShareApi.doOauthVerify(activity, platform, loginAuthListener);
    }

    /**
     * 微信登录
     */
    public void loginWEIXIN() {
        platform = SHARE_MEDIA.WEIXIN;
        umShareApi.doOauthVerify(activity, platform, loginAuthListener);
    }

    /**
     * 注销登录
     */
    public void logOut() {
        umShareApi.deleteOauth(activity, platform, logoutAuthListener);
    }

    /**
     * An empty link is replaced by a fixed fallback and stored, so it stays until setTargetUrl
     * sets another.
     */
    public String getTargetUrl() {
        if (TextUtils.isEmpty(targetUrl)) {
            targetUrl = "http://dwz.cn/10nVGB";
        }
        LogUtil.d("分享连接： " + targetUrl);
        return targetUrl;
    }

    /**
     * 注销授权回调监听
     */
    private UMAuthListener logoutAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        LogUtil.d("setTargetUrl： " + this.targetUrl);
    }

    /**
     * 授权监听
     */
    private UMAuthListener loginAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A completion inside the fast-click window is dropped. With data present, login goes
            // on only if openid or uid is non-empty; if both are empty nothing is reported. A null
            // map reports failure with the action code.
            if (!ClickUtil.isFastDoubleClick()) {
                if (data != null) {
                    if (!TextUtils.isEmpty(data.get("openid")) || !TextUtils.isEmpty(data.get("uid"))) {
                        thirdLoginInfo = new ThirdLoginInfo();
                        LogUtil.d("openId: " + data.get("openid"));
                        // openid is stored even when only uid came back, so it may be null; the
                        // SINA handler later replaces it with the profile id.
                        String openId = data.get("openid");
                        thirdLoginInfo.setOpenId(openId);
                        String unionId = data.get("unionid");
                        thirdLoginInfo.setUnionid(unionId);
                        // Second stage: its result goes to platformInfoAuthListener, which relies
                        // on the thirdLoginInfo created just above.
                        umShareApi.getPlatformInfo(activity, platform, platformInfoAuthListener);
                    }
                } else {
                    thirdLoginCallback.onThirdLoginFail(action);
                }
            }
        }

        // Errors and cancellations in either auth stage call no ThirdLoginCallback method.
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    /**
     * 获取平台的详细信息
     */
    private UMAuthListener platformInfoAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Each supported platform stamps its own fixed id string on thirdLoginInfo before its
            // handler fills the profile; any other platform ends the flow with no callback.
            switch (platform) {
                case SINA:
                    thirdLoginInfo.setId("995214F2-B294-4390-82FE-CA3AAC7F8C1E");
                    handleSinaLogin(action, data);
                    break;
                case WEIXIN:
                    thirdLoginInfo.setId("43DA2B40-8C44-487E-BC20-DBD77A2BEADC");
                    handleWeixinLogin(action, data);
                    break;
                case QQ:
                    thirdLoginInfo.setId("31FAF027-17F5-4FD9-84DA-1A79D56BAE59");
                    handleQqLogin(action, data);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * Screen name and avatar are copied only when non-empty, so missing fields keep what
     * thirdLoginInfo already had; success is reported even if both are missing.
     */
    private void handleQqLogin(int action, Map<String, String> data) {
        if (data != null) {
            String nickName = data.get("screen_name");
            String headImg = data.get("profile_image_url");
            if (!TextUtils.isEmpty(nickName)) {
                thirdLoginInfo.setScreenName(nickName);
            }
            if (!TextUtils.isEmpty(headImg)) {
                thirdLoginInfo.setProfileImageUrl(headImg);
            }
            thirdLoginCallback.onThirdLoginSuccess(thirdLoginInfo);
        } else {
            thirdLoginCallback.onThirdLoginFail(action);
        }
    }

    /**
     * Like the QQ handler, but a non-empty "id" also replaces the open id taken during OAuth.
     */
    private void handleSinaLogin(int action, Map<String, String> data) {
        if (data != null) {
            String nickName = data.get("screen_name");
            String headImg = data.get("profile_image_url");
            String openId = data.get("id");
            if (!TextUtils.isEmpty(nickName)) {
                thirdLoginInfo.setScreenName(nickName);
            }
            if (!TextUtils.isEmpty(headImg)) {
                thirdLoginInfo.setProfileImageUrl(headImg);
            }
            if (!TextUtils.isEmpty(openId)) {
                thirdLoginInfo.setOpenId(openId);
            }
            thirdLoginCallback.onThirdLoginSuccess(thirdLoginInfo);
        } else {
            thirdLoginCallback.onThirdLoginFail(action);
        }
    }

    private void handleWeixinLogin(int action, Map<String, String> data) {
        if (data != null) {
            String nickName = data.get("screen_name");
            String headImg = data.get("profile_image_url");
            if (!TextUtils.isEmpty(nickName)) {
                thirdLoginInfo.setScreenName(nickName);
            }
            if (!TextUtils.isEmpty(headImg)) {
                thirdLoginInfo.setProfileImageUrl(headImg);
            }
            thirdLoginCallback.onThirdLoginSuccess(thirdLoginInfo);
        } else {
            thirdLoginCallback.onThirdLoginFail(action);
        }
    }
}
