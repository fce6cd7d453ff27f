package com.zalvonix;

public final class R {
    public static final class attr {
        public static final int adSize = 0x7f010000;
        public static final int adUnitId = 0x7f010001;
    };
    public static final class color {
        public static final int black = 0x7f050006;
        public static final int blue = 0x7f050005;
        public static final int danya = 0x7f050003;
        public static final int hete = 0x7f050004;
        public static final int green = 0x7f050001;
        public static final int red = 0x7f050002;
        public static final int grey = 0x7f050008;
        public static final int white = 0x7f050007;
        public static final int yellow = 0x7f050000;
    };
    public static final class drawable {
        public static final int icon = 0x7f020000;
        public static final int search = 0x7f020001;
    };
    public static final class id {
        public static final int BANNER = 0x7f060000;
        public static final int IAB_BANNER = 0x7f060002;
        public static final int IAB_LEADERBOARD = 0x7f060003;
        public static final int IAB_MRECT = 0x7f060001;
        public static final int listitem = 0x7f060009;
        public static final int route_info = 0x7f06000e;
        public static final int route_info1 = 0x7f06000d;
        public static final int route_info2 = 0x7f060012;
        public static final int route_info3 = 0x7f060008;
        public static final int widget30 = 0x7f06000c;
        public static final int widget31 = 0x7f060011;
        public static final int widget32 = 0x7f060007;
        public static final int widget34 = 0x7f06000b;
        public static final int widget35 = 0x7f060010;
        public static final int widget36 = 0x7f060005;
        public static final int widget37 = 0x7f060006;
        public static final int widget_layout_Blue = 0x7f06000a;
        public static final int widget_layout_Green = 0x7f060004;
        public static final int widget_layout_Red = 0x7f06000f;
    };
    public static final class layout {
        public static final int huancheng = 0x7f030000;
        public static final int listitem = 0x7f030001;
        public static final int luxian = 0x7f030002;
        public static final int main = 0x7f030003;
        public static final int resultdialog = 0x7f030004;
        public static final int zhandian = 0x7f030005;
    };
    public static final class string {
        public static final int app_name = 0x7f040000;
    };
    public static final class styleable {
        public static final int[] com_google_ads_AdView = {
            0x7f010000, 0x7f010001
        };
        public static final int com_google_ads_AdView_adSize = 0;
        public static final int com_google_ads_AdView_adUnitId = 1;
    };
}
