/*
 * Wraps a data object with an image string and a list of prizes, each prize holding two strings,
 * des and val. Getters return the stored references as they are, or null when never set.
 */
package com.zalmerel.app.data.model;

import java.util.List;

public class ContestPrizesResponse {

    private ContestPrizesData data;

    public ContestPrizesData getData() {
        return data;
    }

    public class ContestPrizesData {

        private String image;

        private List<Prize> prizes;

        public String getImage() {
            return image;
        }

        public List<Prize> getPrizes() {
            return prizes;
        }
    }

    public class Prize {

        private String des;

        private String val;

        public String getDes() {
            return des;
        }

        public String getVal() {
            return val;
        }
    }
}
