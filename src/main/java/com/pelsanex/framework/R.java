package com.pelsanex.framework;

public final class R {
    private R() {}

    public static final class anim {
        public static int bounce_amn = 2130771980;
        public static int rotation = 2130772005;
        public static int scale_down = 2130772006;
        public static int scale_up = 2130772007;

        private anim() {
        }
    }

    public static final class array {
        public static int feedbacks = 2130903042;
        public static int subscription_faq = 2130903044;
        public static int subscription_faq_answers = 2130903045;
        public static int subscription_features = 2130903046;
        public static int subscription_features_details = 2130903047;

        private array() {
        }
    }

    public static final class attr {
        public static int background_about_us = 2130968703;
        public static int clearRatingEnabled = 2130968833;
        public static int color_number = 2130968905;
        public static int color_text = 2130968906;
        public static int color_text_about_us = 2130968907;
        public static int drawableEmpty = 2130969021;
        public static int drawableFilled = 2130969023;
        public static int numStars = 2130969487;
        public static int rating = 2130969568;
        public static int separator_about_us = 2130969607;
        public static int starHeight = 2130969674;
        public static int starPadding = 2130969675;
        public static int starWidth = 2130969676;
        public static int touchable = 2130969865;

        private attr() {
        }
    }

    public static final class color {
        public static int color_black_text = 2131099748;
        public static int color_number = 2131099752;
        public static int color_white = 2131099758;
        public static int gnt_black = 2131099837;
        public static int gold_color = 2131099849;
        public static int separator_about_us = 2131100405;
        public static int subscribe_light_color = 2131100406;
        public static int subscribe_main_color = 2131100407;

        private color() {
        }
    }

    public static final class dimen {
        public static int size_notification_text = 2131165939;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int background_explain = 2131230964;
        public static int background_plan = 2131230967;
        public static int background_promote = 2131230968;
        public static int background_round_white = 2131230969;
        public static int background_save_layout = 2131230971;
        public static int background_subscribe_button = 2131230972;
        public static int background_white_annual = 2131230973;
        public static int button_background = 2131231006;
        public static int camera = 2131231015;
        public static int cancel = 2131231016;
        public static int cc = 2131231017;
        public static int curved_arrow = 2131231074;
        public static int empty = 2131231087;
        public static int favorite = 2131231092;
        public static int favorite2 = 2131231093;
        public static int filled = 2131231094;
        public static int head_bg = 2131231118;
        public static int ic_back = 2131231152;
        public static int ic_baseline = 2131231155;
        public static int ic_pelsanex_view = 2131231157;
        public static int ic_check = 2131231159;
        public static int ic_check_circle = 2131231160;
        public static int ic_close = 2131231162;
        public static int ic_crown = 2131231166;
        public static int ic_forward = 2131231177;
        public static int ic_lock = 2131231184;
        public static int ic_uncheck = 2131231226;
        public static int icon_bar = 2131231229;
        public static int layout_bg = 2131231255;
        public static int mc = 2131231286;
        public static int pdf = 2131231351;
        public static int progress_bar_promote = 2131231359;
        public static int resume_dialog_background = 2131231365;
        public static int ribonl = 2131231366;
        public static int ribonr = 2131231367;
        public static int round_border = 2131231369;
        public static int sc = 2131231380;
        public static int search = 2131231383;
        public static int settings = 2131231385;
        public static int tab_background = 2131231399;
        public static int tab_selector_background = 2131231400;
        public static int wt = 2131231427;

        private drawable() {
        }
    }

    public static final class font {
        public static int ibm_regular = 2131296257;
        public static int roboto = 2131296260;

        private font() {
        }
    }

    public static final class id {
        public static int about_us_label = 2131361808;
        public static int ad_banner_exit_view = 2131361875;
        public static int ad_button = 2131361876;
        public static int ad_label = 2131361879;
        public static int animation_view = 2131361949;
        public static int asked_question_card_view = 2131361977;
        public static int billed_monthly = 2131362002;
        public static int billed_yearly = 2131362003;
        public static int bottom_layout = 2131362012;
        public static int btnSubmit = 2131362025;
        public static int button1 = 2131362027;
        public static int button2 = 2131362028;
        public static int button3 = 2131362029;
        public static int button4 = 2131362030;
        public static int button5 = 2131362031;
        public static int button6 = 2131362032;
        public static int pelsanex_settings = 2131362068;
        public static int cancel_button = 2131362075;
        public static int card_view_bottom = 2131362079;
        public static int close = 2131362107;
        public static int close2 = 2131362108;
        public static int details = 2131362183;
        public static int exit_label = 2131362223;
        public static int explain_view = 2131362233;
        public static int faq = 2131362236;
        public static int features_view = 2131362237;
        public static int icon_crown = 2131362327;
        public static int input_release_version = 2131362370;
        public static int label_asked_question = 2131362389;
        public static int label_join = 2131362402;
        public static int label_learn = 2131362403;
        public static int label_premium = 2131362407;
        public static int label_premium_five = 2131362408;
        public static int label_premium_third = 2131362409;
        public static int label_select = 2131362411;
        public static int label_try_currency = 2131362423;
        public static int links = 2131362459;
        public static int main = 2131362469;
        public static int main_subscription_screen = 2131362472;
        public static int native_item = 2131362557;
        public static int padding = 2131362616;
        public static int premium_bar_view = 2131362652;
        public static int progress_bar = 2131362659;
        public static int promote_photo = 2131362663;
        public static int promote_title_app = 2131362664;
        public static int quit_button = 2131362665;
        public static int ratingFace = 2131362672;
        public static int read_explain = 2131362675;
        public static int recycler_view = 2131362677;
        public static int resume_button = 2131362687;
        public static int rotationRatingBar = 2131362703;
        public static int scroll = 2131362714;
        public static int send_feedback = 2131362741;
        public static int sorts_container = 2131362806;
        public static int splash_app_name = 2131362812;
        public static int start_trial_period = 2131362827;
        public static int subscription_buttons_layout = 2131362836;
        public static int subtitle = 2131362837;
        public static int survey_install_source_browse = 2131362840;
        public static int survey_label = 2131362841;
        public static int survey_not_remember = 2131362842;
        public static int survey_saw_add = 2131362843;
        public static int survey_search_on_google = 2131362844;
        public static int theme_photo = 2131362887;
        public static int theme_photo_disabled = 2131362888;
        public static int theme_photo_lock_icon = 2131362889;
        public static int title = 2131362898;
        public static int title_view = 2131362902;
        public static int toolbar = 2131362911;
        public static int view1 = 2131362956;
        public static int view2 = 2131362957;
        public static int view3 = 2131362958;
        public static int webView = 2131362969;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_about_us = 2131558428;
        public static int activity_splash = 2131558437;
        public static int activity_subscription = 2131558438;
        public static int activity_themes = 2131558439;
        public static int activity_web_view = 2131558440;
        public static int dialog_exit = 2131558493;
        public static int dialog_rate = 2131558494;
        public static int dialog_resume = 2131558495;
        public static int dialog_survey_dialog = 2131558497;
        public static int fragment_settings_preferences = 2131558511;
        public static int item_asked_question = 2131558525;
        public static int item_native_ad = 2131558531;
        public static int item_promote_apps = 2131558532;
        public static int item_subscription_feature = 2131558535;
        public static int item_theme = 2131558536;
        public static int notification_bar = 2131558625;
        public static int view_ad_animation = 2131558678;
        public static int view_premium_bar = 2131558680;
        public static int view_sort = 2131558681;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int gold_final = 2131689472;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int ads_five = 2131886080;
        public static int ads_four = 2131886081;
        public static int ads_gift_box = 2131886082;
        public static int ads_three = 2131886083;
        public static int ads_two = 2131886084;
        public static int elastic_corner = 2131886088;
        public static int pause = 2131886578;

        private raw() {
        }
    }

    public static final class string {
        public static int about_us = 2131951644;
        public static int annual = 2131951707;
        public static int cancel = 2131951751;
        public static int do_you_want_to_close_the_app = 2131951809;
        public static int fact_of_the_day = 2131951822;
        public static int loading = 2131951856;
        public static int monthly = 2131951928;
        public static int no_internet_connection = 2131951975;
        public static int paused = 2131951994;
        public static int pln_12_99 = 2131951999;
        public static int premium_discount = 2131952004;
        public static int quit = 2131952006;
        public static int restore_purchase = 2131952008;
        public static int resume = 2131952010;
        public static int send_feedback = 2131952020;
        public static int terms_of_use = 2131952036;
        public static int update = 2131952037;
        public static int update_available = 2131952038;
        public static int update_available_text = 2131952039;
        public static int update_not_now = 2131952040;
        public static int update_required = 2131952041;
        public static int update_required_text = 2131952042;

        private string() {
        }
    }

    public static final class style {
        public static int ActionBar = 2132017152;
        public static int AppTheme = 2132017194;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] RatingBarAttributes = {2130968833, 2130969021, 2130969023, 2130969487, 2130969568, 2130969674, 2130969675, 2130969676, 2130969865};
        public static int RatingBarAttributes_clearRatingEnabled = 0;
        public static int RatingBarAttributes_drawableEmpty = 1;
        public static int RatingBarAttributes_drawableFilled = 2;
        public static int RatingBarAttributes_numStars = 3;
        public static int RatingBarAttributes_rating = 4;
        public static int RatingBarAttributes_starHeight = 5;
        public static int RatingBarAttributes_starPadding = 6;
        public static int RatingBarAttributes_starWidth = 7;
        public static int RatingBarAttributes_touchable = 8;

        private styleable() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2132148231;
        public static int settings_preferences = 2132148234;

        private xml() {
        }
    }
}
