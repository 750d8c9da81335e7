package hima.app.alpaga.thaihima;

/**
 * Classe des ressources de l'application.
 */
public final class R {
    private R() {
    }

    public static final class array {
        private array() {
        }

        /**
         * Constante correspondant à la ressource array.Prefecture
         */
        public static int Prefecture = 2130903040;

        /**
         * Constante correspondant à la ressource array.rules
         */
        public static int rules = 2130903041;
    }

    public static final class color {
        private color() {
        }

        /**
         * Constante correspondant à la ressource color.black
         */
        public static int black = 2131099681;

        /**
         * Constante correspondant à la ressource color.purple_200
         */
        public static int purple_200 = 2131100424;

        /**
         * Constante correspondant à la ressource color.purple_500
         */
        public static int purple_500 = 2131100425;

        /**
         * Constante correspondant à la ressource color.purple_700
         */
        public static int purple_700 = 2131100426;

        /**
         * Constante correspondant à la ressource color.teal_200
         */
        public static int teal_200 = 2131100443;

        /**
         * Constante correspondant à la ressource color.teal_700
         */
        public static int teal_700 = 2131100444;

        /**
         * Constante correspondant à la ressource color.white
         */
        public static int white = 2131100449;
    }

    public static final class drawable {
        private drawable() {
        }

        /**
         * Constante correspondant à la ressource drawable.ic_launcher_background
         */
        public static int ic_launcher_background = 2131230914;

        /**
         * Constante correspondant à la ressource drawable.ic_launcher_foreground
         */
        public static int ic_launcher_foreground = 2131230915;
    }

    public static final class mipmap {
        private mipmap() {
        }

        /**
         * Constante correspondant à la ressource mipmap.ic_launcher
         */
        public static int ic_launcher = 2131689472;

        /**
         * Constante correspondant à la ressource mipmap.ic_launcher_round
         */
        public static int ic_launcher_round = 2131689473;
    }

    public static final class string {
        private string() {
        }

        /**
         * Constante correspondant à la ressource string.app_name
         */
        public static int app_name = 2131886114;

        /**
         * Constante correspondant à la ressource string.banner_ad_unit_id
         */
        public static int banner_ad_unit_id = 2131886117;

        /**
         * Constante correspondant à la ressource string.default_web_client_id
         */
        public static int default_web_client_id = 2131886182;

        /**
         * Constante correspondant à la ressource string.firebase_database_url
         */
        public static int firebase_database_url = 2131886196;

        /**
         * Constante correspondant à la ressource string.gcm_defaultSenderId
         */
        public static int gcm_defaultSenderId = 2131886199;

        /**
         * Constante correspondant à la ressource string.google_api_key
         */
        public static int google_api_key = 2131886203;

        /**
         * Constante correspondant à la ressource string.google_app_id
         */
        public static int google_app_id = 2131886204;

        /**
         * Constante correspondant à la ressource string.google_crash_reporting_api_key
         */
        public static int google_crash_reporting_api_key = 2131886205;

        /**
         * Constante correspondant à la ressource string.google_storage_bucket
         */
        public static int google_storage_bucket = 2131886206;

        /**
         * Constante correspondant à la ressource string.inter_ad_unit_id
         */
        public static int inter_ad_unit_id = 2131886219;

        /**
         * Constante correspondant à la ressource string.native_ad_unit_id
         */
        public static int native_ad_unit_id = 2131886388;

        /**
         * Constante correspondant à la ressource string.project_id
         */
        public static int project_id = 2131886423;

        /**
         * Constante correspondant à la ressource string.recomp_ad_unit_id
         */
        public static int recomp_ad_unit_id = 2131886428;
    }

    public static final class style {
        private style() {
        }

        /**
         * Constante correspondant à la ressource style.Theme_ThaiHima4
         */
        public static int Theme_ThaiHima4 = 2131952247;
    }

    public static final class xml {
        private xml() {
        }

        /**
         * Constante correspondant à la ressource xml.backup_rules
         */
        public static int backup_rules = 2132082688;

        /**
         * Constante correspondant à la ressource xml.data_extraction_rules
         */
        public static int data_extraction_rules = 2132082689;
    }
}
