package com.mz.mi.keyboard;

public final class R {
    public final static class drawable {
        public final static int keyboard_abc_general_press;
        public final static int keyboard_abc_general_nom;
        public final static int btn_keyboard_key3;
        public final static int btn_keyboard_key2;
        public final static int btn_keyboard_key;

        public final static int btn_keyboard_abc_key;
        public final static int keyboard_abc_special_shift_press;
        public final static int keyboard_abc_special_shift_nom;
        public final static int keyboard_abc_special_press;
        public final static int keyboard_abc_special_nom;
        public final static int keyboard_abc_special_delete_press;
        public final static int keyboard_abc_special_delete_nom;
        public final static int btn_keyboard_key_shift;
        public final static int btn_keyboard_key_space;
        public final static int btn_keyboard_key_123;
        public final static int btn_keyboard_key_delete;

        public final static int keyboard_num_special_delete_press2;
        public final static int keyboard_num_special_delete_nom2;
        public final static int keyboard_num_special_delete_press;
        public final static int keyboard_num_special_delete_nom;
        public final static int btn_keyboard_key_num_delete;
        public final static int btn_keyboard_key_num_delete2;

        public final static int keyboard_general_press;
        public final static int keyboard_general_nom;

        public final static int keyboard_pull_press;
        public final static int keyboard_pull_nom;
        public final static int btn_keyboard_key_pull;

        public final static int keyboard_special_nom3;
        public final static int keyboard_special_nom2;
        public final static int keyboard_special_nom;
        public final static int btn_keyboard_key_done;
        public final static int btn_keyboard_key_change;

        static {
            keyboard_abc_general_press = 2131231037;
            keyboard_abc_general_nom = 2131231036;
            btn_keyboard_key3 = 2131230835;
            btn_keyboard_key2 = 2131230834;
            btn_keyboard_key = 2131230833;

            btn_keyboard_abc_key = 2131230832;

            keyboard_abc_special_shift_press = 2131231043;
            keyboard_abc_special_shift_nom = 2131231042;
            keyboard_abc_special_press = 2131231041;
            keyboard_abc_special_nom = 2131231040;
            keyboard_abc_special_delete_press = 2131231039;
            keyboard_abc_special_delete_nom = 2131231038;
            btn_keyboard_key_shift = 2131230843;
            btn_keyboard_key_space = 2131230844;
            btn_keyboard_key_123 = 2131230836;
            btn_keyboard_key_delete = 2131230838;

            keyboard_num_special_delete_press2 = 2131231050;
            keyboard_num_special_delete_nom2 = 2131231048;
            keyboard_num_special_delete_press = 2131231049;
            keyboard_num_special_delete_nom = 2131231047;
            btn_keyboard_key_num_delete = 2131230840;
            btn_keyboard_key_num_delete2 = 2131230841;

            keyboard_general_press = 2131231045;
            keyboard_general_nom = 2131231044;

            keyboard_pull_press = 2131231052;
            keyboard_pull_nom = 2131231051;
            btn_keyboard_key_pull = 2131230842;

            keyboard_special_nom3 = 2131231055;
            keyboard_special_nom2 = 2131231054;
            keyboard_special_nom = 2131231053;
            btn_keyboard_key_done = 2131230839;
            btn_keyboard_key_change = 2131230837;

        }
    }

    public final static class anim {
        public final static int slide_in_bottom;

        static {
            slide_in_bottom = 2130771988;
        }
    }

    public final static class string {
        public final static int strsign1;
        public final static int strsign2;
        public final static int app_name;

        static {
            strsign1 = 2131624268;
            strsign2 = 2131624269;
            app_name = 2131623993;
        }

        public final static int char123;
        public final static int char_bigPoint;
        public final static int char_pound;
        public final static int char_renmingbi;

        static {
            char123 = 2131624017;
            char_bigPoint = 2131624061;
            char_pound = 2131624062;
            char_renmingbi = 2131624063;
        }

        public final static int char_126;
        public final static int char_125;
        public final static int char_124;
        public final static int char_123;
        public final static int char_abc;

        public final static int char_96;
        public final static int char_95;
        public final static int char_94;
        public final static int char_93;
        public final static int char_92;
        public final static int char_91;
        public final static int char_64;
        public final static int char_63;
        public final static int char_62;
        public final static int char_61;
        public final static int char_60;
        public final static int char_59;
        public final static int char_58;
        public final static int char_57;
        public final static int char_56;
        public final static int char_55;
        public final static int char_54;
        public final static int char_53;
        public final static int char_52;
        public final static int char_51;
        public final static int char_50;
        public final static int char_49;
        public final static int char_48;
        public final static int char_47;
        public final static int char_46;
        public final static int char_45;
        public final static int char_44;
        public final static int char_43;
        public final static int char_42;
        public final static int char_41;
        public final static int char_40;
        public final static int char_39;
        public final static int char_38;
        public final static int char_37;
        public final static int char_36;
        public final static int char_35;
        public final static int char_34;
        public final static int char_33;

        static {
            char_126 = 2131624021;
            char_125 = 2131624020;
            char_124 = 2131624019;
            char_123 = 2131624018;
            char_abc = 2131624060;
            char_96 = 2131624059;
            char_95 = 2131624058;
            char_94 = 2131624057;
            char_93 = 2131624056;
            char_92 = 2131624055;
            char_91 = 2131624054;
            char_64 = 2131624053;
            char_63 = 2131624052;
            char_62 = 2131624051;
            char_61 = 2131624050;
            char_60 = 2131624049;
            char_59 = 2131624048;
            char_58 = 2131624047;
            char_57 = 2131624046;
            char_56 = 2131624045;
            char_55 = 2131624044;
            char_54 = 2131624043;
            char_53 = 2131624042;
            char_52 = 2131624041;
            char_51 = 2131624040;
            char_50 = 2131624039;
            char_49 = 2131624038;
            char_48 = 2131624037;
            char_47 = 2131624036;
            char_46 = 2131624035;
            char_45 = 2131624034;
            char_44 = 2131624033;
            char_43 = 2131624032;
            char_42 = 2131624031;
            char_41 = 2131624030;
            char_40 = 2131624029;
            char_39 = 2131624028;
            char_38 = 2131624027;
            char_37 = 2131624026;
            char_36 = 2131624025;
            char_35 = 2131624024;
            char_34 = 2131624023;
            char_33 = 2131624022;
        }
    }

    public final static class xml {
        public final static int symbols_symbol;
        public final static int symbols_num_abc;
        public final static int symbols_num;
        public final static int symbols_next;
        public final static int symbols_finish;
        public final static int symbols_abc;
        public final static int symbols;
        public final static int symbols_point;
        public final static int symbols_x;

        static {
            symbols_symbol = 2131820551;
            symbols_num_abc = 2131820549;
            symbols_num = 2131820548;
            symbols_next = 2131820547;
            symbols_finish = 2131820546;
            symbols_abc = 2131820545;
            symbols = 2131820544;
            symbols_point = 2131820550;
            symbols_x = 2131820552;
        }
    }

    public final static class color {
        public final static int keyboard_line_color;
        public final static int keyboard_background;
        public final static int color_33333;
        public final static int black;
        public final static int orange;
        public final static int white;
        public final static int color_3c3c3c;

        static {
            keyboard_line_color = 2131099721;
            keyboard_background = 2131099720;
            color_33333 = 2131099693;
            black = 2131099681;
            orange = 2131099741;
            white = 2131099778;
            color_3c3c3c = 2131099694;
        }
    }

    public final static class mipmap {
        public final static int ic_abc_shift;
        public final static int ic_keyboard_hide;
        public final static int keyboard_abc_delete_press;
        public final static int keyboard_abc_delete_nom;
        public final static int keyboard_abc_press;
        public final static int ic_keyboard_lock;
        public final static int keyboard_abc_space_press;
        public final static int keyboard_abc_space_nom;
        public final static int ic_abc_delete;
        public final static int keyboard_abc_123_press;
        public final static int ic_delete;
        public final static int key_preview;
        public final static int keyboard_abc_nom;
        public final static int keyboard_abc_123_nom;

        static {
            ic_abc_shift = 2131492865;
            ic_keyboard_hide = 2131492867;
            keyboard_abc_delete_press = 2131492873;
            keyboard_abc_delete_nom = 2131492872;
            keyboard_abc_press = 2131492875;
            ic_keyboard_lock = 2131492868;
            keyboard_abc_space_press = 2131492877;
            keyboard_abc_space_nom = 2131492876;
            ic_abc_delete = 2131492864;
            keyboard_abc_123_press = 2131492871;
            ic_delete = 2131492866;
            key_preview = 2131492869;
            keyboard_abc_nom = 2131492874;
            keyboard_abc_123_nom = 2131492870;
        }
    }

    public final static class layout {
        public final static int keyboard_view_header;
        public final static int keyboard_view_en_num;
        public final static int keyboard_key_preview;

        static {
            keyboard_view_header = 2131427518;
            keyboard_view_en_num = 2131427517;
            keyboard_key_preview = 2131427516;
        }
    }

    public final static class id {
        public final static int iv_keyboard_view_hide;
        public final static int tv_keyboard_view_txt;
        public final static int rl_keyboard_view_header;
        public final static int keyboard_view_en;
        public final static int keyboard_view;

        static {
            iv_keyboard_view_hide = 2131296740;
            tv_keyboard_view_txt = 2131297485;
            rl_keyboard_view_header = 2131297224;
            keyboard_view_en = 2131296770;
            keyboard_view = 2131296769;
        }
    }
}
