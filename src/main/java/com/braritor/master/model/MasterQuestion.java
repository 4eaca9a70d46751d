/*
 * Plain data holder whose public fields MasterScence reads directly when it builds each question
 * dialog.
 */
package com.braritor.master.model;

/**
 * A question of the talent arena: type 2 lists its options as single characters, other types
 * separate them with the "<--\u5206\u5272\u7b26-->" delimiter.
 */
public class MasterQuestion {

    public String title;

    public String options;

    public int type;
}
