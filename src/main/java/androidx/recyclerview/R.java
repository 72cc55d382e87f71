package androidx.recyclerview;

public final class R {
   private R() {
   }

   public static final class attr {
      public static final int fastScrollEnabled = 2130968858;
      public static final int fastScrollHorizontalThumbDrawable = 2130968859;
      public static final int fastScrollHorizontalTrackDrawable = 2130968860;
      public static final int fastScrollVerticalThumbDrawable = 2130968861;
      public static final int fastScrollVerticalTrackDrawable = 2130968862;
      public static final int layoutManager = 2130968936;
      public static final int recyclerViewStyle;
      public static final int reverseLayout = 2130969151;
      public static final int spanCount = 2130969196;
      public static final int stackFromEnd = 2130969208;

      static {
         recyclerViewStyle = 2130969144;
      }

      private attr() {
      }
   }

   public static final class dimen {
      public static final int fastscroll_default_thickness;
      public static final int fastscroll_margin;
      public static final int fastscroll_minimum_range;
      public static final int item_touch_helper_max_drag_scroll_per_frame;
      public static final int item_touch_helper_swipe_escape_max_velocity;
      public static final int item_touch_helper_swipe_escape_velocity;

      static {
         fastscroll_default_thickness = 2131165425;
         fastscroll_margin = 2131165426;
         fastscroll_minimum_range = 2131165427;
         item_touch_helper_max_drag_scroll_per_frame = 2131165477;
         item_touch_helper_swipe_escape_max_velocity = 2131165478;
         item_touch_helper_swipe_escape_velocity = 2131165479;
      }

      private dimen() {
      }
   }

   public static final class id {
      public static final int item_touch_helper_previous_elevation;

      static {
         item_touch_helper_previous_elevation = 2131362337;
      }

      private id() {
      }
   }

   public static final class styleable {
      public static final int RecyclerView_android_clipToPadding;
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
      public static final int[] RecyclerView;

      static {
         RecyclerView_android_clipToPadding = 1;
         RecyclerView_android_descendantFocusability = 2;
         RecyclerView_android_orientation = 0;
         RecyclerView_fastScrollEnabled = 3;
         RecyclerView_fastScrollHorizontalThumbDrawable = 4;
         RecyclerView_fastScrollHorizontalTrackDrawable = 5;
         RecyclerView_fastScrollVerticalThumbDrawable = 6;
         RecyclerView_fastScrollVerticalTrackDrawable = 7;
         RecyclerView_layoutManager = 8;
         RecyclerView_reverseLayout = 9;
         RecyclerView_spanCount = 10;
         RecyclerView_stackFromEnd = 11;
         RecyclerView = new int[]{16842948, 16842987, 16842993, 2130968858, 2130968859, 2130968860, 2130968861, 2130968862, 2130968936, 2130969151, 2130969196, 2130969208};
      }

      private styleable() {
      }
   }
}
