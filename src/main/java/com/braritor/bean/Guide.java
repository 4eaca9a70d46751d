/*
 * Row of a guide: its id, owning account, type and Status.
 */
package com.braritor.bean;

/**
 * A guide kept in the local database (GuideDbManager) for an account; Status 0 is kept offline.
 */
public class Guide {

    public String id;

    public String accId;

    public int type;

    public int Status;
}
