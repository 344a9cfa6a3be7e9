package com.valbetro.Restaurant;

public final class R {
    public static final class anim {
        public static final int fade_in=0x7f040000;
        public static final int fade_out=0x7f040001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int logo=0x7f020001;
        public static final int logo_en=0x7f020002;
    }
    public static final class id {
        public static final int MainLayout=0x7f070001;
        public static final int adView=0x7f070000;
        public static final int imageView=0x7f070004;
        public static final int logBegin=0x7f070003;
        public static final int logend=0x7f070005;
        public static final int splash=0x7f070002;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int splash=0x7f030001;
    }
    public static final class raw {
        public static final int atc=0x7f050000;
        public static final int boss_speak=0x7f050001;
        public static final int click_sound=0x7f050002;
        public static final int complain=0x7f050003;
        public static final int game=0x7f050004;
        public static final int ideal=0x7f050005;
        public static final int main_bg=0x7f050006;
        public static final int material=0x7f050007;
        public static final int money=0x7f050008;
        public static final int pvr=0x7f050009;
        public static final int rgb=0x7f05000a;
        public static final int speak0=0x7f05000b;
        public static final int speak1=0x7f05000c;
        public static final int speak2=0x7f05000d;
        public static final int stage_bg=0x7f05000e;
        public static final int stage_end=0x7f05000f;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
    }
}
