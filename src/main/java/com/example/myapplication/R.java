package com.example.myapplication;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 0x7f050021;
        public static int button_selected_background = 0x7f05002a;
        public static int orange = 0x7f0502f1;
        public static int purple_200 = 0x7f0502fa;
        public static int purple_500 = 0x7f0502fb;
        public static int purple_700 = 0x7f0502fc;
        public static int teal_200 = 0x7f050309;
        public static int teal_700 = 0x7f05030a;
        public static int white = 0x7f05030f;

        private color() {
        }
    }

    public static final class drawable {
        public static int battery_0 = 0x7f07007a;
        public static int battery_1 = 0x7f07007b;
        public static int battery_2 = 0x7f07007c;
        public static int battery_3 = 0x7f07007d;
        public static int battery_4 = 0x7f07007e;
        public static int battery_5 = 0x7f07007f;
        public static int battery_6 = 0x7f070080;
        public static int battery_7 = 0x7f070081;
        public static int battery_8 = 0x7f070082;
        public static int battery_9 = 0x7f070083;
        public static int battery_charging = 0x7f070084;
        public static int battery_full = 0x7f070085;
        public static int bg_time_block = 0x7f070086;
        public static int button_selected_background = 0x7f07008f;
        public static int button_selector = 0x7f070090;
        public static int contact_card_background = 0x7f070091;
        public static int default_button_background = 0x7f070092;
        public static int dialog_bg = 0x7f070098;
        public static int focus_background = 0x7f070099;
        public static int ic_alarm = 0x7f07009a;
        public static int ic_launcher_background = 0x7f0700a5;
        public static int ic_launcher_foreground = 0x7f0700a6;
        public static int ic_lock = 0x7f0700a7;
        public static int ic_silent = 0x7f0700b0;
        public static int ic_sound_on = 0x7f0700b1;
        public static int ic_vibrate = 0x7f0700b2;
        public static int list_selector = 0x7f0700b4;
        public static int missed_call_icon = 0x7f0700ca;
        public static int missed_sms_icon = 0x7f0700cb;
        public static int signal_0 = 0x7f0700ff;
        public static int signal_1 = 0x7f070100;
        public static int signal_2 = 0x7f070101;
        public static int signal_3 = 0x7f070102;
        public static int signal_4 = 0x7f070103;

        private drawable() {
        }
    }

    public static final class id {
        public static int alarmIcon = 0x7f080048;
        public static int alarmLayout = 0x7f080049;
        public static int alarmTime = 0x7f08004a;
        public static int appButton1 = 0x7f080055;
        public static int appButton2 = 0x7f080056;
        public static int appButton3 = 0x7f080057;
        public static int appButton4 = 0x7f080058;
        public static int appButton5 = 0x7f080059;
        public static int appButton6 = 0x7f08005a;
        public static int appButton7 = 0x7f08005b;
        public static int appButton8 = 0x7f08005c;
        public static int appButton9 = 0x7f08005d;
        public static int backLabel = 0x7f080066;
        public static int batteryIcon = 0x7f080069;
        public static int btnBack = 0x7f080074;
        public static int btnCall = 0x7f080075;
        public static int btnOptions = 0x7f080076;
        public static int callContactButton = 0x7f080079;
        public static int callList = 0x7f08007a;
        public static int callsIcon = 0x7f08007c;
        public static int contactInfoLayout = 0x7f080096;
        public static int contactListView = 0x7f080097;
        public static int contactName = 0x7f080098;
        public static int contactNumber = 0x7f080099;
        public static int contactsLabel = 0x7f08009a;
        public static int dateContainer = 0x7f0800a8;
        public static int dateView = 0x7f0800a9;
        public static int dialogContainer = 0x7f0800b6;
        public static int dialogContentContainer = 0x7f0800b7;
        public static int dialogTitle = 0x7f0800b8;
        public static int editContactButton = 0x7f0800cf;
        public static int gridLayout = 0x7f0800f2;
        public static int headerTextView = 0x7f0800f6;
        public static int letterPopup = 0x7f080118;
        public static int lockIcon = 0x7f08011e;
        public static int lockOverlay = 0x7f08011f;
        public static int menuLabel = 0x7f08013a;
        public static int menuLayout = 0x7f08013b;
        public static int messageContactButton = 0x7f08013d;
        public static int networkIcon = 0x7f080166;
        public static int outerLayout = 0x7f080183;
        public static int rootLayout = 0x7f0801a2;
        public static int scrollView = 0x7f0801ad;
        public static int settingsListView = 0x7f0801bc;
        public static int smsIcon = 0x7f0801c7;
        public static int soundModeIcon = 0x7f0801cc;
        public static int tabIncoming = 0x7f0801e5;
        public static int tabLayout = 0x7f0801e6;
        public static int tabMissed = 0x7f0801e7;
        public static int tabOutgoing = 0x7f0801e9;
        public static int tabRejected = 0x7f0801ea;
        public static int timeContainer = 0x7f08020b;
        public static int timeView = 0x7f08020c;
        public static int topIconsLayout = 0x7f080212;
        public static int trackArtist = 0x7f080215;
        public static int trackTitle = 0x7f080216;
        public static int unlockHint = 0x7f080225;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_all_apps = 0x7f0b001c;
        public static int activity_call_log = 0x7f0b001d;
        public static int activity_contact = 0x7f0b001e;
        public static int activity_main = 0x7f0b001f;
        public static int activity_menu = 0x7f0b0020;
        public static int activity_settings = 0x7f0b0021;
        public static int dialog_custom = 0x7f0b0032;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_foreground = 0x7f0d0001;
        public static int ic_launcher_round = 0x7f0d0002;

        private mipmap() {
        }
    }

    public static final class string {
        public static int accessibility_service_description = 0x7f0f001b;
        public static int app_name = 0x7f0f001d;
        public static int device_admin = 0x7f0f0035;

        private string() {
        }
    }

    public static final class style {
        public static int DarkDialog = 0x7f100122;
        public static int MenuItemStyle = 0x7f10013c;
        public static int Theme_MyApplication = 0x7f10027b;
        public static int Theme_MyApplication_NoActionBar = 0x7f10027c;

        private style() {
        }
    }

    public static final class xml {
        public static int accessibility_service_config = 0x7f120000;
        public static int backup_rules = 0x7f120001;
        public static int data_extraction_rules = 0x7f120002;
        public static int device_admin = 0x7f120003;
        public static int device_admin_receiver = 0x7f120004;
        public static int file_paths = 0x7f120005;
        public static int policies = 0x7f120006;

        private xml() {
        }
    }
}
