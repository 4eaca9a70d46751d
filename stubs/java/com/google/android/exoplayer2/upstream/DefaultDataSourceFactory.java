/*
 * Stand-in for ExoPlayer's default data source factory (not served by any registry; player library
 * stand-in): holds what it was given, no playback.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory implements DataSource.Factory {

    private final Context context;
    private final j listener;
    private final HttpDataSource.Factory baseFactory;

    public DefaultDataSourceFactory(Context context, j listener, HttpDataSource.Factory baseFactory) {
        this.context = context;
        this.listener = listener;
        this.baseFactory = baseFactory;
    }
}
