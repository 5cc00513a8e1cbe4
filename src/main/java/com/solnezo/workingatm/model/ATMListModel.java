/*
 * Gson fills the private fields by name from the server's JSON, so field names must match the keys
 * exactly; results stays null when the answer has no results key.
 */
package com.solnezo.workingatm.model;

import java.io.Serializable;
import java.util.List;

/**
 * The server's ATMs near a point, nearest first: {"results": [{"placeId": "...", "placeName": "...",
 * "vicinity": "...", "workingOrNot": "Working"}]}. The update answers with one Result.
 */
public class ATMListModel {

    private List<Result> results;

    public List<Result> getResults() {
        return results;
    }

    /**
     * Serializable so that one ATM can travel in ATMDetailFragment's argument bundle.
     */
    public static class Result implements Serializable {
        private String placeId;
        private String placeName;
        private String vicinity;
        /**
         * Free text from the server, shown and sent on as it is.
         */
        private String workingOrNot;

        public String getPlaceId() {
            return placeId;
        }

        public String getPlaceName() {
            return placeName;
        }

        public String getVicinity() {
            return vicinity;
        }

        public String getWorkingOrNot() {
            return workingOrNot;
        }
    }
}
