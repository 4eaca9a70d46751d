// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), which no registry serves: the answer of a service call.
// The in-memory service has its result at once; the callback gets it on the main thread.
package com.netease.nimlib.sdk;

public final class InvocationFuture<T> {
    private final T result;

    InvocationFuture(T result) {
        this.result = result;
    }

    public void setCallback(RequestCallback<T> callback) {
        NimServices.post(() -> callback.onSuccess(result));
    }
}
