/*
 * Groups one empty RestResult subclass per key call, so each answer posted on EventBus reaches
 * only the subscribers of that class while still carrying RestResult's error, message and value.
 */
package com.braritor.network.event;

import com.braritor.rest.response.RestResult;

/**
 * The answers of the key calls, each posted as its own event.
 */
public class KeyEvents {

    public static class GetKeysEvent extends RestResult {
    }

    public static class BindKeyEvent extends RestResult {
    }

    public static class KeyTypeEvent extends RestResult {
    }

    public static class CombinationKeyEvent extends RestResult {
    }

    public static class InviteKeyEvent extends RestResult {
    }
}
