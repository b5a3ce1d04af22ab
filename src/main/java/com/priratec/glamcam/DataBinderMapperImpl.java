/*
 * Resolves a layout resource id to its generated data-binding class. A layout id is first turned
 * into a local constant from 1 to 9 through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag must
 * then equal "layout/<name>_0" before the matching BindingImpl is built. Layouts this mapper does
 * not know return null, so the data binding library can fall back to the mappers listed in
 * collectDependencies. getLayoutId and convertBrIdToString do the reverse lookups through the two
 * inner tables. A new layout needs a constant, entries in both lookup tables, and a case in each
 * switch that should build it.
 */
package com.priratec.glamcam;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.priratec.glamcam.databinding.FragmentVideoChattingBindingImpl;
import com.priratec.glamcam.databinding.ItemGiftList2BindingImpl;
import com.priratec.glamcam.databinding.ItemLiveChattingMessageMeBindingImpl;
import com.priratec.glamcam.databinding.ItemLiveChattingMessageUserBindingImpl;
import com.priratec.glamcam.databinding.ViewGiftEffect2BindingImpl;
import com.priratec.glamcam.databinding.ViewMySmallVideoBindingImpl;
import com.priratec.glamcam.databinding.ViewUserSmallVideoBindingImpl;
import com.priratec.glamcam.databinding.ViewVideoBindingImpl;
import com.priratec.glamcam.databinding.ViewVideoChattingButtonsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 has to
   * mean "not a layout of this module".
   */
  private static final int LAYOUT_FRAGMENTVIDEOCHATTING = 1;

  private static final int LAYOUT_ITEMGIFTLIST2 = 2;

  private static final int LAYOUT_ITEMLIVECHATTINGMESSAGEME = 3;

  private static final int LAYOUT_ITEMLIVECHATTINGMESSAGEUSER = 4;

  private static final int LAYOUT_VIEWGIFTEFFECT2 = 5;

  private static final int LAYOUT_VIEWMYSMALLVIDEO = 6;

  private static final int LAYOUT_VIEWUSERSMALLVIDEO = 7;

  private static final int LAYOUT_VIEWVIDEO = 8;

  private static final int LAYOUT_VIEWVIDEOCHATTINGBUTTONS = 9;

  /**
   * Sized for the nine layouts registered just below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.priratec.glamcam.R.layout.fragment_video_chatting, LAYOUT_FRAGMENTVIDEOCHATTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.priratec.glamcam.R.layout.item_gift_list_2, LAYOUT_ITEMGIFTLIST2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.priratec.glamcam.R.layout.item_live_chatting_message_me, LAYOUT_ITEMLIVECHATTINGMESSAGEME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.priratec.glamcam.R.layout.item_live_chatting_message_user, LAYOUT_ITEMLIVECHATTINGMESSAGEUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.priratec.glamcam.R.layout.view_gift_effect2, LAYOUT_VIEWGIFTEFFECT2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.priratec.glamcam.R.layout.view_my_small_video, LAYOUT_VIEWMYSMALLVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.priratec.glamcam.R.layout.view_user_small_video, LAYOUT_VIEWUSERSMALLVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.priratec.glamcam.R.layout.view_video, LAYOUT_VIEWVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.priratec.glamcam.R.layout.view_video_chatting_buttons, LAYOUT_VIEWVIDEOCHATTINGBUTTONS);
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.view_video gives 8 and goes to the LAYOUT_VIEWVIDEO case, while a
    // layout id from another module gives 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose root has no tag throws instead of returning null, so a view that was
      // not inflated from a binding layout fails at once.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTVIDEOCHATTING: {
          // The match is exact, so a tag with any other text for this layout throws
          // IllegalArgumentException and does not fall through.
          if ("layout/fragment_video_chatting_0".equals(tag)) {
            return new FragmentVideoChattingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_chatting is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGIFTLIST2: {
          if ("layout/item_gift_list_2_0".equals(tag)) {
            return new ItemGiftList2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_gift_list_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLIVECHATTINGMESSAGEME: {
          if ("layout/item_live_chatting_message_me_0".equals(tag)) {
            return new ItemLiveChattingMessageMeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_live_chatting_message_me is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLIVECHATTINGMESSAGEUSER: {
          if ("layout/item_live_chatting_message_user_0".equals(tag)) {
            return new ItemLiveChattingMessageUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_live_chatting_message_user is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWGIFTEFFECT2: {
          if ("layout/view_gift_effect2_0".equals(tag)) {
            return new ViewGiftEffect2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_gift_effect2 is invalid. Received: " + tag);
        }
        // These four bindings are built from an array of root views, so a single view is wrapped
        // in a one-element array to use the same constructor as the array overload.
        case  LAYOUT_VIEWMYSMALLVIDEO: {
          if ("layout/view_my_small_video_0".equals(tag)) {
            return new ViewMySmallVideoBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_my_small_video is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWUSERSMALLVIDEO: {
          if ("layout/view_user_small_video_0".equals(tag)) {
            return new ViewUserSmallVideoBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_user_small_video is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWVIDEO: {
          if ("layout/view_video_0".equals(tag)) {
            return new ViewVideoBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_video is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWVIDEOCHATTINGBUTTONS: {
          if ("layout/view_video_chatting_buttons_0".equals(tag)) {
            return new ViewVideoChattingButtonsBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_video_chatting_buttons is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper does not handle the layout.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty array returns null before any lookup; when views are given, only the first view's
    // tag is checked.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only the four array-built layouts have cases here, so any other known layout matches no
      // case and returns null.
      switch(localizedLayoutId) {
        case  LAYOUT_VIEWMYSMALLVIDEO: {
          if ("layout/view_my_small_video_0".equals(tag)) {
            return new ViewMySmallVideoBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_my_small_video is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWUSERSMALLVIDEO: {
          if ("layout/view_user_small_video_0".equals(tag)) {
            return new ViewUserSmallVideoBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_user_small_video is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWVIDEO: {
          if ("layout/view_video_0".equals(tag)) {
            return new ViewVideoBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_video is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWVIDEOCHATTINGBUTTONS: {
          if ("layout/view_video_chatting_buttons_0".equals(tag)) {
            return new ViewVideoChattingButtonsBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_video_chatting_buttons is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same result as a tag that is not in the table.
    if (tag == null) {
      return 0;
    }
    // Auto-unboxing is safe here because a missing tag gives null, which is handled just below and
    // turned into 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0..3 give null, since SparseArray.get returns null for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // This library mapper is listed as a dependency, so the library can also try it for layouts
    // this mapper returns null for.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    /**
     * The keys and names must stay in step with the constants in BR.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "fragment");
      sKeys.put(2, "myUserData");
      sKeys.put(3, "userData");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * The reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by the root tag string; getLayoutId reads
     * it.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/fragment_video_chatting_0", com.priratec.glamcam.R.layout.fragment_video_chatting);
      sKeys.put("layout/item_gift_list_2_0", com.priratec.glamcam.R.layout.item_gift_list_2);
      sKeys.put("layout/item_live_chatting_message_me_0", com.priratec.glamcam.R.layout.item_live_chatting_message_me);
      sKeys.put("layout/item_live_chatting_message_user_0", com.priratec.glamcam.R.layout.item_live_chatting_message_user);
      sKeys.put("layout/view_gift_effect2_0", com.priratec.glamcam.R.layout.view_gift_effect2);
      sKeys.put("layout/view_my_small_video_0", com.priratec.glamcam.R.layout.view_my_small_video);
      sKeys.put("layout/view_user_small_video_0", com.priratec.glamcam.R.layout.view_user_small_video);
      sKeys.put("layout/view_video_0", com.priratec.glamcam.R.layout.view_video);
      sKeys.put("layout/view_video_chatting_buttons_0", com.priratec.glamcam.R.layout.view_video_chatting_buttons);
    }
  }
}
