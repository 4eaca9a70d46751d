/*
 * Stand-in for an obfuscated class missing from the served Universal Image Loader 1.9.5: a bitmap
 * displayer with a no-arg constructor; it draws images round, as the library's CircleBitmapDisplayer.
 */
package com.nostra13.universalimageloader.core.b;

import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

public class b extends CircleBitmapDisplayer {
}
