// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), which no registry serves: its services, kept in memory.
// Observers and the message filter are kept; the host (a test) drives them through the deliver* methods
// and shouldIgnore. Deliveries and answers arrive on the main thread, as the service's would.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;

import java.util.ArrayList;
import java.util.List;

public final class NimServices implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve {
    private final List<Observer<StatusCode>> statusObservers = new ArrayList<>();
    private final List<Observer<List<RecentContact>>> contactObservers = new ArrayList<>();
    private IMMessageFilter filter;

    NimServices() {
    }

    @Override
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        deliverOnlineStatus(StatusCode.LOGINED);
        return new InvocationFuture<>(info);
    }

    @Override
    public void logout() {
        deliverOnlineStatus(StatusCode.UNLOGIN);
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        toggle(statusObservers, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        toggle(contactObservers, observer, register);
    }

    @Override
    public void registerIMMessageFilter(IMMessageFilter messageFilter) {
        filter = messageFilter;
    }

    /** Host hook: hands a status code to the online-status observers. */
    public void deliverOnlineStatus(StatusCode code) {
        deliver(statusObservers, code);
    }

    /** Host hook: hands changed recent contacts to their observers. */
    public void deliverRecentContacts(List<RecentContact> contacts) {
        deliver(contactObservers, contacts);
    }

    /** Host hook: asks the registered filter whether an arriving message is dropped. */
    public boolean shouldIgnore(IMMessage message) {
        return filter != null && filter.shouldIgnore(message);
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static <T> void toggle(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    private static <T> void deliver(List<Observer<T>> observers, T event) {
        post(() -> {
            for (Observer<T> observer : new ArrayList<>(observers)) {
                observer.onEvent(event);
            }
        });
    }
}
