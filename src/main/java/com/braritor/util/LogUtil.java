/*
 * Thin static wrappers that pass messages to Logger at debug, info and error level, with an
 * optional tag for info.
 */
package com.braritor.util;

import com.orhanobut.logger.Logger;

/**
 * Logs through Logger, which ARoadTourismApp configures.
 */
public class LogUtil {

    public static void d(String msg) {
        // String.valueOf turns a null message into "null", so Logger never gets null.
        Logger.d(String.valueOf(msg));
    }

    public static void i(String msg) {
        Logger.i(String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Logger.t(tag).i(String.valueOf(msg));
    }

    public static void e(String msg) {
        Logger.e(String.valueOf(msg));
    }
}
