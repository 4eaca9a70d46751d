/*
 * Holds the process-wide RestAdapter and the RestMethod object it builds; init() must run before
 * getRestMethod() or getAdapter(), which return null until then, and calling it again replaces
 * both.
 */
package com.braritor.rest;

import com.braritor.rest.response.RestResult;
import com.michaelchou.okrest.RestAdapter;

import okhttp3.OkHttpClient;

/**
 * The app's one REST client: init() sets the server and the HTTP client, getRestMethod() gives
 * the calls of {@link RestMethod}. A listener declared raw receives a {@link RestResult}.
 */
public class RestClient {

    private static RestAdapter adapter;

    private static RestMethod restMethod;

    public static void init(String packageName, String serverDomain, OkHttpClient.Builder builder) {
        // RestResult.class is the result type given to the adapter, which is why raw listeners
        // receive a RestResult.
        adapter = new RestAdapter(serverDomain, builder, RestResult.class);
        restMethod = adapter.create(RestMethod.class);
    }

    public static RestAdapter getAdapter() {
        return adapter;
    }

    public static RestMethod getRestMethod() {
        return restMethod;
    }
}
