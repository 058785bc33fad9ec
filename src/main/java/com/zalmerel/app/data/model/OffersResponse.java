/*
 * Wraps a data object with location, help and offers_message strings and a list of offers, each
 * holding an image, text and link string.
 */
package com.zalmerel.app.data.model;

import java.util.List;

public class OffersResponse {

    private OffersData data;

    public OffersData getData() {
        return data;
    }

    public class OffersData {

        private String location;

        private String help;

        private String offers_message;

        private List<OffersResult> offers;

        public String getLocation() {
            return location;
        }

        public String getHelp() {
            return help;
        }

        public String getOffers_message() {
            return offers_message;
        }

        public List<OffersResult> getOffers() {
            return offers;
        }
    }

    public class OffersResult {

        private String offer_image;

        private String offer_text;

        /**
         * Kept as a raw string; it is not parsed or checked in any way here.
         */
        private String offer_link;

        public String getOffer_image() {
            return offer_image;
        }

        public String getOffer_text() {
            return offer_text;
        }

        public String getOffer_link() {
            return offer_link;
        }
    }
}
