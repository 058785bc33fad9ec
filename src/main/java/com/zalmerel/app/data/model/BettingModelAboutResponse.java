package com.zalmerel.app.data.model;

import java.util.List;

public class BettingModelAboutResponse {

    private AboutData data;

    public AboutData getData() {
        return data;
    }

    public class AboutData {

        private List<AboutResult> abouts;

        private String abouts_message;

        public List<AboutResult> getAbouts() {
            return abouts;
        }

        public String getAbouts_message() {
            return abouts_message;
        }
    }

    public class AboutResult {

        private String about_image;

        private String about_text;

        public String getAbout_image() {
            return about_image;
        }

        public String getAbout_text() {
            return about_text;
        }
    }
}
