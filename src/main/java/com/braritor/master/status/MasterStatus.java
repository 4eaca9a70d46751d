/*
 * Wraps the arena state the server gives: a MasterInfo holding the question list and the current
 * master's name, which the status object only hands back.
 */
package com.braritor.master.status;

import com.braritor.master.model.MasterQuestion;

import java.util.List;

/**
 * The state of a city's talent arena as the server gives it.
 */
public class MasterStatus {

    private final MasterInfo masterInfo;

    public MasterStatus(MasterInfo masterInfo) {
        this.masterInfo = masterInfo;
    }

    public MasterInfo getMasterInfo() {
        return masterInfo;
    }

    public static class MasterInfo {

        public List<MasterQuestion> questions;

        /** the name of the arena's master, null while the seat is free */
        public String currentMaster;
    }
}
