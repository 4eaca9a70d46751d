/*
 * Stand-in for ExoPlayer's data source type (not served by any registry; player library stand-in):
 * a type name only, no playback.
 */
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
