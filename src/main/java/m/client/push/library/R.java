package m.client.push.library;

public final class R {
    private R() {}

    public static final class style {
        private style() {}

        public static int Theme_Transparent_Permission = 2131755487;
    }

    public static final class string {
        private string() {}

        public static int mcore_push_notice_button = 2131689590;

        public static int mcore_push_notice_contents = 2131689591;

        public static int mcore_push_notice_title = 2131689592;

        public static int mcore_push_permission_close = 2131689593;

        public static int mcore_push_permission_confirm = 2131689594;

        public static int mcore_push_permission_setting = 2131689595;
    }

}
