package hima.app.alpaga.messaging;

public final class R {
    private R() {
    }

    public static final class animator {
        public static int zoom_in=0x7f020022;

        private animator() {
        }
    }

    public static final class array {
        public static int Prefecture=0x7f030000;
        public static int rules=0x7f030001;

        private array() {
        }
    }

    public static final class color {
        public static int black=0x7f060021;
        public static int primaryColor=0x7f0602fc;
        public static int primaryDarkColor=0x7f0602fd;
        public static int primaryLightColor=0x7f0602fe;
        public static int primaryTextColor=0x7f0602ff;

        public static int purple_200=0x7f060308;
        public static int purple_500=0x7f060309;
        public static int purple_700=0x7f06030a;
        public static int secondaryColor=0x7f06030d;
        public static int secondaryDarkColor=0x7f06030e;
        public static int secondaryLightColor=0x7f06030f;
        public static int secondaryTextColor=0x7f060310;
        public static int teal_200=0x7f06031b;
        public static int teal_700=0x7f06031c;
        public static int white=0x7f060321;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_vertical_margin=0x7f070051;
        public static int margin=0x7f07021e;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int beignet=0x7f08007d;
        public static int burger=0x7f080086;
        public static int cake=0x7f080087;
        public static int canale=0x7f080088;
        public static int chat=0x7f080089;
        public static int contacts=0x7f08009d;
        public static int corps_dos=0x7f08009e;
        public static int corps_face=0x7f08009f;
        public static int eclaire=0x7f0800a5;
        public static int face=0x7f0800a6;
        public static int face_agressif=0x7f0800a7;
        public static int face_chat_ouvert=0x7f0800a8;
        public static int face_choc=0x7f0800a9;
        public static int face_colere=0x7f0800aa;
        public static int face_degout=0x7f0800ab;
        public static int face_joie=0x7f0800ac;
        public static int face_mechant=0x7f0800ad;
        public static int face_mecontent=0x7f0800ae;
        public static int face_mefiant=0x7f0800af;
        public static int face_panique=0x7f0800b0;
        public static int face_peur=0x7f0800b1;
        public static int face_repugne=0x7f0800b2;
        public static int face_surprise=0x7f0800b3;
        public static int face_tristesse=0x7f0800b4;
        public static int fritte=0x7f0800b5;

        public static int ic_launcher_background=0x7f0800c2;
        public static int ic_launcher_foreground=0x7f0800c3;

        public static int monstre_ferme=0x7f0800e1;
        public static int monstre_ouvert=0x7f0800e2;
        public static int questions=0x7f080118;
        public static int small_beignet=0x7f080119;
        public static int small_burger=0x7f08011a;
        public static int small_cake=0x7f08011b;
        public static int small_canale=0x7f08011c;
        public static int small_corps_dos=0x7f08011d;
        public static int small_corps_face=0x7f08011e;
        public static int small_eclaire=0x7f08011f;
        public static int small_face=0x7f080120;
        public static int small_face_agressif=0x7f080121;
        public static int small_face_chat_ouvert=0x7f080122;
        public static int small_face_choc=0x7f080123;
        public static int small_face_colere=0x7f080124;
        public static int small_face_degout=0x7f080125;
        public static int small_face_joie=0x7f080126;
        public static int small_face_mechant=0x7f080127;
        public static int small_face_mecontent=0x7f080128;
        public static int small_face_mefiant=0x7f080129;
        public static int small_face_panique=0x7f08012a;
        public static int small_face_peur=0x7f08012b;
        public static int small_face_repugne=0x7f08012c;
        public static int small_face_surprise=0x7f08012d;
        public static int small_face_tristesse=0x7f08012e;
        public static int small_fritte=0x7f08012f;
        public static int small_monstre_ouvert=0x7f080130;
        public static int small_spationaute=0x7f080131;
        public static int small_vin=0x7f080132;
        public static int spationaute=0x7f080133;
        public static int star=0x7f080134;
        public static int view_headline=0x7f080138;
        public static int vin=0x7f080139;

        private drawable() {
        }
    }

    public static final class id {
        public static int ad_advertiser=0x7f090046;
        public static int ad_app_icon=0x7f090047;
        public static int ad_body=0x7f090048;
        public static int ad_call_to_action=0x7f090049;
        public static int ad_headline=0x7f09004a;
        public static int ad_media=0x7f09004b;
        public static int ad_price=0x7f09004c;
        public static int ad_stars=0x7f09004d;
        public static int ad_store=0x7f09004e;
        public static int addResponseButton=0x7f090050;
        public static int appbar=0x7f09005d;
        public static int buttonHima=0x7f090075;
        public static int buttonListen=0x7f090076;
        public static int buttonLove=0x7f090077;
        public static int buttonPoint=0x7f090079;
        public static int buttonSoudan=0x7f09007a;
        public static int buttonStudy=0x7f09007b;
        public static int categoryScroll=0x7f090080;
        public static int container=0x7f090098;
        public static int content=0x7f090099;
        public static int divider=0x7f0900ba;
        public static int divider2=0x7f0900bb;
        public static int divider3=0x7f0900bc;
        public static int fullimage=0x7f0900e6;
        public static int horizontalScrollView1=0x7f0900f7;
        public static int imageView=0x7f090100;
        public static int imageViewMessage=0x7f090101;
        public static int imageViewStar=0x7f090102;
        public static int layoutView=0x7f090111;
        public static int layout_root=0x7f090112;

        public static int map=0x7f09011d;

        public static int menuBlock=0x7f090137;
        public static int menuHelp=0x7f090138;
        public static int menuRemove=0x7f090139;
        public static int menuReset=0x7f09013a;
        public static int menuSendImage=0x7f09013b;
        public static int menuSignal=0x7f09013c;
        public static int menuSound=0x7f09013d;
        public static int menuStamp=0x7f09013e;
        public static int menuVoice=0x7f09013f;
        public static int messageDate=0x7f090141;
        public static int messageEditText=0x7f090142;
        public static int messageRead=0x7f090143;
        public static int messageReport=0x7f090144;
        public static int messageWrite=0x7f090145;

        public static int navigation=0x7f090167;
        public static int navigation_messages=0x7f09016f;
        public static int navigation_profile=0x7f090170;
        public static int navigation_question=0x7f090171;
        public static int navigation_wall=0x7f090172;

        public static int playButton=0x7f0901a1;
        public static int profilAge=0x7f0901a6;
        public static int profilBadge=0x7f0901a7;
        public static int profilEditAge=0x7f0901a8;
        public static int profilEditID=0x7f0901a9;
        public static int profilEditName=0x7f0901aa;
        public static int profilEditPlace=0x7f0901ab;
        public static int profilEditProfil=0x7f0901ac;
        public static int profilEditSex=0x7f0901ad;
        public static int profilID=0x7f0901ae;
        public static int profilIDDisplay=0x7f0901af;
        public static int profilImage0=0x7f0901b0;
        public static int profilImage1=0x7f0901b1;
        public static int profilImage2=0x7f0901b2;
        public static int profilImage3=0x7f0901b3;
        public static int profilImage4=0x7f0901b4;
        public static int profilImage5=0x7f0901b5;
        public static int profilName=0x7f0901b6;
        public static int profilPlace=0x7f0901b7;
        public static int profilProfil=0x7f0901b8;
        public static int profilSendButton=0x7f0901b9;
        public static int profilSex=0x7f0901ba;
        public static int questionTextEdit=0x7f0901bd;
        public static int recordButton=0x7f0901c0;
        public static int recycleView=0x7f0901c2;
        public static int recyclerView=0x7f0901c3;
        public static int recyclerViewA=0x7f0901c4;
        public static int responseLayout=0x7f0901c6;
        public static int responseScroll=0x7f0901c7;
        public static int responseTextEdit=0x7f0901c8;
        public static int sendButton=0x7f0901e7;
        public static int stampImage=0x7f090202;
        public static int successTextView=0x7f09020e;
        public static int swipe=0x7f090210;
        public static int swipeA=0x7f090211;
        public static int switchNotification=0x7f090212;
        public static int textView=0x7f090228;
        public static int textView1=0x7f090229;
        public static int textViewInfo=0x7f09022a;
        public static int textViewPlace=0x7f09022b;
        public static int textViewPoint=0x7f09022c;
        public static int textViewPoints=0x7f09022d;
        public static int textViewSex=0x7f09022e;
        public static int textViewTitle=0x7f09022f;
        public static int toolbar=0x7f09023e;

        public static int userMessage=0x7f09024f;
        public static int userName=0x7f090250;
        public static int userPlace=0x7f090251;
        public static int wallSendButton=0x7f09025b;
        public static int wallTextEdit=0x7f09025c;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_category=0x7f0c001c;
        public static int activity_main=0x7f0c001d;
        public static int activity_message_card=0x7f0c001e;
        public static int activity_profil=0x7f0c001f;
        public static int ad_unified=0x7f0c0020;

        public static int banner_add=0x7f0c0022;

        public static int fragment=0x7f0c0035;
        public static int fragment_liste_profile=0x7f0c0036;
        public static int fragment_message=0x7f0c0037;
        public static int fragment_message_image=0x7f0c0038;
        public static int fragment_message_question_success=0x7f0c0039;
        public static int fragment_message_sound=0x7f0c003a;
        public static int fragment_messages_list=0x7f0c003b;
        public static int fragment_no_message=0x7f0c003c;
        public static int fragment_profil_edit=0x7f0c003d;
        public static int fragment_question_list=0x7f0c003e;
        public static int fragment_wall_list=0x7f0c003f;
        public static int popup_image=0x7f0c007c;
        public static int popup_soud_post=0x7f0c007d;
        public static int popup_stamp=0x7f0c007e;
        public static int stamp_small=0x7f0c0082;

        private layout() {
        }
    }

    public static final class menu {
        public static int chat_menu=0x7f0e0000;
        public static int navigation=0x7f0e0001;
        public static int profile_edit_menu=0x7f0e0002;
        public static int profile_menu=0x7f0e0003;
        public static int question_menu=0x7f0e0004;
        public static int wall_menu=0x7f0e0005;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher=0x7f0f0000;
        public static int ic_launcher_round=0x7f0f0001;

        private mipmap() {
        }
    }

    public static final class string {
        public static int accept=0x7f12001b;
        public static int acceptNotification=0x7f12001c;
        public static int ad_attribution=0x7f12001d;
        public static int ad_show=0x7f12001e;
        public static int age=0x7f12001f;
        public static int ageHint=0x7f120020;

        public static int app_name=0x7f120022;

        public static int bad_image=0x7f120024;
        public static int banner_ad_unit_id=0x7f120025;
        public static int block=0x7f120026;
        public static int block_did=0x7f120027;
        public static int blocked=0x7f120028;

        public static int cacher=0x7f12002f;
        public static int cancel=0x7f120037;
        public static int categoryHima=0x7f120038;
        public static int categoryLove=0x7f120039;
        public static int categorySoudan=0x7f12003a;
        public static int categoryStudy=0x7f12003b;

        public static int chatbot_exp=0x7f12003f;

        public static int chatbot_message=0x7f120040;
        public static int chatbot_name=0x7f120041;
        public static int check_image=0x7f120042;

        public static int clipboard=0x7f120044;

        public static int contract=0x7f120059;
        public static int contract_title=0x7f12005a;
        public static int convRemove=0x7f12005b;

        public static int correct=0x7f12005d;
        public static int dateError=0x7f12005e;
        public static int date_format=0x7f12005f;
        public static int deblock=0x7f120060;
        public static int deblock_did=0x7f120061;
        public static int defaultName=0x7f120062;

        public static int default_lang=0x7f120064;

        public static int didreset=0x7f120067;

        public static int error=0x7f120069;

        public static int explanation=0x7f12006c;

        public static int first_time=0x7f120075;
        public static int first_time_exp=0x7f120076;

        public static int getNewMessage=0x7f120078;
        public static int getPoint=0x7f120079;
        public static int good_image_send=0x7f12007a;

        public static int gotPoint=0x7f12007f;

        public static int hint=0x7f120081;

        public static int id=0x7f120083;
        public static int idHint=0x7f120084;
        public static int image=0x7f120085;
        public static int image_sent=0x7f120086;

        public static int incorrect=0x7f120088;

        public static int input_hint=0x7f12008a;
        public static int inter_ad_unit_id=0x7f12008b;

        public static int isPremium=0x7f12008c;

        public static int lang_en=0x7f12008e;
        public static int lang_fr=0x7f12008f;
        public static int lang_ja=0x7f120090;
        public static int lang_ko=0x7f120091;
        public static int lang_zh=0x7f120092;

        public static int map=0x7f1200db;



        public static int message=0x7f1200f2;

        public static int midoku=0x7f1200f3;

        public static int montrer=0x7f1200f4;

        public static int name=0x7f120133;
        public static int native_ad_unit_id=0x7f120134;

        public static int notSpeak=0x7f120139;


        public static int ok=0x7f120146;

        public static int place=0x7f12014d;
        public static int points=0x7f12014e;
        public static int premium=0x7f12014f;
        public static int premiumBuy=0x7f120150;
        public static int premiumExplanation=0x7f120151;
        public static int premiumTitle=0x7f120152;

        public static int premium_id=0x7f120153;

        public static int presentation=0x7f120154;
        public static int profile=0x7f120155;
        public static int profileSave=0x7f120156;

        public static int question=0x7f120158;
        public static int question_explanation=0x7f120159;

        public static int recomp_ad_unit_id=0x7f12015c;

        public static int refresh=0x7f12015d;
        public static int remove=0x7f12015e;
        public static int reset=0x7f12015f;
        public static int response=0x7f120160;
        public static int response_success=0x7f120161;
        public static int response_waited=0x7f120162;

        public static int restrictionError=0x7f120163;


        public static int save=0x7f12016b;

        public static int send=0x7f120171;
        public static int sendImage=0x7f120172;
        public static int send_voice=0x7f120173;
        public static int setPlace=0x7f120174;
        public static int sex=0x7f120175;
        public static int sexF=0x7f120176;
        public static int sexM=0x7f120177;
        public static int signal=0x7f12017a;
        public static int signal_content=0x7f12017b;
        public static int signal_did=0x7f12017c;
        public static int signal_user=0x7f12017d;
        public static int speak=0x7f12017e;
        public static int stamp=0x7f12017f;

        public static int title_activity_message=0x7f120184;
        public static int title_dashboard=0x7f120185;
        public static int title_home=0x7f120186;
        public static int title_notifications=0x7f120187;
        public static int title_question=0x7f120188;

        public static int traduction=0x7f12018b;
        public static int traductionTout=0x7f12018c;
        public static int vocabulary=0x7f12018d;
        public static int voice=0x7f12018e;
        public static int voice_cancel=0x7f12018f;
        public static int voice_listen=0x7f120190;
        public static int voice_loading=0x7f120191;
        public static int voice_record=0x7f120192;
        public static int voice_recorded=0x7f120193;
        public static int voice_recording=0x7f120194;
        public static int voice_stop=0x7f120195;

        public static int words=0x7f120197;



        private string() {
        }
    }

    public static final class style {
        public static int AppTheme=0x7f13000b;

        public static int AppTheme_AdAttribution=0x7f13000c;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules=0x7f150000;
        public static int data_extraction_rules=0x7f150001;

        private xml() {
        }
    }
}
