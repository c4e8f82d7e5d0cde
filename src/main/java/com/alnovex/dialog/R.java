package com.alnovex.dialog;

public final class R {
    public static final class array {
        public static int androidcolors=0x7f040000;
    }
    public static final class attr {
    }
    public static final class color {
        public static int blue=0x7f030000;
        public static int darkblue=0x7f030005;
        public static int darkgreen=0x7f030007;
        public static int darkorange=0x7f030008;
        public static int darkpurple=0x7f030006;
        public static int darkred=0x7f030009;
        public static int green=0x7f030002;
        public static int orange=0x7f030003;
        public static int purple=0x7f030001;
        public static int red=0x7f030004;
        public static int transparent=0x7f03000a;
    }
    public static final class drawable {
        public static int ic_launcher=0x7f020000;
    }
    public static final class string {
        public static int app_name=0x7f050000;
    }
    public static final class style {
        public static int AppBaseTheme=0x7f060000;
        public static int AppTheme=0x7f060001;
        public static int NewDialog=0x7f060003;
        public static int dialog=0x7f060002;
    }
}
