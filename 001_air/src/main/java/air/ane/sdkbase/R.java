package air.ane.sdkbase;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int opaque_blue=0x7f090000;
    }
    public static final class drawable {
        public static final int air_72px_mobile_eula=0x7f020000;
        public static final int banner=0x7f020001;
        public static final int gala_splash1=0x7f020002;
        public static final int gala_splash1_21=0x7f020003;
        public static final int gala_splash1_43=0x7f020004;
        public static final int gala_splash2=0x7f020005;
        public static final int gala_splash2_21=0x7f020006;
        public static final int gala_splash2_43=0x7f020007;
        public static final int home=0x7f020008;
        public static final int icon=0x7f020009;
        public static final int mp_warning_32x32_n=0x7f02000a;
        public static final int ouya_icon=0x7f02000b;
        public static final int retry_btn_default=0x7f02000c;
        public static final int retry_btn_press=0x7f02000d;
        public static final int retry_btn_selector=0x7f02000e;
        public static final int weibosdk_common_shadow_top=0x7f02000f;
        public static final int weibosdk_empty_failed=0x7f020010;
    }
    public static final class id {
        public static final int CertificateDetails=0x7f0a001a;
        public static final int Footer=0x7f0a0019;
        public static final int Header=0x7f0a0013;
        public static final int Line1=0x7f0a0018;
        public static final int Line2=0x7f0a001b;
        public static final int NegativeButton=0x7f0a001e;
        public static final int NeutralButton=0x7f0a001d;
        public static final int PositiveButton=0x7f0a001f;
        public static final int ROW1=0x7f0a0014;
        public static final int ROW2=0x7f0a0016;
        public static final int ServerName=0x7f0a0017;
        public static final int TrustQuestion=0x7f0a001c;
        public static final int WarningImage=0x7f0a0015;
        public static final int adview=0x7f0a0000;
        public static final int button_cancel=0x7f0a0010;
        public static final int button_ok=0x7f0a000f;
        public static final int descText=0x7f0a0012;
        public static final int descText1=0x7f0a0002;
        public static final int download_image=0x7f0a0020;
        public static final int empty=0x7f0a000e;
        public static final int file_save_button=0x7f0a000b;
        public static final int file_save_label=0x7f0a000a;
        public static final int file_save_name=0x7f0a000c;
        public static final int file_save_panel=0x7f0a0009;
        public static final int filecheck=0x7f0a0007;
        public static final int filename=0x7f0a0005;
        public static final int filepath=0x7f0a0006;
        public static final int imageIcon=0x7f0a0011;
        public static final int imageIcon1=0x7f0a0004;
        public static final int list=0x7f0a000d;
        public static final int progressbar=0x7f0a0023;
        public static final int timeText1=0x7f0a0001;
        public static final int titleText1=0x7f0a0003;
        public static final int tv_name=0x7f0a0021;
        public static final int tv_progress=0x7f0a0022;
        public static final int webViewTwitter=0x7f0a0008;
    }
    public static final class layout {
        public static final int activity_static_page=0x7f040000;
        public static final int big_layout=0x7f040001;
        public static final int expandable_chooser_row=0x7f040002;
        public static final int expandable_multiple_chooser_row=0x7f040003;
        public static final int fragment_login_dialog=0x7f040004;
        public static final int main=0x7f040005;
        public static final int multiple_file_selection_panel=0x7f040006;
        public static final int notify=0x7f040007;
        public static final int ssl_certificate_warning=0x7f040008;
        public static final int update_notification=0x7f040009;
    }
    public static final class mipmap {
        public static final int icon=0x7f030000;
    }
    public static final class raw {
        public static final int adobelogo=0x7f060000;
        public static final int debugger=0x7f060001;
        public static final int debuginfo=0x7f060002;
        public static final int icon=0x7f060003;
        public static final int mms_cfg=0x7f060004;
        public static final int rgba8888=0x7f060005;
        public static final int ss_cfg=0x7f060006;
        public static final int ss_sgn=0x7f060007;
        public static final int startga=0x7f060008;
    }
    public static final class string {
        public static final int Go_Setting_Notice_Cancel=0x7f070007;
        public static final int Go_Setting_Notice_Content=0x7f070006;
        public static final int Go_Setting_Notice_Title=0x7f070005;
        public static final int Go_Setting_Notice_Yes=0x7f070008;
        public static final int IDA_APP_DEBUGGER_TIMEOUT_INFO=0x7f070051;
        public static final int IDA_APP_UNABLE_LISTEN_ERROR=0x7f07004f;
        public static final int IDA_APP_WAITING_DEBUGGER_TITLE=0x7f07004e;
        public static final int IDA_APP_WAITING_DEBUGGER_WARNING=0x7f070050;
        public static final int IDA_CERTIFICATE_DETAILS=0x7f070073;
        public static final int IDA_CURL_INTERFACE_ALLSESS=0x7f07006d;
        public static final int IDA_CURL_INTERFACE_CERTIFICATE_DETAILS_TITLE=0x7f070072;
        public static final int IDA_CURL_INTERFACE_CNAME_MSG=0x7f070070;
        public static final int IDA_CURL_INTERFACE_NOSESS=0x7f07006a;
        public static final int IDA_CURL_INTERFACE_OK=0x7f07006b;
        public static final int IDA_CURL_INTERFACE_SERVER=0x7f07006e;
        public static final int IDA_CURL_INTERFACE_THISSESS=0x7f070069;
        public static final int IDA_CURL_INTERFACE_TRUSTSER=0x7f07006f;
        public static final int IDA_CURL_INTERFACE_UNVERSER_2=0x7f07006c;
        public static final int IDA_CURL_INTERFACE_VIEW_CERT=0x7f070071;
        public static final int IDA_CURL_SSL_SECURITY_WARNING=0x7f070068;
        public static final int app_name=0x7f070047;
        public static final int app_version=0x7f070052;
        public static final int application_name=0x7f070048;
        public static final int audio_files=0x7f070058;
        public static final int button_cancel=0x7f07004a;
        public static final int button_continue=0x7f07004b;
        public static final int button_exit=0x7f070054;
        public static final int button_install=0x7f070053;
        public static final int button_install_air_from_playstore=0x7f070066;
        public static final int button_no=0x7f07004d;
        public static final int button_ok=0x7f07005b;
        public static final int button_yes=0x7f07004c;
        public static final int empty_file_list=0x7f07005c;
        public static final int ex_res_confirm_download=0x7f07003c;
        public static final int ex_res_download_complete=0x7f07003e;
        public static final int ex_res_download_error_retry=0x7f07003f;
        public static final int ex_res_download_tip=0x7f070045;
        public static final int ex_res_downloading=0x7f07003d;
        public static final int ex_res_error_code=0x7f070042;
        public static final int ex_res_extract_complete=0x7f070074;
        public static final int ex_res_extract_progress=0x7f070040;
        public static final int ex_res_http404=0x7f070041;
        public static final int ex_res_jump=0x7f070075;
        public static final int ex_res_pack_error_code=0x7f070043;
        public static final int ex_res_retry_download_pack=0x7f070044;
        public static final int exit_game=0x7f07000c;
        public static final int file_download=0x7f070056;
        public static final int file_save_as=0x7f070055;
        public static final int file_upload=0x7f070057;
        public static final int flash_browser_plugin=0x7f070049;
        public static final int global_cancel=0x7f070009;
        public static final int global_error=0x7f07000a;
        public static final int global_tip=0x7f07000b;
        public static final int hot_update_apply_md5_fail=0x7f070025;
        public static final int hot_update_apply_patch_fail=0x7f070024;
        public static final int hot_update_check_patch=0x7f07001e;
        public static final int hot_update_clear_patch=0x7f07001d;
        public static final int hot_update_create_file_fail=0x7f070020;
        public static final int hot_update_dl_progress=0x7f070029;
        public static final int hot_update_download_tip=0x7f070021;
        public static final int hot_update_error_code=0x7f07002e;
        public static final int hot_update_http_error_code=0x7f07002f;
        public static final int hot_update_install_wait=0x7f07002a;
        public static final int hot_update_need_download_patch=0x7f070022;
        public static final int hot_update_need_start_download=0x7f070023;
        public static final int hot_update_prepare=0x7f07001f;
        public static final int hot_update_re_update=0x7f070027;
        public static final int hot_update_reset_cache=0x7f07002d;
        public static final int hot_update_update_complete=0x7f07002b;
        public static final int hot_update_update_confirm=0x7f070028;
        public static final int hot_update_update_fail_code=0x7f070026;
        public static final int hot_update_update_fail_manual=0x7f07002c;
        public static final int image_files=0x7f070059;
        public static final int log_server_url=0x7f070076;
        public static final int init_check_permission_dialog_message=0x7f070001;
        public static final int init_check_permission_dialog_negative_button=0x7f070003;
        public static final int init_check_permission_dialog_positive_button=0x7f070002;
        public static final int init_check_permission_dialog_title=0x7f070000;
        public static final int init_check_permission_fail_toast=0x7f070004;
        public static final int param_error=0x7f07000d;
        public static final int sdkcontext_checking=0x7f07001b;
        public static final int share_helper_cancel=0x7f07001c;
        public static final int share_helper_facebook_app_not_installed=0x7f070038;
        public static final int share_helper_instagram_app_not_installed=0x7f07003a;
        public static final int share_helper_twitter_app_not_installed=0x7f070039;
        public static final int share_helper_wechat_app_not_installed=0x7f07003b;
        public static final int show_update_fail_alert=0x7f070046;
        public static final int text_air_missing_header=0x7f070064;
        public static final int text_air_missing_text=0x7f070065;
        public static final int text_dont_show_again=0x7f070067;
        public static final int text_gamepreview_loading=0x7f070061;
        public static final int text_gamepreview_loading_error=0x7f070062;
        public static final int text_install_gamepreview_app=0x7f070063;
        public static final int text_install_runtime=0x7f07005f;
        public static final int text_runtime_on_external_storage=0x7f070060;
        public static final int text_runtime_required=0x7f07005e;
        public static final int title_adobe_air=0x7f07005d;
        public static final int update_apk_service_create_file_error_code=0x7f070035;
        public static final int update_apk_service_dl=0x7f070030;
        public static final int update_apk_service_dl_complte=0x7f070032;
        public static final int update_apk_service_dl_error_code=0x7f070033;
        public static final int update_apk_service_mos_dl=0x7f070031;
        public static final int update_apk_service_network_error_code=0x7f070036;
        public static final int update_apk_service_retry=0x7f070037;
        public static final int update_apk_service_version_error_code=0x7f070034;
        public static final int update_function_cancel_update=0x7f070019;
        public static final int update_function_current_version=0x7f07000e;
        public static final int update_function_downloading_wait=0x7f070018;
        public static final int update_function_file_downloading=0x7f070017;
        public static final int update_function_has_new_version=0x7f070012;
        public static final int update_function_install_mos=0x7f070016;
        public static final int update_function_lastest_version=0x7f07000f;
        public static final int update_function_need_update=0x7f070010;
        public static final int update_function_network_error=0x7f070014;
        public static final int update_function_re_download=0x7f070015;
        public static final int update_function_sdcard_error=0x7f070013;
        public static final int update_function_update_now=0x7f070011;
        public static final int update_function_wifi_tip=0x7f07001a;
        public static final int video_files=0x7f07005a;
    }
    public static final class style {
        public static final int NotificationText=0x7f080001;
        public static final int NotificationTitle=0x7f080002;
        public static final int Theme_NoShadow=0x7f080003;
        public static final int Theme_Transparent=0x7f080000;
    }
    public static final class xml {
        public static final int provider_paths=0x7f050000;
    }
}
