/*
 * Bundles one third-party sign-in as five strings. Each has a plain getter and setter that checks
 * nothing, so any field may stay null. Being Serializable, an instance can be written into an
 * Intent extra or a Bundle.
 */
package com.braritor.bean;

import java.io.Serializable;

/**
 * A third-party (QQ, Sina, WeChat) sign-in: the platform's fixed id, the account's openid and
 * unionid, its name and avatar.
 */
public class ThirdLoginInfo implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing
     * or changing these fields makes older serialized copies unreadable.
     */
    private String id;
    private String openId;
    private String unionid;
    private String screenName;
    private String profileImageUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }
}
