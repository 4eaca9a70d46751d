/*
 * Row of a novel play: its id, owning account and Status.
 */
package com.braritor.bean;

/**
 * A novel play kept in the local database (NovelPlayDbManager) for an account; Status 0 is kept
 * offline.
 */
public class NovelPlay {

    public String id;

    public String accId;

    public int Status;
}
