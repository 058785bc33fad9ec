/*
 * Holds a list of notifications directly as data. Each has an id, body, date and link, all
 * strings, and none of the fields is checked or parsed here.
 */
package com.zalmerel.app.data.model;

import java.util.List;

public class NotificationsResponse {

    private List<NotificationData> data;

    public List<NotificationData> getData() {
        return data;
    }

    public class NotificationData {

        private String id;

        private String body;

        private String date;

        private String link;

        public String getId() {
            return id;
        }

        public String getBody() {
            return body;
        }

        public String getDate() {
            return date;
        }

        public String getLink() {
            return link;
        }
    }
}
