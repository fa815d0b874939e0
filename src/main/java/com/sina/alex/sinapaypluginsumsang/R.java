package com.sina.alex.sinapaypluginsumsang;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int TextColorBlack=0x7f040000;
        public static final int TextColorGray=0x7f040002;
        public static final int TextColorWhite=0x7f040001;
        public static final int ToastBgColor=0x7f040003;
        public static final int bgColor=0x7f040008;
        public static final int btnColor=0x7f040004;
        public static final int dialog_tiltle_blue=0x7f04000e;
        public static final int downLoadBackFocus=0x7f04000c;
        public static final int downLoadBackNomal=0x7f04000b;
        public static final int downLoadBackPressed=0x7f04000d;
        public static final int downLoadTextNomal=0x7f040009;
        public static final int downLoadTextPressed=0x7f04000a;
        public static final int secondbtntextColor=0x7f040006;
        public static final int textColorforCheckBox=0x7f040007;
        public static final int textColorforItemTitle=0x7f040005;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int blank=0x7f020001;
        public static final int btn_cancel=0x7f020002;
        public static final int btn_checked=0x7f020003;
        public static final int btn_unchecked=0x7f020004;
        public static final int dialog_bg_click=0x7f020005;
        public static final int dialog_bg_normal=0x7f020006;
        public static final int dialog_button_colorlist=0x7f020007;
        public static final int dialog_button_submit=0x7f020008;
        public static final int dialog_cut_line=0x7f020009;
        public static final int dialog_split_h=0x7f02000a;
        public static final int dialog_split_v=0x7f02000b;
        public static final int duigou=0x7f02000c;
        public static final int finish_btn=0x7f02000d;
        public static final int ic_launcher=0x7f02000e;
        public static final int jia=0x7f02000f;
        public static final int jian=0x7f020010;
        public static final int jiantou=0x7f020011;
        public static final int line=0x7f020012;
        public static final int line_xml=0x7f020013;
        public static final int pay_list_btn=0x7f020014;
        public static final int paybtn=0x7f020015;
        public static final int paybtn_bg_light=0x7f020016;
        public static final int popup_bg=0x7f020017;
        public static final int radio=0x7f020018;
        public static final int radio_checked=0x7f020019;
        public static final int radio_unchecked=0x7f02001a;
        public static final int refresh=0x7f02001b;
        public static final int refresh_button=0x7f02001c;
        public static final int refresh_push=0x7f02001d;
        public static final int sina_bg=0x7f02001e;
        public static final int sina_logo=0x7f02001f;
        public static final int title=0x7f020020;
        public static final int title_background=0x7f020021;
        public static final int top_bg=0x7f020022;
        public static final int welcome=0x7f020023;
    }
    public static final class id {
        public static final int AlipayTitle=0x7f090016;
        public static final int action_settings=0x7f090020;
        public static final int aliWebView=0x7f090000;
        public static final int alisdkButton=0x7f09000c;
        public static final int aliwebButton=0x7f09000e;
        public static final int btn_refresh=0x7f090017;
        public static final int btnsLinearLayout=0x7f09000a;
        public static final int cancel_btn=0x7f090002;
        public static final int click_me=0x7f090012;
        public static final int dialog_button_group=0x7f09001c;
        public static final int dialog_content_view=0x7f09001b;
        public static final int dialog_divider=0x7f090019;
        public static final int dialog_message=0x7f09001a;
        public static final int dialog_split_v=0x7f09001e;
        public static final int dialog_title=0x7f090018;
        public static final int imageView1=0x7f090003;
        public static final int left_button=0x7f09001d;
        public static final int line=0x7f090005;
        public static final int line1=0x7f09000d;
        public static final int line2=0x7f09000f;
        public static final int mainView=0x7f090014;
        public static final int onlineBankButton=0x7f090010;
        public static final int pay_btn=0x7f090011;
        public static final int relativeLayout=0x7f09000b;
        public static final int right_button=0x7f09001f;
        public static final int textView1=0x7f090004;
        public static final int textView2=0x7f090006;
        public static final int textView3=0x7f090008;
        public static final int textView3_0=0x7f090007;
        public static final int textView3_2=0x7f090009;
        public static final int txt=0x7f090013;
        public static final int webView=0x7f090015;
        public static final int webView_onlineBank=0x7f090001;
    }
    public static final class layout {
        public static final int activity_ali_plugin=0x7f030000;
        public static final int activity_ali_web=0x7f030001;
        public static final int activity_bank_online=0x7f030002;
        public static final int activity_pay_list=0x7f030003;
        public static final int activity_sms=0x7f030004;
        public static final int activity_test_page=0x7f030005;
        public static final int activity_welcome=0x7f030006;
        public static final int alipay=0x7f030007;
        public static final int alipay_title=0x7f030008;
        public static final int dialog_alert=0x7f030009;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int action_settings=0x7f05000e;
        public static final int app_name=0x7f05000d;
        public static final int cancel=0x7f050002;
        public static final int cancel_install_alipay=0x7f050009;
        public static final int cancel_install_msp=0x7f050008;
        public static final int confirm_title=0x7f050000;
        public static final int content_description_icon=0x7f050003;
        public static final int download=0x7f050006;
        public static final int download_fail=0x7f050007;
        public static final int ensure=0x7f050001;
        public static final int hello_world=0x7f050011;
        public static final int install_alipay=0x7f05000c;
        public static final int install_msp=0x7f05000b;
        public static final int processing=0x7f050005;
        public static final int redo=0x7f05000a;
        public static final int refresh=0x7f050004;
        public static final int title_activity_ali_plugin=0x7f050014;
        public static final int title_activity_ali_web=0x7f050012;
        public static final int title_activity_bank_online=0x7f050013;
        public static final int title_activity_pay_list=0x7f050010;
        public static final int title_activity_sms=0x7f050015;
        public static final int title_activity_test_page=0x7f050016;
        public static final int welcome=0x7f05000f;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int AlertDialog=0x7f060002;
    }
}
