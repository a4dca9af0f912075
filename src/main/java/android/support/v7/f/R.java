package android.support.v7.f;

public final class R {

	public static final class dimen {
		public static final int compat_button_inset_horizontal_material = 2131165280;
		public static final int compat_button_inset_vertical_material = 2131165281;
		public static final int compat_button_padding_horizontal_material = 2131165282;
		public static final int compat_button_padding_vertical_material = 2131165283;
		public static final int compat_control_corner_material = 2131165284;
		public static final int fastscroll_default_thickness;
		public static final int fastscroll_margin;
		public static final int fastscroll_minimum_range;
		public static final int item_touch_helper_max_drag_scroll_per_frame;
		public static final int item_touch_helper_swipe_escape_max_velocity;
		public static final int item_touch_helper_swipe_escape_velocity;
		public static final int notification_action_icon_size = 2131165356;
		public static final int notification_action_text_size = 2131165357;
		public static final int notification_big_circle_margin = 2131165358;
		public static final int notification_content_margin_start = 2131165359;
		public static final int notification_large_icon_height = 2131165360;
		public static final int notification_large_icon_width = 2131165361;
		public static final int notification_main_column_padding_top = 2131165362;
		public static final int notification_media_narrow_margin = 2131165363;
		public static final int notification_right_icon_size = 2131165364;
		public static final int notification_right_side_padding_top = 2131165365;
		public static final int notification_small_icon_background_padding = 2131165366;
		public static final int notification_small_icon_size_as_large = 2131165367;
		public static final int notification_subtext_size = 2131165368;
		public static final int notification_top_pad = 2131165369;
		public static final int notification_top_pad_large_text = 2131165370;
		static {
			fastscroll_default_thickness = 2131165332;
			fastscroll_margin = 2131165333;
			fastscroll_minimum_range = 2131165334;
			item_touch_helper_max_drag_scroll_per_frame = 2131165349;
			item_touch_helper_swipe_escape_max_velocity = 2131165350;
			item_touch_helper_swipe_escape_velocity = 2131165351;
		}
	}

	public static final class id {
		public static final int item_touch_helper_previous_elevation;
		public static final int action_container = 2131296281;
		public static final int action_divider = 2131296283;
		public static final int action_image = 2131296284;
		public static final int action_text = 2131296290;
		public static final int actions = 2131296291;
		public static final int async = 2131296315;
		public static final int blocking = 2131296327;
		public static final int bottom = 2131296328;
		public static final int chronometer = 2131296345;
		public static final int end = 2131296385;
		public static final int forever = 2131296400;
		public static final int icon = 2131296411;
		public static final int icon_group = 2131296413;
		public static final int info = 2131296417;
		public static final int italic = 2131296422;
		public static final int left = 2131296435;
		public static final int line1 = 2131296438;
		public static final int line3 = 2131296439;
		public static final int none = 2131296462;
		public static final int normal = 2131296463;
		public static final int notification_background = 2131296464;
		public static final int notification_main_column = 2131296465;
		public static final int notification_main_column_container = 2131296466;
		public static final int right = 2131296512;
		public static final int right_icon = 2131296513;
		public static final int right_side = 2131296514;
		public static final int start = 2131296556;
		public static final int tag_transition_group = 2131296567;
		public static final int text = 2131296568;
		public static final int text2 = 2131296569;
		public static final int time = 2131296578;
		public static final int title = 2131296580;
		public static final int top = 2131296584;
		static {
			item_touch_helper_previous_elevation = 2131296431;
		}
	}

	public static final class styleable {
		public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
		public static final int CoordinatorLayout_Layout_layout_anchor = 1;
		public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
		public static final int CoordinatorLayout_Layout_layout_behavior = 3;
		public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
		public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
		public static final int CoordinatorLayout_Layout_layout_keyline = 6;
		public static final int CoordinatorLayout_keylines = 0;
		public static final int CoordinatorLayout_statusBarBackground = 1;
		public static final int FontFamilyFont_android_font = 0;
		public static final int FontFamilyFont_android_fontStyle = 2;
		public static final int FontFamilyFont_android_fontWeight = 1;
		public static final int FontFamilyFont_font = 3;
		public static final int FontFamilyFont_fontStyle = 4;
		public static final int FontFamilyFont_fontWeight = 5;
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;
		public static final int RecyclerView_android_descendantFocusability;
		public static final int RecyclerView_android_orientation;
		public static final int RecyclerView_fastScrollEnabled;
		public static final int RecyclerView_fastScrollHorizontalThumbDrawable;
		public static final int RecyclerView_fastScrollHorizontalTrackDrawable;
		public static final int RecyclerView_fastScrollVerticalThumbDrawable;
		public static final int RecyclerView_fastScrollVerticalTrackDrawable;
		public static final int RecyclerView_layoutManager;
		public static final int RecyclerView_reverseLayout;
		public static final int RecyclerView_spanCount;
		public static final int RecyclerView_stackFromEnd;
		public static final int[] CoordinatorLayout = {
			2130968838,2130969030
		};
		public static final int[] CoordinatorLayout_Layout = {
			16842931,2130968841,2130968842,2130968844,2130968891,2130968902,2130968903
		};
		public static final int[] FontFamily = {
			2130968799,2130968800,2130968801,2130968802,2130968803,2130968804
		};
		public static final int[] FontFamilyFont = {
			16844082,16844083,16844095,2130968797,2130968805,2130968806
		};
		public static final int[] RecyclerView = {
			16842948,16842993,2130968790,2130968791,2130968792,2130968793,2130968794,2130968840,2130968994,2130969019,2130969026
		};
		static {
			RecyclerView_android_descendantFocusability = 1;
			RecyclerView_android_orientation = 0;
			RecyclerView_fastScrollEnabled = 2;
			RecyclerView_fastScrollHorizontalThumbDrawable = 3;
			RecyclerView_fastScrollHorizontalTrackDrawable = 4;
			RecyclerView_fastScrollVerticalThumbDrawable = 5;
			RecyclerView_fastScrollVerticalTrackDrawable = 6;
			RecyclerView_layoutManager = 7;
			RecyclerView_reverseLayout = 8;
			RecyclerView_spanCount = 9;
			RecyclerView_stackFromEnd = 10;
		}
	}
}
