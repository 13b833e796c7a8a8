/*
 * Gathers integer ids into public static fields of nested holder classes, one class per group, so
 * other code reads an id as, for example, DivaResourceIds.ColorGroup.colorHighlight. Some fields
 * copy a value from the generated R class, and the rest hold plain integer literals that do not
 * follow any change R makes. No field is final, so each read goes to the field at run time, and a
 * value assigned at run time is seen by every later reader. No method runs and no call order is
 * needed; each nested class sets its fields when it is first initialized.
 */
package com.renrovo.divamobilelib;

/**
 * Holds nothing of its own: every value lives in a nested class. Being final with only a private
 * constructor, it can be neither subclassed nor instantiated from outside.
 */
public final class DivaResourceIds {
    /**
     * Private, so the class serves only as a namespace for the nested groups; nothing in the file
     * calls it.
     */
    private DivaResourceIds() {
    }

    /**
     * Mixes two sources. The two seek handle fields copy ids from R.anim, while attrA and attrB
     * are literals. The group's name does not limit the resource kind it holds, so check the R
     * type on each line, not the class name, when adding an entry.
     */
    public static final class AttrGroup {
		// the seek handle's show and hide animations
		public static int seekHandleHide = R.anim.diva_seek_handle_hide;
		/**
		 * Copied from R.anim, so it carries whatever id the build gives diva_seek_handle_show. The
		 * two literals below are copied from nothing and carry no such link.
		 */
		public static int seekHandleShow = R.anim.diva_seek_handle_show;
		/**
		 * attrA and attrB are consecutive literals, 2130771996 and 2130771997. Nothing in this
		 * file reads them, and being plain numbers they keep these values even if the ids
		 * generated into R shift.
		 */
		public static int attrA = 2130771996;
		public static int attrB = 2130771997;

		/**
		 * Stops the group from being instantiated; like every group here, it is reached only
		 * through its static fields.
		 */
		private AttrGroup() {
        }
    }

    /**
     * Fifteen literals running without a gap from 2130969024 (styleAttrA) to 2130969038
     * (styleAttrO), one step per letter. Each of them reappears exactly once inside an array in
     * StyleableGroup. Those arrays hold copies of the numbers, not references to these fields, so
     * a value changed here must also be changed there by hand.
     */
    public static final class StyleAttrGroup {
		/**
		 * styleAttrA's number is the first element of StyleableGroup.styleableArrayG, which is
		 * read at styleableIndexF (0).
		 */
		public static int styleAttrA = 2130969024;
		public static int styleAttrB = 2130969025;
		public static int styleAttrC = 2130969026;
		public static int styleAttrD = 2130969027;
		/**
		 * styleAttrE's number, 2130969028, is slot 2 of StyleableGroup.styleableArrayN, the slot
		 * named by styleableIndexN.
		 */
		public static int styleAttrE = 2130969028;
		/**
		 * styleAttrF's number is the only element of StyleableGroup.styleableArrayS, read at
		 * styleableIndexP (0).
		 */
		public static int styleAttrF = 2130969029;
		public static int styleAttrG = 2130969030;
		/**
		 * styleAttrH's number, 2130969031, is the only element of StyleableGroup.styleableArrayA.
		 */
		public static int styleAttrH = 2130969031;
		public static int styleAttrI = 2130969032;
		/**
		 * styleAttrI's number, 2130969032, is the last slot of StyleableGroup.styleableArrayN,
		 * read at styleableIndexO (3).
		 */
		public static int styleAttrJ = 2130969033;
		public static int styleAttrK = 2130969034;
		public static int styleAttrL = 2130969035;
		public static int styleAttrM = 2130969036;
		public static int styleAttrN = 2130969037;
		/**
		 * styleAttrO, 2130969038, closes the run and is the final element of
		 * StyleableGroup.styleableArrayG, read at styleableIndexK (5).
		 */
		public static int styleAttrO = 2130969038;

		private StyleAttrGroup() {
        }
    }

    /**
     * A single literal with no R reference behind it, so boolA stays 2131034115 whatever ids the
     * build assigns.
     */
    public static final class BoolGroup {
		public static int boolA = 2131034115;

		private BoolGroup() {
        }
    }

    /**
     * Color entries come in three parts: names copied from R.color, then two runs of literals. The
     * colorA to colorZ run covers 2131099832 to 2131099857, and the colorUpperA to colorUpperJ run
     * carries straight on from 2131099858 to 2131099867. Together the literals form one unbroken
     * span of 36 values, with the colorA run lowest even though the colorUpper fields come first
     * in the source.
     */
    public static final class ColorGroup {
		// the names the player views and bindings read
		public static int headerTextColor = R.color.diva_header_text_color;
		// the audio and captions menu's row colours
		public static int colorHighlight = R.color.diva_menu_highlight;
		public static int colorHeaderItem = R.color.diva_menu_header_item;
		public static int colorDefaultItem = R.color.diva_menu_default_item;
		// the full-screen dialog's background
		public static int dialogBackground = R.color.diva_dialog_background;
		// upper case
		public static int colorUpperA = 2131099858;
		/**
		 * The colorUpper run starts one past colorZ (2131099857 + 1 = 2131099858), and each letter
		 * adds one. So colorUpperB, the second, is 2131099859, and colorUpperJ, the tenth, is
		 * 2131099858 + 9 = 2131099867.
		 */
		public static int colorUpperB = 2131099859;
		public static int colorUpperC = 2131099860;
		public static int colorUpperD = 2131099861;
		public static int colorUpperE = 2131099862;
		public static int colorUpperF = 2131099863;
		public static int colorUpperG = 2131099864;
		public static int colorUpperH = 2131099865;
		public static int colorUpperI = 2131099866;
		public static int colorUpperJ = 2131099867;

		// lower case
		public static int colorA = 2131099832;
		/**
		 * colorA, at 2131099832, is the lowest color literal, and each later letter adds one. For
		 * example colorM, the thirteenth, is 2131099832 + 12 = 2131099844.
		 */
		public static int colorB = 2131099833;
		public static int colorC = 2131099834;
		public static int colorD = 2131099835;
		public static int colorE = 2131099836;
		public static int colorF = 2131099837;
		public static int colorG = 2131099838;
		public static int colorH = 2131099839;
		public static int colorI = 2131099840;
		public static int colorJ = 2131099841;
		public static int colorK = 2131099842;
		public static int colorL = 2131099843;
		public static int colorM = 2131099844;
		public static int colorN = 2131099845;
		public static int colorO = 2131099846;
		public static int colorP = 2131099847;
		public static int colorQ = 2131099848;
		public static int colorR = 2131099849;
		public static int colorS = 2131099850;
		public static int colorT = 2131099851;
		public static int colorU = 2131099852;
		public static int colorV = 2131099853;
		public static int colorW = 2131099854;
		public static int colorX = 2131099855;
		public static int colorY = 2131099856;
		public static int colorZ = 2131099857;

		/**
		 * Private like every group constructor here; the color values are used only through the
		 * static fields above.
		 */
		private ColorGroup() {
        }
    }

    /**
     * Six names copied from R.dimen, then nineteen literals, dimenA to dimenS, that run without a
     * gap from 2131165422 to 2131165440.
     */
    public static final class DimenGroup {
		// the names the player views and bindings read
		public static int chapterTitlePaddingTop = R.dimen.diva_chapter_title_padding_top;
		public static int chapterTitleTextSize = R.dimen.diva_chapter_title_text_size;
		public static int headerSubTitleTextSize = R.dimen.diva_header_sub_title_text_size;
		public static int headerTitleTextSize = R.dimen.diva_header_title_text_size;
		public static int maxTimelineMargin = R.dimen.diva_max_timeline_margin;
		public static int timelineListHeight = R.dimen.diva_timeline_list_height;
		/**
		 * Each letter adds one to dimenA's 2131165422. Worked example: dimenK, the eleventh, is
		 * 2131165422 + 10 = 2131165432, and dimenS, the nineteenth, is 2131165440.
		 */
		public static int dimenA = 2131165422;
		public static int dimenB = 2131165423;
		public static int dimenC = 2131165424;
		public static int dimenD = 2131165425;
		public static int dimenE = 2131165426;
		public static int dimenF = 2131165427;
		public static int dimenG = 2131165428;
		public static int dimenH = 2131165429;
		public static int dimenI = 2131165430;
		public static int dimenJ = 2131165431;
		public static int dimenK = 2131165432;
		public static int dimenL = 2131165433;
		public static int dimenM = 2131165434;
		public static int dimenN = 2131165435;
		public static int dimenO = 2131165436;
		public static int dimenP = 2131165437;
		public static int dimenQ = 2131165438;
		public static int dimenR = 2131165439;
		public static int dimenS = 2131165440;

        private DimenGroup() {
        }
    }

    /**
     * Names copied from R.drawable, two of them from ic_ entries rather than diva_ ones, then
     * literals in two interleaved families. Counting up from 2131230962, the literals alternate in
     * blocks of 26: drawableA..Z (962–987), drawableUpperA..Z (988–1013), drawableA0..Z0
     * (1014–1039), drawableUpperA0..Z0 (1040–1065), drawableA1..Z1 (1066–1091),
     * drawableUpperA1..Z1 (1092–1117), and finally drawableA2..F2 (1118–1123).
     */
    public static final class DrawableGroup {
		// the names the player views and bindings read
		public static int closeIcon = R.drawable.diva_close_icon;
		/**
		 * Each of these icons has a plain variant and an Embedded variant, each with its own R id
		 * (closeIcon/closeIconEmbedded, fullscreenIcon/fullscreenIconEmbedded). The field a reader
		 * picks decides which drawable it gets.
		 */
		public static int closeIconEmbedded = R.drawable.diva_close_icon_embedded;
		public static int fullscreenIcon = R.drawable.diva_fullscreen_icon;
		public static int fullscreenIconEmbedded = R.drawable.diva_fullscreen_icon_embedded;
		public static int highlightBadgeBackground = R.drawable.diva_highlight_badge_background;
		public static int liveChapterBackground = R.drawable.diva_live_chapter_background;
		public static int pauseIcon = R.drawable.diva_pause_icon;
		public static int playIcon = R.drawable.diva_play_icon;
		public static int settingsBackground = R.drawable.diva_settings_background;
		public static int timelineDivider = R.drawable.diva_timeline_divider;
		// the audio and captions menu's check marks and header arrow (AudioCCModule)
		public static int drawableChecked = R.drawable.diva_menu_checked;
		public static int drawableUnchecked = R.drawable.diva_menu_unchecked;
		public static int drawableHeaderArrow = R.drawable.diva_menu_header_arrow;
		// the picture-in-picture actions' icons (NativePipService)
		public static int pipPlayIcon = R.drawable.ic_play;
		/**
		 * pipPlayIcon and pipPauseIcon copy R.drawable.ic_play and ic_pause, while the two seek
		 * icons copy diva_ entries. They are separate from playIcon and pauseIcon above, which
		 * copy their own diva_ ids.
		 */
		public static int pipPauseIcon = R.drawable.ic_pause;
		public static int pipSeekPrevIcon = R.drawable.diva_pip_seek_prev;
		public static int pipSeekNextIcon = R.drawable.diva_pip_seek_next;
		// upper case
		public static int drawableUpperA = 2131230988;
		/**
		 * The digit suffix counts how often the alphabet has wrapped: drawableUpperZ is followed
		 * by drawableUpperA0, and drawableUpperZ0 by drawableUpperA1. The suffix follows position
		 * in the list, not value; drawableUpperB here is 2131230989, one past drawableUpperA's
		 * 2131230988.
		 */
		public static int drawableUpperB = 2131230989;
		public static int drawableUpperC = 2131230990;
		public static int drawableUpperD = 2131230991;
		public static int drawableUpperE = 2131230992;
		public static int drawableUpperF = 2131230993;
		public static int drawableUpperG = 2131230994;
		public static int drawableUpperH = 2131230995;
		public static int drawableUpperI = 2131230996;
		public static int drawableUpperJ = 2131230997;
		public static int drawableUpperK = 2131230998;
		public static int drawableUpperL = 2131230999;
		public static int drawableUpperM = 2131231000;
		public static int drawableUpperN = 2131231001;
		public static int drawableUpperO = 2131231002;
		public static int drawableUpperP = 2131231003;
		public static int drawableUpperQ = 2131231004;
		public static int drawableUpperR = 2131231005;
		public static int drawableUpperS = 2131231006;
		public static int drawableUpperT = 2131231007;
		public static int drawableUpperU = 2131231008;
		public static int drawableUpperV = 2131231009;
		public static int drawableUpperW = 2131231010;
		public static int drawableUpperX = 2131231011;
		public static int drawableUpperY = 2131231012;
		public static int drawableUpperZ = 2131231013;
		/**
		 * drawableUpperA0 is 2131231040, which is drawableZ0 (2131231039) plus one, not
		 * drawableUpperZ (2131231013) plus one. The block of 26 lower-case ids numbered 0 sits
		 * between them.
		 */
		public static int drawableUpperA0 = 2131231040;
		public static int drawableUpperB0 = 2131231041;
		public static int drawableUpperC0 = 2131231042;
		public static int drawableUpperD0 = 2131231043;
		public static int drawableUpperE0 = 2131231044;
		public static int drawableUpperF0 = 2131231045;
		public static int drawableUpperG0 = 2131231046;
		public static int drawableUpperH0 = 2131231047;
		public static int drawableUpperI0 = 2131231048;
		public static int drawableUpperJ0 = 2131231049;
		public static int drawableUpperK0 = 2131231050;
		public static int drawableUpperL0 = 2131231051;
		public static int drawableUpperM0 = 2131231052;
		public static int drawableUpperN0 = 2131231053;
		public static int drawableUpperO0 = 2131231054;
		public static int drawableUpperP0 = 2131231055;
		public static int drawableUpperQ0 = 2131231056;
		public static int drawableUpperR0 = 2131231057;
		public static int drawableUpperS0 = 2131231058;
		public static int drawableUpperT0 = 2131231059;
		public static int drawableUpperU0 = 2131231060;
		public static int drawableUpperV0 = 2131231061;
		public static int drawableUpperW0 = 2131231062;
		public static int drawableUpperX0 = 2131231063;
		public static int drawableUpperY0 = 2131231064;
		public static int drawableUpperZ0 = 2131231065;
		/**
		 * drawableUpperA1 is 2131231092, again one past the last lower-case id before it,
		 * drawableZ1 at 2131231091.
		 */
		public static int drawableUpperA1 = 2131231092;
		public static int drawableUpperB1 = 2131231093;
		public static int drawableUpperC1 = 2131231094;
		public static int drawableUpperD1 = 2131231095;
		public static int drawableUpperE1 = 2131231096;
		public static int drawableUpperF1 = 2131231097;
		public static int drawableUpperG1 = 2131231098;
		public static int drawableUpperH1 = 2131231099;
		public static int drawableUpperI1 = 2131231100;
		public static int drawableUpperJ1 = 2131231101;
		public static int drawableUpperK1 = 2131231102;
		public static int drawableUpperL1 = 2131231103;
		public static int drawableUpperM1 = 2131231104;
		public static int drawableUpperN1 = 2131231105;
		public static int drawableUpperO1 = 2131231106;
		public static int drawableUpperP1 = 2131231107;
		public static int drawableUpperQ1 = 2131231108;
		public static int drawableUpperR1 = 2131231109;
		public static int drawableUpperS1 = 2131231110;
		public static int drawableUpperT1 = 2131231111;
		public static int drawableUpperU1 = 2131231112;
		public static int drawableUpperV1 = 2131231113;
		public static int drawableUpperW1 = 2131231114;
		public static int drawableUpperX1 = 2131231115;
		public static int drawableUpperY1 = 2131231116;
		public static int drawableUpperZ1 = 2131231117;

		// lower case
		public static int drawableA = 2131230962;
		/**
		 * The lower-case family opens the whole literal block. drawableA, at 2131230962, is the
		 * smallest drawable literal, drawableB is one more, and drawableUpperA (2131230988) equals
		 * drawableZ (2131230987) plus one.
		 */
		public static int drawableB = 2131230963;
		public static int drawableC = 2131230964;
		public static int drawableD = 2131230965;
		public static int drawableE = 2131230966;
		public static int drawableF = 2131230967;
		public static int drawableG = 2131230968;
		public static int drawableH = 2131230969;
		public static int drawableI = 2131230970;
		public static int drawableJ = 2131230971;
		public static int drawableK = 2131230972;
		public static int drawableL = 2131230973;
		public static int drawableM = 2131230974;
		public static int drawableN = 2131230975;
		public static int drawableO = 2131230976;
		public static int drawableP = 2131230977;
		public static int drawableQ = 2131230978;
		public static int drawableR = 2131230979;
		public static int drawableS = 2131230980;
		public static int drawableT = 2131230981;
		public static int drawableU = 2131230982;
		public static int drawableV = 2131230983;
		public static int drawableW = 2131230984;
		public static int drawableX = 2131230985;
		public static int drawableY = 2131230986;
		public static int drawableZ = 2131230987;
		/**
		 * drawableA0 resumes the lower-case family at 2131231014, right after drawableUpperZ at
		 * 2131231013.
		 */
		public static int drawableA0 = 2131231014;
		public static int drawableB0 = 2131231015;
		public static int drawableC0 = 2131231016;
		public static int drawableD0 = 2131231017;
		public static int drawableE0 = 2131231018;
		public static int drawableF0 = 2131231019;
		public static int drawableG0 = 2131231020;
		public static int drawableH0 = 2131231021;
		public static int drawableI0 = 2131231022;
		public static int drawableJ0 = 2131231023;
		public static int drawableK0 = 2131231024;
		public static int drawableL0 = 2131231025;
		public static int drawableM0 = 2131231026;
		public static int drawableN0 = 2131231027;
		public static int drawableO0 = 2131231028;
		public static int drawableP0 = 2131231029;
		public static int drawableQ0 = 2131231030;
		public static int drawableR0 = 2131231031;
		public static int drawableS0 = 2131231032;
		public static int drawableT0 = 2131231033;
		public static int drawableU0 = 2131231034;
		public static int drawableV0 = 2131231035;
		public static int drawableW0 = 2131231036;
		public static int drawableX0 = 2131231037;
		public static int drawableY0 = 2131231038;
		public static int drawableZ0 = 2131231039;
		/**
		 * drawableA1 resumes at 2131231066, right after drawableUpperZ0 at 2131231065.
		 */
		public static int drawableA1 = 2131231066;
		public static int drawableB1 = 2131231067;
		public static int drawableC1 = 2131231068;
		public static int drawableD1 = 2131231069;
		public static int drawableE1 = 2131231070;
		public static int drawableF1 = 2131231071;
		public static int drawableG1 = 2131231072;
		public static int drawableH1 = 2131231073;
		public static int drawableI1 = 2131231074;
		public static int drawableJ1 = 2131231075;
		public static int drawableK1 = 2131231076;
		public static int drawableL1 = 2131231077;
		public static int drawableM1 = 2131231078;
		public static int drawableN1 = 2131231079;
		public static int drawableO1 = 2131231080;
		public static int drawableP1 = 2131231081;
		public static int drawableQ1 = 2131231082;
		public static int drawableR1 = 2131231083;
		public static int drawableS1 = 2131231084;
		public static int drawableT1 = 2131231085;
		public static int drawableU1 = 2131231086;
		public static int drawableV1 = 2131231087;
		public static int drawableW1 = 2131231088;
		public static int drawableX1 = 2131231089;
		public static int drawableY1 = 2131231090;
		public static int drawableZ1 = 2131231091;
		/**
		 * The last run is only six long, drawableA2 to drawableF2 (2131231118 to 2131231123). It
		 * starts right after drawableUpperZ1 at 2131231117.
		 */
		public static int drawableA2 = 2131231118;
		public static int drawableB2 = 2131231119;
		public static int drawableC2 = 2131231120;
		public static int drawableD2 = 2131231121;
		public static int drawableE2 = 2131231122;
		public static int drawableF2 = 2131231123;

		private DrawableGroup() {
        }
    }

    /**
     * One literal only. The ids copied from R.layout live in IntegerGroup rather than here, so
     * look there for the player's layout names.
     */
    public static final class LayoutGroup {
		public static int layoutA = 2131361792;

		private LayoutGroup() {
        }
    }

    /**
     * Despite the group's name, its named entries are view ids copied from R.id, followed by
     * literals in two families, stringUpper* and string*. Unlike the drawable and color literals,
     * these numbers skip values inside each run: stringUpperB is 2131427609 and stringUpperC jumps
     * to 2131427618. A new literal therefore cannot be placed by counting from its neighbour.
     */
    public static final class StringGroup {
		// the names the player views and bindings read
		public static int adControls = R.id.diva_ad_controls;
		/**
		 * Each of these fields copies an R.id view id, the kind findViewById takes, and not a
		 * string resource id.
		 */
		public static int advActionButton = R.id.diva_adv_action_button;
		public static int advPlayPause = R.id.diva_adv_play_pause;
		public static int advView = R.id.diva_adv_view;
		public static int applyButton = R.id.diva_apply_button;
		public static int autoRadio = R.id.diva_auto_radio;
		public static int backButton = R.id.diva_back_button;
		public static int backwardButton = R.id.diva_backward_button;
		public static int backwardContainer = R.id.diva_backward_container;
		public static int backwardSeekText = R.id.diva_backward_seek_text;
		public static int bottomBar = R.id.diva_bottom_bar;
		public static int brightnessLabel = R.id.diva_brightness_label;
		public static int brightnessSlider = R.id.diva_brightness_slider;
		public static int cancelButton = R.id.diva_cancel_button;
		public static int captionsPanel = R.id.diva_captions_panel;
		public static int chapterDuration = R.id.diva_chapter_duration;
		public static int chapterTitle = R.id.diva_chapter_title;
		public static int chapterWrapper = R.id.diva_chapter_wrapper;
		public static int closeButton = R.id.diva_close_button;
		public static int constraintContainer = R.id.diva_constraint_container;
		public static int containerBar = R.id.diva_container_bar;
		public static int containerFrame = R.id.diva_container_frame;
		public static int controlBar = R.id.diva_control_bar;
		public static int controlBarLinearDvr = R.id.diva_control_bar_linear_dvr;
		public static int controlBarLive = R.id.diva_control_bar_live;
		public static int controlChapters = R.id.diva_control_chapters;
		public static int controlMultistream = R.id.diva_control_multistream;
		public static int controls = R.id.diva_controls;
		public static int controlsFrame = R.id.diva_controls_frame;
		public static int controlsImageView = R.id.diva_controls_image_view;
		public static int controlsOverlay = R.id.diva_controls_overlay;
		public static int controlsRow = R.id.diva_controls_row;
		public static int controlsTitleText = R.id.diva_controls_title_text;
		public static int controlsView = R.id.diva_controls_view;
		public static int customOverlay = R.id.diva_custom_overlay;
		public static int daiAdvView = R.id.diva_dai_adv_view;
		public static int descriptionText = R.id.diva_description_text;
		public static int dividerView = R.id.diva_divider_view;
		public static int emptyText = R.id.diva_empty_text;
		public static int endOfPlayLayer = R.id.diva_end_of_play_layer;
		public static int errorView = R.id.diva_error_view;
		public static int eventFirstText = R.id.diva_event_first_text;
		public static int eventIcon = R.id.diva_event_icon;
		public static int eventIconContainer = R.id.diva_event_icon_container;
		public static int eventInfoContainer = R.id.diva_event_info_container;
		public static int eventLayout = R.id.diva_event_layout;
		public static int eventSecondText = R.id.diva_event_second_text;
		public static int eventTitleText = R.id.diva_event_title_text;
		public static int exoPlayerView = R.id.diva_exo_player_view;
		public static int exoSubtitleView = R.id.diva_exo_subtitle_view;
		public static int floatingPanel = R.id.diva_floating_panel;
		public static int floatingPanelSafeArea = R.id.diva_floating_panel_safe_area;
		public static int footerLabel = R.id.diva_footer_label;
		public static int footerLayout = R.id.diva_footer_layout;
		public static int footerPanel = R.id.diva_footer_panel;
		public static int forwardButton = R.id.diva_forward_button;
		public static int forwardContainer = R.id.diva_forward_container;
		public static int forwardSeekText = R.id.diva_forward_seek_text;
		public static int fullscreenButton = R.id.diva_fullscreen_button;
		public static int gestureView = R.id.diva_gesture_view;
		public static int handleBar = R.id.diva_handle_bar;
		public static int handleContainer = R.id.diva_handle_container;
		public static int headerLayout = R.id.diva_header_layout;
		public static int headerTitle = R.id.diva_header_title;
		public static int hidableView = R.id.diva_hidable_view;
		public static int highlightsEventCard = R.id.diva_highlights_event_card;
		public static int highlightsLayer = R.id.diva_highlights_layer;
		public static int iconImage = R.id.diva_icon_image;
		public static int infoCard = R.id.diva_info_card;
		public static int infoContainer = R.id.diva_info_container;
		public static int inputField = R.id.diva_input_field;
		public static int itemList = R.id.diva_item_list;
		public static int listOverlayLayout = R.id.diva_list_overlay_layout;
		public static int listView = R.id.diva_list_view;
		public static int loadingText = R.id.diva_loading_text;
		public static int loadingView = R.id.diva_loading_view;
		public static int logoImage = R.id.diva_logo_image;
		public static int manualRadio = R.id.diva_manual_radio;
		public static int mediaPlayerCover = R.id.diva_media_player_cover;
		/**
		 * mutiviewBtn has the same spelling as its R.id entry, diva_mutiview_btn. If that R entry
		 * is renamed, this line stops compiling until the reference is updated.
		 */
		public static int mutiviewBtn = R.id.diva_mutiview_btn;
		public static int nextButton = R.id.diva_next_button;
		public static int noPlayByPlayText = R.id.diva_no_play_by_play_text;
		public static int optionGroup = R.id.diva_option_group;
		public static int optionRadio = R.id.diva_option_radio;
		public static int optionsPanel = R.id.diva_options_panel;
		public static int overlayFrame = R.id.diva_overlay_frame;
		public static int pageIndicator = R.id.diva_page_indicator;
		public static int placeholderView = R.id.diva_placeholder_view;
		/**
		 * playPause, playPauseButton and playPauseView, along with advPlayPause above, are four
		 * separate R.id entries. Use the one whose layout actually contains the view, because
		 * findViewById with an id absent from the inflated hierarchy returns null.
		 */
		public static int playPause = R.id.diva_play_pause;
		public static int playPauseButton = R.id.diva_play_pause_button;
		public static int playPauseView = R.id.diva_play_pause_view;
		public static int playerView = R.id.diva_player_view;
		public static int posterImage = R.id.diva_poster_image;
		public static int previousButton = R.id.diva_previous_button;
		public static int primaryButton = R.id.diva_primary_button;
		public static int progressBar = R.id.diva_progress_bar;
		public static int qualityLabel = R.id.diva_quality_label;
		public static int qualityPanel = R.id.diva_quality_panel;
		public static int qualityValueLabel = R.id.diva_quality_value_label;
		public static int recyclerTitleText = R.id.diva_recycler_title_text;
		public static int resetButton = R.id.diva_reset_button;
		/**
		 * safeArea here is the view id R.id.diva_safe_area, while IntegerGroup.safeArea is the
		 * layout id R.layout.diva_safe_area. Both fields share a name but hold different values,
		 * so always qualify the field with its group.
		 */
		public static int safeArea = R.id.diva_safe_area;
		public static int safeAreaCompat = R.id.diva_safe_area_compat;
		public static int safeAreaDivider = R.id.diva_safe_area_divider;
		public static int safeAreaIncludedLayout = R.id.diva_safe_area_included_layout;
		public static int safeAreaRelativeLayout = R.id.diva_safe_area_relative_layout;
		public static int safeAreaSubtitleText = R.id.diva_safe_area_subtitle_text;
		public static int safeAreaTitleText = R.id.diva_safe_area_title_text;
		public static int searchField = R.id.diva_search_field;
		public static int secondaryButton = R.id.diva_secondary_button;
		public static int secondaryTimeline = R.id.diva_secondary_timeline;
		public static int seekBars = R.id.diva_seek_bars;
		public static int settingsRowPanel = R.id.diva_settings_row_panel;
		public static int skipIntervalButton = R.id.diva_skip_interval_button;
		public static int speedLabel = R.id.diva_speed_label;
		public static int speedPanel = R.id.diva_speed_panel;
		public static int statusLabel = R.id.diva_status_label;
		public static int statusText = R.id.diva_status_text;
		public static int subtitleLabel = R.id.diva_subtitle_label;
		public static int subtitleView = R.id.diva_subtitle_view;
		public static int tabWidget = R.id.diva_tab_widget;
		public static int thumbnail = R.id.diva_thumbnail;
		public static int thumbnailImage = R.id.diva_thumbnail_image;
		public static int timeText = R.id.diva_time_text;
		public static int timeline = R.id.diva_timeline;
		public static int timelineContainer = R.id.diva_timeline_container;
		public static int timelineLayout = R.id.diva_timeline_layout;
		public static int timelineList = R.id.diva_timeline_list;
		public static int timelineRecycler = R.id.diva_timeline_recycler;
		public static int titleLabel = R.id.diva_title_label;
		public static int toolbarLayout = R.id.diva_toolbar_layout;
		public static int topBar = R.id.diva_top_bar;
		public static int touchOverlay = R.id.diva_touch_overlay;
		public static int viewPager = R.id.diva_view_pager;
		public static int volumeSlider = R.id.diva_volume_slider;
		public static int warningView = R.id.diva_warning_view;
		// the player's video cards' views (CardItemBinding, PlayerPanelBinding)
		public static int divaVideoCountdownProgress = R.id.diva_video_countdown_progress;
		public static int divaVideoCountdownText = R.id.diva_video_countdown_text;
		public static int divaVideolistBadge = R.id.diva_videolist_badge;
		public static int divaVideolistDescription = R.id.diva_videolist_description;
		public static int cardDuration = R.id.diva_card_duration;
		public static int cardIcon = R.id.diva_card_icon;
		public static int cardSubtitle = R.id.diva_card_subtitle;
		public static int panelThumbnail = R.id.diva_panel_thumbnail;
		public static int panelCaption = R.id.diva_panel_caption;
		public static int panelSubtitle = R.id.diva_panel_subtitle;
		public static int panelSeparator = R.id.diva_panel_separator;
		// the audio and captions menu's title row
		public static int stringAudioCcTitle = R.id.diva_audio_cc_title;
		// the web view container's page and loader (WebViewContainer)
		public static int webviewLoader = R.id.diva_webview_loader;
		/**
		 * webView and webviewLoader copy two different R.id entries, diva_webview and
		 * diva_webview_loader. Only the exact field name selects the view.
		 */
		public static int webView = R.id.diva_webview;
		// upper case
		public static int stringUpperA = 2131427608;
		/**
		 * Literal gaps show up early: stringUpperA and stringUpperB are 2131427608 and 2131427609,
		 * but stringUpperC is 2131427618. The letters give order, not spacing.
		 */
		public static int stringUpperB = 2131427609;
		public static int stringUpperC = 2131427618;
		public static int stringUpperD = 2131427619;
		public static int stringUpperE = 2131427620;
		public static int stringUpperF = 2131427621;
		public static int stringUpperG = 2131427622;
		public static int stringUpperH = 2131427623;
		public static int stringUpperI = 2131427624;
		public static int stringUpperJ = 2131427625;
		public static int stringUpperK = 2131427626;
		public static int stringUpperL = 2131427627;
		public static int stringUpperM = 2131427636;
		public static int stringUpperN = 2131427638;
		public static int stringUpperO = 2131427640;
		public static int stringUpperP = 2131427648;
		public static int stringUpperQ = 2131427652;
		public static int stringUpperR = 2131427663;
		public static int stringUpperS = 2131427664;
		public static int stringUpperT = 2131427665;
		public static int stringUpperU = 2131427666;
		public static int stringUpperV = 2131427667;
		public static int stringUpperW = 2131427668;
		public static int stringUpperX = 2131427683;
		public static int stringUpperY = 2131427697;
		public static int stringUpperZ = 2131427698;
		/**
		 * After stringUpperZ the names wrap to stringUpperA0, as in the drawable group. In value,
		 * stringUpperA0 (2131427742) comes one past stringZ0 (2131427741), not after stringUpperZ
		 * (2131427698).
		 */
		public static int stringUpperA0 = 2131427742;
		public static int stringUpperB0 = 2131427743;
		public static int stringUpperC0 = 2131427744;
		public static int stringUpperD0 = 2131427745;
		public static int stringUpperE0 = 2131427746;
		public static int stringUpperF0 = 2131427747;
		public static int stringUpperG0 = 2131427748;
		public static int stringUpperH0 = 2131427749;
		public static int stringUpperI0 = 2131427750;
		public static int stringUpperJ0 = 2131427751;
		public static int stringUpperK0 = 2131427752;
		public static int stringUpperL0 = 2131427753;
		public static int stringUpperM0 = 2131427754;
		public static int stringUpperN0 = 2131427755;
		public static int stringUpperO0 = 2131427756;
		public static int stringUpperP0 = 2131427757;
		public static int stringUpperQ0 = 2131427758;
		public static int stringUpperR0 = 2131427759;
		public static int stringUpperS0 = 2131427788;
		public static int stringUpperT0 = 2131427789;
		public static int stringUpperU0 = 2131427790;
		public static int stringUpperV0 = 2131427791;
		public static int stringUpperW0 = 2131427792;
		public static int stringUpperX0 = 2131427793;
		public static int stringUpperY0 = 2131427794;
		public static int stringUpperZ0 = 2131427795;
		/**
		 * stringUpperA1 is 2131427865, a jump of 70 from stringUpperZ0's 2131427795. It lands one
		 * past stringZ1 at 2131427864.
		 */
		public static int stringUpperA1 = 2131427865;
		public static int stringUpperB1 = 2131427866;
		public static int stringUpperC1 = 2131427867;
		public static int stringUpperD1 = 2131427868;
		public static int stringUpperE1 = 2131427869;
		public static int stringUpperF1 = 2131427870;
		public static int stringUpperG1 = 2131427871;
		public static int stringUpperH1 = 2131427872;
		public static int stringUpperI1 = 2131427873;
		public static int stringUpperJ1 = 2131427874;
		public static int stringUpperK1 = 2131427875;
		public static int stringUpperL1 = 2131427876;
		public static int stringUpperM1 = 2131427877;
		public static int stringUpperN1 = 2131427878;
		public static int stringUpperO1 = 2131427879;
		public static int stringUpperP1 = 2131427880;
		public static int stringUpperQ1 = 2131427881;
		public static int stringUpperR1 = 2131427882;
		public static int stringUpperS1 = 2131427883;
		public static int stringUpperT1 = 2131427884;
		public static int stringUpperU1 = 2131427885;
		public static int stringUpperV1 = 2131427886;
		public static int stringUpperW1 = 2131427887;
		public static int stringUpperX1 = 2131427888;
		public static int stringUpperY1 = 2131427889;
		public static int stringUpperZ1 = 2131427890;
		public static int stringUpperA2 = 2131427958;
		public static int stringUpperB2 = 2131427973;
		public static int stringUpperC2 = 2131427977;
		public static int stringUpperD2 = 2131427978;
		public static int stringUpperE2 = 2131427979;
		public static int stringUpperF2 = 2131427980;
		public static int stringUpperG2 = 2131427981;
		public static int stringUpperH2 = 2131427982;
		public static int stringUpperI2 = 2131427983;
		public static int stringUpperJ2 = 2131427984;
		public static int stringUpperK2 = 2131427985;
		public static int stringUpperL2 = 2131427986;
		public static int stringUpperM2 = 2131427987;
		public static int stringUpperN2 = 2131427988;
		public static int stringUpperO2 = 2131427989;
		public static int stringUpperP2 = 2131427990;
		public static int stringUpperQ2 = 2131427991;
		public static int stringUpperR2 = 2131427992;
		public static int stringUpperS2 = 2131427993;
		public static int stringUpperT2 = 2131427994;
		public static int stringUpperU2 = 2131427995;
		public static int stringUpperV2 = 2131427996;
		public static int stringUpperW2 = 2131427997;
		public static int stringUpperX2 = 2131428027;
		public static int stringUpperY2 = 2131428037;
		public static int stringUpperZ2 = 2131428049;
		/**
		 * stringUpperA3 is 2131428279, two past stringZ3 at 2131428277. No field here holds
		 * 2131428278.
		 */
		public static int stringUpperA3 = 2131428279;
		public static int stringUpperB3 = 2131428292;
		public static int stringUpperC3 = 2131428357;
		public static int stringUpperD3 = 2131428358;
		public static int stringUpperE3 = 2131428363;
		public static int stringUpperF3 = 2131428368;
		public static int stringUpperG3 = 2131428466;
		public static int stringUpperH3 = 2131428467;
		public static int stringUpperI3 = 2131428468;
		public static int stringUpperJ3 = 2131428470;
		public static int stringUpperK3 = 2131428471;
		public static int stringUpperL3 = 2131428472;
		public static int stringUpperM3 = 2131428473;
		public static int stringUpperN3 = 2131428474;
		public static int stringUpperO3 = 2131428475;
		public static int stringUpperP3 = 2131428476;
		public static int stringUpperQ3 = 2131428541;
		public static int stringUpperR3 = 2131428560;
		public static int stringUpperS3 = 2131428561;
		public static int stringUpperT3 = 2131428562;
		public static int stringUpperU3 = 2131428563;
		public static int stringUpperV3 = 2131428564;
		public static int stringUpperW3 = 2131428565;
		public static int stringUpperX3 = 2131428568;
		public static int stringUpperY3 = 2131428569;
		public static int stringUpperZ3 = 2131428570;
		public static int stringUpperA4 = 2131428692;
		public static int stringUpperB4 = 2131428693;
		public static int stringUpperC4 = 2131428694;
		public static int stringUpperD4 = 2131428695;
		public static int stringUpperE4 = 2131428696;
		public static int stringUpperF4 = 2131428697;
		public static int stringUpperG4 = 2131428698;
		public static int stringUpperH4 = 2131428699;
		public static int stringUpperI4 = 2131428700;
		public static int stringUpperJ4 = 2131428701;
		public static int stringUpperK4 = 2131428702;
		public static int stringUpperL4 = 2131428703;
		public static int stringUpperM4 = 2131428705;
		public static int stringUpperN4 = 2131428710;
		public static int stringUpperO4 = 2131428721;
		public static int stringUpperP4 = 2131428783;
		public static int stringUpperQ4 = 2131428784;
		public static int stringUpperR4 = 2131428797;
		public static int stringUpperS4 = 2131428807;
		public static int stringUpperT4 = 2131428808;
		public static int stringUpperU4 = 2131428809;
		public static int stringUpperV4 = 2131428810;
		public static int stringUpperW4 = 2131428814;
		public static int stringUpperX4 = 2131428819;
		public static int stringUpperY4 = 2131428820;
		public static int stringUpperZ4 = 2131428821;
		/**
		 * The last run holds only stringUpperA5 to stringUpperC5. stringUpperC5, at 2131429019, is
		 * the largest literal in this group.
		 */
		public static int stringUpperA5 = 2131428998;
		public static int stringUpperB5 = 2131429016;
		public static int stringUpperC5 = 2131429019;


		// lower case
		public static int stringA = 2131427452;
		/**
		 * Sorted by value, the two families alternate block by block. The order is stringA..Z
		 * (2131427452–581), stringUpperA..Z (608–698), stringA0..Z0 (699–741), stringUpperA0..Z0
		 * (742–795), stringA1..Z1 (796–864), stringUpperA1..Z1 (865–890), and so on, ending with
		 * stringA5..Z5 (822–994 of the 21314288xx–9xx range) then stringUpperA5..C5
		 * (2131428998–9019). Each block begins above where the previous one ends.
		 */
		public static int stringB = 2131427456;
		public static int stringC = 2131427457;
		public static int stringD = 2131427458;
		public static int stringE = 2131427459;
		public static int stringF = 2131427460;
		public static int stringG = 2131427464;
		public static int stringH = 2131427467;
		public static int stringI = 2131427470;
		public static int stringJ = 2131427472;
		public static int stringK = 2131427473;
		public static int stringL = 2131427474;
		public static int stringM = 2131427475;
		public static int stringN = 2131427476;
		public static int stringO = 2131427496;
		public static int stringP = 2131427498;
		public static int stringQ = 2131427515;
		public static int stringR = 2131427517;
		public static int stringS = 2131427518;
		public static int stringT = 2131427520;
		public static int stringU = 2131427523;
		public static int stringV = 2131427524;
		public static int stringW = 2131427525;
		public static int stringX = 2131427562;
		public static int stringY = 2131427580;
		public static int stringZ = 2131427581;
		/**
		 * stringA0 is 2131427699, one past stringUpperZ at 2131427698, and it opens the lower-case
		 * block with suffix 0.
		 */
		public static int stringA0 = 2131427699;
		public static int stringB0 = 2131427700;
		public static int stringC0 = 2131427701;
		public static int stringD0 = 2131427702;
		public static int stringE0 = 2131427703;
		public static int stringF0 = 2131427704;
		public static int stringG0 = 2131427705;
		public static int stringH0 = 2131427707;
		public static int stringI0 = 2131427712;
		public static int stringJ0 = 2131427714;
		public static int stringK0 = 2131427716;
		public static int stringL0 = 2131427718;
		public static int stringM0 = 2131427719;
		public static int stringN0 = 2131427723;
		public static int stringO0 = 2131427730;
		public static int stringP0 = 2131427731;
		public static int stringQ0 = 2131427732;
		public static int stringR0 = 2131427733;
		public static int stringS0 = 2131427734;
		public static int stringT0 = 2131427735;
		public static int stringU0 = 2131427736;
		public static int stringV0 = 2131427737;
		public static int stringW0 = 2131427738;
		public static int stringX0 = 2131427739;
		public static int stringY0 = 2131427740;
		public static int stringZ0 = 2131427741;
		/**
		 * stringA1 is 2131427796, one past stringUpperZ0 at 2131427795.
		 */
		public static int stringA1 = 2131427796;
		public static int stringB1 = 2131427797;
		public static int stringC1 = 2131427798;
		public static int stringD1 = 2131427799;
		public static int stringE1 = 2131427800;
		public static int stringF1 = 2131427801;
		public static int stringG1 = 2131427802;
		public static int stringH1 = 2131427803;
		public static int stringI1 = 2131427804;
		public static int stringJ1 = 2131427805;
		public static int stringK1 = 2131427806;
		public static int stringL1 = 2131427807;
		public static int stringM1 = 2131427808;
		public static int stringN1 = 2131427809;
		public static int stringO1 = 2131427810;
		public static int stringP1 = 2131427811;
		public static int stringQ1 = 2131427812;
		public static int stringR1 = 2131427813;
		public static int stringS1 = 2131427814;
		public static int stringT1 = 2131427815;
		public static int stringU1 = 2131427816;
		public static int stringV1 = 2131427817;
		public static int stringW1 = 2131427818;
		public static int stringX1 = 2131427819;
		public static int stringY1 = 2131427820;
		public static int stringZ1 = 2131427864;
		public static int stringA2 = 2131427891;
		public static int stringB2 = 2131427892;
		public static int stringC2 = 2131427893;
		public static int stringD2 = 2131427894;
		public static int stringE2 = 2131427895;
		public static int stringF2 = 2131427896;
		public static int stringG2 = 2131427897;
		public static int stringH2 = 2131427898;
		public static int stringI2 = 2131427899;
		public static int stringJ2 = 2131427900;
		public static int stringK2 = 2131427901;
		public static int stringL2 = 2131427902;
		public static int stringM2 = 2131427903;
		public static int stringN2 = 2131427904;
		public static int stringO2 = 2131427905;
		public static int stringP2 = 2131427906;
		public static int stringQ2 = 2131427907;
		public static int stringR2 = 2131427908;
		public static int stringS2 = 2131427909;
		public static int stringT2 = 2131427910;
		public static int stringU2 = 2131427911;
		public static int stringV2 = 2131427936;
		public static int stringW2 = 2131427946;
		public static int stringX2 = 2131427947;
		public static int stringY2 = 2131427956;
		public static int stringZ2 = 2131427957;
		/**
		 * stringA3 is 2131428070, above stringUpperZ2's 2131428049, so the alternation holds even
		 * where the gaps widen.
		 */
		public static int stringA3 = 2131428070;
		public static int stringB3 = 2131428076;
		public static int stringC3 = 2131428078;
		public static int stringD3 = 2131428087;
		public static int stringE3 = 2131428097;
		public static int stringF3 = 2131428109;
		public static int stringG3 = 2131428112;
		public static int stringH3 = 2131428115;
		public static int stringI3 = 2131428116;
		public static int stringJ3 = 2131428117;
		public static int stringK3 = 2131428120;
		public static int stringL3 = 2131428123;
		public static int stringM3 = 2131428124;
		public static int stringN3 = 2131428125;
		public static int stringO3 = 2131428126;
		public static int stringP3 = 2131428127;
		public static int stringQ3 = 2131428128;
		public static int stringR3 = 2131428149;
		public static int stringS3 = 2131428158;
		public static int stringT3 = 2131428164;
		public static int stringU3 = 2131428171;
		public static int stringV3 = 2131428183;
		public static int stringW3 = 2131428263;
		public static int stringX3 = 2131428267;
		public static int stringY3 = 2131428276;
		public static int stringZ3 = 2131428277;
		public static int stringA4 = 2131428577;
		public static int stringB4 = 2131428580;
		public static int stringC4 = 2131428581;
		public static int stringD4 = 2131428600;
		public static int stringE4 = 2131428601;
		public static int stringF4 = 2131428602;
		public static int stringG4 = 2131428603;
		public static int stringH4 = 2131428604;
		public static int stringI4 = 2131428605;
		public static int stringJ4 = 2131428606;
		public static int stringK4 = 2131428627;
		public static int stringL4 = 2131428643;
		public static int stringM4 = 2131428658;
		public static int stringN4 = 2131428667;
		public static int stringO4 = 2131428670;
		public static int stringP4 = 2131428671;
		public static int stringQ4 = 2131428672;
		public static int stringR4 = 2131428673;
		public static int stringS4 = 2131428674;
		public static int stringT4 = 2131428675;
		public static int stringU4 = 2131428676;
		public static int stringV4 = 2131428681;
		public static int stringW4 = 2131428683;
		public static int stringX4 = 2131428688;
		public static int stringY4 = 2131428689;
		public static int stringZ4 = 2131428690;
		/**
		 * stringA5 is 2131428822, one past stringUpperZ4 at 2131428821.
		 */
		public static int stringA5 = 2131428822;
		public static int stringB5 = 2131428869;
		public static int stringC5 = 2131428881;
		public static int stringD5 = 2131428885;
		public static int stringE5 = 2131428888;
		public static int stringF5 = 2131428889;
		public static int stringG5 = 2131428890;
		public static int stringH5 = 2131428891;
		public static int stringI5 = 2131428892;
		public static int stringJ5 = 2131428893;
		public static int stringK5 = 2131428894;
		public static int stringL5 = 2131428895;
		public static int stringM5 = 2131428901;
		public static int stringN5 = 2131428919;
		public static int stringO5 = 2131428934;
		public static int stringP5 = 2131428953;
		public static int stringQ5 = 2131428961;
		public static int stringR5 = 2131428974;
		public static int stringS5 = 2131428984;
		public static int stringT5 = 2131428985;
		public static int stringU5 = 2131428986;
		public static int stringV5 = 2131428987;
		public static int stringW5 = 2131428988;
		public static int stringX5 = 2131428989;
		public static int stringY5 = 2131428991;
		/**
		 * stringZ5, at 2131428994, is the highest lower-case literal. stringUpperA5 follows at
		 * 2131428998.
		 */
		public static int stringZ5 = 2131428994;


		/**
		 * Private so that StringGroup, like the other groups, exists only as a holder of static
		 * ids.
		 */
		private StringGroup() {
        }
    }

    /**
     * The named entries copy R.layout ids, so despite the class name they are layouts to inflate.
     * The literals follow the same block alternation as the drawables: integerA..Z
     * (2131624042–067), integerUpperA..Z (068–093), then integerA0..N0 from 094 to 108.
     */
    public static final class IntegerGroup {
		// the names the player views and bindings read
		public static int additionalInfo = R.layout.diva_additional_info;
		/**
		 * Each name in this block is its layout file's name with the diva_ prefix dropped and the
		 * rest in camel case; for example, R.layout.diva_adv_view_layout becomes advViewLayout.
		 * Keeping that mapping lets a reader find the layout from the field.
		 */
		public static int advPlayPauseView = R.layout.diva_adv_play_pause_view;
		public static int advViewLayout = R.layout.diva_adv_view_layout;
		public static int chapterElementLayout = R.layout.diva_chapter_element_layout;
		public static int controlActionLayout = R.layout.diva_control_action_layout;
		/**
		 * controlBar here is R.layout.diva_control_bar, while StringGroup.controlBar is
		 * R.id.diva_control_bar. The same split holds for eventIcon, safeArea and timelineLayout,
		 * so a name shared by both groups gives a layout here and a view id there.
		 */
		public static int controlBar = R.layout.diva_control_bar;
		public static int controlBarSeekView = R.layout.diva_control_bar_seek_view;
		public static int eventIcon = R.layout.diva_event_icon;
		public static int listLayout = R.layout.diva_list_layout;
		public static int playerControls = R.layout.diva_player_controls;
		public static int playerSettings = R.layout.diva_player_settings;
		public static int recyclerLayout = R.layout.diva_recycler_layout;
		public static int safeArea = R.layout.diva_safe_area;
		public static int timelineCardLayout = R.layout.diva_timeline_card_layout;
		public static int timelineLayout = R.layout.diva_timeline_layout;
		// the player's video cards (CardItemBinding, PlayerPanelBinding)
		public static int cardItem = R.layout.diva_card_item;
		public static int playerPanel = R.layout.diva_player_panel;
		// the web view container's layout
		public static int webViewContainer = R.layout.diva_webview_container;
		// upper case
		public static int integerUpperA = 2131624068;
		public static int integerUpperB = 2131624069;
		public static int integerUpperC = 2131624070;
		public static int integerUpperD = 2131624071;
		public static int integerUpperE = 2131624072;
		public static int integerUpperF = 2131624073;
		public static int integerUpperG = 2131624074;
		public static int integerUpperH = 2131624075;
		public static int integerUpperI = 2131624076;
		public static int integerUpperJ = 2131624077;
		public static int integerUpperK = 2131624078;
		public static int integerUpperL = 2131624079;
		public static int integerUpperM = 2131624080;
		public static int integerUpperN = 2131624081;
		public static int integerUpperO = 2131624082;
		public static int integerUpperP = 2131624083;
		public static int integerUpperQ = 2131624084;
		public static int integerUpperR = 2131624085;
		public static int integerUpperS = 2131624086;
		public static int integerUpperT = 2131624087;
		public static int integerUpperU = 2131624088;
		public static int integerUpperV = 2131624089;
		public static int integerUpperW = 2131624090;
		public static int integerUpperX = 2131624091;
		public static int integerUpperY = 2131624092;
		/**
		 * integerUpperZ, at 2131624093, ends the upper-case run. integerA0 takes the next value,
		 * 2131624094.
		 */
		public static int integerUpperZ = 2131624093;

		// lower case
		public static int integerA = 2131624042;
		public static int integerB = 2131624043;
		public static int integerC = 2131624044;
		public static int integerD = 2131624045;
		public static int integerE = 2131624046;
		public static int integerF = 2131624047;
		public static int integerG = 2131624048;
		public static int integerH = 2131624049;
		public static int integerI = 2131624050;
		public static int integerJ = 2131624051;
		public static int integerK = 2131624052;
		public static int integerL = 2131624053;
		public static int integerM = 2131624054;
		public static int integerN = 2131624055;
		public static int integerO = 2131624056;
		public static int integerP = 2131624057;
		public static int integerQ = 2131624058;
		public static int integerR = 2131624059;
		public static int integerS = 2131624060;
		public static int integerT = 2131624061;
		public static int integerU = 2131624062;
		public static int integerV = 2131624063;
		public static int integerW = 2131624064;
		public static int integerX = 2131624065;
		public static int integerY = 2131624066;
		public static int integerZ = 2131624067;
		/**
		 * integerA0 through integerI0 step by one from 2131624094 to 2131624102.
		 */
		public static int integerA0 = 2131624094;
		public static int integerB0 = 2131624095;
		public static int integerC0 = 2131624096;
		public static int integerD0 = 2131624097;
		public static int integerE0 = 2131624098;
		public static int integerF0 = 2131624099;
		public static int integerG0 = 2131624100;
		public static int integerH0 = 2131624101;
		public static int integerI0 = 2131624102;
		/**
		 * integerJ0 is 2131624104, two past integerI0. No field holds 2131624103, so from here
		 * each value is one more than the letter offset from integerA0 gives: integerN0, the
		 * fourteenth, is 2131624094 + 13 + 1 = 2131624108.
		 */
		public static int integerJ0 = 2131624104;
		public static int integerK0 = 2131624105;
		public static int integerL0 = 2131624106;
		public static int integerM0 = 2131624107;
		public static int integerN0 = 2131624108;

		private IntegerGroup() {
        }
    }

    /**
     * menuAudioCc copies R.menu.diva_audio_cc, while menuA is the literal 2131689472 and stays at
     * that value whatever the build assigns.
     */
    public static final class MenuGroup {
		// the audio and captions menu
		public static int menuAudioCc = R.menu.diva_audio_cc;
		public static int menuA = 2131689472;

		private MenuGroup() {
        }
    }

    /**
     * Eleven literals from 2132017302 to 2132017313, with 2132017308 skipped between pluralsF and
     * pluralsG. After F the letter position no longer matches the offset: pluralsG, the seventh,
     * is 2132017302 + 7 = 2132017309, not + 6.
     */
    public static final class PluralsGroup {
		public static int pluralsA = 2132017302;
		public static int pluralsB = 2132017303;
		public static int pluralsC = 2132017304;
		public static int pluralsD = 2132017305;
		public static int pluralsE = 2132017306;
		public static int pluralsF = 2132017307;
		public static int pluralsG = 2132017309;
		public static int pluralsH = 2132017310;
		public static int pluralsI = 2132017311;
		public static int pluralsJ = 2132017312;
		public static int pluralsK = 2132017313;

		private PluralsGroup() {
        }
    }

    /**
     * Holds an R.array id and, despite the group's name, an R.style id for the dialog theme. After
     * them come six consecutive literals.
     */
    public static final class ArrayGroup {
		// the audio and captions menu's two lists' item ids
		public static int arrayAudioCcPopup = R.array.diva_audio_cc_popup;
		// the full-screen dialog's theme
		public static int fullScreenDialogTheme = R.style.DivaFullScreenDialog;
		/**
		 * arrayA to arrayF run without a gap from 2132082984 to 2132082989.
		 */
		public static int arrayA = 2132082984;
		public static int arrayB = 2132082985;
		public static int arrayC = 2132082986;
		public static int arrayD = 2132082987;
		public static int arrayE = 2132082988;
		public static int arrayF = 2132082989;

		private ArrayGroup() {
        }
    }

	/**
	 * Pairs attribute arrays with index fields. Each array lists attribute ids, and each index
	 * field is a position in one of those arrays, in the way TypedArray readers use R.styleable
	 * entries. The literal arrays hold numbers that also appear in StyleAttrGroup, each in
	 * ascending order, and every styleAttr value appears in exactly one array.
	 */
	public static final class StyleableGroup {
		// the common header's attributes
		public static int[] commonHeaderView = R.styleable.CommonHeaderView;
		/**
		 * Each CommonHeaderView_* value is a position in the commonHeaderView array, not an
		 * attribute id. It goes into TypedArray getters after attributes are obtained with that
		 * array, so a wrong index reads a different attribute.
		 */
		public static int commonHeaderViewHasBackButton = R.styleable.CommonHeaderView_hasBackButton;
		public static int commonHeaderViewHasHighlightsBadge = R.styleable.CommonHeaderView_hasHighlightsBadge;
		public static int commonHeaderViewSubTitleColor = R.styleable.CommonHeaderView_subTitleColor;
		public static int commonHeaderViewSubTitleTextSize = R.styleable.CommonHeaderView_subTitleTextSize;
		public static int commonHeaderViewTitleColor = R.styleable.CommonHeaderView_titleColor;
		public static int commonHeaderViewTitleTextSize = R.styleable.CommonHeaderView_titleTextSize;
		/**
		 * Holds styleAttrH's number (2130969031) alone. Each array field hands out the same array
		 * object to every reader, so writing into it changes what all later readers see.
		 */
		public static int[] styleableArrayA = {2130969031};
		/**
		 * styleableArrayA has one slot, so 0 is its only valid index.
		 */
		public static int styleableIndexA = 0;

		/**
		 * Holds the numbers of styleAttrG, styleAttrJ and styleAttrK in ascending order. The index
		 * fields use the letters C, D and E; for example, styleableIndexD (1) selects 2130969033,
		 * styleAttrJ's number.
		 */
		public static int[] styleableArrayC = {2130969030, 2130969033, 2130969034};
		public static int styleableIndexC = 0;
		public static int styleableIndexD = 1;
		public static int styleableIndexE = 2;

		/**
		 * Holds the numbers of styleAttrA, D, L, M, N and O. Worked example:
		 * styleableArrayG[styleableIndexH] is slot 2, 2130969035, which is styleAttrL's number.
		 */
		public static int[] styleableArrayG = {2130969024, 2130969027, 2130969035, 2130969036, 2130969037, 2130969038};
		/**
		 * Indices F through K cover 0 to 5, exactly the six slots of styleableArrayG. Using them
		 * on a shorter array, such as styleableArrayS with styleableIndexK, throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public static int styleableIndexF = 0;
		public static int styleableIndexG = 1;
		public static int styleableIndexH= 2;
		public static int styleableIndexI = 3;
		public static int styleableIndexJ = 4;
		public static int styleableIndexK = 5;

		/**
		 * Holds the numbers of styleAttrB, C, E and I. styleableIndexO (3) reads the last slot,
		 * 2130969032, styleAttrI's number.
		 */
		public static int[] styleableArrayN = {2130969025, 2130969026, 2130969028, 2130969032};
		public static int styleableIndexL = 0;
		public static int styleableIndexM = 1;
		public static int styleableIndexN = 2;
		public static int styleableIndexO = 3;

		/**
		 * Holds only styleAttrF's number, 2130969029, read at styleableIndexP (0).
		 */
		public static int[] styleableArrayS = {2130969029};
		public static int styleableIndexP = 0;

		/**
		 * Private like the others, so StyleableGroup is used only through its static arrays and
		 * indices.
		 */
		private StyleableGroup() {
		}
	}
}
