package android.support.v7.recyclerview;

/**
 * Resource id tables for the support library's RecyclerView: dimen holds dimension ids and
 * styleable holds attribute arrays with their index constants.
 */
public final class R {
  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 0x7f06004c;
    public static final int compat_button_inset_vertical_material = 0x7f06004d;
    public static final int compat_button_padding_horizontal_material = 0x7f06004e;
    public static final int compat_button_padding_vertical_material = 0x7f06004f;
    public static final int compat_control_corner_material = 0x7f060050;
    /**
     * These three are assigned in the static block below rather than inline, so they are not
     * compile-time constants and are read at run time instead of being inlined into callers.
     */
    public static final int fastscroll_default_thickness;
    public static final int fastscroll_margin;
    public static final int fastscroll_minimum_range;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f060083;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f060084;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f060085;
    public static final int notification_action_icon_size = 0x7f060086;
    public static final int notification_action_text_size = 0x7f060087;
    public static final int notification_big_circle_margin = 0x7f060088;
    public static final int notification_content_margin_start = 0x7f060089;
    public static final int notification_large_icon_height = 0x7f06008a;
    public static final int notification_large_icon_width = 0x7f06008b;
    public static final int notification_main_column_padding_top = 0x7f06008c;
    public static final int notification_media_narrow_margin = 0x7f06008d;
    public static final int notification_right_icon_size = 0x7f06008e;
    public static final int notification_right_side_padding_top = 0x7f06008f;
    public static final int notification_small_icon_background_padding = 0x7f060090;
    public static final int notification_small_icon_size_as_large = 0x7f060091;
    public static final int notification_subtext_size = 0x7f060092;
    public static final int notification_top_pad = 0x7f060093;
    public static final int notification_top_pad_large_text = 0x7f060094;

    static {
      // Each field in this class is final and assigned exactly once, here.
      fastscroll_default_thickness = 0x7f060079;
      fastscroll_margin = 0x7f06007a;
      fastscroll_minimum_range = 0x7f06007b;
    }
  }

  /**
   * Each array lists attribute ids, and each int constant is a position in one of those arrays,
   * for use with the array a TypedArray returns.
   */
  public static final class styleable {
    /**
     * The FontFamilyFont_ indices run 0 to 2 and match the three entries of FontFamilyFont.
     */
    public static final int FontFamilyFont_font = 0x00000000;
    public static final int FontFamilyFont_fontStyle = 0x00000001;
    public static final int FontFamilyFont_fontWeight = 0x00000002;
    /**
     * The FontFamily_ indices run 0 to 5 and match the six entries of FontFamily, in order.
     */
    public static final int FontFamily_fontProviderAuthority = 0x00000000;
    public static final int FontFamily_fontProviderCerts = 0x00000001;
    public static final int FontFamily_fontProviderFetchStrategy = 0x00000002;
    public static final int FontFamily_fontProviderFetchTimeout = 0x00000003;
    public static final int FontFamily_fontProviderPackage = 0x00000004;
    public static final int FontFamily_fontProviderQuery = 0x00000005;
    public static final int[] FontFamily = new int[] { 0x7f030093, 0x7f030094, 0x7f030095, 0x7f030096, 0x7f030097, 0x7f030098 };
    public static final int[] FontFamilyFont = new int[] { 0x7f030091, 0x7f030099, 0x7f03009a };
    /**
     * The RecyclerView_ indices run 0 to 10 and match the eleven entries of RecyclerView.
     * Reordering the array without renumbering these would make each lookup read a different
     * attribute.
     */
    public static final int RecyclerView_android_descendantFocusability = 0x00000001;
    public static final int RecyclerView_android_orientation = 0x00000000;
    public static final int RecyclerView_fastScrollEnabled = 0x00000002;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 0x00000003;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 0x00000004;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 0x00000005;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 0x00000006;
    public static final int RecyclerView_layoutManager = 0x00000007;
    public static final int RecyclerView_reverseLayout = 0x00000008;
    public static final int RecyclerView_spanCount = 0x00000009;
    public static final int RecyclerView_stackFromEnd = 0x0000000a;
    /**
     * The first two entries come from the platform range, and the rest come from the app range,
     * matching the android_ prefixed indices 0 and 1.
     */
    public static final int[] RecyclerView = new int[] { 0x010100c4, 0x010100f1, 0x7f03008c, 0x7f03008d, 0x7f03008e, 0x7f03008f, 0x7f030090, 0x7f0300b6, 0x7f0300f1, 0x7f030100, 0x7f030106 };
  }
}
