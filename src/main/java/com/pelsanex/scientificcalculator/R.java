package com.pelsanex.scientificcalculator;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static int button_text_size = 2131165319;
        public static int input_equation_size = 2131165473;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int background_main_sc = 2131230966;
        public static int cursor = 2131231073;
        public static int ic_arrow = 2131231150;
        public static int ic_menu = 2131231189;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_deg = 2131361856;
        public static int arrow = 2131361975;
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
        public static int button_backspace = 2131362045;
        public static int button_c = 2131362046;
        public static int button_close_bracket = 2131362047;
        public static int button_comma = 2131362048;
        public static int button_cos = 2131362049;
        public static int button_deg = 2131362050;
        public static int button_division = 2131362053;
        public static int button_equal = 2131362055;
        public static int button_factoriel = 2131362056;
        public static int button_log = 2131362057;
        public static int button_multiplication = 2131362058;
        public static int button_open_bracket = 2131362059;
        public static int button_percentage = 2131362060;
        public static int button_power = 2131362061;
        public static int button_root = 2131362062;
        public static int button_sin = 2131362063;
        public static int button_square = 2131362064;
        public static int button_subtraction = 2131362065;
        public static int button_tan = 2131362066;
        public static int container = 2131362128;
        public static int gridLayout2 = 2131362274;
        public static int gridLayoutShift = 2131362275;
        public static int icon_ad = 2131362326;
        public static int keyboard_view = 2131362386;
        public static int shift_button_0 = 2131362757;
        public static int shift_button_1 = 2131362758;
        public static int shift_button_2 = 2131362759;
        public static int shift_button_3 = 2131362760;
        public static int shift_button_4 = 2131362761;
        public static int shift_button_5 = 2131362762;
        public static int shift_button_6 = 2131362763;
        public static int shift_button_7 = 2131362764;
        public static int shift_button_8 = 2131362765;
        public static int shift_button_9 = 2131362766;
        public static int shift_button_acos = 2131362767;
        public static int shift_button_addition = 2131362768;
        public static int shift_button_asin = 2131362769;
        public static int shift_button_atan = 2131362770;
        public static int shift_button_backspace = 2131362771;
        public static int shift_button_c = 2131362772;
        public static int shift_button_comma = 2131362773;
        public static int shift_button_cos = 2131362774;
        public static int shift_button_cubed = 2131362775;
        public static int shift_button_division = 2131362776;
        public static int shift_button_e = 2131362777;
        public static int shift_button_equal = 2131362778;
        public static int shift_button_ln = 2131362779;
        public static int shift_button_multiplication = 2131362780;
        public static int shift_button_percentage = 2131362781;
        public static int shift_button_pi = 2131362782;
        public static int shift_button_shift = 2131362783;
        public static int shift_button_sin = 2131362784;
        public static int shift_button_subtraction = 2131362785;
        public static int shift_button_tan = 2131362786;
        public static int text_input_formula = 2131362877;
        public static int text_result = 2131362879;
        public static int toolbar = 2131362911;
        public static int toolbar_content = 2131362912;

        private id() {
        }
    }

    public static final class layout {
        public static int fragment_scientific = 2131558508;
        public static int fragment_scientific_keyboard = 2131558509;
        public static int fragment_scientific_keyboard_shift = 2131558510;

        private layout() {
        }
    }

    public static final class string {
        public static int PI = 2131951616;
        public static int acos = 2131951645;
        public static int action_deg = 2131951646;
        public static int addition = 2131951649;
        public static int asin = 2131951745;
        public static int atan = 2131951746;
        public static int backspace = 2131951747;
        public static int c = 2131951750;
        public static int close_bracket = 2131951758;
        public static int cos = 2131951803;
        public static int deg = 2131951806;
        public static int division = 2131951808;
        public static int dot = 2131951811;
        public static int e = 2131951812;
        public static int equal = 2131951814;
        public static int error = 2131951815;
        public static int factorial = 2131951823;
        public static int font = 2131951829;
        public static int general = 2131951832;
        public static int infinity = 2131951846;
        public static int input_equation = 2131951848;
        public static int ln = 2131951855;
        public static int loading = 2131951856;
        public static int log = 2131951858;
        public static int multiplication = 2131951966;
        public static int open_bracket = 2131951988;
        public static int percentage = 2131951996;
        public static int personalized_ads = 2131951998;
        public static int plus = 2131952000;
        public static int power = 2131952001;
        public static int prefs_theme_key = 2131952003;
        public static int rad = 2131952007;
        public static int root = 2131952011;
        public static int shift = 2131952021;
        public static int show_status_bar = 2131952022;
        public static int sin = 2131952024;
        public static int solve = 2131952029;
        public static int square = 2131952030;
        public static int subtraction = 2131952032;
        public static int tan = 2131952034;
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
        public static int x = 2131952059;
        public static int x_cubed = 2131952060;
        public static int y = 2131952061;
        public static int z = 2131952062;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2132017194;
        public static int CalculatorButton = 2132017467;
        public static int CalculatorButton_Darker = 2132017468;

        private style() {
        }
    }

    public static final class color {
        public static int colorAccent = 2131099744;
        public static int colorPrimary = 2131099745;
        public static int colorPrimaryDark = 2131099746;
        public static int color_text = 2131099753;
        public static int main_color_background = 2131100188;
        public static int white = 2131100422;

        private color() {
        }
    }

    public static final class menu {
        public static int menu_scientific = 2131623944;

        private menu() {
        }
    }
}
