/*
 * Stand-in for ExoPlayer's default data source factory (not served by any registry; player library
 * stand-in): nothing plays through it, so it keeps nothing of what it is given.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, j listener, HttpDataSource.Factory baseFactory) {
    }
}
