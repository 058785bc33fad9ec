/*
 * Holds a list of sports directly as data. Each sport has an id, name, request_name, image_link
 * and a list of sub_menus strings.
 */
package com.zalmerel.app.data.model;

import java.util.List;

public class SportsResponse {

    private List<SportsData> data;

    public List<SportsData> getData() {
        return data;
    }

    public class SportsData {

        private String id;

        private String name;

        private String request_name;

        private String image_link;

        /**
         * sub_menus is the only list inside a sport entry and may be null when never set.
         */
        private List<String> sub_menus;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRequest_name() {
            return request_name;
        }

        public String getImage_link() {
            return image_link;
        }

        public List<String> getSub_menus() {
            return sub_menus;
        }
    }
}
