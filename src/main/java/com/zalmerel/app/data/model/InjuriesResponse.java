/*
 * Nests three levels: the top object holds data, data holds injuries, and injuries holds a message
 * and a list of tabs. Each tab has a name, a message, a list of field strings and results as a
 * list of string lists. Reaching a tab takes getData().getInjuries().getTabs(), and each step can
 * return null.
 */
package com.zalmerel.app.data.model;

import java.util.List;

public class InjuriesResponse {

    private InjuriesData data;

    public InjuriesData getData() {
        return data;
    }

    public class InjuriesData {

        private InjuriesDetail injuries;

        public InjuriesDetail getInjuries() {
            return injuries;
        }
    }

    public class InjuriesDetail {

        private String injuries_message;

        private List<InjuriesTab> tabs;

        public String getInjuries_message() {
            return injuries_message;
        }

        public List<InjuriesTab> getTabs() {
            return tabs;
        }
    }

    public class InjuriesTab {

        private String name;

        private String message;

        private List<String> fields;

        private List<List<String>> results;

        public String getName() {
            return name;
        }

        public String getMessage() {
            return message;
        }

        public List<String> getFields() {
            return fields;
        }

        public List<List<String>> getResults() {
            return results;
        }
    }
}
