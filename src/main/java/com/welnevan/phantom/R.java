package com.welnevan.phantom;

public final class R {
    public static final class attr {
        @SuppressWarnings("hiding")
        public static final int backgroundColor = 0x7f010001;
        @SuppressWarnings("hiding")
        public static final int isGoneWithoutAd = 0x7f010005;
        @SuppressWarnings("hiding")
        public static final int keywords = 0x7f010003;
        @SuppressWarnings("hiding")
        public static final int refreshInterval = 0x7f010004;
        @SuppressWarnings("hiding")
        public static final int testing = 0x7f010000;
        @SuppressWarnings("hiding")
        public static final int textColor = 0x7f010002;
    }
    public static final class color {
        public static final int background=0x7f050000;
        public static final int control_back=0x7f050001;
        public static final int dialog_back=0x7f050002;
    }
    public static final class drawable {
        public static final int free_app=0x7f020000;
        public static final int ic_back_on=0x7f020001;
        public static final int ic_back_un=0x7f020002;
        public static final int ic_cancel_on=0x7f020003;
        public static final int ic_cancel_un=0x7f020004;
        public static final int icon_96=0x7f020005;
        public static final int list_icon=0x7f020006;
        public static final int listicon=0x7f020007;
        public static final int pause=0x7f020008;
        public static final int phantom=0x7f020009;
        public static final int play=0x7f02000a;
        public static final int playback_seekbar_style=0x7f02000b;
        public static final int playback_seekbar_thumb=0x7f02000c;
        public static final int progress_dot_default=0x7f02000d;
        public static final int progress_dot_pressed=0x7f02000e;
        public static final int progressbar_first=0x7f02000f;
        public static final int progressbar_outline=0x7f020010;
        public static final int progressbar_second=0x7f020011;
        public static final int screen_full=0x7f020012;
        public static final int si=0x7f020013;
        public static final int sound_line=0x7f020014;
        public static final int sound_line1=0x7f020015;
        public static final int sounddisable=0x7f020016;
        public static final int soundenable=0x7f020017;
        public static final int stepbackward=0x7f020018;
        public static final int stepforward=0x7f020019;
        public static final int table_icon=0x7f02001a;
        public static final int unfull=0x7f02001b;
        public static final int v_1_8=0x7f02001c;
        public static final int welcome_bg=0x7f02001d;
        public static final int welcome_logo=0x7f02001e;
    }
    public static final class id {
        public static final int ad_imgview=0x7f080000;
        public static final int btn_full=0x7f080006;
        public static final int button2=0x7f080007;
        public static final int button3=0x7f080008;
        public static final int button4=0x7f080009;
        public static final int button5=0x7f08000a;
        public static final int duration=0x7f080005;
        public static final int has_played=0x7f080003;
        public static final int iv_back=0x7f08000d;
        public static final int iv_cancel=0x7f08000c;
        public static final int iv_logo=0x7f08000b;
        public static final int list=0x7f080001;
        public static final int seekbar=0x7f080004;
        public static final int text=0x7f08000f;
        public static final int tv_size=0x7f080010;
        public static final int video_thumbnail=0x7f08000e;
        public static final int vv=0x7f080002;
    }
    public static final class layout {
        public static final int activity_0_welcome=0x7f030000;
        public static final int activity_1_locallist=0x7f030001;
        public static final int activity_3_player=0x7f030002;
        public static final int controler=0x7f030003;
        public static final int dialog_layout=0x7f030004;
        public static final int list=0x7f030005;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int path=0x7f060001;
    }
    public static final class style {
        public static final int dialog=0x7f070002;
        public static final int transActivity=0x7f070001;
        public static final int transDialog=0x7f070000;
    }
    public static final class styleable {
        @SuppressWarnings("hiding")
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005
        };
        @SuppressWarnings("hiding")
        public static final int com_admob_android_ads_AdView_backgroundColor = 1;
        @SuppressWarnings("hiding")
        public static final int com_admob_android_ads_AdView_isGoneWithoutAd = 5;
        @SuppressWarnings("hiding")
        public static final int com_admob_android_ads_AdView_keywords = 3;
        @SuppressWarnings("hiding")
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        @SuppressWarnings("hiding")
        public static final int com_admob_android_ads_AdView_testing = 0;
        @SuppressWarnings("hiding")
        public static final int com_admob_android_ads_AdView_textColor = 2;
    }
    public static final class xml {
        public static final int back_img=0x7f040000;
        public static final int cancel_img=0x7f040001;
    }
}
