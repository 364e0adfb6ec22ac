/*
 * Gathers the app's shared constants into one interface: extra keys and status codes for device
 * connection broadcasts, tab, category and screen request codes, web page addresses that take a
 * value appended at the end, and user-facing labels, mostly in _EN and _AR pairs. Every field is a
 * String, int or long set from literals, so none holds mutable state and no call order matters.
 * Code reads them by qualified name or by implementing the interface.
 */
package ae.gov.fenlevex.smartprosecution.utils;

/**
 * Fields of an interface are implicitly public, static and final, so every declaration below is a
 * constant whether or not it spells out those modifiers. Each one is also a compile-time constant,
 * so the compiler inlines its value into the classes that use it, and changing a value means
 * recompiling those classes too.
 */
public interface Constants {
    /**
     * A bare action string with no package prefix, unlike the names built from ACTION_PREFIX
     * below.
     */
    public static final String BROADCAST_INTENT_ACTION = "BROADCAST_INTENT";
    /**
     * Ends in a dot so a short name can be appended directly; appending "CONNECT" gives the prefix
     * followed by CONNECT, a single dotted action name.
     */
    public static final String ACTION_PREFIX = "ae.gov.fenlevex.smartprosecution.itag.action.";
    /**
     * Keys for the status, name and address extras; the literal text is arbitrary, so sender and
     * reader must refer to the same constant rather than retyping the string.
     */
    public static final String ARG_NAME_CONNECTION_STATUS = "device_connection_Status_here";
    public static final String ARG_NAME_DETAILS = "device_Name_goes_her";
    public static final String ARG_ADDRESS_DETAILS = "device_address_goes_her";
    /**
     * Status codes 0, 1 and 2 for the normal states, with FORBIDDEN set apart as the only negative
     * value, -1.
     */
    public static final int CONNECTION_STATUS_CONNECT = 0;
    public static final int CONNECTION_STATUS_CONNECTED = 1;
    public static final int CONNECTION_STATUS_DISCONNECT = 2;
    public static final int CONNECTION_STATUS_FORBIDDEN = -1;
    /**
     * Zero-based tab positions from 0 to 4; QMS_TAB and CONTACT_TAB both equal 1, so a comparison
     * against index 1 matches either name.
     */
    public static final int HOME_TAB = 0;
    public static final int QMS_TAB = 1;
    public static final int CONTACT_TAB = 1;
    public static final int BARCODE_TAB=2;
    public static final int HAPPYNESS_TAB = 3;
    public static final int SETTINGS_TAB = 4;


    /**
     * Toolbar button identifiers run from 100 to 102.
     */
    public static final int TOOL_BAR_BACK_BUTTON = 100;
    public static final int TOOL_BAR_EMAIL_BUTTON = 101;
    public static final int TOOL_BAR_DPP_BUTTON = 102;
    public static final int HOME_WEBVIEW_INTENT = 11;
    public static final String GENERIC_URL_TAG = "generic_url_tag_identifier";
    /**
     * Category codes run 100 to 106 in sequence and then jump to 119 for QMS; these values overlap
     * the toolbar identifiers above, so the two groups are told apart only by context.
     */
    public static final int CATEGOTY_HOME_MENU = 100;
    public static final int CATEGOTY_HOME_WEBVIEW = 101;
    public static final int CATEGOTY_HOME_ITAG = 102;
    public static final int CATEGOTY_BARCODE = 103;
    public static final int CATEGOTY_BARCODE_WEBVIEW = 104;
    public static final int CATEGOTY_CONTACT = 105;
    public static final int CATEGOTY_SETTINGS = 106;
    public static final int CATEGOTY_QMS = 119;

    int SPLASH_TIMER_INTERVAL = 2000;
    int FOREGROUND_ID = 1664;


    /**
     * Declared without modifiers but still public static final, as described for the interface.
     */
    String BUTTON_OK_EN = "OK";
    String BUTTON_OK_AR = "OK";
    String FIELDS_EMPTY_EN = "Some fields are empty.";
    String FIELDS_EMPTY_AR = "Some fields are empty.";


    /*
    HOME SCREEN MANAGER
     */
    String LANG_AR = "ar";
    /**
     * Two-letter ISO 639-1 language codes.
     */
    String LANG_EN = "en";
    String PREF_LANG = "Ethu bhasha";
    String ITUNES_URL_UAE_LAWS = "https://itunes.apple.com/ae/app/uae-laws/id364916105?mt=8";
    String HOME_PAGE = "https://www.legalportal.example/m/Default.aspx";
    /**
     * App and service identifiers as ints from 1 to 7, then 9; no int here has the value 8, and
     * CASE_INQUIRY between them is a String, not part of this int run.
     */
    int DUBAI_LEGAL_APP = 1;
    int MOBAD_APP = 2;
    int UAE_LAWS_APP = 3;
    int GAME_APP = 4;
    int LAWERS_SERVICE = 5;
    int PROSECUTOR_SERVICES = 6;
    int CUSTOMER_SERVICE = 7;
    String CASE_INQUIRY = "1";
    int COMMUNITY_SERVICE = 9;
    /**
     * These content section codes are Strings, not ints, so they must be compared with equals
     * rather than ==.
     */
    String LEGAL_AWARENESS = "0";
    String LEGAL_CULTURE = "1";
    String INTRESTING_CASES = "2";
    String NEWS = "3";

    String ITUNES_URL_DUBAI_LEGAL_APP = "https://itunes.apple.com/ae/app/dubai-legal/id468338272?mt=8";
    String ITUNES_URL_MOBAD_APP = "https://itunes.apple.com/ae/app/mbady/id397122695?mt=8";
    String ITUNES_URL_GAME_APP = "https://itunes.apple.com/";
    /**
     * The scheme of each custom URL is the text before "://", for example mobad for
     * CUSTOM_URL_MOBAD_APP.
     */
    String CUSTOM_URL_UAE_LAWS = "dxbpplaws://books/1.2/1.1.2";
    String CUSTOM_URL_DUBAI_LEGAL_APP = "dxbppdleagal://mag/mag1";
    String CUSTOM_URL_MOBAD_APP = "mobad://mob/book1";
    /**
     * Same text as ITUNES_URL_GAME_APP, so the game's custom URL and its store URL point to one
     * web address.
     */
    String CUSTOM_URL_GAME_APP = "https://itunes.apple.com/";

    String TITLE_LABEL_TEXT_EN = "Smart Prosecution";
    String TITLE_LABEL_TEXT_AR = " النيابة الذكية ";
    String BY_CASE_EN = "Case Number";
    String BY_REPORT_EN = "Report Number";
    String BY_REQUEST_EN = "Customer Request";
    String BY_BARCODE_EN = "By BarCode";
    String BY_CASE_AR = "برقم القضية";
    String BY_REPORT_AR = "برقم البلاغ";
    String BY_REQUEST_AR = "برقم الطلب";
    String BY_BARCODE_AR = "عن طريق الباركود";
    /**
     * Dotted section tags kept as Strings; "1.1" and "1.2" are text, not decimal numbers, so they
     * must not be parsed as doubles or compared numerically.
     */
    String BY_CASE_NUMBER_TAG = "1.1";
    String BY_REPORT_TAG = "1.2";
    String BY_REQUEST_TAG = "2.1";
    String BY_BARCODE_TAG = "2.2";
    String BY_COURT_SESSION_TAG = "3";
    String CASE_INQUIRY_EN = "Case Enquiry";
    String REQUEST_INQUIRY_EN = "Request Enquiry";
    String LEGAL_CULTURE_EN = "Legal Culture";
    String COURT_SESSION_EN = "Court Session Schedule";
    String LEGAL_AWARENESS_EN = "Crime & Lession";
    String INTRESTING_CASES_EN = "Intresting Cases";
    String NEWS_EN = "News";
    String CASE_INQUIRY_AR = "استفسار عن قضية";
    String REQUEST_INQUIRY_AR = "استفسار عن وضعية طلب";
    String LEGAL_CULTURE_AR = "ثقافة قانونية";
    String COURT_SESSION_AR = "جدول الجلسات";
    String LEGAL_AWARENESS_AR = "جريمة وعبرة";
    String INTRESTING_CASES_AR = "قضية تهمك";
    String NEWS_AR = "الاخبار";
    String LEGAL_TALK_AR = "المعارف القانونية";
    /**
     * Each URL ending in "lang=" leaves the parameter value open, so whatever is appended becomes
     * the language; CASE_ENQUIRY_URL + LANG_AR ends in "?lang=ar".
     */
    String CASE_PROSECUTOR_SERVICE = "https://www.legalportal.example/Lawyers/M/Login.aspx?lang=";
    String CASE_ENQUIRY_URL = "https://www.legalportal.example/m/M_Cases.aspx?lang=";
    String CASE_REPORT_NUMBER = "https://www.legalportal.example/m/M_Station.aspx?lang=";
    String DEVICE_TOKEN_ADD_URL = "https://www.legalportal.example/app/Device.aspx?token=%@&action=add";
    /**
     * Ends with a bare "?", so the caller supplies the whole query string.
     */
    String REQUEST_URL = "https://www.legalportal.example/portal/Request_Show.aspx?";
    String REQUEST_ENQUIRY = "https://www.legalportal.example/m/M_Request_Inquiry.aspx?lang=";
    String CONTACT_US_URL = "https://www.legalportal.example/Contactus.aspx?lang=";
    String COURT_SESSION_SHEDULE_URL = "https://www.legalportal.example/M/M_Session_Schedual.aspx?lang=";
    String LEGAL_CULTURE_URL = "https://www.legalportal.example/m/M_Info.aspx?lang=";
    String LEGAL_AWARENESS_URL = "https://www.legalportal.example/m/M_Crime.aspx?lang=";
    /**
     * Same page as LEGAL_NEWS_URL but with a fixed Type=7 parameter placed before lang=, so an
     * appended language still lands on the lang parameter.
     */
    String LEGAL_INTRESTING_CASES_URL = "https://www.legalportal.example/m/M_News.aspx?Type=7&lang=";
    String LEGAL_NEWS_URL = "https://www.legalportal.example/m/M_News.aspx?lang=";
    /**
     * A bare mail address with no mailto: scheme.
     */
    String IMPROVE_MAIL_ADDRESS = "e-services@legalportal.example";
    String REQUEST_NEW_URL = "https://www.legalportal.example/m/M_CustomerGuide.aspx?lang=";
    String NEW_REQUEST = "0";
    String NEW_REQUEST_EN = "New Request";
    String NEW_REQUEST_AR = "تقديم طلب جديد";
    String REQUEST_INQUIRY_BARCODE_EN = "Barcode";
    String REQUEST_INQUIRY_BARCODE_AR = "ستفسار عن طلب باستخدام الباركو";

    public static final String BAR_CODE_AR = "الباركود";
    public static final String INVALID_REQUEST_EN = "Invalid Request..";
    public static final String INVALID_REQUEST_AR = "Invalid Request.ar.";
    public static final String REQUEST_INQUIRY = "2";

    /*
    PUSH NOTIFICATION
     */

    public static final String SERVICE_ID = "service Identifier";
    /**
     * URL_PUSH_OPEN ends in "ID=", so an appended message identifier becomes the ID parameter
     * value; URL_LAWYER_SERVICE carries a fixed token and needs nothing appended.
     */
    public static final String URL_ADD_COMMENT = "https://www.legalportal.example/app/addcomment.aspx";
    public static final String URL_LAWYER_SERVICE = "https://www.legalportal.example/app/Device.aspx?token=nil&action=add";
    public static final String URL_PUSH_OPEN = "https://www.legalportal.example/app/APP_MSG.aspx?ID=";

    /*
     * Contact Us Fragment
     */
    public static final String TAB_HM_EN = "Happiness";
    public static final String TAB_IMPROVE_EN = "Improve";
    public static final String TAB_MAIN_EN = "Main";
    public static final String TAB_BARCODE_EN = "BarCode";
    /**
     * Declared static without final, yet in an interface it is still final, so any attempt to
     * assign it elsewhere fails to compile.
     */
    public static String TAB_CONTACTUS_EN = "Contact Us";
    public static String TAB_SETTING_EN = "Settings";
    public static final String TAB_HM_AR = "مؤشر السعادة";
    public static final String TAB_IMPROVE_AR = "طوَر معنا";
    public static final String TAB_MAIN_AR = "الرئيسية";
    public static final String TAB_BARCODE_AR = "الباركود";
    public static String TAB_CONTACTUS_AR = "إتصل بنا";
    public static String TAB_SETTING_AR = "الإعدادات";


    public static final String IAP_URL = "http://www.iapdubai.ae";
    public static final String IAP_URL_AR = "http://www.iapdubai.ae/ar";

    /**
     * Image file names given as plain strings, including extensions.
     */
    public static final String TAB_MAIN_IMAGE_EN = "home.png";
    public static final String TAB_BARCODE_IMAGE_EN = "TBBarcode.png";
    public static String TAB_CONTACTUS_IMAGE_EN = "phone.png";
    public static final String TAB_IMPROVE_IMAGE_EN = "Tag.png";
    public static String TAB_SETTING_IMAGE_EN = "t&c.png";


    /*
    TAB1- MAIN Content
     */
    public static final String EXIT_MSG_EN = "Are you sure you want to exit?";
    public static final String EXIT_MSG_AR = "هل تريد فعلا إغلاق البرنامج ؟";

    /*
    Tab 3- Barcode Scanner
     */
    public static final int REQUEST_ENABLE_BT = 1;
    public static final String BARCODE_BUTTON_TITLE_EN = "Scan now en";
    public static final String BARCODE_BUTTON_TITLE_AR = "Scan now ar";
    public static final String SCAN_BUTTON_TITLE_AR = "قم بتصوير الباركود";

    public static final String ATTACHEMENT_ZIP_FILE = "testfile";
    public static final String ATTACHEMENT_ZIP_PATH = "";
    public static final String BARCODE_TITLE_EN = "Barcode Reader";
    public static final String BARCODE_TITLE_AR = "Barcode Reader";

    String MAIL_SEND_SUCCESS_EN = "Send successfully.";
    String MAIL_SEND_SUCCESS_AR = "Send successfully.";

    String SEND_PHOTO_TITLE_EN = "Enquiry";
    String SEND_PHOTO_TITLE_AR = "إستفسار";
    String SEND_TEXT_TITLE_EN = "Send";
    String SEND_TEXT_TITLE_AR = "أرسل";
    String MAIL_SEND_ERROR_EN = "Unable to send mail ..";
    String MAIL_SEND_ERROR_AR = " غير قابل لإرسال الرسالة";

    /*
    EMAIL BODY CONVERSTION MANAGER
     */
    public static final String NAME_EN = "Name";
    public static final String NAME_AR = "الإسم:";
    public static final String EMAIL_EN = "Email";
    /**
     * The embedded \n splits this label across two lines wherever it is shown as is.
     */
    public static final String EMAIL_AR = "البري\nالالكتروني: ";

    public static final String REQUEST_DETAILS_AR = "فاصيل الطل";

    String SETTINGS_ARABIC_WELCOME = "إختيار اللغة الخاصة بالبرنامج و خدمة Push Notification";
    String SETTINGS_ENGLISH_WELCOME = "Language selection for application and Push Notifications";
    String VERIFY_THE_EMAIL = "Please verify the email.";
    String VERIFY_THE_EMAIL_AR = "Please verify the email.";

    String SERVER_NOT_RESPONDING_EN = "Server not responding!";
    String SERVER_NOT_RESPONDING_AR = "Server not responding!";

    String MAIL_IMPROVE_SUBJET_EN = "Help us improve our service ";
    String MAIL_IMPROVE_SUBJET_AR = "ساعدنا في تطوير خدماتنا ";
    String MAIL_IMPROVE_BODY_EN = "Sent from my iPhone";
    String MAIL_IMPROVE_BODY_AR = "Sent from my iPhone";
    String THANKS_EN = "Thanks.";
    String THANKS_AR = "\ufeb7\ufedc\ufeae\u0627";

    String SERVER_ERROR_EN = "Unable to connect the server!";
    String SERVER_ERROR_AR = "خطأ في الخاالخادم لا يستجيب، الرجاء المحاولة لاحقاً!";

    String SERVER_IP_ADDRESS = "203.0.113.26";

    String INET_CONNECT_PBLM_EN = "Unable to connect with the server. Please check your Internet connection..";
    String INET_CONNECT_PBLM_AR = "Unable to connect with the server. Please check your Internet connection..";


    /*
    TAB5- Settings
     */
    String LOCAL_SRACH_STRING = "localsearchenabledstatus";
    /**
     * The underscore is only a digit separator, so the value is 5000, which is five seconds given
     * the MILLIS unit in the name; the field is typed long.
     */
    long TRACK_REMOTE_RSSI_DELAY_MILLIS = 5_000;
    /**
     * Settings screen request code 60, last in the series of tens that runs through the *_INTENT
     * fields.
     */
    int SETTINGS_INTENT = 60;

    /*HOME BUTTON TITLTES*/
    String TITLE_LAWER_SERVICE_EN = "Lawyer Service";
    /**
     * English and Arabic titles for the home screen buttons, one pair per service.
     */
    String TITLE_LAWER_SERVICE_AR = "خدمات المحامين";
    String TITLE_PROSECUTOR_SERVICE_EN = "Prosecutor Service";
    String TITLE_PROSECUTOR_SERVICE_AR = "خدمات أعضاء النيابة";
    String TITLE_CUSTOMER_SERVICE_EN = "Customer Service";
    String TITLE_CUSTOMER_SERVICE_AR = "خدمات المتعاملين";
    String TITLE_COMMUNITY_SERVICE_EN = "Community Service";
    String TITLE_COMMUNITY_SERVICE_AR = "خدمات مجتمعية";

    String TITLE_DUBAI_LEGAL_EN = "Dubai Legal";
    String TITLE_DUBAI_LEGAL_AR = "مجلة دبي القانونية";

    String TITLE_GAME_EN = "Game";
    String TITLE_GAME_AR = "اللعبة المرورية";

    String TITLE_MOBADE_EN = "Law Principles";
    String TITLE_MOBADE_AR = "مبادئ";

    String TITLE_UAE_LAWS_EN = "UAE Laws";
    String TITLE_UAE_LAWS_AR = "قوانين دولة الإمارات";

    /*
    MOBADE
     */
    public static final String MOBAD_DESC_EN = "The program contains judgments, legal principles on criminal, civil, commercial, labor and personal status articles issued by Cassation Courts of Dubai, UAE from 1988 till 2009.\n" +
            "Some Program Features:\n" +
            "-\tEasy to use.\n" +
            " -\tSend the principle or the judgment via e-mail.\n" +
            "-\tAdvanced search features.\n" +
            "\n" +
            "The program is aimed to serve the judges, prosecutors, lawyers and all the jurists in their various competencies. The program is distinguished by easy search and quick access to the results as it consists of advanced search features.";
    /**
     * Holds a single space, not an empty string, so isEmpty() is false for it while
     * trim().isEmpty() is true.
     */
    public static final String MOBAD_DESC_AR = " ";

    /*
    GAME
     */
    public static final String GAME_DESC_EN = "It is a unique application on the Apple products. It is the first of its kind in the world. The application contains the simulation of driving a car on Sheikh Zayed Road, where the driver passes through the landmarks of Dubai. The purpose of this game is to disseminate the legal traffic awareness as the application will show the charges where the player will gain and lose points. The player can pick his own car plate number according to his score. The game will be available on app store in Oct 2013";
    /**
     * Arabic counterpart of GAME_DESC_EN, stored as one long literal.
     */
    public static final String GAME_DESC_AR = "تطبيق فريد على أجهزة الآبل وهو الأول من نوعه في العالم، ويتضمن التطبيق محاكاة لقيادة سيارة في شارع الشيخ زايد، بحيث يمر المرء على أشهر معالم دبي، والهدف من اللعبة نشر التوعية المرورية القانونية، إذ يظهر التطبيق التهم التي قد تنجم عن عدم امتثال سائق السيارة لأنظمة السير والمرور المرعية في الدولة، حيث يمكن للاعب اختيار رقم لوحة السيارة الخاصة به بناءً على النقاط التي يجمعها.  سيتم توفير اللعبة للتنزيل على متجر آبل في أكتوبر 2013.";


    /**
     * Consecutive codes from 0 to 5, with UNKONOWN at 0 as the fallback value.
     */
    int UNKONOWN = 0;
    int XHPDI = 1;
    int HPDI = 2;
    int LPDI = 3;
    int MPDI = 4;
    int HTC = 5;


    public static final String SMART_PROSEC_AR = "النيابة الذكية";
    public static final String SMART_PROSEC_EN = "Smart Prosecution";
    public static final String TITLE_APP_NAME_AR = "النيابة الذكية";

    /**
     * The Arabic open and install labels below keep a leading and a trailing space; the English
     * ones have none.
     */
    public static final String CUSTOM_PEN_MESSAGE_EN = "Open";
    public static final String ITUNES_PEN_MESSAGE_EN = "Install";

    public static final String CUSTOM_PEN_MESSAGE_AR = " فتح ";
    public static final String ITUNES_PEN_MESSAGE_AR = " تنزيل ";
    /**
     * UAE LAWS
     */
    public static final String UAE_LAWS_WEB = "https://www.legalportal.example/M/M_Laws.aspx?lang=";
    public static final String UAE_LAWS_DESC_EN = "";
    public static final String UAE_LAWS_DESC_AR = "";


    /**
     * DUBAI LEGAL
     */
    public static final String LEGAL_AWARE_EXTRA = "https://www.legalportal.example/m/m_Extra.aspx?Page_ID=207&lang=";
    /**
     * English and Arabic descriptions shown for the Dubai Legal entry.
     */
    public static final String DUBAI_LEGAL_DESC_EN = "A periodical magazine issued for the Public Prosecution, Dubai Social, Cultural and Legal";
    public static final String DUBAI_LEGAL_DESC_AR = " مجلة فصلية تصدر عن النيابة العامة بدبي اجتماعية - ثقافية - قانونية";

    /**
     * LAWERS_SERVICE_EN uses "Coming Soon.." while the _DESC_ pair below differs in case and
     * spacing, so the two cannot be matched against each other as text.
     */
    public static final String LAWERS_SERVICE_EN = "Coming Soon..";
    public static final String LAWERS_SERVICE_AR = "سيتم إطلاق النظام قريباً";

    public static final String LAWERS_SERVICE_DESC_EN = "Coming soon ..";
    public static final String LAWERS_SERVICE_DESC_AR = "Coming soon ..";

    public static final String PROSEC_SERVICE_DESC_EN = "This service is restricted to prosecutors ..";
    public static final String PROSEC_SERVICE_DESC_AR = "This service is restricted to prosecutors ..";

    /**
     * Longer English and Arabic descriptions of the prosecutor service, kept separate from the
     * short restriction notice above.
     */
    public static final String EPROSECUTOR_MESSAGE_EN = "A service provided for the Prosecutor where he can follow-up his cases, as well as respond to the requests wherever he is. In addition to that, he may conduct investigation outside the DPP building such as visiting the crime scene.";
    public static final String EPROSECUTOR_MESSAGE_AR = "خدمة يتم توفيرها لعضو النيابة حيث يمكنه الاطلاع على القضايا الخاصة به، كما بإمكانه الرد على الطلبات أينما كان، بالإضافة إلى إمكانية التحقيق خارج مبنى النيابة العامة أثناء الانتقالات.";

    /**
     * Request codes 100 and 101 repeat values used by the toolbar and category groups, and 1003
     * stands outside the tens pattern; 40 and 41 belong to the barcode screens.
     */
    int INPUT_FILE_REQUEST_CODE = 100;
    int BARCODE_INTENT = 40;
    int BARCODE_DETAILS_INTENT = 41;
    int FILECHOOSER_RESULTCODE = 101;
    int CAMERA_REQUEST_CODE = 1003;

    /*
    HAPPYNESS MANAGNER
     */
    int HAPPYNESS_INTENT = 50;

    /*
    HOME ITAG MANAGER
     */
    int HOME_MENU_INTENT = 10;
    /**
     * The *_INTENT codes are grouped by tens per area: home uses 10 to 13 (11 is
     * HOME_WEBVIEW_INTENT), QMS 20, contact 30, barcode 40 and 41, happiness 50, settings 60.
     */
    int HOME_ITAG_INTENT = 12;
    int HOME_ITAG_DETAILS_INTENT = 13;
    int QMS_INTENT = 20;
    int CONTACT_INTENT = 30;

    /**
     * QMS Packge
     */
    String QMS_URL_BASE = "qms.legalportal.example";
    /**
     * A namespace identifier kept as text; the QMS_URL_BASE line above holds only a host name,
     * with no scheme or path.
     */
    String QMS_NAMESPACE = "http://webservice.gms.com.my";

    /**
     * BarCode Scanner
     */
    String BAR_CODE_READ_ERROR = "لرقم الباركود المصور غير صحيح، الرجاء المحاولة مرة أخرى!";
    /**
     * BAR_CODE_READ_ERROR above exists only in Arabic with no _EN partner, and both photo subject
     * strings hold the same English text.
     */
    String SEND_PHOTO_SUBJECT_EN = "my photo";
    String SEND_PHOTO_SUBJECT_AR = "my photo";

}
