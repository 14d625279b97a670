package com.renrilix.xxdialog;

public final class R {
    public static final class anim {
        public static final int dialog_in_bottom=0x7f05000a;
        public static final int dialog_in_left=0x7f05000b;
        public static final int dialog_in_right=0x7f05000c;
        public static final int dialog_in_top=0x7f05000d;
        public static final int dialog_out_bottom=0x7f05000e;
        public static final int dialog_out_left=0x7f05000f;
        public static final int dialog_out_right=0x7f050010;
        public static final int dialog_out_top=0x7f050011;
        public static final int scale_dialog_in_anim=0x7f050012;
        public static final int scale_dialog_out_anim=0x7f050013;
        public static final int slide_in=0x7f050014;
        public static final int slide_out=0x7f050015;
    }
    public static final class color {
        public static final int colorAccent=0x7f0d0021;
        public static final int colorPrimary=0x7f0d0023;
        public static final int colorPrimaryDark=0x7f0d0024;
        public static final int no_color=0x7f0d004c;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0a0011;
        public static final int activity_vertical_margin=0x7f0a0044;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f03001f;
    }
    public static final class string {
        public static final int app_name=0x7f080014;
    }
    public static final class style {

        public static final int Dialog_Fullscreen = 0x7f0B00B8;
        public static final int dialog = 0x7f0B0141;   //普通dialog 默认样式
        public static final int dialog_scale_animstyle = 0x7f0B0142;   //有缩放效果的dialog
        public static final int window_bottom_in_bottom_out = 0x7f0B0144;  //底部弹出动画
        public static final int window_left_in_left_out = 0x7f0B0145;   //左进左出
        public static final int window_left_in_right_out = 0x7f0B0146;  //左进右出
        public static final int window_right_in_left_out = 0x7f0B0147;  //右进左出
        public static final int window_right_in_right_out = 0x7f0B0148;  //右进右出
        public static final int window_top_in_top_out = 0x7f0B0149;  //顶部弹出动画

    }
}
