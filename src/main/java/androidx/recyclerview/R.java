package androidx.recyclerview;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int fastScrollEnabled = 0x7f0301fc;

    public static final int fastScrollHorizontalThumbDrawable = 0x7f0301fd;

    public static final int fastScrollHorizontalTrackDrawable = 0x7f0301fe;

    public static final int fastScrollVerticalThumbDrawable = 0x7f0301ff;

    public static final int fastScrollVerticalTrackDrawable = 0x7f030200;

    public static final int layoutManager = 0x7f03029d;

    public static final int recyclerViewStyle = 0x7f0303d8;

    public static final int reverseLayout = 0x7f0303e1;

    public static final int spanCount = 0x7f03042f;

    public static final int stackFromEnd = 0x7f03043e;
  }

  public static final class dimen {
    private dimen() {}

    public static final int fastscroll_default_thickness = 0x7f060098;

    public static final int fastscroll_margin = 0x7f060099;

    public static final int fastscroll_minimum_range = 0x7f06009a;

    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0600a2;

    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0600a3;

    public static final int item_touch_helper_swipe_escape_velocity = 0x7f0600a4;
  }

  public static final class id {
    private id() {}

    public static final int item_touch_helper_previous_elevation = 0x7f080122;
  }

  public static final class styleable {
    private styleable() {}

    public static final int RecyclerView_android_clipToPadding = 0x00000001;

    public static final int RecyclerView_android_descendantFocusability = 0x00000002;

    public static final int RecyclerView_android_orientation = 0x00000000;

    public static final int RecyclerView_fastScrollEnabled = 0x00000003;

    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 0x00000004;

    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 0x00000005;

    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 0x00000006;

    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 0x00000007;

    public static final int RecyclerView_layoutManager = 0x00000008;

    public static final int RecyclerView_reverseLayout = 0x00000009;

    public static final int RecyclerView_spanCount = 0x0000000a;

    public static final int RecyclerView_stackFromEnd = 0x0000000b;

    public static final int[] RecyclerView = {
      0x10100c4, 0x10100eb, 0x10100f1, 0x7f0301fc,
      0x7f0301fd, 0x7f0301fe, 0x7f0301ff, 0x7f030200,
      0x7f03029d, 0x7f0303e1, 0x7f03042f, 0x7f03043e
    };
  }
}
