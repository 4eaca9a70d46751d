// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), which no registry serves: the callback of a service call (the in-memory services always succeed).
package com.netease.nimlib.sdk;

/**
 * Only onSuccess exists here; the SDK's interface also has onFailed and onException.
 */
public interface RequestCallback<T> {
    void onSuccess(T result);
}
