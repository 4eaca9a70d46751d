/*
 * Stand-in for ExoPlayer's HTTP data source factory (not served by any registry; player library
 * stand-in): holds what it was given, no playback.
 */
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

    private final String userAgent;
    private final j listener;

    public DefaultHttpDataSourceFactory(String userAgent, j listener) {
        this.userAgent = userAgent;
        this.listener = listener;
    }
}
