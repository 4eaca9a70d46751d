/*
 * Stand-in for an obfuscated ExoPlayer type (not served by any registry; player library stand-in):
 * the parameter type of the app's data source factories, nothing more.
 */
package com.google.android.exoplayer2.upstream;

public class j {
}
