/*
 * Response wrapper: datas holds a Data object, which in turn holds the Picks.
 */
package com.zalmerel.app.data.model.makeapick;

public class MakeAPickResponce {

    private Data datas;

    public Data getDatas() {
        return datas;
    }

    public class Data {

        private Picks picks;

        public Picks getPicks() {
            return picks;
        }
    }
}
