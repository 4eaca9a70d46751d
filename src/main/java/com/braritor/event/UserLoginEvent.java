/*
 * Carries the logged-in user's avatar, fixed at construction and read through getAvatar.
 */
package com.braritor.event;

/**
 * A user logged in, with the avatar shown beside messages.
 */
public class UserLoginEvent {

    private final String avatar;

    public UserLoginEvent(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }
}
