/*
 * Wraps a data object whose single field, rules, is one string read through getRules.
 */
package com.zalmerel.app.data.model;

public class ContestRulesResponse {

    private ContestRulesData data;

    public ContestRulesData getData() {
        return data;
    }

    public class ContestRulesData {

        private String rules;

        public String getRules() {
            return rules;
        }
    }
}
