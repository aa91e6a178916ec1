package com.velnedor.commonNetworkSystemResource;

public final class R 
{
	public static final class string
	{

		/* Start of message for WiFi checking */
		public static final int no_wifi_service_warning = 2131296337;
		public static final int unavailable_network_service = 2131296338;
		/* End of message for WiFi checking */
		
		/* Start of message for server IP checking */
		public static final int url_format_error = 2131296339;
		
		public static final int connect_refuse_error = 2131296340;
		public static final int connect_failure = 2131296341;
		public static final int connect_exception = 2131296342;
		public static final int unknown_host_exception = 2131296343;
		public static final int ftp_password_error = 2131296344;
		
		public static final int server_ip_empty = 2131296345;
		public static final int no_route_to_host = 2131296346;
		public static final int connection_timeout = 2131296347;
		/* End of message for server IP checking */
		
		/* Start of message for network operation */
		public static final int upload_file_not_exist = 2131296348;
		public static final int upload_file_success = 2131296349;
		public static final int upload_file_failure = 2131296350;		
		public static final int upload_page_success = 2131296351;
		public static final int upload_page_failure = 2131296352;
		public static final int upload_timeout = 2131296353;
		public static final int upload_interrupted = 2131296354;
		public static final int upload_retry = 2131296355;
		
		public static final int download_file_success = 2131296356;
		public static final int download_file_failure = 2131296357;
		
		public static final int send_irs_success = 2131296358;
		public static final int send_irs_failure = 2131296359;
		public static final int send_irs_note_success = 2131296360;
		public static final int send_irs_note_failure = 2131296361;
		public static final int sending = 2131296362;
		
		public static final int udp_searching = 2131296363;
		public static final int Bind_address_in_use = 2131296364;
		public static final int Socket_error = 2131296365;
		public static final int data_not_found = 2131296366;
		public static final int student_info_not_found = 2131296367;
		public static final int group_info_not_found = 2131296368;
		public static final int pin_code_error = 2131296369;
		public static final int password_error = 2131296370;
		public static final int password_blank = 2131296371;
		public static final int relogin_for_mode_changed = 2131296372;
		public static final int relogin_for_invalid_token = 2131296373;
		
		public static final int confirm_to_delete_workbook_page = 2131296374;
		public static final int confirm_to_delete_all_workbook_page = 2131296375;
		public static final int confirm_to_clean_page = 2131296376;
		public static final int confirm_to_delete_page = 2131296377;
		public static final int confirm_to_exit_program = 2131296378;
		public static final int confirm_to_logout = 2131296379;
		public static final int hint_to_logout = 2131296380;
		
		public static final int wait_for_login = 2131296381;
		public static final int wait_for_load_workbook = 2131296382;
		public static final int wait_for_load_page = 2131296383;
		public static final int wait_for_load_file = 2131296384;
		public static final int wait_for_update_data = 2131296385;
		public static final int wait_for_save_page = 2131296386;
		public static final int wait_for_upload_demo_page = 2131296387;
		public static final int wait_for_upload_page = 2131296388;
		public static final int wait_for_upload_file = 2131296389;
		public static final int wait_for_delete_page = 2131296390;
		public static final int wait_for_delete_file = 2131296391;
		
		public static final int save_page_failure = 2131296392;
		public static final int load_page_failure = 2131296393;
		public static final int load_file_failure = 2131296394;
		
		public static final int copy_file_failure = 2131296395;
		public static final int file_not_found = 2131296396;
		public static final int upload_file_excess_limit = 2131296397;
		public static final int new_page_failure = 2131296398;
		public static final int new_photo_page_failure = 2131296399;
		public static final int server_page_push_hint = 2131296400;
		public static final int server_group_page_push_hint = 2131296401;
		public static final int server_rich_text_broadcast_hint = 2131296402;
		public static final int page_selection_hint = 2131296403;
		public static final int page_selection_advice = 2131296404;
		public static final int current_page_hint = 2131296405;
		public static final int no_irs_input = 2131296406;
		public static final int text_or_stroke_required = 2131296407;
		public static final int post_text_message_fail = 2131296408;
		public static final int no_prev_message = 2131296409;
		public static final int no_next_message = 2131296410;
		
		public static final int json_parse_error = 2131296411;
		public static final int update_success = 2131296412;
		public static final int update_fail = 2131296413;
		public static final int login_fail = 2131296414;
		public static final int system_error = 2131296415;
		public static final int memory_error_suggestion = 2131296416;
		public static final int no_storage_space = 2131296417;
		public static final int put_server_queue_fail_msg = 2131296418;
		/* End of message for network operation */
				
		public static final int google_play_service_needed_hint = 2131296419;
		public static final int install_google_play_title = 2131296420;
		public static final int disable_gcm_title = 2131296421;
		
		public static final int need_upgrade_dueto_api_version_inconsistent_title = 2131296422;
	}
}
