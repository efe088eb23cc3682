package com.zenvodor.schoolbusdriver;

public final class R {
    private R() {}

    public static final class array {
        public static int most_popular_movies = 0x7f030000;
        public static int names = 0x7f030001;
        public static int news_biz = 0x7f030002;
        public static int news_sports = 0x7f030003;
        public static int news_tech = 0x7f030004;
        public static int news_world = 0x7f030005;
        public static int portfolio_coins = 0x7f030006;
        public static int top_rated_movies = 0x7f030007;
        public static int watchlist_coins = 0x7f030008;

        private array() {}
    }

    public static final class color {
        public static int black = 0x7f060021;
        public static int blue = 0x7f060022;
        public static int colorAccent = 0x7f060035;
        public static int colorAccentRed = 0x7f060036;
        public static int contact_name = 0x7f060042;
        public static int contact_number = 0x7f060043;
        public static int dark_bg_clolor = 0x7f060044;
        public static int green = 0x7f060075;
        public static int ic_launcher_background = 0x7f060078;
        public static int primaryColor = 0x7f06030a;
        public static int primaryDarkColor = 0x7f06030b;
        public static int primaryLightColor = 0x7f06030c;
        public static int primaryTextColor = 0x7f06030d;
        public static int red = 0x7f060316;
        public static int transperent = 0x7f060325;
        public static int white = 0x7f060326;

        private color() {}
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 0x7f070051;
        public static int activity_margin = 0x7f070052;
        public static int activity_vertical_margin = 0x7f070053;
        public static int contact_name = 0x7f070062;
        public static int contact_number = 0x7f070063;
        public static int largeTextSize = 0x7f0700a5;
        public static int mediumTextSize = 0x7f07024f;
        public static int nav_header_height = 0x7f070316;
        public static int nav_header_vertical_spacing = 0x7f070317;
        public static int row_padding = 0x7f07032c;
        public static int text_margin = 0x7f070332;
        public static int thumbnail = 0x7f070333;
        public static int xLargeTextSize = 0x7f07033c;

        private dimen() {}
    }

    public static final class drawable {
        public static int about = 0x7f080078;
        public static int app_logo = 0x7f08007c;
        public static int check_in = 0x7f080087;
        public static int check_out = 0x7f080088;
        public static int child_list = 0x7f080089;
        public static int compass = 0x7f08009d;
        public static int contacts = 0x7f08009e;
        public static int driver = 0x7f0800a4;
        public static int flag_syria = 0x7f08017a;
        public static int history = 0x7f08019d;
        public static int home = 0x7f08019e;
        public static int homes = 0x7f08019f;
        public static int ic_about_email = 0x7f0801a0;
        public static int ic_about_location = 0x7f0801a1;
        public static int ic_about_school = 0x7f0801a2;
        public static int ic_about_web = 0x7f0801a3;
        public static int ic_about_whatsapp = 0x7f0801a4;
        public static int ic_back = 0x7f0801a7;
        public static int ic_bus_notification = 0x7f0801a8;
        public static int ic_cancel = 0x7f0801af;
        public static int ic_launch = 0x7f0801b3;
        public static int ic_launcher_background = 0x7f0801b4;
        public static int ic_launcher_foreground = 0x7f0801b5;
        public static int location = 0x7f0801bf;
        public static int location_permission = 0x7f0801c0;
        public static int logout = 0x7f0801c1;
        public static int map = 0x7f0801cd;
        public static int menu = 0x7f0801d8;
        public static int parents = 0x7f08020e;
        public static int phone = 0x7f08020f;
        public static int satellite = 0x7f080210;
        public static int school = 0x7f080211;
        public static int school_bus = 0x7f080212;
        public static int school_bus_splash = 0x7f080213;
        public static int settings = 0x7f080214;
        public static int share = 0x7f080215;
        public static int tracking_on_off = 0x7f080219;

        private drawable() {}
    }

    public static final class id {
        public static int CheckProgressBar = 0x7f090004;
        public static int CountryCode = 0x7f090005;
        public static int MapProgressBar = 0x7f090008;
        public static int MobNumber = 0x7f090009;
        public static int MobNumberProgressBar = 0x7f09000a;
        public static int MobNumberStatus = 0x7f09000b;
        public static int NextBtn = 0x7f09000d;
        public static int PhoneNumberEdt = 0x7f09000e;
        public static int ResendCodeBtn = 0x7f09000f;
        public static int aboutContact = 0x7f090017;
        public static int aboutEmail = 0x7f090018;
        public static int aboutPhone = 0x7f090019;
        public static int aboutSubscribe = 0x7f09001a;
        public static int aboutWebsite = 0x7f09001b;
        public static int aboutWhatsApp = 0x7f09001c;
        public static int action_navigation_home_to_activation_code = 0x7f090053;
        public static int action_settingsFragment_to_parentsContactsFragment = 0x7f090054;
        public static int adView = 0x7f090058;
        public static int background_access_status = 0x7f09006e;
        public static int background_location_access_gui1 = 0x7f09006f;
        public static int background_location_access_gui2 = 0x7f090070;
        public static int btn_background_access = 0x7f090081;
        public static int btn_set_order = 0x7f090082;
        public static int btn_time = 0x7f090083;
        public static int call = 0x7f090086;
        public static int ccp = 0x7f09008b;
        public static int check_in = 0x7f090094;
        public static int check_out = 0x7f090095;
        public static int childListMap = 0x7f090098;
        public static int child_absence = 0x7f090099;
        public static int child_list_recycler_view = 0x7f09009a;
        public static int child_name = 0x7f09009b;
        public static int child_name_checkinout_buttons = 0x7f09009c;
        public static int children_names = 0x7f09009d;
        public static int container = 0x7f0900ab;
        public static int directions = 0x7f0900cc;
        public static int drawer_layout = 0x7f0900da;
        public static int imageView = 0x7f09011a;
        public static int in_time = 0x7f09011c;
        public static int linear = 0x7f090131;
        public static int linearLayout = 0x7f090132;
        public static int ll_set_order = 0x7f090135;
        public static int map = 0x7f090139;
        public static int mobile_navigation = 0x7f090157;
        public static int name = 0x7f090177;
        public static int nav_about = 0x7f090178;
        public static int nav_childList = 0x7f090179;
        public static int nav_googlemaps_home = 0x7f09017b;
        public static int nav_home = 0x7f09017c;
        public static int nav_host_fragment_login = 0x7f09017e;
        public static int nav_host_fragment_main = 0x7f09017f;
        public static int nav_logout = 0x7f090180;
        public static int nav_parentContacts = 0x7f090181;
        public static int nav_parentOrder = 0x7f090182;
        public static int nav_settings = 0x7f090183;
        public static int navigationView = 0x7f090184;
        public static int navigation_activation_code = 0x7f090185;
        public static int navigation_home = 0x7f09018d;
        public static int otp_view = 0x7f0901ae;
        public static int overflow = 0x7f0901b1;
        public static int parentNameTextView = 0x7f0901b6;
        public static int parent_order_row_item = 0x7f0901ba;
        public static int phone = 0x7f0901c0;
        public static int progressBar = 0x7f0901c5;
        public static int radioGroup = 0x7f0901ca;
        public static int radio_automatic = 0x7f0901cb;
        public static int radio_manual = 0x7f0901cc;
        public static int recycler_view = 0x7f0901d0;
        public static int refresh_driver = 0x7f0901d1;
        public static int search = 0x7f0901e6;
        public static int searchChildren = 0x7f0901e7;
        public static int settings = 0x7f0901f7;
        public static int showHomes = 0x7f0901fd;
        public static int showLocation = 0x7f0901fe;
        public static int spinner_last_afternoon = 0x7f09020d;
        public static int start_stop_tracking = 0x7f09021c;
        public static int status = 0x7f09021f;
        public static int statusLayout = 0x7f090220;
        public static int thumbnail = 0x7f090246;
        public static int toggleSatt = 0x7f09024d;
        public static int toolbar = 0x7f09024e;

        private id() {}
    }

    public static final class layout {
        public static int activity_login = 0x7f0c001c;
        public static int activity_main = 0x7f0c001d;
        public static int activity_splash_screen = 0x7f0c001e;
        public static int fragment_about = 0x7f0c0035;
        public static int fragment_activation_code = 0x7f0c0036;
        public static int fragment_child_list = 0x7f0c0037;
        public static int fragment_child_list_header = 0x7f0c0038;
        public static int fragment_child_list_item = 0x7f0c0039;
        public static int fragment_enter_phone_number = 0x7f0c003a;
        public static int fragment_googlemaps_map = 0x7f0c003b;
        public static int fragment_parent_contacts = 0x7f0c003c;
        public static int fragment_settings = 0x7f0c003d;
        public static int nav_header_main = 0x7f0c0073;
        public static int parent_contact_row_item = 0x7f0c0084;
        public static int parent_order_row_item = 0x7f0c0085;

        private layout() {}
    }

    public static final class menu {
        public static int activity_main_drawer = 0x7f0e0000;
        public static int menu_childlist_fragment = 0x7f0e0001;
        public static int menu_tracking_fragment = 0x7f0e0002;

        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0f0000;
        public static int ic_launcher_foreground = 0x7f0f0001;
        public static int ic_launcher_round = 0x7f0f0002;

        private mipmap() {}
    }

    public static final class navigation {
        public static int login_activity_navigation = 0x7f100000;
        public static int mobile_navigation = 0x7f100001;

        private navigation() {}
    }

    public static final class string {
        public static int _12_00_pm = 0x7f130000;
        public static int about_company = 0x7f13001c;
        public static int about_contact = 0x7f13001d;
        public static int about_copyright = 0x7f13001e;
        public static int about_developed = 0x7f13001f;
        public static int about_driver_tools = 0x7f130020;
        public static int about_email_unavailable = 0x7f130021;
        public static int about_intro = 0x7f130022;
        public static int about_no_handler = 0x7f130023;
        public static int about_product = 0x7f130024;
        public static int about_product_ar = 0x7f130025;
        public static int about_school_details = 0x7f130026;
        public static int about_school_question = 0x7f130027;
        public static int about_schools = 0x7f130028;
        public static int about_subscribe = 0x7f130029;
        public static int about_subscription_message = 0x7f13002a;
        public static int about_tagline = 0x7f13002b;
        public static int about_website = 0x7f13002c;
        public static int about_whatsapp = 0x7f13002d;
        public static int afternoon_time = 0x7f13002e;
        public static int afternoon_way = 0x7f13002f;
        public static int allowed = 0x7f130030;
        public static int app_name = 0x7f130032;
        public static int app_version = 0x7f130033;
        public static int are_you_sure = 0x7f130035;
        public static int are_you_sure_call_parent = 0x7f130036;
        public static int automatic = 0x7f130037;
        public static int background_location_access = 0x7f130038;
        public static int call_parent_alert_title = 0x7f130046;
        public static int change = 0x7f130047;
        public static int check_in = 0x7f13004b;
        public static int check_in_message = 0x7f13004c;
        public static int check_out = 0x7f13004d;
        public static int check_out_message = 0x7f13004e;
        public static int checked_in_string = 0x7f13004f;
        public static int checked_out_string = 0x7f130050;
        public static int child_list = 0x7f130051;
        public static int company_email = 0x7f130065;
        public static int company_website = 0x7f130066;
        public static int company_whatsapp = 0x7f130067;
        public static int credits = 0x7f13034a;
        public static int enter_the_6_digit_code_sent_to_you_at = 0x7f13034c;
        public static int enter_your_mobile_number = 0x7f13034d;
        public static int error_in_tel = 0x7f130350;
        public static int error_in_verification_code = 0x7f130351;
        public static int gcm_defaultSenderId = 0x7f13035a;
        public static int go_setting_enable_call = 0x7f13035b;
        public static int google_api_key = 0x7f13035c;
        public static int google_app_id = 0x7f13035d;
        public static int google_crash_reporting_api_key = 0x7f13035e;
        public static int google_storage_bucket = 0x7f13035f;
        public static int gps_seems_disabled = 0x7f130360;
        public static int grant_access_location_settings = 0x7f130361;
        public static int last_drop_off_point_in_afternoon = 0x7f130365;
        public static int launch_activity = 0x7f130366;
        public static int location_unknown = 0x7f130367;
        public static int location_updated = 0x7f130368;
        public static int location_updates_label = 0x7f130369;
        public static int logout = 0x7f13036a;
        public static int manual = 0x7f13037b;
        public static int mapbox_access_token = 0x7f13037c;
        public static int menu_about = 0x7f130393;
        public static int menu_home = 0x7f130394;
        public static int menu_logout = 0x7f130395;
        public static int menu_parentContacts = 0x7f130396;
        public static int morning_way = 0x7f130397;
        public static int nav_header_desc = 0x7f1303db;
        public static int next = 0x7f1303dc;
        public static int no = 0x7f1303dd;
        public static int no_internet = 0x7f1303de;
        public static int no_tracking = 0x7f1303e0;
        public static int not_allowed = 0x7f1303e1;
        public static int ok = 0x7f1303ed;
        public static int order_parents = 0x7f1303ee;
        public static int permission_denied_explanation = 0x7f1303f4;
        public static int permission_rationale = 0x7f1303f5;
        public static int phone = 0x7f1303f6;
        public static int project_id = 0x7f1303f8;
        public static int remove_location_updates = 0x7f1303f9;
        public static int resend_code = 0x7f1303fa;
        public static int search = 0x7f130402;
        public static int set_order = 0x7f130409;
        public static int set_parents_order = 0x7f13040a;
        public static int set_time = 0x7f13040b;
        public static int settings = 0x7f13040c;
        public static int sms_quota_exceeded = 0x7f13040f;
        public static int splash_text = 0x7f130410;
        public static int successful_but_no_routes = 0x7f130412;
        public static int tel_number_not_exist = 0x7f130413;
        public static int tracking_on = 0x7f130414;
        public static int tracking_service_is_on = 0x7f130415;
        public static int turn_gps_on_to_continue = 0x7f130416;
        public static int unable_to_connect_server = 0x7f130417;
        public static int unexpected_error = 0x7f130418;
        public static int verification_code_not_correct = 0x7f130419;
        public static int yes = 0x7f13041b;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 0x7f14000b;
        public static int AppThemeNoBar = 0x7f14000d;
        public static int AppTheme_NavigationView = 0x7f14000c;
        public static int DrawerArrowStyle = 0x7f140125;

        private style() {}
    }

    public static final class xml {
        public static int network_security_config = 0x7f160002;

        private xml() {}
    }

}
