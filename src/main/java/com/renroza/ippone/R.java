package com.renroza.ippone;

public final class R {

	public static final class anim {
		public static final int pop_out = 2131034138;
		public static final int pop_in = 2131034137;
		public static final int welcome_scale = 2131034140;
		public static final int dialog_show = 2131034132;
		public static final int dialog_dismiss = 2131034131;
	}

	public static final class attr {
		public static final int circleDismen = 2130771972;
		public static final int operateStyle = 2130772031;
		public static final int firstColor = 2130771978;
		public static final int secondColor = 2130772033;
		public static final int circleWidth = 2130771973;
		public static final int emojiconSize = 2130772251;
		public static final int textPadding = 2130772038;
		public static final int addressTextSize = 2130771968;
		public static final int nameTextSize = 2130772028;
		public static final int bkg = 2130771971;
		public static final int textColor = 2130772037;
		public static final int devideColor = 2130771975;
		public static final int devideWidth = 2130771976;
		public static final int trangleH = 2130772044;
		public static final int focusColor = 2130771979;
		public static final int normalColor = 2130772029;
		public static final int paddingL = 2130772032;
		public static final int textSize = 2130772039;
		public static final int arrowHeightOffset = 2130771969;
		public static final int arrowWidthOffset = 2130771970;
		public static final int textAreaBkg = 2130772036;
		public static final int image = 2130771982;
		public static final int imageStyle = 2130771983;
		public static final int from = 2130771980;
		public static final int select_icon = 2130772034;
		public static final int text_select_color = 2130772041;
		public static final int normal_icon = 2130772030;
		public static final int text_size = 2130772042;
		public static final int text_normal_color = 2130772040;
		public static final int text = 2130772035;
	}

	public static final class color {
		public static final int call_user_name_color = 2131623975;
		public static final int info_show_press = 2131624135;
		public static final int tv_msg_mode = 2131624276;
		public static final int translucent = 2131624273;
		public static final int call_voice_normal_back_color = 2131623980;
		public static final int call_voice_down_back_color = 2131623979;

		public static final int dialog_orange = 2131624093;
		public static final int main_color = 2131624146;
		public static final int item_gray_color = 2131624138;
		public static final int item_content_color = 2131624137;
        public static final int white_bg=       2131624297;
        public static final int text_gray=2131624268;
        public static final int tv_mis_dial=2131624275;
        public static final int tv_title_color=2131624280;
        
		public static final int color_f1f1f1 = 2131624018;
		public static final int bg_gray = 2131623959;
		public static final int white = 2131624295;
		
		public static final int call_video_down_back_color = 2131623977;
		public static final int  dialog_gray = 2131624092;

		public static final int item_name_color = 2131624139;
		public static final int info_show_normal = 2131624134;

		public static final int line_bg = 2131624142;
		public static final int line = 2131624141;
		
		public static final int login_btn_normal = 2131624143;

		public static final int red = 2131624228;

		public static final int color_f2f2f2 = 2131624019;

		public static final int tv_tel_name = 2131624278;
		
		public static final int black = 2131623962;
		public static final int tv_tel_hint_name = 2131624277;
		
		public static final int tv_text_color = 2131624279;
		
		public static final int dialogColor = 2131624089;
		public static final int dialogTxtColor = 2131624090;
 
		public static final int call_video_normal_back_color = 2131623978;

		public static final int call_user_phone_color = 2131623976;
		
		public static final int call_content_color = 2131623974;
		
		public static final int dialog_blue = 2131624091;
		
		public static final int color_grey_e0e0e0 = 2131624045;

		public static final int bg_gray_littlt = 2131623960;
		public static final int bg_gray_small = 2131623961;
	}

	public static final class dimen {

		public static final int bottom_padding = 2131361794;
		public static final int app_line = 2131361891;
		
		public static final int itme_name_padding = 2131361795;
		public static final int tv_text_middle = 2131362034;
		public static final int padding_small = 2131361812;
		public static final int titleBar_textLen = 2131361797;
		public static final int imv_paddingLeft= 2131361952;
		public static final int tv_title_size = 2131362036;
    
		public static final int activity_horizontal_margin = 2131361826;
		public static final int activity_vertical_margin = 2131361889;
		public static final int activity_head_top = 2131361888;
		public static final int ic_paddingLeft = 2131361945;
		public static final int paddingRight = 2131361992;
		public static final int bottom_height = 2131361793;
		public static final int tv_text_small = 2131362035;
		public static final int padding_medium = 2131361811;
		public static final int titleBar_text_padding = 2131361798;
		public static final int padding10 = 2131361991;
		public static final int padding_large = 2131361810;
		public static final int titleBar_text = 2131361796;
		public static final int tv_text_big_size = 2131362033;
	}

	public static final class drawable {
	    	
	    public static final int keyboard_delete_img=       2130838021;
	    public static final int keyboard_back_img = 2130838020;
		public static final int ic_aboutus = 2130837881;
		public static final int ic_call_not = 2130837885;
		public static final int ic_call_blue = 2130837883;
		public static final int ic_call_down = 2130837884;
		public static final int ic_call_up = 2130837886;
		public static final int ic_phone = 2130837892;
		public static final int ic_phone_down = 2130837893;
		public static final int ic_setting = 2130837897;
		public static final int icon_personal_header = 2130837925;
		public static final int converse_call_answer = 2130837748;
		
	    public static final int person = 2130838191;
		public static final int menudialog_top_selector = 2130838090;
		public static final int menudialog_top2_selector = 2130838089;
		public static final int menudialog_center_selector = 2130838088;
		public static final int menudialog_bottom_selector = 2130838087;
		public static final int menudialog_bottom2_selector = 2130838086;
		public static final int ahn = 2130837607;	
		public static final int ic_launcher = 2130837890;
		
		public static final int direct = 2130837797;
		public static final int click_right = 2130837728;
	
		public static final int ic_detail = 2130837888;
	
		public static final int lv_header1 = 2130838084;
		public static final int keybo_checkbox_selector = 2130838019;
		public static final int mun_button_off = 2130838102;
		public static final int mun_button_on = 2130838103;
		
		public static final int mun_checkbox_selector = 2130838104;
		public static final int keybo_button_off = 2130838017;
		public static final int keybo_button_on = 2130838018;
	
		public static final int setting_button_off = 2130838592;
		public static final int setting_button_on = 2130838593;
		public static final int message_repeat = 2130838091;
		public static final int ic_inmoney = 2130837889;
		
		public static final int ic_money = 2130837891;
		public static final int ic_advice = 2130837882;
		public static final int audio_signal3 = 2130837635;
		public static final int audio_signal2 = 2130837634;
		public static final int audio_signal1 = 2130837633;
		public static final int audio_signal0 = 2130837632;
		
		public static final int setting_check_ok = 2130838595;
		public static final int setting_check_no = 2130838594;
		
		public static final int alert_time_bottom_button_normal = 2130837623;
		public static final int alert_bottom_button_normal = 2130837610;
		public static final int alert_bottom_button_pressed = 2130837611;
		public static final int alert_middle_button_pressed = 2130837618;
		public static final int alert_middle_button_normal = 2130837617;
		public static final int alert_left_button_pressed = 2130837615;
		public static final int alert_left_button_normal = 2130837614;
		public static final int alert_right_button_pressed = 2130837621;
		public static final int alert_right_button_normal = 2130837620;
		
		public static final int add  = 0x7f02005b;
		
		public static final int selector_gird_item=       2130838578;
		
		public static final int login_check = 2130838077;
		public static final int login_unable = 2130838080;
		public static final int login_uncheck = 2130838081;
		
		public static final int mianti_checkbox_selector = 2130838094;
		public static final int login_dialog_listitem_selector = 2130838078;
		
		public static final int radio_bg = 2130838205;
		
		public static final int welcome = 2130838812;
		public static final int welcome_first = 2130838814;
		
		public static final int bt_red_selector = 2130837656;
		public static final int sortlistview_sidebar_background = 2130838618;
		public static final int sorlistview_show_head_toast_bg = 2130838617;
		
		public static final int bottom_message_down = 2130837650;
		public static final int bottom_messagedown_list = 2130837651;
		public static final int bottom_setting = 2130837652;
		public static final int bottom_contact_down = 2130837647;
		
		public static final int bottom_setting_down = 2130837653;
		public static final int phone_bg = 2130838192;
		public static final int bottom_contact = 2130837646;
		public static final int bottom_message = 2130837649;
		
		public static final int mian_button_off = 2130838092;
		public static final int mian_button_on = 2130838093;
		public static final int iconfont_back = 2130837952;
		public static final int img_psw_bg = 2130837970;
		public static final int item_press_selector = 2130837980;
		
		public static final int dial_husa = 2130837774;
		public static final int dial_husa_down = 2130837775;
		public static final int dial0_down = 2130837755;
	    public static final int dial0 = 2130837754;
		public static final int dial9_down = 2130837773;
		public static final int dial9 = 2130837772;
		public static final int dial8_down = 2130837771;
		public static final int dial8 = 2130837770;
		public static final int dial7_down = 2130837769;
		public static final int dial7 = 2130837768;
		public static final int dial6_down = 2130837767;
		public static final int dial6 = 2130837766;
		public static final int dial5_down = 2130837765;
		public static final int dial5 = 2130837764;
		public static final int dial4_down = 2130837763;
		public static final int dial4 = 2130837762;
		public static final int dial3_down = 2130837761;
		public static final int dial3 = 2130837760;
		public static final int dial2_down = 2130837759;
		public static final int dial2 = 2130837758;
		public static final int dial1_down = 2130837757;
		public static final int dial1 = 2130837756;
		
		public static final int dial_star_down = 2130837777;
		public static final int dial_star = 2130837776;
		
		public static final int digit_husa = 2130837795;
		public static final int digit_star = 2130837796;
		
		public static final int digit0 = 2130837785;
		public static final int digit1 = 2130837786;
		public static final int digit2 = 2130837787;
		public static final int digit3 = 2130837788;
		public static final int digit4 = 2130837789;
		public static final int digit5 = 2130837790;
		public static final int digit6 = 2130837791;
		public static final int digit7 = 2130837792;
		public static final int digit8 = 2130837793;
		public static final int digit9 = 2130837794;
		
		public static final int setting_checkbox_selector = 2130838596;

		public static final int alert_bg = 2130837608;
		public static final int alert_right_button = 2130837619;
		public static final int alert_bottom_button = 2130837609;
		public static final int alert_middle_button = 2130837616;
		public static final int alert_left_button = 2130837613;
		public static final int alert_time_bottom_button = 2130837622;
	}

	public static final class id {
		public static final int dial_close = 2131755755;
		public static final int tv_number = 2131755767;
		public static final int ic_calling = 2131755768;
		 public static final int advice = 2131755875;
		
		public static final int tv_user_nums = 2131755741;
		public static final int  ll_network_call_time = 2131755744;
		
		public static final int text_dtmf_number = 2131755743;
		
		public static final int converse_call_time = 2131755746;
		
		public static final int converse_network = 2131755745;
		public static final int converse_information = 2131755742;
		public static final int  converse_name = 2131755740;
		public static final int audio_call_answer = 2131755754;
		public static final int audio_call_hangup = 2131755753;
		public static final int img_pass1 = 2131756304;
		public static final int tv_pass1 = 2131756303;
		 public static final int titileicon = 2131755991;
		 public static final int tv_check_show_time = 2131756312;

		public static final int  image = 2131755223;
		public static final int titleTextView = 2131755992;
		public static final int pwd_view = 2131756493;
		
		public static final int tv_pass2 = 2131756305;
		public static final int img_pass2 = 2131756306;
		
		public static final int tv_pass3 = 2131756307;
		public static final int img_pass3 = 2131756308;
		
		public static final int tv_pass4 = 2131756309;
		public static final int img_pass4 = 2131756310;
		public static final int tv_check_shows = 2131756311;

		public static final int imgDelete = 2131756210;

		public static final int phone_center_layout = 2131755761;
		
		public static final int id_layout_mps = 2131755747;
		
		public static final int digit0 = 2131756486;
		public static final int digit1 = 2131756476;
		public static final int digit2 = 2131756477;
		public static final int digit3 = 2131756478;
		public static final int digit4 = 2131756479;
		public static final int digit5 = 2131756480;
		public static final int digit6 = 2131756481;
		public static final int digit7 = 2131756482;
		public static final int digit8 = 2131756483;
		public static final int digit9 = 2131756484;
		public static final int digit_star= 2131756485;
		public static final int digit_husa= 2131756487;
		
		public static final int delete = 2131755122;
		public static final int copyAnddelete = 2131755121;
		public static final int copy = 2131755120;
		public static final int normal = 2131755110;
		public static final int location = 2131755109;
		public static final int right = 2131755108;
		public static final int bt_cancel = 2131755760;
		public static final int left = 2131755107;
		public static final int dialog = 2131756157;
		public static final int sidrbar = 2131756158;
		public static final int catalog = 2131756283;
		public static final int country_lvcountry = 2131756159;
		public static final int tel_list = 2131756188;
		public static final int name = 2131755385;

		public static final int titleiconLayout = 2131755990;
		
		public static final int tv_phone_bind = 2131755380;
		
		public static final int tv_phone_cancle = 2131756514;
		public static final int tv_phone_edit = 2131756516;
		public static final int tv_phone_delete = 2131756517;
		
		public static final int lay_phone_cancle = 2131756513;
		public static final int messageTextView = 2131755993;

		public static final int dialogLayout = 2131756081;
		public static final int ok = 2131756082;
		public static final int edt_register_number = 2131755382;
		
		public static final int tv_tel_title = 2131755451;
		
		public static final int key_layout = 2131755751;
		public static final int titleLayout = 2131755989;
		public static final int gv_keybord = 2131756314;
		public static final int virtualKeyboardView = 2131756313;

		public static final int tv_phone_show = 2131755381;
		
		public static final int im_line   = 2131755766;
		public static final int lay_calling = 2131755765;
		public static final int id_checkbox_keybox = 2131755748;
		public static final int id_checkbox_mun = 2131755749;
		public static final int id_checkbox_mianti = 2131755750;
 
		public static final int id=2131756286;	
		public static final int   ic_lines=2131756515;
		public static final int   ic_cancel_call=2131755752;
		
		public static final int   ll_item=2131756282;
		public static final int   item_rl=2131756284;
		public static final int   item_check=2131756285;
		public static final int   tel_virtualKeyboardView=2131755452;

		public static final int id_checkbox_notify = 2131755931;

		public static final int lay_exit = 2131755933;
		public static final int id_checkbox_moblie = 2131755932;
	
		public static final int tv_user_header = 2131755923;

		public static final int buttonLayout = 2131755994;
		
		public static final int   tv_user_name=2131755757;
		public static final int   tv_phone = 2131755379;

		public static final int   tv_user_number=2131755758;
	
		public static final int   tv_user_phone=2131755764;
		public static final int   tv_phone_add = 2131755418;
		public static final int   pwd_view_show = 2131755419;

		public static final int   title=2131755227;
		public static final int   title_divider=2131755396;

		public static final int   tv_money_count = 2131756165;

		public static final int money_layout = 2131755378;

		public static final int lay_aboutus = 2131756169;
		public static final int lay_advice = 2131756167;

		public static final int lay_money = 2131756163;
		public static final int tv_money_date = 2131756166;
		public static final int lay_setting = 2131756171;
		public static final int lay_dial_bg = 2131755756;
		public static final int btn_keys = 2131756209;
		public static final int lay_header_back = 2131756301;
		public static final int bt_header_back = 2131756302;
		public static final int head_contentLayout = 2131756329;
		public static final int lvHeaderArrowIv = 2131756330;
		public static final int lvHeaderProgressBar = 2131756331;
		public static final int lvHeaderTipsTv = 2131756332;
		public static final int lvHeaderLastUpdatedTv = 2131756333;
		public static final int imv_money = 2131756164;
		public static final int imv_advice = 2131756168;
		public static final int imv_aboutus = 2131756170;
		public static final int imv_setting = 2131756172;
		public static final int image_detail = 2131756288;
	
		public static final int image_state = 2131756287;
		public static final int user_header = 2131755763;	

		public static final int tv_phone_edits = 2131755762;
		public static final int tv_version = 2131755268;

		public static final int bt_call = 2131755759;
		public static final int register_now = 2131755383;

		public static final int welcome = 2131756839;
		
		public static final int   id_iv_select=2131756338;
		
		public static final int   id_tv_tab_select=2131756339;
		
		public static final int id_tv_tab_normal = 2131756337;
		public static final int id_iv_normal = 2131756336;
		public static final int id_bottombar_msg = 2131756864;
		public static final int id_bottombar_contact = 2131756865;
		public static final int id_bottombar_setting = 2131756866;
		public static final int id_bottombar_call_list = 2131756867;
		public static final int id_bottombar_calling = 2131756868;
		public static final int id_bottombar_add = 2131756869;
		public static final int id_frameLayout = 2131756870;
		public static final int lay_show_bottom = 2131756871;
		public static final int lay_show_call = 2131756872;
	}

	public static final class layout {
		public static final int pop_enter_password = 2130968988;
		public static final int activity_user_about_us = 2130968758;
		public static final int layout_password_view = 2130968912;
		public static final int grid_item_virtual_keyboard = 2130968874;
		public static final int lv_header = 2130968926;
		public static final int activity_phone_center = 2130968719;
		
		public static final int activity_bind_phone = 2130968622;
		public static final int layout_virtual_keyboard = 2130968913;
		public static final int numpad = 2130968980;
		public static final int popwindow_bootom_choose = 2130968996;
		public static final int activity_phone_calling_receive = 2130968718;
		public static final int activity_loginout = 2130968692;
		
		public static final int dialog_radio = 2130968816;
		
		public static final int activity_setting_advice = 2130968735;
		
		public static final int welcome_first = 2130969164;
		public static final int activity_phone_calling = 2130968717;
		public static final int alertview = 2130968780;
		public static final int activity_user_setting = 2130968760;
		
		public static final int activity_check_phone = 2130968633;
		
		public static final int fragment_contact = 2130968852;
		public static final int item_tel_listview = 2130968906;
		public static final int fragment_setting = 2130968866;

		public static final int activity_main  = 2130968693;
		
		public static final int main_bottom_layout = 2130968928;
		public static final int fragment_tele = 2130968868;
		
		public static final int layout_commom_back_btn = 2130968911;
		public static final int item_sort_listview = 2130968905;
		public static final int welcome = 2130969163;
	}

	public static final class string {
		public static final int app_name= 2131296325;
		public static final int action_settings= 2131296293;
		public static final int hello_world= 2131296470;
		
		public static final int bottom_contact = 2131296335;
		public static final int bottom_msg = 2131296336;
		
		public static final int bottom_setting= 2131296337;
	}

	public static final class menu {
		public static final int main = 2131886080;
	}

	public static final class style {
		public static final int defineCheckBox = 2131427729;
		public static final int munCheckBox = 2131427751;
		public static final int DialogStyle = 2131427542;
		public static final int divider_horizontal = 2131427736;
		public static final int miantiCheckBox = 2131427750;
		public static final int keyCheckBox = 2131427746;
		public static final int alertView = 2131427727;
		
		public static final int  popupAnimation = 2131427753; 
		public static final int AppBaseTheme = 2131427340;
		public static final int AppTheme = 2131427488;
		
		public static final int  dialogAnim = 2131427731; 
	}
	
	public static final class styleable {
		public static final int IMChatImageView_image = 4;
		public static final int IMChatImageView_imageStyle = 5;
		public static final int IMLocationInfoView_circleDismen = 2;
		public static final int[] IMChatImageView = {
			2130771969, 2130771970, 2130771972, 2130771980,
			2130771982, 2130771983, 2130772036, 2130772037,
			2130772039
		};
		public static final int IMChatImageView_circleDismen = 2;
		public static final int[] IMLocationInfoView = {
			2130771968, 2130771971, 2130771972, 2130772028,
			2130772037, 2130772038, 2130772044
		};
		public static final int YZXProgressBar_circleWidth = 0;
		public static final int Emojicon_emojiconSize = 0;
		public static final int[] MessagePopView = {
			2130771975, 2130771976, 2130771979, 2130772029,
			2130772031, 2130772032, 2130772037, 2130772039,
			2130772044
		};
		public static final int MessagePopView_trangleH = 8;
		public static final int YZXProgressBar_secondColor = 2;
		public static final int IMChatImageView_textAreaBkg = 6;
		public static final int YZXCustomMsgEditText_textSize = 1;
		public static final int IMChatImageView_arrowWidthOffset = 1;
		public static final int MessagePopView_normalColor = 3;
		public static final int IMChatImageView_textSize = 8;
		
		public static final int[] YZXProgressBar = {
			2130771973, 2130771978, 2130772033, 2130772039
		};
		public static final int ChangeColorIconView_text = 2;
		public static final int ChangeColorIconView_select_icon = 1;
		public static final int YZXProgressBar_textSize = 3;
		public static final int[] YZXCustomMsgEditText = {
			2130772037, 2130772039
		};
		public static final int IMChatImageView_arrowHeightOffset = 0;
		public static final int[] Emojicon = {
			2130772251
		};
		public static final int IMChatImageView_from = 3;
		public static final int IMLocationInfoView_textPadding = 5;
		public static final int IMLocationInfoView_trangleH = 6;
		public static final int MessagePopView_paddingL = 5;
		public static final int YZXCustomMsgEditText_textColor = 0;
		public static final int[] ChangeColorIconView = {
			2130772030, 2130772034, 2130772035, 2130772040,
			2130772041, 2130772042
		};
		public static final int MessagePopView_textSize = 7;
		public static final int MessagePopView_focusColor = 2;
		public static final int IMLocationInfoView_addressTextSize = 0;
		public static final int MessagePopView_devideWidth = 1;
		public static final int MessagePopView_textColor = 6;
		public static final int ChangeColorIconView_text_normal_color = 3;
		public static final int IMChatImageView_textColor = 7;
		public static final int IMLocationInfoView_nameTextSize = 3;
		public static final int ChangeColorIconView_normal_icon = 0;
		public static final int IMLocationInfoView_bkg = 1;
		public static final int YZXProgressBar_firstColor = 1;
		public static final int ChangeColorIconView_text_select_color = 4;
		public static final int ChangeColorIconView_text_size = 5;
		public static final int IMLocationInfoView_textColor = 4;
		public static final int MessagePopView_operateStyle = 4;
		public static final int MessagePopView_devideColor = 0;
	}
}
