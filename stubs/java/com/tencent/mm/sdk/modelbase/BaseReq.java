/*
 * Stand-in for the WeChat SDK's request base (not served by any registry; billing stand-in).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
