package com.mivozo.progresscircula;

public final class R {

    public static final class attr {
        public static final int pgc_indeterminate = 2130903458;
        public static final int pgc_progress = 2130903459;
        public static final int pgc_rimColor = 2130903460;
        public static final int pgc_rimWidth = 2130903461;
        public static final int pgc_showProgress = 2130903462;
        public static final int pgc_speed = 2130903463;
        public static final int pgc_textColor = 2130903464;

        private attr() {
        }
    }

    public static final class string {
        public static final int app_name = 2131558443;

        private string() {
        }
    }

    private R() {
    }

    public static final class styleable {
        public static final int ProgressCircula_pgc_indeterminate;
        public static final int ProgressCircula_pgc_progress;
        public static final int ProgressCircula_pgc_rimColor;
        public static final int ProgressCircula_pgc_rimWidth;
        public static final int ProgressCircula_pgc_showProgress;
        public static final int ProgressCircula_pgc_speed;
        public static final int ProgressCircula_pgc_textColor;
        public static final int[] ProgressCircula;

        private styleable() {
        }

        static {
            int[] attrIds = {2130903458, 2130903459, 2130903460, 2130903461, 2130903462, 2130903463, 2130903464};
            ProgressCircula = attrIds;
            ProgressCircula_pgc_indeterminate = 0;
            ProgressCircula_pgc_progress = 1;
            ProgressCircula_pgc_rimColor = 2;
            ProgressCircula_pgc_rimWidth = 3;
            ProgressCircula_pgc_showProgress = 4;
            ProgressCircula_pgc_speed = 5;
            ProgressCircula_pgc_textColor = 6;
        }
    }
}
