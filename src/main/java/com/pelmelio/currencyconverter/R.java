package com.pelmelio.currencyconverter;

public final class R {
    private R() {
    }

    public static final class string {
        public static int action_settings = 2131951647;
        public static int addition = 2131951649;
        public static int an_error_occurred = 2131951705;
        public static int app_name = 2131951709;
        public static int backspace = 2131951747;
        public static int c = 2131951750;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131951759;
        public static int decimals = 2131951804;
        public static int default_web_client_id = 2131951805;
        public static int delete = 2131951807;
        public static int division = 2131951808;
        public static int done = 2131951810;
        public static int dot = 2131951811;
        public static int edit = 2131951813;
        public static int equal = 2131951814;
        public static int facebook_app_id = 2131951821;
        public static int fact_of_the_day = 2131951822;
        public static int firebase_database_url = 2131951828;
        public static int gcm_defaultSenderId = 2131951831;
        public static int general = 2131951832;
        public static int google_api_key = 2131951833;
        public static int google_app_id = 2131951834;
        public static int google_crash_reporting_api_key = 2131951835;
        public static int google_storage_bucket = 2131951836;
        public static int loading = 2131951856;
        public static int max_currencies = 2131951894;
        public static int multiplication = 2131951966;
        public static int navigation_drawer_close = 2131951973;
        public static int navigation_drawer_open = 2131951974;
        public static int personalized_ads = 2131951998;
        public static int project_id = 2131952005;
        public static int send_feedback = 2131952020;
        public static int show_status_bar = 2131952022;
        public static int subtraction = 2131952032;
        public static int about_us = 2131951644;
        public static int updated = 2131952043;
        public static int value_0 = 2131952047;
        public static int value_1 = 2131952048;
        public static int value_2 = 2131952049;
        public static int value_3 = 2131952050;
        public static int value_4 = 2131952051;
        public static int value_5 = 2131952052;
        public static int value_6 = 2131952053;
        public static int value_7 = 2131952054;
        public static int value_8 = 2131952055;
        public static int value_9 = 2131952056;
        public static int vibrate = 2131952057;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme_BLACK = 2132017195;
        public static int AppTheme_BLUE = 2132017196;
        public static int AppTheme_GOLD = 2132017197;
        public static int AppTheme_GREEN = 2132017198;
        public static int AppTheme_GREY = 2132017199;
        public static int AppTheme_RED = 2132017200;
        public static int AppTheme_WHITE = 2132017201;
        public static int AppTheme_WOOD = 2132017202;
        public static int BaseTheme = 2132017465;
        public static int ButtonText = 2132017466;
        public static int CurrencyInput = 2132017472;
        public static int DrawerArrowStyle = 2132017473;
        public static int RateUsDialog = 2132017572;
        public static int buttonStyle = 2132018327;

        private style() {
        }
    }

    public static final class attr {
        public static int background_diagram = 2130968704;
        public static int background_item = 2130968705;
        public static int background_main_activity = 2130968706;
        public static int calculator_left_background = 2130968764;
        public static int calculator_right_background = 2130968765;
        public static int colorPrimary = 2130968885;
        public static int color_done_button = 2130968901;
        public static int color_fab_add = 2130968902;
        public static int color_full_name = 2130968903;
        public static int color_input_text = 2130968904;
        public static int color_text = 2130968906;
        public static int image_color_border = 2130969197;

        private attr() {
        }
    }

    public static final class color {
        public static int background_item = 2131099713;
        public static int background_main_activity = 2131099714;
        public static int background_updated_time_date = 2131099717;
        public static int calculator_left_background = 2131099732;
        public static int calculator_right_background = 2131099733;
        public static int color_font = 2131099749;
        public static int color_icon_calculator = 2131099750;
        public static int color_icon_diagram = 2131099751;
        public static int color_number = 2131099752;
        public static int color_text_about_us = 2131099754;
        public static int color_text_currency = 2131099755;
        public static int color_text_item = 2131099756;
        public static int color_text_item_main = 2131099757;
        public static int color_white = 2131099758;
        public static int gold1 = 2131099846;
        public static int gold2 = 2131099847;
        public static int gold3 = 2131099848;
        public static int image_color_border = 2131099868;
        public static int main_item_color = 2131100189;
        public static int text_color = 2131100417;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131165266;
        public static int activity_vertical_margin = 2131165267;
        public static int fab_margin = 2131165403;
        public static int nav_header_height = 2131165914;
        public static int nav_header_vertical_spacing = 2131165915;

        private dimen() {
        }
    }

    public static final class array {
        public static int fun_facts = 2130903043;

        private array() {
        }
    }

    public static final class navigation {
        public static int mobile_navigation = 2131755008;

        private navigation() {
        }
    }

    public static final class drawable {
        public static int ads_icon = 2131230818;
        public static int aed = 2131230819;
        public static int afn = 2131230820;
        public static int all = 2131230865;
        public static int all_themes = 2131230866;
        public static int amd = 2131230867;
        public static int ang = 2131230868;
        public static int aoa = 2131230869;
        public static int ars = 2131230957;
        public static int aud = 2131230958;
        public static int awg = 2131230961;
        public static int azn = 2131230962;
        public static int background_gradient = 2131230965;
        public static int background_plan = 2131230967;
        public static int background_rounded = 2131230970;
        public static int background_widget = 2131230974;
        public static int background_wood = 2131230975;
        public static int bam = 2131230976;
        public static int bbd = 2131230977;
        public static int bdt = 2131230978;
        public static int bgn = 2131230984;
        public static int bhd = 2131230985;
        public static int bif = 2131230986;
        public static int black = 2131230987;
        public static int black_square = 2131230988;
        public static int blue = 2131230989;
        public static int bmd = 2131230990;
        public static int bnd = 2131230991;
        public static int bob = 2131230992;
        public static int brl = 2131230993;
        public static int bsd = 2131230994;
        public static int btc = 2131230995;
        public static int btn = 2131230996;
        public static int button_circle = 2131231007;
        public static int bwp = 2131231010;
        public static int byn = 2131231011;
        public static int byr = 2131231012;
        public static int bzd = 2131231013;
        public static int cad = 2131231014;
        public static int cdf = 2131231018;
        public static int chf = 2131231019;
        public static int circle_progres = 2131231020;
        public static int clf = 2131231023;
        public static int clp = 2131231024;
        public static int cny = 2131231025;
        public static int cop = 2131231069;
        public static int crc = 2131231070;
        public static int cuc = 2131231071;
        public static int cup = 2131231072;
        public static int cve = 2131231075;
        public static int czk = 2131231076;
        public static int djf = 2131231082;
        public static int dkk = 2131231083;
        public static int dop = 2131231084;
        public static int dzd = 2131231085;
        public static int egp = 2131231086;
        public static int ern = 2131231088;
        public static int etb = 2131231089;
        public static int eur = 2131231090;
        public static int fast_update = 2131231091;
        public static int fjd = 2131231095;
        public static int fkp = 2131231096;
        public static int gbp = 2131231101;
        public static int gel = 2131231102;
        public static int ggp = 2131231103;
        public static int ghs = 2131231104;
        public static int gip = 2131231105;
        public static int gmd = 2131231106;
        public static int gnf = 2131231107;
        public static int gold = 2131231110;
        public static int gold_background = 2131231111;
        public static int green = 2131231114;
        public static int grey = 2131231115;
        public static int gtq = 2131231116;
        public static int gyd = 2131231117;
        public static int history = 2131231119;
        public static int hkd = 2131231120;
        public static int hnl = 2131231121;
        public static int hrk = 2131231122;
        public static int htg = 2131231123;
        public static int huf = 2131231124;
        public static int ic_about_us = 2131231146;
        public static int ic_add = 2131231147;
        public static int ic_age = 2131231149;
        public static int ic_back = 2131231152;
        public static int ic_badge_drawable = 2131231153;
        public static int ic_burger = 2131231156;
        public static int ic_calculator = 2131231158;
        public static int ic_check = 2131231159;
        public static int ic_check_circle = 2131231160;
        public static int ic_close = 2131231162;
        public static int ic_close_round = 2131231163;
        public static int ic_compare = 2131231164;
        public static int ic_copy_to_clipboard = 2131231165;
        public static int ic_delete = 2131231168;
        public static int ic_delete_white = 2131231169;
        public static int ic_description = 2131231170;
        public static int ic_diagram = 2131231171;
        public static int ic_done = 2131231173;
        public static int ic_edit = 2131231174;
        public static int ic_edit_white = 2131231175;
        public static int ic_flag = 2131231176;
        public static int ic_history_button = 2131231179;
        public static int ic_loan_calculator = 2131231183;
        public static int ic_menu = 2131231189;
        public static int ic_menu_camera = 2131231190;
        public static int ic_menu_gallery = 2131231191;
        public static int ic_menu_manage = 2131231192;
        public static int ic_menu_send = 2131231193;
        public static int ic_menu_share = 2131231194;
        public static int ic_menu_slideshow = 2131231195;
        public static int ic_more_apps = 2131231198;
        public static int ic_percentage = 2131231205;
        public static int ic_premium = 2131231209;
        public static int ic_privacy = 2131231210;
        public static int ic_rate = 2131231211;
        public static int ic_refresh = 2131231212;
        public static int ic_remove_ads = 2131231213;
        public static int ic_scientific = 2131231215;
        public static int ic_search = 2131231216;
        public static int ic_settings = 2131231217;
        public static int ic_share = 2131231218;
        public static int ic_swap_horiz = 2131231220;
        public static int ic_terms = 2131231221;
        public static int ic_themes = 2131231222;
        public static int ic_trending_down = 2131231224;
        public static int ic_trending_up = 2131231225;
        public static int idr = 2131231230;
        public static int ils = 2131231231;
        public static int imp = 2131231234;
        public static int input_background = 2131231235;
        public static int input_widget_background = 2131231236;
        public static int inr = 2131231237;
        public static int iqd = 2131231238;
        public static int irr = 2131231239;
        public static int isk = 2131231240;
        public static int jep = 2131231241;
        public static int jmd = 2131231242;
        public static int jod = 2131231243;
        public static int jpy = 2131231244;
        public static int kes = 2131231245;
        public static int kgs = 2131231246;
        public static int khr = 2131231247;
        public static int kmf = 2131231248;
        public static int kpw = 2131231249;
        public static int krw = 2131231250;
        public static int kwd = 2131231251;
        public static int kyd = 2131231252;
        public static int kzt = 2131231253;
        public static int lak = 2131231254;
        public static int lbp = 2131231256;
        public static int light = 2131231257;
        public static int lines_back = 2131231258;
        public static int lkr = 2131231259;
        public static int lock_icon = 2131231260;
        public static int lrd = 2131231261;
        public static int lsl = 2131231262;
        public static int ltl = 2131231263;
        public static int lvl = 2131231264;
        public static int lyd = 2131231265;
        public static int mad = 2131231274;
        public static int marker2 = 2131231275;
        public static int mdl = 2131231287;
        public static int mga = 2131231301;
        public static int mkd = 2131231302;
        public static int mmk = 2131231303;
        public static int mnt = 2131231304;
        public static int mop = 2131231305;
        public static int mro = 2131231306;
        public static int mur = 2131231317;
        public static int mvr = 2131231318;
        public static int mwk = 2131231319;
        public static int mxn = 2131231320;
        public static int myr = 2131231321;
        public static int mzn = 2131231322;
        public static int nad = 2131231323;
        public static int ngn = 2131231325;
        public static int nio = 2131231326;
        public static int no_ads = 2131231327;
        public static int no_ads_bg = 2131231328;
        public static int nok = 2131231329;
        public static int npr = 2131231342;
        public static int nzd = 2131231343;
        public static int omr = 2131231346;
        public static int pab = 2131231350;
        public static int pen = 2131231352;
        public static int pgk = 2131231353;
        public static int php = 2131231354;
        public static int pkr = 2131231355;
        public static int plan_bg = 2131231356;
        public static int pln = 2131231357;
        public static int pyg = 2131231360;
        public static int qar = 2131231361;
        public static int red = 2131231362;
        public static int register_background = 2131231363;
        public static int result_background_transparent = 2131231364;
        public static int ron = 2131231368;
        public static int round_highlight_icon_entry = 2131231370;
        public static int round_negative_icon_entry = 2131231371;
        public static int round_neutral_icon_entry = 2131231372;
        public static int round_positive_icon_entry = 2131231373;
        public static int rsd = 2131231375;
        public static int rub = 2131231376;
        public static int rwf = 2131231377;
        public static int sar = 2131231378;
        public static int sbd = 2131231379;
        public static int scr = 2131231381;
        public static int sdg = 2131231382;
        public static int sek = 2131231384;
        public static int sgd = 2131231386;
        public static int shape_background = 2131231388;
        public static int shp = 2131231389;
        public static int side_nav_bar = 2131231390;
        public static int sixty_seconds = 2131231391;
        public static int sll = 2131231392;
        public static int sos = 2131231393;
        public static int srd = 2131231394;
        public static int std = 2131231395;
        public static int svc = 2131231396;
        public static int syp = 2131231397;
        public static int szl = 2131231398;
        public static int tab_background = 2131231399;
        public static int tab_selector_background = 2131231400;
        public static int thb = 2131231403;
        public static int themes = 2131231404;
        public static int tjs = 2131231405;
        public static int tmt = 2131231406;
        public static int tnd = 2131231407;
        public static int top = 2131231410;
        public static int try1 = 2131231411;
        public static int ttd = 2131231412;
        public static int twd = 2131231413;
        public static int tzs = 2131231414;
        public static int uah = 2131231415;
        public static int ugx = 2131231416;
        public static int usd = 2131231417;
        public static int uyu = 2131231418;
        public static int uzs = 2131231419;
        public static int vef = 2131231420;
        public static int vnd = 2131231421;
        public static int vuv = 2131231422;
        public static int widget_preview = 2131231424;
        public static int wood = 2131231425;
        public static int wst = 2131231426;
        public static int xaf = 2131231428;
        public static int xag = 2131231429;
        public static int xau = 2131231430;
        public static int xcd = 2131231431;
        public static int xdr = 2131231432;
        public static int xof = 2131231433;
        public static int xpf = 2131231434;
        public static int yer = 2131231435;
        public static int zar = 2131231436;
        public static int zmk = 2131231437;
        public static int zmw = 2131231438;
        public static int zwl = 2131231439;

        private drawable() {
        }
    }

    public static final class xml {
        public static int activity_main_drawer = 2132148224;
        public static int app_bar_main_scene = 2132148225;
        public static int backup_descriptor = 2132148227;
        public static int currency_widget_info = 2132148228;

        private xml() {
        }
    }

    public static final class font {
        public static int inter_medium = 2131296258;
        public static int inter_regular = 2131296259;

        private font() {
        }
    }

    public static final class layout {
        public static int activity_diagram = 2131558429;
        public static int activity_edit_currencies = 2131558430;
        public static int activity_main = 2131558434;
        public static int activity_settings = 2131558436;
        public static int activity_widget_configure = 2131558441;
        public static int activity_widget_settings = 2131558442;
        public static int app_bar_main = 2131558444;
        public static int content_main = 2131558473;
        public static int currency_widget = 2131558475;
        public static int dialog_select_currency = 2131558496;
        public static int empty = 2131558498;
        public static int fragment_home = 2131558503;
        public static int item_currency = 2131558527;
        public static int item_edit_currency = 2131558528;
        public static int item_select_currency = 2131558533;
        public static int item_small_currency = 2131558534;
        public static int item_widget_small = 2131558537;
        public static int item_widget_theme = 2131558538;
        public static int marker_currency = 2131558543;
        public static int view_calculator = 2131558679;

        private layout() {
        }
    }

    public static final class menu {
        public static int activity_main_drawer = 2131623936;
        public static int add_currency_menu = 2131623937;
        public static int main = 2131623940;

        private menu() {
        }
    }

    public static final class id {
        public static int action_search = 2131361868;
        public static int adView = 2131361874;
        public static int ads_consent_configure = 2131361886;
        public static int ads_label = 2131361887;
        public static int amount_label = 2131361941;
        public static int app_bar = 2131361953;
        public static int bottom_padding = 2131362013;
        public static int button_0 = 2131362034;
        public static int button_1 = 2131362035;
        public static int button_2 = 2131362036;
        public static int button_3 = 2131362037;
        public static int button_4 = 2131362038;
        public static int button_5 = 2131362039;
        public static int button_6 = 2131362040;
        public static int button_7 = 2131362041;
        public static int button_8 = 2131362042;
        public static int button_9 = 2131362043;
        public static int button_addition = 2131362044;
        public static int button_comma = 2131362048;
        public static int button_delete = 2131362051;
        public static int button_divide = 2131362052;
        public static int button_done = 2131362054;
        public static int button_multiplication = 2131362058;
        public static int button_subtraction = 2131362065;
        public static int calculator_lay = 2131362070;
        public static int calculator_view = 2131362071;
        public static int card_content = 2131362076;
        public static int chart = 2131362090;
        public static int checkView = 2131362091;
        public static int clear_button = 2131362102;
        public static int container = 2131362128;
        public static int content = 2131362130;
        public static int coordinator_layout = 2131362137;
        public static int currencies_layout = 2131362141;
        public static int currencies_view = 2131362142;
        public static int currency_flag = 2131362143;
        public static int currency_flag_from = 2131362144;
        public static int currency_flag_to = 2131362145;
        public static int currency_full_name = 2131362146;
        public static int currency_history = 2131362147;
        public static int currency_name = 2131362148;
        public static int currency_name_from = 2131362149;
        public static int currency_name_to = 2131362150;
        public static int currency_rate = 2131362151;
        public static int currency_value = 2131362152;
        public static int date_view = 2131362165;
        public static int decimal_label = 2131362170;
        public static int decimal_seekbar = 2131362171;
        public static int deleteCurrency = 2131362174;
        public static int drawer_layout = 2131362203;
        public static int edit_button = 2131362211;
        public static int fab = 2131362234;
        public static int frame_layout = 2131362257;
        public static int from_currency = 2131362258;
        public static int from_currency_label = 2131362259;
        public static int from_rate_view = 2131362261;
        public static int from_trending_view = 2131362262;
        public static int general_label = 2131362267;
        public static int highlight_icon = 2131362285;
        public static int ic_badge = 2131362323;
        public static int ic_main_icon = 2131362324;
        public static int icon_ad = 2131362326;
        public static int image_currency_legend = 2131362341;
        public static int image_edit = 2131362342;
        public static int image_flag_currency = 2131362343;
        public static int input_decimal = 2131362361;
        public static int input_progress_time = 2131362369;
        public static int input_view = 2131362373;
        public static int label_average = 2131362390;
        public static int label_date_result = 2131362395;
        public static int label_edit = 2131362398;
        public static int label_high = 2131362400;
        public static int label_low = 2131362404;
        public static int label_stats = 2131362412;
        public static int label_theme = 2131362414;
        public static int layout1_background = 2131362432;
        public static int layout2_background = 2131362433;
        public static int layout_currency_from = 2131362435;
        public static int layout_currency_to = 2131362436;
        public static int layout_result_view = 2131362440;
        public static int layout_update_info = 2131362443;
        public static int left_button = 2131362448;
        public static int left_currency = 2131362449;
        public static int left_flag = 2131362450;
        public static int legend_currency_view = 2131362453;
        public static int main_section = 2131362471;
        public static int menu_calculators = 2131362498;
        public static int menu_top = 2131362499;
        public static int message = 2131362500;
        public static int mobile_navigation = 2131362509;
        public static int monthButton = 2131362512;
        public static int more_apps = 2131362523;
        public static int nav_age = 2131362558;
        public static int nav_age_calculator = 2131362559;
        public static int nav_calculators = 2131362560;
        public static int nav_get_premium = 2131362562;
        public static int nav_home = 2131362563;
        public static int nav_host_fragment = 2131362564;
        public static int nav_loan = 2131362566;
        public static int nav_loan_calculator = 2131362567;
        public static int nav_percentage = 2131362568;
        public static int nav_percentage_calculator = 2131362569;
        public static int nav_privacy_policy = 2131362570;
        public static int nav_rate = 2131362571;
        public static int nav_scientific = 2131362572;
        public static int nav_scientific_calculator = 2131362573;
        public static int nav_settings = 2131362574;
        public static int nav_terms = 2131362575;
        public static int nav_themes = 2131362576;
        public static int nav_view = 2131362577;
        public static int overlay = 2131362613;
        public static int percent_result = 2131362632;
        public static int premium_bar = 2131362651;
        public static int progress_bar = 2131362659;
        public static int progress_label = 2131362662;
        public static int recycler_view = 2131362677;
        public static int recycler_view_widget = 2131362678;
        public static int reload = 2131362679;
        public static int result_from_view = 2131362683;
        public static int result_view = 2131362685;
        public static int result_view2 = 2131362686;
        public static int retry_button = 2131362688;
        public static int right_button = 2131362697;
        public static int right_currency = 2131362698;
        public static int right_flag = 2131362699;
        public static int scroll = 2131362714;
        public static int search_view = 2131362729;
        public static int separator = 2131362742;
        public static int separator1 = 2131362743;
        public static int separatorBottom = 2131362747;
        public static int separator_one = 2131362749;
        public static int separator_three = 2131362751;
        public static int separator_two = 2131362752;
        public static int shimmer_view = 2131362787;
        public static int swap_button = 2131362845;
        public static int theme_photo = 2131362887;
        public static int threeMonthsButton = 2131362891;
        public static int to_currency = 2131362903;
        public static int to_rate_view = 2131362904;
        public static int to_trending_view = 2131362905;
        public static int toolbar = 2131362911;
        public static int toolbar_content = 2131362912;
        public static int toolbar_space = 2131362913;
        public static int top_currency_label = 2131362916;
        public static int transparent_background = 2131362933;
        public static int updated_view = 2131362944;
        public static int value_average = 2131362946;
        public static int value_high = 2131362947;
        public static int value_low = 2131362948;
        public static int value_view = 2131362949;
        public static int vibrate_label = 2131362952;
        public static int vibrate_switch = 2131362953;
        public static int weekButton = 2131362970;
        public static int widget = 2131362975;
        public static int yearButton = 2131362983;

        private id() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689473;

        private mipmap() {
        }
    }
}
