/*
 * Stand-in for the WeChat SDK's response (not served by any registry; billing stand-in): a type and
 * an error code.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public interface ErrCode {
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    private final int type;
    public int errCode;

    /**
     * The WeChat SDK's BaseResp is abstract, and each response class answers getType itself; here
     * the caller passes the type in.
     */
    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }
}
