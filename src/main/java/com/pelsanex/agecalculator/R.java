package com.pelsanex.agecalculator;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 2131099718;
        public static int colorPrimary = 2131099745;
        public static int colorPrimaryDark = 2131099746;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_date_picker = 2131231167;
        public static int ic_menu = 2131231189;
        public static int shape_age_background = 2131231387;

        private drawable() {
        }
    }

    public static final class font {
        public static int coco_gothic = 2131296256;

        private font() {
        }
    }

    public static final class id {
        public static int age_days = 2131361888;
        public static int age_months = 2131361889;
        public static int age_years = 2131361890;
        public static int birth1 = 2131362004;
        public static int birth2 = 2131362005;
        public static int birth3 = 2131362006;
        public static int birth_date_name = 2131362007;
        public static int calculate_button = 2131362069;
        public static int chinese_zodiac = 2131362094;
        public static int content = 2131362130;
        public static int days_next_birth = 2131362167;
        public static int focus = 2131362254;
        public static int icon_ad = 2131362326;
        public static int label2 = 2131362387;
        public static int label_age = 2131362388;
        public static int label_chinese = 2131362392;
        public static int label_date_birth = 2131362394;
        public static int label_days = 2131362396;
        public static int label_days_next_birth = 2131362397;
        public static int label_extra = 2131362399;
        public static int label_months = 2131362405;
        public static int label_months_next_birth = 2131362406;
        public static int label_today_date = 2131362415;
        public static int label_total_days = 2131362416;
        public static int label_total_hours = 2131362417;
        public static int label_total_minutes = 2131362418;
        public static int label_total_months = 2131362419;
        public static int label_total_seconds = 2131362420;
        public static int label_total_weeks = 2131362421;
        public static int label_total_years = 2131362422;
        public static int label_upcoming = 2131362424;
        public static int label_western = 2131362425;
        public static int label_years = 2131362426;
        public static int label_years_next_birth = 2131362427;
        public static int label_zodiac = 2131362428;
        public static int layout_age = 2131362434;
        public static int layout_date_birth = 2131362437;
        public static int layout_extra = 2131362438;
        public static int layout_next_birthday = 2131362439;
        public static int layout_today_date = 2131362441;
        public static int layout_upcoming = 2131362442;
        public static int layout_zodiac = 2131362444;
        public static int list = 2131362460;
        public static int months_next_birth = 2131362522;
        public static int picker_date_birth_button = 2131362641;
        public static int picker_date_button = 2131362642;
        public static int progressBar = 2131362658;
        public static int radio_group = 2131362668;
        public static int separator1 = 2131362743;
        public static int separator2 = 2131362744;
        public static int separator3 = 2131362745;
        public static int separator4 = 2131362746;
        public static int separator_line = 2131362748;
        public static int title = 2131362898;
        public static int today1 = 2131362906;
        public static int today2 = 2131362907;
        public static int today3 = 2131362908;
        public static int today_date_name = 2131362909;
        public static int toolbar = 2131362911;
        public static int toolbar_content = 2131362912;
        public static int total_days = 2131362918;
        public static int total_hours = 2131362919;
        public static int total_minutes = 2131362920;
        public static int total_months = 2131362921;
        public static int total_seconds = 2131362922;
        public static int total_weeks = 2131362923;
        public static int total_years = 2131362924;
        public static int upcoming_date = 2131362942;
        public static int upcoming_day = 2131362943;
        public static int view = 2131362955;
        public static int view_line = 2131362959;
        public static int western_zodiac = 2131362972;
        public static int years_next_birth = 2131362984;

        private id() {
        }
    }

    public static final class layout {
        public static int dialog_date_format = 2131558492;
        public static int fragment_age_calculator = 2131558500;
        public static int item_birthday = 2131558526;

        private layout() {
        }
    }

    public static final class menu {
        public static int age_menu = 2131623938;

        private menu() {
        }
    }

    public static final class string {
        public static int hello_blank_fragment = 2131951837;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2132017194;

        private style() {
        }
    }
}
