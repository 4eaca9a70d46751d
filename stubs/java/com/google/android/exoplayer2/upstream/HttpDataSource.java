/*
 * Stand-in for ExoPlayer's HTTP data source type (not served by any registry; player library
 * stand-in): a type name only, no playback.
 */
package com.google.android.exoplayer2.upstream;

public interface HttpDataSource extends DataSource {

    interface Factory extends DataSource.Factory {
    }
}
