package com.baidu.bvideoviewsample1;

public final class R {

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230720;
        public static final int activity_vertical_margin = 2131230721;
        public static final int subtitle_font_size = 2131230722;
        public static final int subtitle_setting_font = 2131230723;
        public static final int subtitle_setting_height = 2131230725;
        public static final int subtitle_setting_width = 2131230724;

        public dimen() {
        }
    }

    public static final class drawable {
        public static final int btn_get_metadata_style = 2130837511;
        public static final int cyberplayer_listbtn_normal = 2130837547;
        public static final int cyberplayer_listbtn_pressed = 2130837548;
        public static final int cyberplayer_next_play = 2130837549;
        public static final int cyberplayer_next_play_disable = 2130837550;
        public static final int cyberplayer_next_play_pressed = 2130837551;
        public static final int cyberplayer_play_media = 2130837552;
        public static final int cyberplayer_play_media_disable = 2130837553;
        public static final int cyberplayer_play_media_pressed = 2130837554;
        public static final int cyberplayer_retreat_media = 2130837555;
        public static final int cyberplayer_retreat_media_disable = 2130837556;
        public static final int cyberplayer_retreat_media_pressed = 2130837557;
        public static final int cyberplayer_seekbar_background = 2130837558;
        public static final int cyberplayer_seekbar_background_normal = 2130837559;
        public static final int cyberplayer_seekbar_background_process = 2130837560;
        public static final int cyberplayer_seekbar_background_sound_normal = 2130837561;
        public static final int cyberplayer_seekbar_background_sound_process = 2130837562;
        public static final int cyberplayer_seekbar_cache = 2130837563;
        public static final int cyberplayer_seekbar_normal = 2130837564;
        public static final int cyberplayer_seekbar_ratio = 2130837565;
        public static final int cyberplayer_seekbar_ratio_white = 2130837566;
        public static final int cyberplayer_stop_media = 2130837567;
        public static final int cyberplayer_stop_media_disable = 2130837568;
        public static final int cyberplayer_stop_media_pressed = 2130837569;
        public static final int cyberplayer_subtitle_setting = 2130837570;
        public static final int cyberplayer_subtitle_setting_disable = 2130837571;
        public static final int cyberplayer_subtitle_setting_pressed = 2130837572;
        public static final int cyberplayer_switch_subtitle = 2130837573;
        public static final int cyberplayer_switch_subtitle_disable = 2130837574;
        public static final int cyberplayer_switch_subtitle_pressed = 2130837575;
        public static final int cyberplayer_take_snapshot = 2130837576;
        public static final int cyberplayer_take_snapshot_disable = 2130837577;
        public static final int cyberplayer_take_snapshot_pressed = 2130837578;
        public static final int cyberplayer_textbtn_background_blue = 2130837579;
        public static final int cyberplayer_titlebar_return = 2130837580;
        public static final int cyberplayer_volumebar_background = 2130837581;
        public static final int ic_cyberplayer_take_snapshot = 2130837617;
        public static final int ic_episode_titlebar_videoplayer = 2130837618;
        public static final int ic_episode_titlebar_videoplayer_disable = 2130837619;
        public static final int ic_episode_titlebar_videoplayer_pressed = 2130837620;
        public static final int ic_launcher = 2130837622;
        public static final int ic_next_play_style = 2130837626;
        public static final int ic_play_media_style = 2130837628;
        public static final int ic_retreat_media_style = 2130837633;
        public static final int ic_stop_media_style = 2130837634;
        public static final int ic_zoom_in_btn_videoplayer = 2130837635;
        public static final int ic_zoom_in_btn_videoplayer_disable = 2130837636;
        public static final int ic_zoom_in_btn_videoplayer_pressed = 2130837637;
        public static final int ic_zoom_in_btn_videoplayer_style = 2130837638;
        public static final int ic_zoom_out_btn_videoplayer = 2130837639;
        public static final int ic_zoom_out_btn_videoplayer_disable = 2130837640;
        public static final int ic_zoom_out_btn_videoplayer_pressed = 2130837641;
        public static final int ic_zoom_out_btn_videoplayer_style = 2130837642;
        public static final int icon_list_folder = 2130837709;
        public static final int icon_list_unknown = 2130837710;
        public static final int icon_list_videofile = 2130837711;

        public drawable() {
        }
    }

    public static final class id {
        public static final int abitratekb = 2131427413;
        public static final int action_settings = 2131428033;
        public static final int audiocodecid = 2131427410;
        public static final int channel = 2131427412;
        public static final int controller_holder = 2131427396;
        public static final int extension = 2131427400;
        public static final int file_icon = 2131427434;
        public static final int file_name = 2131427435;
        public static final int filesizekb = 2131427401;
        public static final int filetitle = 2131427403;
        public static final int framerate = 2131427409;
        public static final int height = 2131427407;
        public static final int info_image = 2131427399;
        public static final int root = 2131427394;
        public static final int samplerate = 2131427411;
        public static final int time_total = 2131427402;
        public static final int totbitratekb = 2131427404;
        public static final int vbitratekb = 2131427408;
        public static final int videocodecid = 2131427405;
        public static final int view_holder = 2131427395;
        public static final int width = 2131427406;

        public id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int controllerplaying = 2130903044;
        public static final int cyberplayermediainfotest = 2130903046;
        public static final int file_list_item = 2130903053;

        public layout() {
        }
    }

    public static final class menu {
        public static final int main = 2131623936;

        public menu() {
        }
    }

    public static final class string {
        public static final int action_settings = 2131296257;
        public static final int app_name = 2131296256;
        public static final int hello_world = 2131296258;

        public string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361792;
        public static final int AppTheme = 2131361793;

        public style() {
        }
    }

    public static final class color {
        public static final int white = 2131165184;

        public color() {
        }
    }
}
