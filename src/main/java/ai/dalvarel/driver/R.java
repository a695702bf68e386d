package ai.dalvarel.driver;

public final class R {
    private R() {}

    public static final class string {
        public static int app_name = 0x7f0c001c;
        private string() {}
    }

    public static final class style {
        public static int Theme_DalvarelDriver = 0x7f0d010d;
        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f0f0000;
        public static int data_extraction_rules = 0x7f0f0001;
        private xml() {}
    }
}
