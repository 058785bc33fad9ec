package com.zalmerel.app.data.model;

import java.util.List;

public class BettingModelPurOptionResponse {

    private BettingModelOptionData data;

    private String message;

    public BettingModelOptionData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public class BettingModelOptionData {

        private List<BettingModelOptions> options;

        private String purchase_des;

        public List<BettingModelOptions> getOptions() {
            return options;
        }

        public String getPurchase_des() {
            return purchase_des;
        }
    }

    public class BettingModelOptions {

        private String id;

        private String name;

        private String price;

        private String currency;

        private String currency_sign;

        private String short_des;

        private String disable;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getCurrency() {
            return currency;
        }

        public String getCurrency_sign() {
            return currency_sign;
        }

        public String getShort_des() {
            return short_des;
        }

        public String getDisable() {
            return disable;
        }
    }
}
