package com.mivozo.progresscircula;

public final class R {
    private R() {}

    public static final class attr {
        public static final int pgc_indeterminate = 2130969456;
        public static final int pgc_progress = 2130969457;
        public static final int pgc_rimColor = 2130969458;
        public static final int pgc_rimWidth = 2130969459;
        public static final int pgc_showProgress = 2130969460;
        public static final int pgc_speed = 2130969461;
        public static final int pgc_textColor = 2130969462;

        private attr() {}
    }

    public static final class string {
        public static final int app_name = 2131689507;

        private string() {}
    }

    public static final class styleable {
        public static final int ProgressCircula_pgc_indeterminate = 0;
        public static final int ProgressCircula_pgc_progress = 1;
        public static final int ProgressCircula_pgc_rimColor = 2;
        public static final int ProgressCircula_pgc_rimWidth = 3;
        public static final int ProgressCircula_pgc_showProgress = 4;
        public static final int ProgressCircula_pgc_speed = 5;
        public static final int ProgressCircula_pgc_textColor = 6;
        public static final int[] ProgressCircula = new int[] { 2130969456,
                2130969457,
                2130969458,
                2130969459,
                2130969460,
                2130969461,
                2130969462};

        private styleable() {}
    }
}
