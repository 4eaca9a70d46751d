/*
 * Stand-in for ExoPlayer's HTTP data source factory (not served by any registry; player library
 * stand-in): nothing plays through it, so it keeps nothing of what it is given.
 */
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

    public DefaultHttpDataSourceFactory(String userAgent, j listener) {
    }
}
