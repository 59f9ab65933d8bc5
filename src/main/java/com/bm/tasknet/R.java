package com.bm.tasknet;

/**
 * 程序资源文件
 *
 */
public final class R {
    public static final class anim {
        public static final int address_pop_in = 0x7f050000;
        public static final int address_pop_out = 0x7f050001;
        public static final int dialog_enter = 0x7f050002;
        public static final int dialog_exit = 0x7f050003;
        public static final int in_bottom_top = 0x7f050004;
        public static final int in_left_right = 0x7f050005;
        public static final int in_left_right_short = 0x7f050006;
        public static final int in_right_left = 0x7f050007;
        public static final int in_right_left_short = 0x7f050008;
        public static final int in_top_bottom = 0x7f050009;
        public static final int in_top_bottom_short = 0x7f05000a;
        public static final int menuhide = 0x7f05000b;
        public static final int menushow = 0x7f05000c;
        public static final int out_bottom_top = 0x7f05000d;
        public static final int out_bottom_top_short = 0x7f05000e;
        public static final int out_left_right = 0x7f05000f;
        public static final int out_left_right_short = 0x7f050010;
        public static final int out_right_left = 0x7f050011;
        public static final int out_right_left_short = 0x7f050012;
        public static final int out_top_bottom = 0x7f050013;
        public static final int photo_dialog_in_anim = 0x7f050014;
        public static final int photo_dialog_out_anim = 0x7f050015;
        public static final int popup_bottom_in = 0x7f050016;
        public static final int popup_bottom_out = 0x7f050017;
        public static final int pull_to_refresh_progressbar_indeterminate = 0x7f050018;
        public static final int pull_to_refresh_progressbar_indeterminate_ex = 0x7f050019;
        public static final int scale_large_out_bottom_center = 0x7f05001a;
        public static final int scale_large_out_bottom_left = 0x7f05001b;
        public static final int scale_large_out_bottom_right = 0x7f05001c;
        public static final int scale_large_out_top_center = 0x7f05001d;
        public static final int scale_large_out_top_left = 0x7f05001e;
        public static final int scale_large_out_top_right = 0x7f05001f;
        public static final int shake = 0x7f050020;
        public static final int slide_in_from_bottom = 0x7f050021;
        public static final int slide_in_from_top = 0x7f050022;
        public static final int slide_out_to_bottom = 0x7f050023;
        public static final int slide_out_to_top = 0x7f050024;
        public static final int switcher_in_next = 0x7f050025;
        public static final int switcher_in_top = 0x7f050026;
        public static final int switcher_out_next = 0x7f050027;
        public static final int switcher_out_top = 0x7f050028;
    }

    public static final class attr {
        public static final int border_color = 0x7f010001;
        public static final int border_overlay = 0x7f010002;
        public static final int border_width = 0x7f010000;
        public static final int circularBackgroundColor = 0x7f010004;
        public static final int circularColor = 0x7f010003;
        public static final int circularWidth = 0x7f010005;
        public static final int corner_color = 0x7f010032;
        public static final int frame_color = 0x7f010034;
        public static final int h = 0x7f01002f;
        public static final int isEnable = 0x7f01000f;
        public static final int itemNumber = 0x7f01000b;
        public static final int label_text = 0x7f010039;
        public static final int label_text_color = 0x7f010038;
        public static final int label_text_size = 0x7f01003a;
        public static final int laser_color = 0x7f010033;
        public static final int lineColor = 0x7f01000c;
        public static final int maskHight = 0x7f01000d;
        public static final int mask_color = 0x7f010035;
        public static final int noEmpty = 0x7f01000e;
        public static final int normalTextColor = 0x7f010006;
        public static final int normalTextSize = 0x7f010007;
        public static final int ptrAdapterViewBackground = 0x7f010020;
        public static final int ptrAnimationStyle = 0x7f01001c;
        public static final int ptrDrawable = 0x7f010016;
        public static final int ptrDrawableBottom = 0x7f010022;
        public static final int ptrDrawableEnd = 0x7f010018;
        public static final int ptrDrawableStart = 0x7f010017;
        public static final int ptrDrawableTop = 0x7f010021;
        public static final int ptrHeaderBackground = 0x7f010011;
        public static final int ptrHeaderSubTextColor = 0x7f010013;
        public static final int ptrHeaderTextAppearance = 0x7f01001a;
        public static final int ptrHeaderTextColor = 0x7f010012;
        public static final int ptrListViewExtrasEnabled = 0x7f01001e;
        public static final int ptrMode = 0x7f010014;
        public static final int ptrOverScroll = 0x7f010019;
        public static final int ptrRefreshableViewBackground = 0x7f010010;
        public static final int ptrRotateDrawableWhilePulling = 0x7f01001f;
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01001d;
        public static final int ptrShowIndicator = 0x7f010015;
        public static final int ptrSubHeaderTextAppearance = 0x7f01001b;
        public static final int result_color = 0x7f010037;
        public static final int result_point_color = 0x7f010036;
        public static final int riv_border_color = 0x7f010029;
        public static final int riv_border_width = 0x7f010028;
        public static final int riv_corner_radius = 0x7f010023;
        public static final int riv_corner_radius_bottom_left = 0x7f010026;
        public static final int riv_corner_radius_bottom_right = 0x7f010027;
        public static final int riv_corner_radius_top_left = 0x7f010024;
        public static final int riv_corner_radius_top_right = 0x7f010025;
        public static final int riv_mutate_background = 0x7f01002a;
        public static final int riv_oval = 0x7f01002b;
        public static final int riv_tile_mode = 0x7f01002c;
        public static final int riv_tile_mode_x = 0x7f01002d;
        public static final int riv_tile_mode_y = 0x7f01002e;
        public static final int selecredTextColor = 0x7f010008;
        public static final int selecredTextSize = 0x7f010009;
        public static final int unitHight = 0x7f01000a;
        public static final int vpiIconPageIndicatorStyle = 0x7f010031;
        public static final int w = 0x7f010030;
    }

    public static final class color {
        public static final int black = 0x7f090000;
        public static final int colorAccent = 0x7f090001;
        public static final int corner_color = 0x7f090002;
        public static final int dark = 0x7f090003;
        public static final int det_textcolor = 0x7f090004;
        public static final int dwei = 0x7f090005;
        public static final int laser_color = 0x7f090006;
        public static final int mian = 0x7f090007;
        public static final int qita = 0x7f090008;
        public static final int qiugou = 0x7f090009;
        public static final int qiuxue = 0x7f09000a;
        public static final int result_point_color = 0x7f09000b;
        public static final int result_view = 0x7f09000c;
        public static final int tab_red = 0x7f09000d;
        public static final int taskmanage_col = 0x7f09000e;
        public static final int text_blue = 0x7f09000f;
        public static final int text_gray = 0x7f090010;
        public static final int text_gray2 = 0x7f090011;
        public static final int text_gray3 = 0x7f090012;
        public static final int text_red = 0x7f090013;
        public static final int transparent = 0x7f090014;
        public static final int tuiguang = 0x7f090015;
        public static final int viewfinder_frame = 0x7f090016;
        public static final int viewfinder_mask = 0x7f090017;
        public static final int white = 0x7f090018;
        public static final int xunrenxunwu = 0x7f090019;
        public static final int xunyi = 0x7f09001a;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f070000;
        public static final int activity_vertical_margin = 0x7f070001;
        public static final int folder_cover_size = 0x7f070002;
        public static final int header_footer_left_right_padding = 0x7f070003;
        public static final int header_footer_top_bottom_padding = 0x7f070004;
        public static final int image_size = 0x7f070005;
        public static final int indicator_corner_radius = 0x7f070006;
        public static final int indicator_internal_padding = 0x7f070007;
        public static final int indicator_right_padding = 0x7f070008;
        public static final int space_size = 0x7f070009;
        public static final int stgv_margin = 0x7f07000a;
    }

    public static final class drawable {
        public static final int abc_ic_ab_back_mtrl_am_alpha = 0x7f020000;
        public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 0x7f020001;
        public static final int accepttask_red = 0x7f020002;
        public static final int action_btn = 0x7f020003;
        public static final int add_img = 0x7f020004;
        public static final int aliapy_style = 0x7f020005;
        public static final int alipay_jcbj = 0x7f020006;
        public static final int alipay_logo = 0x7f020007;
        public static final int alipay_off = 0x7f020008;
        public static final int alipay_on = 0x7f020009;
        public static final int alipay_prange = 0x7f02000a;
        public static final int apply_biank = 0x7f02000b;
        public static final int asy = 0x7f02000c;
        public static final int back_image_with_back_ground = 0x7f02000d;
        public static final int bg = 0x7f02000e;
        public static final int bg_round_corner3dp_blue = 0x7f02000f;
        public static final int bg_round_corner3dp_green_blue = 0x7f020010;
        public static final int bg_round_corner3dp_orange = 0x7f020011;
        public static final int bg_round_corner3dp_red_gentle = 0x7f020012;
        public static final int bg_round_corner5dp_gray_gently = 0x7f020013;
        public static final int bg_round_corner5dp_green = 0x7f020014;
        public static final int bg_round_corner5dp_red = 0x7f020015;
        public static final int bg_round_corner5dp_white = 0x7f020016;
        public static final int bg_round_corner8dp_blue = 0x7f020017;
        public static final int bg_round_corner8dp_white = 0x7f020018;
        public static final int btn_login_corner_selector = 0x7f020019;
        public static final int btn_selected = 0x7f02001a;
        public static final int btn_unselected = 0x7f02001b;
        public static final int chat_back = 0x7f02001c;
        public static final int chat_bubble_me = 0x7f02001d;
        public static final int chat_bubble_other = 0x7f02001e;
        public static final int chat_circle_plus = 0x7f02001f;
        public static final int checkbox_style = 0x7f020020;
        public static final int checkbox_style2 = 0x7f020021;
        public static final int commission_btn = 0x7f020022;
        public static final int commission_neiyuan = 0x7f020023;
        public static final int commission_waiyuan = 0x7f020024;
        public static final int corner_apha_gray = 0x7f020025;
        public static final int corner_apha_shade = 0x7f020026;
        public static final int default_check = 0x7f020027;
        public static final int default_error = 0x7f020028;
        public static final int default_ptr_flip = 0x7f020029;
        public static final int default_ptr_rotate = 0x7f02002a;
        public static final int desails_apt = 0x7f02002b;
        public static final int desails_erb = 0x7f02002c;
        public static final int desails_gre = 0x7f02002d;
        public static final int desails_green = 0x7f02002e;
        public static final int desails_orange = 0x7f02002f;
        public static final int desails_pink = 0x7f020030;
        public static final int desails_totle = 0x7f020031;
        public static final int desails_xian = 0x7f020032;
        public static final int details_apt_apy = 0x7f020033;
        public static final int details_message = 0x7f020034;
        public static final int details_message_have = 0x7f020035;
        public static final int details_userimage = 0x7f020036;
        public static final int detailseye = 0x7f020037;
        public static final int dialog_bac = 0x7f020038;
        public static final int dot_focused = 0x7f020039;
        public static final int dot_normal = 0x7f02003a;
        public static final int fore = 0x7f02003b;
        public static final int four = 0x7f02003c;
        public static final int guidance_button_default = 0x7f02003d;
        public static final int guidance_button_selected = 0x7f02003e;
        public static final int home_down = 0x7f02003f;
        public static final int home_fenlei = 0x7f020040;
        public static final int home_jiange = 0x7f020041;
        public static final int home_map = 0x7f020042;
        public static final int home_renwu = 0x7f020043;
        public static final int home_taskap = 0x7f020044;
        public static final int home_taskap_fa = 0x7f020045;
        public static final int home_taskap_jie = 0x7f020046;
        public static final int home_taskimage = 0x7f020047;
        public static final int home_userlogin = 0x7f020048;
        public static final int home_xian = 0x7f020049;
        public static final int homeager_totle_bg = 0x7f02004a;
        public static final int homepage_put = 0x7f02004b;
        public static final int homepager_gou = 0x7f02004c;
        public static final int homepager_qi = 0x7f02004d;
        public static final int homepager_qiu = 0x7f02004e;
        public static final int homepager_tui = 0x7f02004f;
        public static final int homepager_xun = 0x7f020050;
        public static final int homepager_yi = 0x7f020051;
        public static final int ic_launcher = 0x7f020052;
        public static final int icon = 0x7f020053;
        public static final int icon_close_black = 0x7f020054;
        public static final int icon_copy = 0x7f020055;
        public static final int icon_down = 0x7f020056;
        public static final int icon_pull_refresh_process_1 = 0x7f020057;
        public static final int icon_pull_refresh_process_10 = 0x7f020058;
        public static final int icon_pull_refresh_process_11 = 0x7f020059;
        public static final int icon_pull_refresh_process_12 = 0x7f02005a;
        public static final int icon_pull_refresh_process_2 = 0x7f02005b;
        public static final int icon_pull_refresh_process_3 = 0x7f02005c;
        public static final int icon_pull_refresh_process_4 = 0x7f02005d;
        public static final int icon_pull_refresh_process_5 = 0x7f02005e;
        public static final int icon_pull_refresh_process_6 = 0x7f02005f;
        public static final int icon_pull_refresh_process_7 = 0x7f020060;
        public static final int icon_pull_refresh_process_8 = 0x7f020061;
        public static final int icon_pull_refresh_process_9 = 0x7f020062;
        public static final int imgsave = 0x7f020063;
        public static final int indicator_bg_bottom = 0x7f020064;
        public static final int indicator_bg_top = 0x7f020065;
        public static final int item_publishimage = 0x7f020066;
        public static final int line0 = 0x7f020067;
        public static final int list_mo = 0x7f020068;
        public static final int loading = 0x7f020069;
        public static final int loading_dialog = 0x7f02006a;
        public static final int loading_dialog_2 = 0x7f02006b;
        public static final int loading_dialog_bg = 0x7f02006c;
        public static final int login_back = 0x7f02006d;
        public static final int login_check_on = 0x7f02006e;
        public static final int login_del = 0x7f02006f;
        public static final int login_phone = 0x7f020070;
        public static final int login_pw = 0x7f020071;
        public static final int login_qqbg = 0x7f020072;
        public static final int login_qqlog = 0x7f020073;
        public static final int login_to = 0x7f020074;
        public static final int login_xian = 0x7f020075;
        public static final int login_zhuc = 0x7f020076;
        public static final int loginfalse = 0x7f020077;
        public static final int logintrue = 0x7f020078;
        public static final int logo_qq = 0x7f020079;
        public static final int logo_qzone = 0x7f02007a;
        public static final int logo_sinaweibo = 0x7f02007b;
        public static final int logo_wechat = 0x7f02007c;
        public static final int lookat_confirm = 0x7f02007d;
        public static final int lookat_message = 0x7f02007e;
        public static final int lookat_textbj = 0x7f02007f;
        public static final int member_beijing = 0x7f020080;
        public static final int member_bg = 0x7f020081;
        public static final int member_law = 0x7f020082;
        public static final int member_message = 0x7f020083;
        public static final int member_money = 0x7f020084;
        public static final int member_off = 0x7f020085;
        public static final int member_send = 0x7f020086;
        public static final int member_set = 0x7f020087;
        public static final int member_space = 0x7f020088;
        public static final int member_suggestion = 0x7f020089;
        public static final int member_tick = 0x7f02008a;
        public static final int member_totle_bg = 0x7f02008b;
        public static final int member_trumpet = 0x7f02008c;
        public static final int memset_arrow = 0x7f02008d;
        public static final int message = 0x7f02008e;
        public static final int messagelist_bj = 0x7f02008f;
        public static final int my_guan = 0x7f020090;
        public static final int my_kai = 0x7f020091;
        public static final int no_pic = 0x7f020092;
        public static final int one = 0x7f020093;
        public static final int personal_bianji = 0x7f020094;
        public static final int personal_rec = 0x7f020095;
        public static final int photo_choose_bg = 0x7f020096;
        public static final int photo_upload_btn_normal = 0x7f020097;
        public static final int photo_upload_btn_pressed = 0x7f020098;
        public static final int photo_upload_btn_selector = 0x7f020099;
        public static final int prefect_bj = 0x7f02009a;
        public static final int progressbar_dialog_view = 0x7f02009b;
        public static final int publish_delete = 0x7f02009c;
        public static final int push_style = 0x7f02009d;
        public static final int push_top = 0x7f02009e;
        public static final int red_dot = 0x7f02009f;
        public static final int reg_back = 0x7f0200a0;
        public static final int reg_beijing = 0x7f0200a1;
        public static final int reg_bg = 0x7f0200a2;
        public static final int reg_button = 0x7f0200a3;
        public static final int reg_tijiao = 0x7f0200a4;
        public static final int reg_totle = 0x7f0200a5;
        public static final int register_yes = 0x7f0200a6;
        public static final int remlist_confirm = 0x7f0200a7;
        public static final int remlist_ing = 0x7f0200a8;
        public static final int remlist_look = 0x7f0200a9;
        public static final int remlist_overtime = 0x7f0200aa;
        public static final int scrollbar_bg = 0x7f0200ab;
        public static final int sdk_circle_icon = 0x7f0200ac;
        public static final int select_city = 0x7f0200ad;
        public static final int send_message = 0x7f0200ae;
        public static final int sendtask_bar = 0x7f0200af;
        public static final int sendtask_bg = 0x7f0200b0;
        public static final int sendtask_check_off = 0x7f0200b1;
        public static final int sendtask_check_on = 0x7f0200b2;
        public static final int sendtask_fo = 0x7f0200b3;
        public static final int sendtask_goal = 0x7f0200b4;
        public static final int sendtask_next = 0x7f0200b5;
        public static final int sendtask_select = 0x7f0200b6;
        public static final int sendtask_tjyes = 0x7f0200b7;
        public static final int sengtask_xia = 0x7f0200b8;
        public static final int square3 = 0x7f0200b9;
        public static final int submit_input = 0x7f0200ba;
        public static final int submit_send = 0x7f0200bb;
        public static final int tasklist_new = 0x7f0200bc;
        public static final int taskmanage_blue = 0x7f0200bd;
        public static final int taskmanage_line = 0x7f0200be;
        public static final int taskmanage_orange = 0x7f0200bf;
        public static final int taskmanage_red = 0x7f0200c0;
        public static final int taskmanage_tabline = 0x7f0200c1;
        public static final int taskmanage_toprec = 0x7f0200c2;
        public static final int taskmanagegreen = 0x7f0200c3;
        public static final int tel = 0x7f0200c4;
        public static final int test_cat = 0x7f0200c5;
        public static final int test_mouse = 0x7f0200c6;
        public static final int text_indicator = 0x7f0200c7;
        public static final int textview_select = 0x7f0200c8;
        public static final int three = 0x7f0200c9;
        public static final int two = 0x7f0200ca;
        public static final int view_corner_blue = 0x7f0200cb;
        public static final int view_corner_gradient = 0x7f0200cc;
        public static final int view_corner_red = 0x7f0200cd;
        public static final int view_corner_red_my = 0x7f0200ce;
        public static final int welcom_pager_icon = 0x7f0200cf;
        public static final int wheel_bg = 0x7f0200d0;
        public static final int wheel_val = 0x7f0200d1;
    }

    public static final class id {
        public static final int action_settings = 0x7f0a023e;
        public static final int alpha = 0x7f0a0215;
        public static final int auto_focus = 0x7f0a0000;
        public static final int both = 0x7f0a0010;
        public static final int btn_back = 0x7f0a01a4;
        public static final int btn_cancel = 0x7f0a019c;
        public static final int btn_close = 0x7f0a01b4;
        public static final int btn_find_submit = 0x7f0a016d;
        public static final int btn_find_submit_pay = 0x7f0a0177;
        public static final int btn_gallery = 0x7f0a0226;
        public static final int btn_get_code = 0x7f0a016a;
        public static final int btn_get_code_pay = 0x7f0a0172;
        public static final int btn_imageseletor_preview = 0x7f0a01a5;
        public static final int btn_login = 0x7f0a0183;
        public static final int btn_null = 0x7f0a01b0;
        public static final int btn_ok = 0x7f0a01b5;
        public static final int btn_passworld_login = 0x7f0a0224;
        public static final int btn_passworld_pay = 0x7f0a0223;
        public static final int btn_photo = 0x7f0a0225;
        public static final int btn_quit = 0x7f0a00a1;
        public static final int btn_reg_getcode = 0x7f0a0187;
        public static final int btn_reg_submit = 0x7f0a018b;
        public static final int btn_right = 0x7f0a0229;
        public static final int btn_send = 0x7f0a01bb;
        public static final int btn_sendselected_city = 0x7f0a00ec;
        public static final int btn_submit = 0x7f0a00a2;
        public static final int btn_submit_appeal_reason = 0x7f0a0128;
        public static final int btn_takephoto1 = 0x7f0a01b7;
        public static final int btn_takephoto2 = 0x7f0a01b8;
        public static final int btn_takephoto_cancel = 0x7f0a01b9;
        public static final int btn_user_register = 0x7f0a0182;
        public static final int button1 = 0x7f0a0191;
        public static final int category_btn = 0x7f0a01bf;
        public static final int cb_alipay = 0x7f0a015e;
        public static final int cb_alipay_check = 0x7f0a0037;
        public static final int cb_man = 0x7f0a00bc;
        public static final int cb_rem_passw = 0x7f0a017d;
        public static final int cb_submit_stick = 0x7f0a0110;
        public static final int cb_woman = 0x7f0a00bd;
        public static final int cb_yue_pay = 0x7f0a0161;
        public static final int chat_list = 0x7f0a0044;
        public static final int chat_text = 0x7f0a01d1;
        public static final int chatlist_image = 0x7f0a01d3;
        public static final int checkmark = 0x7f0a021f;
        public static final int cityLetterListView = 0x7f0a01a3;
        public static final int city_layout = 0x7f0a01a1;
        public static final int city_list = 0x7f0a01a2;
        public static final int civ_user_head = 0x7f0a01d6;
        public static final int ck_istruepush = 0x7f0a0201;
        public static final int ck_system_push = 0x7f0a0108;
        public static final int clamp = 0x7f0a0019;
        public static final int commit = 0x7f0a01a6;
        public static final int confirm_btn = 0x7f0a01ab;
        public static final int content = 0x7f0a022a;
        public static final int cover = 0x7f0a021a;
        public static final int date_selelct_layout = 0x7f0a01ac;
        public static final int day = 0x7f0a01af;
        public static final int decode = 0x7f0a0001;
        public static final int decode_failed = 0x7f0a0002;
        public static final int decode_succeeded = 0x7f0a0003;
        public static final int diaolog_title_tv = 0x7f0a01a8;
        public static final int diaolog_title_tv2 = 0x7f0a01a9;
        public static final int diaolog_title_tv3 = 0x7f0a01aa;
        public static final int disabled = 0x7f0a0011;
        public static final int edt_content = 0x7f0a01ba;
        public static final int encode_failed = 0x7f0a0004;
        public static final int encode_succeeded = 0x7f0a0005;
        public static final int et_age = 0x7f0a00c5;
        public static final int et_alipay_name = 0x7f0a00db;
        public static final int et_alipay_num = 0x7f0a00da;
        public static final int et_appeal_reason = 0x7f0a0127;
        public static final int et_businessname = 0x7f0a0040;
        public static final int et_evaluate = 0x7f0a0124;
        public static final int et_feedbacktext = 0x7f0a0053;
        public static final int et_find_code = 0x7f0a0169;
        public static final int et_find_code_pay = 0x7f0a0171;
        public static final int et_fpa_phone = 0x7f0a0168;
        public static final int et_fpa_phone_pay = 0x7f0a0170;
        public static final int et_fpa_pwd = 0x7f0a016b;
        public static final int et_fpa_pwd_agein = 0x7f0a016c;
        public static final int et_fpa_pwd_agein_pay = 0x7f0a0176;
        public static final int et_fpa_pwd_pay = 0x7f0a0174;
        public static final int et_how_much_money_want = 0x7f0a003a;
        public static final int et_idcard = 0x7f0a003d;
        public static final int et_input = 0x7f0a01b3;
        public static final int et_inputcity = 0x7f0a01a0;
        public static final int et_login_passwor_content = 0x7f0a017c;
        public static final int et_login_phonum_content = 0x7f0a017a;
        public static final int et_phone = 0x7f0a0055;
        public static final int et_post_content = 0x7f0a00e1;
        public static final int et_post_title = 0x7f0a00e0;
        public static final int et_pwd_setting = 0x7f0a0098;
        public static final int et_pwd_setting_compare = 0x7f0a00a0;
        public static final int et_pwd_verification = 0x7f0a00ac;
        public static final int et_real_name = 0x7f0a003c;
        public static final int et_reg_code = 0x7f0a0186;
        public static final int et_reg_email = 0x7f0a0189;
        public static final int et_reg_phone = 0x7f0a0185;
        public static final int et_reg_pwd = 0x7f0a018d;
        public static final int et_reg_pwd_agein = 0x7f0a018e;
        public static final int et_reg_username = 0x7f0a0188;
        public static final int et_remark = 0x7f0a010a;
        public static final int et_subQQ = 0x7f0a0116;
        public static final int et_subphone = 0x7f0a0115;
        public static final int et_taskdescribe = 0x7f0a00ea;
        public static final int et_totletext = 0x7f0a00e8;
        public static final int et_username = 0x7f0a00bb;
        public static final int ev_messageinput = 0x7f0a00ce;
        public static final int ev_siteinput = 0x7f0a00c7;
        public static final int fl_inner = 0x7f0a022b;
        public static final int flip = 0x7f0a0017;
        public static final int fm_viewpragefragment = 0x7f0a006a;
        public static final int footer = 0x7f0a01be;
        public static final int grid = 0x7f0a01bc;
        public static final int gridview = 0x7f0a0006;
        public static final int guidance_pager_imageView = 0x7f0a023d;
        public static final int gv_career = 0x7f0a00c1;
        public static final int gv_images = 0x7f0a00d2;
        public static final int gv_industry = 0x7f0a00b0;
        public static final int gv_needs = 0x7f0a00c9;
        public static final int gv_resources = 0x7f0a00b3;
        public static final int gv_task_classify = 0x7f0a006d;
        public static final int head = 0x7f0a0227;
        public static final int horizontalScrollView1 = 0x7f0a012a;
        public static final int if_have_message = 0x7f0a01e5;
        public static final int image = 0x7f0a021d;
        public static final int imageView1 = 0x7f0a0058;
        public static final int image_grid = 0x7f0a004e;
        public static final int image_view = 0x7f0a0217;
        public static final int indicator = 0x7f0a021b;
        public static final int item_publishdelete = 0x7f0a01f4;
        public static final int item_publishimage = 0x7f0a01f3;
        public static final int iv = 0x7f0a023b;
        public static final int iv_acpalltask_img = 0x7f0a001f;
        public static final int iv_acpgrad_img = 0x7f0a002b;
        public static final int iv_acpoffthestocks_img = 0x7f0a0028;
        public static final int iv_acppayment_img = 0x7f0a0022;
        public static final int iv_acpunderway_img = 0x7f0a0025;
        public static final int iv_ad_img = 0x7f0a002d;
        public static final int iv_add_other = 0x7f0a00ee;
        public static final int iv_all_line = 0x7f0a0120;
        public static final int iv_alltask_img = 0x7f0a00f5;
        public static final int iv_authentication = 0x7f0a00b9;
        public static final int iv_cancel = 0x7f0a01b6;
        public static final int iv_chat = 0x7f0a0135;
        public static final int iv_chat_icon = 0x7f0a007a;
        public static final int iv_chet_img = 0x7f0a01d2;
        public static final int iv_details_image1 = 0x7f0a0147;
        public static final int iv_details_image2 = 0x7f0a0148;
        public static final int iv_details_image3 = 0x7f0a0149;
        public static final int iv_details_image4 = 0x7f0a014a;
        public static final int iv_details_image5 = 0x7f0a014b;
        public static final int iv_details_image6 = 0x7f0a014c;
        public static final int iv_details_image7 = 0x7f0a014d;
        public static final int iv_details_image8 = 0x7f0a014e;
        public static final int iv_details_image9 = 0x7f0a014f;
        public static final int iv_detailsimage = 0x7f0a0140;
        public static final int iv_fail_img = 0x7f0a0104;
        public static final int iv_go_chat = 0x7f0a0061;
        public static final int iv_grad_img = 0x7f0a00f8;
        public static final int iv_imageurl = 0x7f0a0205;
        public static final int iv_locationimage = 0x7f0a0065;
        public static final int iv_login_passwor_image = 0x7f0a017b;
        public static final int iv_login_phonum_image = 0x7f0a016f;
        public static final int iv_login_phonum_image_pay = 0x7f0a0175;
        public static final int iv_login_phonum_imageaa_pay = 0x7f0a0173;
        public static final int iv_meagess_userimage = 0x7f0a0213;
        public static final int iv_message_imageurl = 0x7f0a01e1;
        public static final int iv_mypost_line = 0x7f0a008c;
        public static final int iv_myreply_line = 0x7f0a008f;
        public static final int iv_new_message = 0x7f0a0066;
        public static final int iv_offthestocks_img = 0x7f0a0101;
        public static final int iv_payment_img = 0x7f0a00fb;
        public static final int iv_play_on = 0x7f0a023c;
        public static final int iv_preimageurl = 0x7f0a0088;
        public static final int iv_pwd_setting_compare_five = 0x7f0a009e;
        public static final int iv_pwd_setting_compare_four = 0x7f0a009d;
        public static final int iv_pwd_setting_compare_one = 0x7f0a009a;
        public static final int iv_pwd_setting_compare_six = 0x7f0a009f;
        public static final int iv_pwd_setting_compare_three = 0x7f0a009c;
        public static final int iv_pwd_setting_compare_two = 0x7f0a009b;
        public static final int iv_pwd_setting_five = 0x7f0a0096;
        public static final int iv_pwd_setting_four = 0x7f0a0095;
        public static final int iv_pwd_setting_one = 0x7f0a0092;
        public static final int iv_pwd_setting_six = 0x7f0a0097;
        public static final int iv_pwd_setting_three = 0x7f0a0094;
        public static final int iv_pwd_setting_two = 0x7f0a0093;
        public static final int iv_pwd_verification_five = 0x7f0a00aa;
        public static final int iv_pwd_verification_four = 0x7f0a00a9;
        public static final int iv_pwd_verification_one = 0x7f0a00a6;
        public static final int iv_pwd_verification_six = 0x7f0a00ab;
        public static final int iv_pwd_verification_three = 0x7f0a00a8;
        public static final int iv_pwd_verification_two = 0x7f0a00a7;
        public static final int iv_recommend_line = 0x7f0a011d;
        public static final int iv_red_dot_task_list = 0x7f0a023a;
        public static final int iv_red_dote_classfy_main = 0x7f0a0207;
        public static final int iv_robimage = 0x7f0a0143;
        public static final int iv_seekcity = 0x7f0a019f;
        public static final int iv_shade = 0x7f0a01f7;
        public static final int iv_tel = 0x7f0a0133;
        public static final int iv_underway_img = 0x7f0a00fe;
        public static final int iv_user_head = 0x7f0a00cf;
        public static final int iv_userimageurl = 0x7f0a0075;
        public static final int launch_product_query = 0x7f0a0007;
        public static final int linearLayout1 = 0x7f0a0179;
        public static final int linearLayout2 = 0x7f0a0181;
        public static final int ll_acceptalltask = 0x7f0a001d;
        public static final int ll_acceptgrad = 0x7f0a0029;
        public static final int ll_acceptoffthestocks = 0x7f0a0026;
        public static final int ll_acceptpayment = 0x7f0a0020;
        public static final int ll_accepttask_back = 0x7f0a001c;
        public static final int ll_accepttaskmanage = 0x7f0a007e;
        public static final int ll_acceptunderway = 0x7f0a0023;
        public static final int ll_add_other = 0x7f0a00ed;
        public static final int ll_add_view = 0x7f0a019b;
        public static final int ll_alltask = 0x7f0a00f3;
        public static final int ll_appeal_back = 0x7f0a0126;
        public static final int ll_appeal_reject_back = 0x7f0a0118;
        public static final int ll_applyback = 0x7f0a0035;
        public static final int ll_authentication = 0x7f0a00c2;
        public static final int ll_authentication_top = 0x7f0a00b8;
        public static final int ll_back = 0x7f0a0050;
        public static final int ll_back_chat = 0x7f0a0042;
        public static final int ll_bisness_certification = 0x7f0a0081;
        public static final int ll_call = 0x7f0a0056;
        public static final int ll_career = 0x7f0a00c0;
        public static final int ll_cityback = 0x7f0a019d;
        public static final int ll_clause = 0x7f0a0084;
        public static final int ll_commissionback = 0x7f0a0048;
        public static final int ll_commissionmanagement = 0x7f0a0080;
        public static final int ll_complaintadvice = 0x7f0a0083;
        public static final int ll_content = 0x7f0a01c1;
        public static final int ll_copy = 0x7f0a0150;
        public static final int ll_deal_back = 0x7f0a00dc;
        public static final int ll_detailstback = 0x7f0a012d;
        public static final int ll_dots = 0x7f0a0190;
        public static final int ll_down_pic = 0x7f0a0152;
        public static final int ll_explain = 0x7f0a0165;
        public static final int ll_fail = 0x7f0a0102;
        public static final int ll_findback = 0x7f0a0166;
        public static final int ll_findback_pay = 0x7f0a016e;
        public static final int ll_first_pwd = 0x7f0a0091;
        public static final int ll_grad = 0x7f0a00f6;
        public static final int ll_helpback = 0x7f0a0059;
        public static final int ll_image_text = 0x7f0a0144;
        public static final int ll_images_null = 0x7f0a01df;
        public static final int ll_industry = 0x7f0a00bf;
        public static final int ll_inputview = 0x7f0a00a5;
        public static final int ll_isstatebtn = 0x7f0a01c6;
        public static final int ll_item = 0x7f0a01d5;
        public static final int ll_item_post = 0x7f0a01e7;
        public static final int ll_logout = 0x7f0a0085;
        public static final int ll_look_back = 0x7f0a005f;
        public static final int ll_mem_message = 0x7f0a0079;
        public static final int ll_member_back = 0x7f0a0073;
        public static final int ll_memset = 0x7f0a0074;
        public static final int ll_memset_back = 0x7f0a0195;
        public static final int ll_message_back = 0x7f0a0086;
        public static final int ll_messageimage = 0x7f0a00b6;
        public static final int ll_moresticktask = 0x7f0a0155;
        public static final int ll_msg = 0x7f0a01b1;
        public static final int ll_mycircle = 0x7f0a007f;
        public static final int ll_needs = 0x7f0a00c8;
        public static final int ll_offthestocks = 0x7f0a00ff;
        public static final int ll_payment = 0x7f0a00f9;
        public static final int ll_personal_back = 0x7f0a00b4;
        public static final int ll_phone_show = 0x7f0a0132;
        public static final int ll_pingl = 0x7f0a00d6;
        public static final int ll_prefectback = 0x7f0a00d9;
        public static final int ll_qqlogin = 0x7f0a0180;
        public static final int ll_reg_back = 0x7f0a0184;
        public static final int ll_reply = 0x7f0a01dd;
        public static final int ll_resources = 0x7f0a00be;
        public static final int ll_reward_back = 0x7f0a015b;
        public static final int ll_robuser = 0x7f0a0141;
        public static final int ll_second_pwd = 0x7f0a0099;
        public static final int ll_selectcity = 0x7f0a0063;
        public static final int ll_send_picture = 0x7f0a0045;
        public static final int ll_sendpost = 0x7f0a00e3;
        public static final int ll_sendselect = 0x7f0a00eb;
        public static final int ll_sendtask = 0x7f0a0072;
        public static final int ll_sendtask_back = 0x7f0a00e5;
        public static final int ll_sendtask_list = 0x7f0a0159;
        public static final int ll_senttask_back = 0x7f0a00f2;
        public static final int ll_senttaskmanage = 0x7f0a007d;
        public static final int ll_setpush = 0x7f0a0082;
        public static final int ll_setpush_back = 0x7f0a0106;
        public static final int ll_share = 0x7f0a012e;
        public static final int ll_submittask_back = 0x7f0a0109;
        public static final int ll_tab = 0x7f0a011a;
        public static final int ll_tab_all = 0x7f0a011e;
        public static final int ll_tab_mypost = 0x7f0a008a;
        public static final int ll_tab_myreply = 0x7f0a008d;
        public static final int ll_tab_recommend = 0x7f0a011b;
        public static final int ll_task_circle = 0x7f0a0070;
        public static final int ll_task_head = 0x7f0a0202;
        public static final int ll_taskdetails = 0x7f0a013e;
        public static final int ll_tasklistback = 0x7f0a0129;
        public static final int ll_titleBtn = 0x7f0a012b;
        public static final int ll_underway = 0x7f0a00fc;
        public static final int ll_userback = 0x7f0a0178;
        public static final int ll_userimage = 0x7f0a0067;
        public static final int ll_usermessageamend = 0x7f0a00b5;
        public static final int ll_userspace = 0x7f0a007c;
        public static final int ll_web_view_back = 0x7f0a0192;
        public static final int ll_web_view_share = 0x7f0a0193;
        public static final int ll_zan = 0x7f0a00d4;
        public static final int loadingText = 0x7f0a0222;
        public static final int lv_accepttaskmanagementlixt = 0x7f0a002c;
        public static final int lv_comment = 0x7f0a00d8;
        public static final int lv_messagelist = 0x7f0a0087;
        public static final int lv_mytask = 0x7f0a006f;
        public static final int lv_pay_record = 0x7f0a00af;
        public static final int lv_post = 0x7f0a0090;
        public static final int lv_reply_list = 0x7f0a004f;
        public static final int lv_senttaskmanagementlixt = 0x7f0a0105;
        public static final int lv_setpushlist = 0x7f0a0107;
        public static final int lv_task_achievement_list = 0x7f0a0062;
        public static final int lv_task_circle = 0x7f0a0071;
        public static final int lv_tasklist_new = 0x7f0a0158;
        public static final int lv_tasklist_stick = 0x7f0a012c;
        public static final int lv_taskuserlist = 0x7f0a015a;
        public static final int manualOnly = 0x7f0a0012;
        public static final int mask = 0x7f0a021e;
        public static final int member_yue = 0x7f0a0077;
        public static final int mirror = 0x7f0a001a;
        public static final int month = 0x7f0a01ae;
        public static final int name = 0x7f0a0218;
        public static final int nsgv_result_images = 0x7f0a010c;
        public static final int nsgv_result_sumited_images = 0x7f0a0123;
        public static final int nsgv_show_Image = 0x7f0a00e2;
        public static final int nslv_rob_usermeagess = 0x7f0a0154;
        public static final int number = 0x7f0a0219;
        public static final int page0 = 0x7f0a0031;
        public static final int page1 = 0x7f0a0032;
        public static final int page2 = 0x7f0a0033;
        public static final int page3 = 0x7f0a0034;
        public static final int pb_load_more = 0x7f0a0230;
        public static final int popwindow_back = 0x7f0a0235;
        public static final int preview = 0x7f0a01c0;
        public static final int progressBar = 0x7f0a0220;
        public static final int pullDownFromTop = 0x7f0a0013;
        public static final int pullFromEnd = 0x7f0a0014;
        public static final int pullFromStart = 0x7f0a0015;
        public static final int pullUpFromBottom = 0x7f0a0016;
        public static final int pull_to_refresh_image = 0x7f0a022c;
        public static final int pull_to_refresh_progress = 0x7f0a022d;
        public static final int pull_to_refresh_sub_text = 0x7f0a022f;
        public static final int pull_to_refresh_text = 0x7f0a022e;
        public static final int quit = 0x7f0a0008;
        public static final int relativeLayout1 = 0x7f0a017f;
        public static final int repeat = 0x7f0a001b;
        public static final int restart_preview = 0x7f0a0009;
        public static final int return_scan_result = 0x7f0a000a;
        public static final int rl_alipay = 0x7f0a015c;
        public static final int rl_asregards_sw = 0x7f0a0197;
        public static final int rl_helpcenter = 0x7f0a0199;
        public static final int rl_item = 0x7f0a01f5;
        public static final int rl_memfeedback = 0x7f0a0196;
        public static final int rl_message = 0x7f0a0052;
        public static final int rl_title = 0x7f0a00e4;
        public static final int rl_update = 0x7f0a0198;
        public static final int rl_uppassword = 0x7f0a019a;
        public static final int rl_yue_pay = 0x7f0a015f;
        public static final int rotate = 0x7f0a0018;
        public static final int s_sendselect = 0x7f0a00e9;
        public static final int s_submitselect = 0x7f0a010e;
        public static final int scanner_toolbar_back = 0x7f0a0233;
        public static final int scanner_toolbar_title = 0x7f0a0234;
        public static final int scanner_view = 0x7f0a00de;
        public static final int scrollView1 = 0x7f0a0069;
        public static final int scrollview = 0x7f0a000b;
        public static final int search_book_contents_failed = 0x7f0a000c;
        public static final int search_book_contents_succeeded = 0x7f0a000d;
        public static final int share_qq = 0x7f0a0236;
        public static final int share_qzone = 0x7f0a0238;
        public static final int share_sina = 0x7f0a0237;
        public static final int share_weixin = 0x7f0a0239;
        public static final int size = 0x7f0a021c;
        public static final int stgv = 0x7f0a000e;
        public static final int te_message_edit = 0x7f0a0046;
        public static final int te_submitprice = 0x7f0a010f;
        public static final int textView1 = 0x7f0a015d;
        public static final int textView2 = 0x7f0a0160;
        public static final int timeline_area = 0x7f0a01bd;
        public static final int toolbar = 0x7f0a0232;
        public static final int top_layout = 0x7f0a01a7;
        public static final int tv_accomsub = 0x7f0a01ce;
        public static final int tv_account_money = 0x7f0a0039;
        public static final int tv_account_name = 0x7f0a0038;
        public static final int tv_account_number = 0x7f0a0036;
        public static final int tv_acpalltask_text = 0x7f0a001e;
        public static final int tv_acpgrad_text = 0x7f0a002a;
        public static final int tv_acpoffthestocks_text = 0x7f0a0027;
        public static final int tv_acppayment_text = 0x7f0a0021;
        public static final int tv_acptasktimerem = 0x7f0a01c7;
        public static final int tv_acpunderway_text = 0x7f0a0024;
        public static final int tv_add_other = 0x7f0a00ef;
        public static final int tv_age = 0x7f0a00c4;
        public static final int tv_all = 0x7f0a011f;
        public static final int tv_allowinputtextnum = 0x7f0a0054;
        public static final int tv_alltask_text = 0x7f0a00f4;
        public static final int tv_amend = 0x7f0a01ff;
        public static final int tv_appeal = 0x7f0a01c9;
        public static final int tv_appeal_reject_reason = 0x7f0a0119;
        public static final int tv_appeal_state = 0x7f0a020e;
        public static final int tv_apply_cash = 0x7f0a007b;
        public static final int tv_applyfor_cash = 0x7f0a004d;
        public static final int tv_aptstate = 0x7f0a01c5;
        public static final int tv_apttask_detail = 0x7f0a013a;
        public static final int tv_apttaskclassify = 0x7f0a01c2;
        public static final int tv_apttaskname = 0x7f0a01c3;
        public static final int tv_apttasktime = 0x7f0a01c4;
        public static final int tv_authentication = 0x7f0a00c3;
        public static final int tv_authentication_status = 0x7f0a0041;
        public static final int tv_balance = 0x7f0a0162;
        public static final int tv_cancel = 0x7f0a003e;
        public static final int tv_cancel_appeal = 0x7f0a01cd;
        public static final int tv_canceltask = 0x7f0a01fe;
        public static final int tv_chat_time = 0x7f0a01d4;
        public static final int tv_chater_name = 0x7f0a0043;
        public static final int tv_classifycity = 0x7f0a0157;
        public static final int tv_classifyname = 0x7f0a01ee;
        public static final int tv_commission_money = 0x7f0a004c;
        public static final int tv_confirm = 0x7f0a0212;
        public static final int tv_connotsub = 0x7f0a01cf;
        public static final int tv_copy = 0x7f0a0151;
        public static final int tv_countPrice = 0x7f0a0112;
        public static final int tv_cutcity = 0x7f0a0156;
        public static final int tv_datatime = 0x7f0a020c;
        public static final int tv_decided_submit = 0x7f0a003b;
        public static final int tv_delete = 0x7f0a01e6;
        public static final int tv_deletetask = 0x7f0a01d0;
        public static final int tv_details_describe = 0x7f0a0145;
        public static final int tv_details_join = 0x7f0a0136;
        public static final int tv_details_price = 0x7f0a0130;
        public static final int tv_details_remain = 0x7f0a0137;
        public static final int tv_details_taskname = 0x7f0a012f;
        public static final int tv_details_time = 0x7f0a0138;
        public static final int tv_down_pic = 0x7f0a0153;
        public static final int tv_end_time = 0x7f0a0114;
        public static final int tv_fail_text = 0x7f0a0103;
        public static final int tv_feedback_content = 0x7f0a01db;
        public static final int tv_feedback_text = 0x7f0a0060;
        public static final int tv_feedback_time = 0x7f0a01da;
        public static final int tv_feedback_title = 0x7f0a0051;
        public static final int tv_forget_passw = 0x7f0a017e;
        public static final int tv_forgpwd_text = 0x7f0a0167;
        public static final int tv_go_pay = 0x7f0a0164;
        public static final int tv_grad_text = 0x7f0a00f7;
        public static final int tv_head = 0x7f0a0228;
        public static final int tv_home_locationcity = 0x7f0a0064;
        public static final int tv_hotcity = 0x7f0a01de;
        public static final int tv_howmuch_momey = 0x7f0a00a4;
        public static final int tv_http_url = 0x7f0a0146;
        public static final int tv_inspection_achievement = 0x7f0a020d;
        public static final int tv_jiedan = 0x7f0a00ca;
        public static final int tv_load_more = 0x7f0a0231;
        public static final int tv_loadingmsg = 0x7f0a0221;
        public static final int tv_look = 0x7f0a01fd;
        public static final int tv_look_comment = 0x7f0a01ca;
        public static final int tv_looktext = 0x7f0a0122;
        public static final int tv_looktime = 0x7f0a0121;
        public static final int tv_marquee = 0x7f0a006b;
        public static final int tv_member_username = 0x7f0a0076;
        public static final int tv_member_userprice = 0x7f0a0078;
        public static final int tv_message_name = 0x7f0a01e2;
        public static final int tv_message_text = 0x7f0a01e4;
        public static final int tv_message_time = 0x7f0a01e3;
        public static final int tv_messagetext = 0x7f0a00cd;
        public static final int tv_msg = 0x7f0a01b2;
        public static final int tv_mypost = 0x7f0a008b;
        public static final int tv_myreply = 0x7f0a008e;
        public static final int tv_name = 0x7f0a0089;
        public static final int tv_offthestocks_text = 0x7f0a0100;
        public static final int tv_ok = 0x7f0a00dd;
        public static final int tv_other = 0x7f0a00f0;
        public static final int tv_pay_amount = 0x7f0a01f1;
        public static final int tv_pay_in = 0x7f0a004a;
        public static final int tv_pay_mine = 0x7f0a013d;
        public static final int tv_pay_money = 0x7f0a0163;
        public static final int tv_pay_out = 0x7f0a0049;
        public static final int tv_pay_time = 0x7f0a01f0;
        public static final int tv_pay_type = 0x7f0a00ad;
        public static final int tv_payment_text = 0x7f0a00fa;
        public static final int tv_phone = 0x7f0a0134;
        public static final int tv_phone_message = 0x7f0a0131;
        public static final int tv_phonenumber = 0x7f0a0057;
        public static final int tv_pingl_count = 0x7f0a00d7;
        public static final int tv_post_content = 0x7f0a00d3;
        public static final int tv_post_time = 0x7f0a00d1;
        public static final int tv_post_title = 0x7f0a00d0;
        public static final int tv_posttime = 0x7f0a01f2;
        public static final int tv_publish_type = 0x7f0a01ec;
        public static final int tv_pushclassify = 0x7f0a0200;
        public static final int tv_recommend = 0x7f0a011c;
        public static final int tv_register_login = 0x7f0a018c;
        public static final int tv_reject_order = 0x7f0a0210;
        public static final int tv_reject_reason = 0x7f0a01cb;
        public static final int tv_remusermessage = 0x7f0a0211;
        public static final int tv_reply_content = 0x7f0a01d7;
        public static final int tv_reply_date = 0x7f0a01d8;
        public static final int tv_reply_time = 0x7f0a01d9;
        public static final int tv_resources_name = 0x7f0a01f6;
        public static final int tv_result_return = 0x7f0a01e0;
        public static final int tv_return_reason = 0x7f0a01cc;
        public static final int tv_revoke_appeal = 0x7f0a020f;
        public static final int tv_robuser = 0x7f0a0142;
        public static final int tv_rusult_appeal_state = 0x7f0a01c8;
        public static final int tv_save = 0x7f0a00cc;
        public static final int tv_sburelease = 0x7f0a0117;
        public static final int tv_select_cutcity = 0x7f0a019e;
        public static final int tv_send_chat_message = 0x7f0a0047;
        public static final int tv_sendtask_next = 0x7f0a00f1;
        public static final int tv_sendtask_title = 0x7f0a00e6;
        public static final int tv_sendtasknesta_title = 0x7f0a010d;
        public static final int tv_senttask_price = 0x7f0a01fb;
        public static final int tv_senttask_state = 0x7f0a01fc;
        public static final int tv_senttaskclassify = 0x7f0a01f8;
        public static final int tv_senttaskname = 0x7f0a01f9;
        public static final int tv_senttaskrob = 0x7f0a01fa;
        public static final int tv_servercontract = 0x7f0a018a;
        public static final int tv_sitetext = 0x7f0a00c6;
        public static final int tv_start_time = 0x7f0a0113;
        public static final int tv_status = 0x7f0a01dc;
        public static final int tv_stuticstick = 0x7f0a0208;
        public static final int tv_submit = 0x7f0a003f;
        public static final int tv_submit_result = 0x7f0a013b;
        public static final int tv_suggestion = 0x7f0a00b2;
        public static final int tv_task_help = 0x7f0a006c;
        public static final int tv_task_state = 0x7f0a013c;
        public static final int tv_task_title = 0x7f0a01ef;
        public static final int tv_taskdescribe = 0x7f0a01ea;
        public static final int tv_taskdetails = 0x7f0a013f;
        public static final int tv_taskimageurl = 0x7f0a01e9;
        public static final int tv_tasklistdescribe = 0x7f0a0209;
        public static final int tv_tasklistprice = 0x7f0a020a;
        public static final int tv_taskprice = 0x7f0a01eb;
        public static final int tv_tasktime = 0x7f0a01ed;
        public static final int tv_text = 0x7f0a0206;
        public static final int tv_textnum = 0x7f0a010b;
        public static final int tv_time = 0x7f0a002e;
        public static final int tv_time_before = 0x7f0a0203;
        public static final int tv_time_reminder = 0x7f0a0139;
        public static final int tv_title = 0x7f0a005a;
        public static final int tv_top_money = 0x7f0a0111;
        public static final int tv_total_pay = 0x7f0a00ae;
        public static final int tv_type = 0x7f0a00b1;
        public static final int tv_underway_text = 0x7f0a00fd;
        public static final int tv_userName = 0x7f0a020b;
        public static final int tv_user_name = 0x7f0a01e8;
        public static final int tv_userlogin = 0x7f0a0068;
        public static final int tv_usermeagesstime = 0x7f0a0214;
        public static final int tv_username = 0x7f0a00ba;
        public static final int tv_userprompt = 0x7f0a006e;
        public static final int tv_wancheng = 0x7f0a00cb;
        public static final int tv_webview = 0x7f0a0125;
        public static final int tv_withdraw = 0x7f0a004b;
        public static final int tv_zan_count = 0x7f0a00d5;
        public static final int tv_zhuceriqi = 0x7f0a00b7;
        public static final int tx_imagepreview_allcount = 0x7f0a005e;
        public static final int tx_imagepreview_changtxt = 0x7f0a005d;
        public static final int v_below = 0x7f0a0216;
        public static final int v_blank = 0x7f0a0204;
        public static final int v_line = 0x7f0a00e7;
        public static final int v_passworld_close = 0x7f0a00a3;
        public static final int video_view = 0x7f0a002f;
        public static final int viewfinder_content = 0x7f0a00df;
        public static final int vp_ads = 0x7f0a018f;
        public static final int vp_imagepreview = 0x7f0a005c;
        public static final int web_help = 0x7f0a005b;
        public static final int web_view = 0x7f0a0194;
        public static final int webview = 0x7f0a000f;
        public static final int whatsnew_viewpager = 0x7f0a0030;
        public static final int year = 0x7f0a01ad;
    }

    public static final class layout {
        public static final int activity_accepttaskmanage = 0x7f040000;
        public static final int activity_advert = 0x7f040001;
        public static final int activity_advert_play = 0x7f040002;
        public static final int activity_app_guidance_pager = 0x7f040003;
        public static final int activity_app_welcome = 0x7f040004;
        public static final int activity_applyforcash = 0x7f040005;
        public static final int activity_authentication = 0x7f040006;
        public static final int activity_authentication_business = 0x7f040007;
        public static final int activity_chat = 0x7f040008;
        public static final int activity_commissionmanagement = 0x7f040009;
        public static final int activity_default = 0x7f04000a;
        public static final int activity_feed_back_reply = 0x7f04000b;
        public static final int activity_feedback = 0x7f04000c;
        public static final int activity_helpcenter = 0x7f04000d;
        public static final int activity_imagepreview = 0x7f04000e;
        public static final int activity_lookachievement = 0x7f04000f;
        public static final int activity_main = 0x7f040010;
        public static final int activity_membercenter = 0x7f040011;
        public static final int activity_messagelist = 0x7f040012;
        public static final int activity_my_circle = 0x7f040013;
        public static final int activity_password_setting = 0x7f040014;
        public static final int activity_password_verification = 0x7f040015;
        public static final int activity_pay_record = 0x7f040016;
        public static final int activity_perfect_industry = 0x7f040017;
        public static final int activity_perfect_resources = 0x7f040018;
        public static final int activity_personalcenter = 0x7f040019;
        public static final int activity_post_detail = 0x7f04001a;
        public static final int activity_prefectalipay = 0x7f04001b;
        public static final int activity_registerdeal = 0x7f04001c;
        public static final int activity_scanner = 0x7f04001d;
        public static final int activity_send_post = 0x7f04001e;
        public static final int activity_sendtask = 0x7f04001f;
        public static final int activity_senttaskmagagement = 0x7f040020;
        public static final int activity_setpush = 0x7f040021;
        public static final int activity_submittask = 0x7f040022;
        public static final int activity_submittasknext = 0x7f040023;
        public static final int activity_task_appeal_reject_reason = 0x7f040024;
        public static final int activity_task_circle = 0x7f040025;
        public static final int activity_task_evaluate = 0x7f040026;
        public static final int activity_task_help = 0x7f040027;
        public static final int activity_task_result_appeal = 0x7f040028;
        public static final int activity_task_stick_list = 0x7f040029;
        public static final int activity_taskdetails = 0x7f04002a;
        public static final int activity_tasklist = 0x7f04002b;
        public static final int activity_taskremuserlist = 0x7f04002c;
        public static final int activity_taskreward = 0x7f04002d;
        public static final int activity_user_forget_passwork = 0x7f04002e;
        public static final int activity_user_forget_pay_password = 0x7f04002f;
        public static final int activity_user_login = 0x7f040030;
        public static final int activity_user_login_other_perfect = 0x7f040031;
        public static final int activity_user_registe = 0x7f040032;
        public static final int activity_view_product_image = 0x7f040033;
        public static final int activity_web_view = 0x7f040034;
        public static final int avtivity_memset = 0x7f040035;
        public static final int choose_dialog = 0x7f040036;
        public static final int city_list = 0x7f040037;
        public static final int customer_actionbar = 0x7f040038;
        public static final int date_select_wheel = 0x7f040039;
        public static final int dialog_common_ex = 0x7f04003a;
        public static final int dialog_input_layout = 0x7f04003b;
        public static final int dialog_takephotos = 0x7f04003c;
        public static final int edit_layout = 0x7f04003d;
        public static final int fragment_multi_image = 0x7f04003e;
        public static final int include_top = 0x7f04003f;
        public static final int item_accepttaskmanage = 0x7f040040;
        public static final int item_chat_list_me = 0x7f040041;
        public static final int item_chat_list_other = 0x7f040042;
        public static final int item_comment = 0x7f040043;
        public static final int item_feed_back_reply = 0x7f040044;
        public static final int item_hotcity = 0x7f040045;
        public static final int item_lookachievent = 0x7f040046;
        public static final int item_messagelist = 0x7f040047;
        public static final int item_mypost = 0x7f040048;
        public static final int item_myreply = 0x7f040049;
        public static final int item_mytask = 0x7f04004a;
        public static final int item_pay_record = 0x7f04004b;
        public static final int item_post_main = 0x7f04004c;
        public static final int item_publishcicleimage = 0x7f04004d;
        public static final int item_resources = 0x7f04004e;
        public static final int item_senttaskmanage = 0x7f04004f;
        public static final int item_setpush = 0x7f040050;
        public static final int item_spinner = 0x7f040051;
        public static final int item_spinner_dropdown = 0x7f040052;
        public static final int item_task_circle = 0x7f040053;
        public static final int item_taskclassify = 0x7f040054;
        public static final int item_taskliststick = 0x7f040055;
        public static final int item_taskuserlist = 0x7f040056;
        public static final int item_usermeagess = 0x7f040057;
        public static final int layout_test = 0x7f040058;
        public static final int list_item = 0x7f040059;
        public static final int list_item_camera = 0x7f04005a;
        public static final int list_item_folder = 0x7f04005b;
        public static final int list_item_image = 0x7f04005c;
        public static final int loading_dialog_view = 0x7f04005d;
        public static final int loading_more = 0x7f04005e;
        public static final int overlay = 0x7f04005f;
        public static final int password_change_dialog = 0x7f040060;
        public static final int photo_choose_dialog = 0x7f040061;
        public static final int pop_view = 0x7f040062;
        public static final int pull_to_refresh_header_horizontal = 0x7f040063;
        public static final int pull_to_refresh_header_vertical = 0x7f040064;
        public static final int pullrefresh_load_more_view = 0x7f040065;
        public static final int scanner_toolbar = 0x7f040066;
        public static final int share = 0x7f040067;
        public static final int totle_tasklist = 0x7f040068;
        public static final int viewpagerfroment = 0x7f040069;
        public static final int welcome_pager_four = 0x7f04006a;
        public static final int welcome_pager_one = 0x7f04006b;
        public static final int welcome_pager_three = 0x7f04006c;
        public static final int welcome_pager_two = 0x7f04006d;
    }

    public static final class menu {
        public static final int main = 0x7f0c0000;
    }

    public static final class mipmap {
        public static final int add_img = 0x7f030000;
        public static final int add_small = 0x7f030001;
        public static final int alert_input_bg = 0x7f030002;
        public static final int arrow_right = 0x7f030003;
        public static final int btn_cancel = 0x7f030004;
        public static final int btn_ok = 0x7f030005;
        public static final int cancle_btn = 0x7f030006;
        public static final int checkbox_checked = 0x7f030007;
        public static final int checkbox_normal = 0x7f030008;
        public static final int circle_pingl = 0x7f030009;
        public static final int circle_share = 0x7f03000a;
        public static final int circle_zan = 0x7f03000b;
        public static final int corner_blue = 0x7f03000c;
        public static final int corner_btn_gary = 0x7f03000d;
        public static final int corner_green = 0x7f03000e;
        public static final int corner_red = 0x7f03000f;
        public static final int corner_yellow = 0x7f030010;
        public static final int line_red = 0x7f030011;
        public static final int line_vertical = 0x7f030012;
        public static final int member_business = 0x7f030013;
        public static final int member_circle = 0x7f030014;
        public static final int message_icon = 0x7f030015;
        public static final int ok_btn = 0x7f030016;
        public static final int play_on = 0x7f030017;
        public static final int point_red = 0x7f030018;
        public static final int post_edit_ = 0x7f030019;
        public static final int post_share = 0x7f03001a;
        public static final int receive_icon = 0x7f03001b;
        public static final int release_icon = 0x7f03001c;
        public static final int resources_blue = 0x7f03001d;
        public static final int resources_green = 0x7f03001e;
        public static final int resources_orange = 0x7f03001f;
        public static final int resources_pink = 0x7f030020;
        public static final int resources_red = 0x7f030021;
        public static final int square_8 = 0x7f030022;
        public static final int square_bg = 0x7f030023;
        public static final int square_red = 0x7f030024;
        public static final int talk_wihte = 0x7f030025;
    }

    public static final class raw {
        public static final int beep = 0x7f060000;
    }

    public static final class string {
        public static final int action_settings = 0x7f0b0000;
        public static final int app_name = 0x7f0b0001;
        public static final int bluetooth = 0x7f0b0002;
        public static final int delay_load = 0x7f0b0003;
        public static final int douban = 0x7f0b0004;
        public static final int dropbox = 0x7f0b0005;
        public static final int email = 0x7f0b0006;
        public static final int evernote = 0x7f0b0007;
        public static final int facebook = 0x7f0b0008;
        public static final int facebookmessenger = 0x7f0b0009;
        public static final int flickr = 0x7f0b000a;
        public static final int folder_all = 0x7f0b000b;
        public static final int foursquare = 0x7f0b000c;
        public static final int general_code_error = 0x7f0b000d;
        public static final int general_download_error = 0x7f0b000e;
        public static final int general_error = 0x7f0b000f;
        public static final int general_force_close = 0x7f0b0010;
        public static final int general_network_error = 0x7f0b0011;
        public static final int general_no_camera_app = 0x7f0b0012;
        public static final int general_no_gallery_app = 0x7f0b0013;
        public static final int general_no_internet = 0x7f0b0014;
        public static final int general_server_down = 0x7f0b0015;
        public static final int google_plus_client_inavailable = 0x7f0b0016;
        public static final int googleplus = 0x7f0b0017;
        public static final int hello_world = 0x7f0b0018;
        public static final int instagram = 0x7f0b0019;
        public static final int instagram_client_inavailable = 0x7f0b001a;
        public static final int instapager_email_or_password_incorrect = 0x7f0b001b;
        public static final int instapaper = 0x7f0b001c;
        public static final int instapaper_email = 0x7f0b001d;
        public static final int instapaper_login = 0x7f0b001e;
        public static final int instapaper_logining = 0x7f0b001f;
        public static final int instapaper_pwd = 0x7f0b0020;
        public static final int kaixin = 0x7f0b0021;
        public static final int kakaostory = 0x7f0b0022;
        public static final int kakaostory_client_inavailable = 0x7f0b0023;
        public static final int kakaotalk = 0x7f0b0024;
        public static final int kakaotalk_client_inavailable = 0x7f0b0025;
        public static final int laiwang = 0x7f0b0026;
        public static final int laiwang_client_inavailable = 0x7f0b0027;
        public static final int laiwangmoments = 0x7f0b0028;
        public static final int line = 0x7f0b0029;
        public static final int line_client_inavailable = 0x7f0b002a;
        public static final int linkedin = 0x7f0b002b;
        public static final int loading_more = 0x7f0b002c;
        public static final int mingdao = 0x7f0b002d;
        public static final int mingdao_share_content = 0x7f0b002e;
        public static final int msg_amount_limit = 0x7f0b002f;
        public static final int msg_no_camera = 0x7f0b0030;
        public static final int msg_pice = 0x7f0b0031;
        public static final int neteasemicroblog = 0x7f0b0032;
        public static final int pinterest = 0x7f0b0033;
        public static final int pinterest_client_inavailable = 0x7f0b0034;
        public static final int pocket = 0x7f0b0035;
        public static final int preview = 0x7f0b0036;
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f0b0037;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f0b0038;
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f0b0039;
        public static final int pull_to_refresh_pull_bottom_label = 0x7f0b003a;
        public static final int pull_to_refresh_pull_label = 0x7f0b003b;
        public static final int pull_to_refresh_refreshing_label = 0x7f0b003c;
        public static final int pull_to_refresh_release_label = 0x7f0b003d;
        public static final int pullrefresh_load_more = 0x7f0b003e;
        public static final int qq = 0x7f0b003f;
        public static final int qq_client_inavailable = 0x7f0b0040;
        public static final int qzone = 0x7f0b0041;
        public static final int renren = 0x7f0b0042;
        public static final int share_to_mingdao = 0x7f0b0043;
        public static final int share_to_qq = 0x7f0b0044;
        public static final int share_to_qzone = 0x7f0b0045;
        public static final int share_to_qzone_default = 0x7f0b0046;
        public static final int shortmessage = 0x7f0b0047;
        public static final int sinaweibo = 0x7f0b0048;
        public static final int sohumicroblog = 0x7f0b0049;
        public static final int sohusuishenkan = 0x7f0b004a;
        public static final int tencentweibo = 0x7f0b004b;
        public static final int tumblr = 0x7f0b004c;
        public static final int twitter = 0x7f0b004d;
        public static final int use_login_button = 0x7f0b004e;
        public static final int vkontakte = 0x7f0b004f;
        public static final int website = 0x7f0b0050;
        public static final int wechat = 0x7f0b0051;
        public static final int wechat_client_inavailable = 0x7f0b0052;
        public static final int wechatfavorite = 0x7f0b0053;
        public static final int wechatmoments = 0x7f0b0054;
        public static final int weibo_oauth_regiseter = 0x7f0b0055;
        public static final int weibo_upload_content = 0x7f0b0056;
        public static final int whatsapp = 0x7f0b0057;
        public static final int whatsapp_client_inavailable = 0x7f0b0058;
        public static final int yixin = 0x7f0b0059;
        public static final int yixin_client_inavailable = 0x7f0b005a;
        public static final int yixinmoments = 0x7f0b005b;
        public static final int youdao = 0x7f0b005c;
    }

    public static final class style {

        public static final int AppBaseTheme = 0x7f080000;

        public static final int AppTheme = 0x7f080001;

        public static final int CustomDialog = 0x7f080002;

        public static final int CustomProgressDialog = 0x7f080003;

        public static final int dialogstyle = 0x7f080004;

        public static final int editview_dialog_save_style = 0x7f080005;

        public static final int main_menu_animstyle = 0x7f080006;

        public static final int myDialog = 0x7f080007;

        public static final int popwin_anim_style = 0x7f080008;

        public static final int takephoto_btnstyle = 0x7f080009;

        public static final int transparentFrameWindowStyle = 0x7f08000a;
    }

    public static final class styleable {
        /**
         * Attributes that can be used with a CircleImageView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #CircleImageView_border_width com.bm.tasknet:border_width}</code></td><td></td></tr>
         * <tr><td><code>{@link #CircleImageView_border_color com.bm.tasknet:border_color}</code></td><td></td></tr>
         * <tr><td><code>{@link #CircleImageView_border_overlay com.bm.tasknet:border_overlay}</code></td><td></td></tr>
         * </table>
         * @see #CircleImageView_border_color
         * @see #CircleImageView_border_overlay
         * @see #CircleImageView_border_width
         */
        public static final int[] CircleImageView = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#border_color}
          attribute's value can be found in the {@link #CircleImageView} array.
         */
        public static final int CircleImageView_border_color = 1;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#border_overlay}
          attribute's value can be found in the {@link #CircleImageView} array.
         */
        public static final int CircleImageView_border_overlay = 2;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#border_width}
          attribute's value can be found in the {@link #CircleImageView} array.
         */
        public static final int CircleImageView_border_width = 0;
        /**
         * Attributes that can be used with a CircularBar.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #CircularBar_circularColor com.bm.tasknet:circularColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #CircularBar_circularBackgroundColor com.bm.tasknet:circularBackgroundColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #CircularBar_circularWidth com.bm.tasknet:circularWidth}</code></td><td></td></tr>
         * </table>
         * @see #CircularBar_circularBackgroundColor
         * @see #CircularBar_circularColor
         * @see #CircularBar_circularWidth
         */
        public static final int[] CircularBar = {
            0x7f010003, 0x7f010004, 0x7f010005
        };
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#circularBackgroundColor}
          attribute's value can be found in the {@link #CircularBar} array.
         */
        public static final int CircularBar_circularBackgroundColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#circularColor}
          attribute's value can be found in the {@link #CircularBar} array.
         */
        public static final int CircularBar_circularColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#circularWidth}
          attribute's value can be found in the {@link #CircularBar} array.
         */
        public static final int CircularBar_circularWidth = 2;
        /**
         * Attributes that can be used with a NumberPicker.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #NumberPicker_normalTextColor com.bm.tasknet:normalTextColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #NumberPicker_normalTextSize com.bm.tasknet:normalTextSize}</code></td><td></td></tr>
         * <tr><td><code>{@link #NumberPicker_selecredTextColor com.bm.tasknet:selecredTextColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #NumberPicker_selecredTextSize com.bm.tasknet:selecredTextSize}</code></td><td></td></tr>
         * <tr><td><code>{@link #NumberPicker_unitHight com.bm.tasknet:unitHight}</code></td><td></td></tr>
         * <tr><td><code>{@link #NumberPicker_itemNumber com.bm.tasknet:itemNumber}</code></td><td></td></tr>
         * <tr><td><code>{@link #NumberPicker_lineColor com.bm.tasknet:lineColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #NumberPicker_maskHight com.bm.tasknet:maskHight}</code></td><td></td></tr>
         * <tr><td><code>{@link #NumberPicker_noEmpty com.bm.tasknet:noEmpty}</code></td><td></td></tr>
         * <tr><td><code>{@link #NumberPicker_isEnable com.bm.tasknet:isEnable}</code></td><td></td></tr>
         * </table>
         * @see #NumberPicker_isEnable
         * @see #NumberPicker_itemNumber
         * @see #NumberPicker_lineColor
         * @see #NumberPicker_maskHight
         * @see #NumberPicker_noEmpty
         * @see #NumberPicker_normalTextColor
         * @see #NumberPicker_normalTextSize
         * @see #NumberPicker_selecredTextColor
         * @see #NumberPicker_selecredTextSize
         * @see #NumberPicker_unitHight
         */
        public static final int[] NumberPicker = {
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
            0x7f01000e, 0x7f01000f
        };
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#isEnable}
          attribute's value can be found in the {@link #NumberPicker} array.
         */
        public static final int NumberPicker_isEnable = 9;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#itemNumber}
          attribute's value can be found in the {@link #NumberPicker} array.
         */
        public static final int NumberPicker_itemNumber = 5;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#lineColor}
          attribute's value can be found in the {@link #NumberPicker} array.
         */
        public static final int NumberPicker_lineColor = 6;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#maskHight}
          attribute's value can be found in the {@link #NumberPicker} array.
         */
        public static final int NumberPicker_maskHight = 7;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#noEmpty}
          attribute's value can be found in the {@link #NumberPicker} array.
         */
        public static final int NumberPicker_noEmpty = 8;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#normalTextColor}
          attribute's value can be found in the {@link #NumberPicker} array.
         */
        public static final int NumberPicker_normalTextColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#normalTextSize}
          attribute's value can be found in the {@link #NumberPicker} array.
         */
        public static final int NumberPicker_normalTextSize = 1;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#selecredTextColor}
          attribute's value can be found in the {@link #NumberPicker} array.
         */
        public static final int NumberPicker_selecredTextColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#selecredTextSize}
          attribute's value can be found in the {@link #NumberPicker} array.
         */
        public static final int NumberPicker_selecredTextSize = 3;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#unitHight}
          attribute's value can be found in the {@link #NumberPicker} array.
         */
        public static final int NumberPicker_unitHight = 4;
        /**
         * Attributes that can be used with a PullToRefresh.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrRefreshableViewBackground com.bm.tasknet:ptrRefreshableViewBackground}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrHeaderBackground com.bm.tasknet:ptrHeaderBackground}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrHeaderTextColor com.bm.tasknet:ptrHeaderTextColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrHeaderSubTextColor com.bm.tasknet:ptrHeaderSubTextColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrMode com.bm.tasknet:ptrMode}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrShowIndicator com.bm.tasknet:ptrShowIndicator}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrDrawable com.bm.tasknet:ptrDrawable}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrDrawableStart com.bm.tasknet:ptrDrawableStart}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrDrawableEnd com.bm.tasknet:ptrDrawableEnd}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrOverScroll com.bm.tasknet:ptrOverScroll}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrHeaderTextAppearance com.bm.tasknet:ptrHeaderTextAppearance}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrSubHeaderTextAppearance com.bm.tasknet:ptrSubHeaderTextAppearance}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrAnimationStyle com.bm.tasknet:ptrAnimationStyle}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrScrollingWhileRefreshingEnabled com.bm.tasknet:ptrScrollingWhileRefreshingEnabled}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrListViewExtrasEnabled com.bm.tasknet:ptrListViewExtrasEnabled}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrRotateDrawableWhilePulling com.bm.tasknet:ptrRotateDrawableWhilePulling}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrAdapterViewBackground com.bm.tasknet:ptrAdapterViewBackground}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrDrawableTop com.bm.tasknet:ptrDrawableTop}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrDrawableBottom com.bm.tasknet:ptrDrawableBottom}</code></td><td></td></tr>
         * </table>
         * @see #PullToRefresh_ptrAdapterViewBackground
         * @see #PullToRefresh_ptrAnimationStyle
         * @see #PullToRefresh_ptrDrawable
         * @see #PullToRefresh_ptrDrawableBottom
         * @see #PullToRefresh_ptrDrawableEnd
         * @see #PullToRefresh_ptrDrawableStart
         * @see #PullToRefresh_ptrDrawableTop
         * @see #PullToRefresh_ptrHeaderBackground
         * @see #PullToRefresh_ptrHeaderSubTextColor
         * @see #PullToRefresh_ptrHeaderTextAppearance
         * @see #PullToRefresh_ptrHeaderTextColor
         * @see #PullToRefresh_ptrListViewExtrasEnabled
         * @see #PullToRefresh_ptrMode
         * @see #PullToRefresh_ptrOverScroll
         * @see #PullToRefresh_ptrRefreshableViewBackground
         * @see #PullToRefresh_ptrRotateDrawableWhilePulling
         * @see #PullToRefresh_ptrScrollingWhileRefreshingEnabled
         * @see #PullToRefresh_ptrShowIndicator
         * @see #PullToRefresh_ptrSubHeaderTextAppearance
         */
        public static final int[] PullToRefresh = {
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
            0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
            0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b,
            0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f,
            0x7f010020, 0x7f010021, 0x7f010022
        };
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#ptrAdapterViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#ptrAnimationStyle}
          attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#ptrDrawable}
          attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrDrawable = 6;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#ptrDrawableBottom}
          attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#ptrDrawableEnd}
          attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#ptrDrawableStart}
          attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrDrawableStart = 7;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#ptrDrawableTop}
          attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrDrawableTop = 17;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#ptrHeaderBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#ptrHeaderSubTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#ptrHeaderTextAppearance}
          attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#ptrHeaderTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#ptrListViewExtrasEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#ptrMode}
          attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrMode = 4;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#ptrOverScroll}
          attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrOverScroll = 9;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#ptrRefreshableViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#ptrRotateDrawableWhilePulling}
          attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#ptrScrollingWhileRefreshingEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#ptrShowIndicator}
          attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrShowIndicator = 5;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#ptrSubHeaderTextAppearance}
          attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        /**
         * Attributes that can be used with a RoundedImageView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #RoundedImageView_android_scaleType android:scaleType}</code></td><td></td></tr>
         * <tr><td><code>{@link #RoundedImageView_riv_corner_radius com.bm.tasknet:riv_corner_radius}</code></td><td></td></tr>
         * <tr><td><code>{@link #RoundedImageView_riv_corner_radius_top_left com.bm.tasknet:riv_corner_radius_top_left}</code></td><td></td></tr>
         * <tr><td><code>{@link #RoundedImageView_riv_corner_radius_top_right com.bm.tasknet:riv_corner_radius_top_right}</code></td><td></td></tr>
         * <tr><td><code>{@link #RoundedImageView_riv_corner_radius_bottom_left com.bm.tasknet:riv_corner_radius_bottom_left}</code></td><td></td></tr>
         * <tr><td><code>{@link #RoundedImageView_riv_corner_radius_bottom_right com.bm.tasknet:riv_corner_radius_bottom_right}</code></td><td></td></tr>
         * <tr><td><code>{@link #RoundedImageView_riv_border_width com.bm.tasknet:riv_border_width}</code></td><td></td></tr>
         * <tr><td><code>{@link #RoundedImageView_riv_border_color com.bm.tasknet:riv_border_color}</code></td><td></td></tr>
         * <tr><td><code>{@link #RoundedImageView_riv_mutate_background com.bm.tasknet:riv_mutate_background}</code></td><td></td></tr>
         * <tr><td><code>{@link #RoundedImageView_riv_oval com.bm.tasknet:riv_oval}</code></td><td></td></tr>
         * <tr><td><code>{@link #RoundedImageView_riv_tile_mode com.bm.tasknet:riv_tile_mode}</code></td><td></td></tr>
         * <tr><td><code>{@link #RoundedImageView_riv_tile_mode_x com.bm.tasknet:riv_tile_mode_x}</code></td><td></td></tr>
         * <tr><td><code>{@link #RoundedImageView_riv_tile_mode_y com.bm.tasknet:riv_tile_mode_y}</code></td><td></td></tr>
         * </table>
         * @see #RoundedImageView_android_scaleType
         * @see #RoundedImageView_riv_border_color
         * @see #RoundedImageView_riv_border_width
         * @see #RoundedImageView_riv_corner_radius
         * @see #RoundedImageView_riv_corner_radius_bottom_left
         * @see #RoundedImageView_riv_corner_radius_bottom_right
         * @see #RoundedImageView_riv_corner_radius_top_left
         * @see #RoundedImageView_riv_corner_radius_top_right
         * @see #RoundedImageView_riv_mutate_background
         * @see #RoundedImageView_riv_oval
         * @see #RoundedImageView_riv_tile_mode
         * @see #RoundedImageView_riv_tile_mode_x
         * @see #RoundedImageView_riv_tile_mode_y
         */
        public static final int[] RoundedImageView = {
            0x0101011d, 0x7f010023, 0x7f010024, 0x7f010025,
            0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029,
            0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d,
            0x7f01002e
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#scaleType}
          attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_android_scaleType = 0;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#riv_border_color}
          attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_riv_border_color = 7;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#riv_border_width}
          attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_riv_border_width = 6;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#riv_corner_radius}
          attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_riv_corner_radius = 1;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#riv_corner_radius_bottom_left}
          attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_riv_corner_radius_bottom_left = 4;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#riv_corner_radius_bottom_right}
          attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_riv_corner_radius_bottom_right = 5;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#riv_corner_radius_top_left}
          attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_riv_corner_radius_top_left = 2;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#riv_corner_radius_top_right}
          attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_riv_corner_radius_top_right = 3;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#riv_mutate_background}
          attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_riv_mutate_background = 8;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#riv_oval}
          attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_riv_oval = 9;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#riv_tile_mode}
          attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_riv_tile_mode = 10;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#riv_tile_mode_x}
          attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_riv_tile_mode_x = 11;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#riv_tile_mode_y}
          attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_riv_tile_mode_y = 12;
        /**
         * Attributes that can be used with a SelfFitImageView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #SelfFitImageView_h com.bm.tasknet:h}</code></td><td></td></tr>
         * <tr><td><code>{@link #SelfFitImageView_w com.bm.tasknet:w}</code></td><td></td></tr>
         * </table>
         * @see #SelfFitImageView_h
         * @see #SelfFitImageView_w
         */
        public static final int[] SelfFitImageView = {
            0x7f01002f, 0x7f010030
        };
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#h}
          attribute's value can be found in the {@link #SelfFitImageView} array.
         */
        public static final int SelfFitImageView_h = 0;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#w}
          attribute's value can be found in the {@link #SelfFitImageView} array.
         */
        public static final int SelfFitImageView_w = 1;
        /**
         * Attributes that can be used with a ViewPagerIndicator.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #ViewPagerIndicator_vpiIconPageIndicatorStyle com.bm.tasknet:vpiIconPageIndicatorStyle}</code></td><td></td></tr>
         * </table>
         * @see #ViewPagerIndicator_vpiIconPageIndicatorStyle
         */
        public static final int[] ViewPagerIndicator = {
            0x7f010031
        };
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#vpiIconPageIndicatorStyle}
          attribute's value can be found in the {@link #ViewPagerIndicator} array.
         */
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 0;
        /**
         * Attributes that can be used with a ViewfinderView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #ViewfinderView_corner_color com.bm.tasknet:corner_color}</code></td><td></td></tr>
         * <tr><td><code>{@link #ViewfinderView_laser_color com.bm.tasknet:laser_color}</code></td><td></td></tr>
         * <tr><td><code>{@link #ViewfinderView_frame_color com.bm.tasknet:frame_color}</code></td><td></td></tr>
         * <tr><td><code>{@link #ViewfinderView_mask_color com.bm.tasknet:mask_color}</code></td><td></td></tr>
         * <tr><td><code>{@link #ViewfinderView_result_point_color com.bm.tasknet:result_point_color}</code></td><td></td></tr>
         * <tr><td><code>{@link #ViewfinderView_result_color com.bm.tasknet:result_color}</code></td><td></td></tr>
         * <tr><td><code>{@link #ViewfinderView_label_text_color com.bm.tasknet:label_text_color}</code></td><td></td></tr>
         * <tr><td><code>{@link #ViewfinderView_label_text com.bm.tasknet:label_text}</code></td><td></td></tr>
         * <tr><td><code>{@link #ViewfinderView_label_text_size com.bm.tasknet:label_text_size}</code></td><td></td></tr>
         * </table>
         * @see #ViewfinderView_corner_color
         * @see #ViewfinderView_frame_color
         * @see #ViewfinderView_label_text
         * @see #ViewfinderView_label_text_color
         * @see #ViewfinderView_label_text_size
         * @see #ViewfinderView_laser_color
         * @see #ViewfinderView_mask_color
         * @see #ViewfinderView_result_color
         * @see #ViewfinderView_result_point_color
         */
        public static final int[] ViewfinderView = {
            0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035,
            0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039,
            0x7f01003a
        };
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#corner_color}
          attribute's value can be found in the {@link #ViewfinderView} array.
         */
        public static final int ViewfinderView_corner_color = 0;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#frame_color}
          attribute's value can be found in the {@link #ViewfinderView} array.
         */
        public static final int ViewfinderView_frame_color = 2;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#label_text}
          attribute's value can be found in the {@link #ViewfinderView} array.
         */
        public static final int ViewfinderView_label_text = 7;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#label_text_color}
          attribute's value can be found in the {@link #ViewfinderView} array.
         */
        public static final int ViewfinderView_label_text_color = 6;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#label_text_size}
          attribute's value can be found in the {@link #ViewfinderView} array.
         */
        public static final int ViewfinderView_label_text_size = 8;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#laser_color}
          attribute's value can be found in the {@link #ViewfinderView} array.
         */
        public static final int ViewfinderView_laser_color = 1;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#mask_color}
          attribute's value can be found in the {@link #ViewfinderView} array.
         */
        public static final int ViewfinderView_mask_color = 3;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#result_color}
          attribute's value can be found in the {@link #ViewfinderView} array.
         */
        public static final int ViewfinderView_result_color = 5;
        /**
          <p>This symbol is the offset where the {@link com.bm.tasknet.R.attr#result_point_color}
          attribute's value can be found in the {@link #ViewfinderView} array.
         */
        public static final int ViewfinderView_result_point_color = 4;
    }
}
