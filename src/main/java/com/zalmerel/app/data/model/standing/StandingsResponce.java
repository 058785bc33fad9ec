/*
 * Response wrapper that exposes one Data object through a getter.
 */
package com.zalmerel.app.data.model.standing;

public class StandingsResponce {

    private Data data;

    public Data getData() {
        return data;
    }
}
