/*
 * Gson maps the upper-case JSON keys onto the fields of the same name, so renaming a field breaks
 * parsing.
 */
package com.solnezo.workingatm.model;

import java.util.List;

/**
 * The server's city list of one state: {"CITYLIST": [{"CITYNAME": "..."}]}.
 */
public class CityListModel {

    private List<CITYLIST> CITYLIST;

    public List<CITYLIST> getCITYLIST() {
        return CITYLIST;
    }

    public static class CITYLIST {
        private String CITYNAME;

        public String getCITYNAME() {
            return CITYNAME;
        }
    }
}
