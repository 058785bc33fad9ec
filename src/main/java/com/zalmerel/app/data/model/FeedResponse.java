/*
 * Holds a list of feed entries directly as data. Each entry has an id, title, article string,
 * article image, published date, publisher name and image, and time_to_read.
 */
package com.zalmerel.app.data.model;

import java.util.List;

public class FeedResponse {

    private List<FeedDetailResponse> data;

    public List<FeedDetailResponse> getData() {
        return data;
    }

    /**
     * Inner rather than static, so each entry is tied to an enclosing FeedResponse instance.
     */
    public class FeedDetailResponse {

        private String id;

        private String title;

        private String article;

        private String article_image;

        /**
         * Dates and reading time stay as strings, so sorting or arithmetic on them needs parsing
         * first.
         */
        private String published_date;

        private String publisher_name;

        private String publisher_image;

        private String time_to_read;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getArticle() {
            return article;
        }

        public String getArticle_image() {
            return article_image;
        }

        public String getPublished_date() {
            return published_date;
        }

        public String getPublisher_name() {
            return publisher_name;
        }

        public String getPublisher_image() {
            return publisher_image;
        }

        public String getTime_to_read() {
            return time_to_read;
        }
    }
}
