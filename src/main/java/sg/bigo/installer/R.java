package sg.bigo.installer;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int any_mobile_text_size=0x7f04000c;
        public static final int btn_install_text_size=0x7f04000d;
        public static final int free_call_text_size=0x7f04000b;
        public static final int sp12=0x7f040000;
        public static final int sp13=0x7f040001;
        public static final int sp14=0x7f040002;
        public static final int sp15=0x7f040003;
        public static final int sp16=0x7f040004;
        public static final int sp17=0x7f040005;
        public static final int sp18=0x7f040006;
        public static final int sp19=0x7f040007;
        public static final int sp20=0x7f040008;
        public static final int sp21=0x7f040009;
        public static final int sp24=0x7f04000a;
    }
    public static final class drawable {
        public static final int btn_blue=0x7f020000;
        public static final int btn_blue_click=0x7f020001;
        public static final int btn_blue_normal=0x7f020002;
        public static final int btn_green=0x7f020003;
        public static final int btn_green_click=0x7f020004;
        public static final int btn_green_normal=0x7f020005;
        public static final int ic_launcher=0x7f020006;
        public static final int logo=0x7f020007;
        public static final int splash_logo=0x7f020008;
        public static final int upper_back=0x7f020009;
    }
    public static final class id {
        public static final int btn_install=0x7f070005;
        public static final int copyright_logo=0x7f07000a;
        public static final int et_any_mobile=0x7f070003;
        public static final int et_free_call=0x7f070002;
        public static final int icon_logo=0x7f070001;
        public static final int iv_logo=0x7f070008;
        public static final int layout_under_side=0x7f070004;
        public static final int layout_upper_side=0x7f070000;
        public static final int ll_bottom=0x7f070009;
        public static final int splash_bg=0x7f070007;
        public static final int tv_update_tip=0x7f070006;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int layout_splash=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f050002;
        public static final int any_mobile=0x7f050004;
        public static final int channelname=0x7f050001;
        public static final int free_call=0x7f050003;
        public static final int install_btn=0x7f050005;
        public static final int open_btn=0x7f050006;
        public static final int umeng_appkey=0x7f050000;
        public static final int update_btn=0x7f050007;
        public static final int yes=0x7f05000c;
        public static final int no=0x7f05000d;
        public static final int have_install_text=0x7f050009;
        public static final int install_text=0x7f050008;
        public static final int storage_not_enough=0x7f05000a;
        public static final int if_install_new_bigo=0x7f05000b;
        public static final int setting_item_about_copycright=0x7f05000e;
        public static final int setting_item_about_copyright_reserver=0x7f05000f;
    }
    public static final class style {
        public static final int ActivityTheme=0x7f060002;
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
