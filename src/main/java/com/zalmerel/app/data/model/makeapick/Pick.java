/*
 * A named pick with a nested Dat object that carries four strings, f1, f1_text, f2 and f2_text,
 * each readable only through a getter.
 */
package com.zalmerel.app.data.model.makeapick;

public class Pick {

    private String name;

    private Dat dat;

    public String getName() {
        return name;
    }

    public Dat getDat() {
        return dat;
    }

    /**
     * Dat is an inner, non-static class, so each instance belongs to an enclosing Pick.
     */
    public class Dat {

        private String f1;

        private String f1_text;

        private String f2;

        private String f2_text;

        public String getF1() {
            return f1;
        }

        public String getF1_text() {
            return f1_text;
        }

        public String getF2() {
            return f2;
        }

        public String getF2_text() {
            return f2_text;
        }
    }
}
