/*
 * Gson fills the fields by name; STATEID is an Integer, so a missing id stays null instead of 0.
 */
package com.solnezo.workingatm.model;

import java.util.List;

/**
 * The server's state list: {"STATELIST": [{"STATEID": 1, "STATENAME": "..."}]}.
 */
public class StateListModel {

    private List<STATELIST> STATELIST;

    public List<STATELIST> getSTATELIST() {
        return STATELIST;
    }

    public static class STATELIST {
        private Integer STATEID;
        private String  STATENAME;

        public Integer getSTATEID() {
            return STATEID;
        }

        public String getSTATENAME() {
            return STATENAME;
        }
    }
}
