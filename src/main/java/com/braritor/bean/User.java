/*
 * Holds the user's id and avatar plus a nested ThirdAccount of three link flags, all read through
 * getters only.
 */
package com.braritor.bean;

/**
 * The logged-in user of the app, with the third-party accounts (Sina Weibo, WeChat, QQ) linked
 * to it.
 */
public class User {

    private String id;

    private String avatar;

    /**
     * There is no setter for this field, so check it for null before reading the flags.
     */
    private ThirdAccount thirdAccount;

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public ThirdAccount getThirdAccount() {
        return thirdAccount;
    }

    /** Which third-party accounts are linked. */
    public static class ThirdAccount {

        private boolean weiBo;

        private boolean weiXin;

        private boolean qq;

        public boolean isWeiBo() {
            return weiBo;
        }

        public boolean isWeiXin() {
            return weiXin;
        }

        public boolean isQQ() {
            return qq;
        }
    }
}
