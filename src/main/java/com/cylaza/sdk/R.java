package com.cylaza.sdk;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int ic_launcher = 2131230861;

        private drawable() {}
    }

    public static final class id {
        public static final int menu_settings = 2131296974;

        private id() {}
    }

    public static final class menu {
        public static final int activity_main = 2131558400;

        private menu() {}
    }

    public static final class string {
        public static final int app_name = 2131755051;
        public static final int hello_world = 2131755087;
        public static final int menu_settings = 2131755089;

        private string() {}
    }

    public static final class style {
        public static final int AppBaseTheme = 2131820550;
        public static final int AppTheme = 2131820551;

        private style() {}
    }
}
