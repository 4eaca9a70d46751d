/*
 * Holds a version code, a force flag, a remark and a download address, with getters only. Nothing
 * here compares versions, so callers decide what counts as newer.
 */
package com.braritor.bean;

/**
 * The latest version of the app as the backend gives it.
 */
public class Version {

    private int VersionCode;
    private boolean IsForce;
    private String Remark;
    private String DownUrl;

    public int getVersionCode() {
        return VersionCode;
    }

    public boolean isIsForce() {
        return IsForce;
    }

    public String getRemark() {
        return Remark;
    }

    public String getDownUrl() {
        return DownUrl;
    }
}
