/*
 * Maps a layout resource id plus the root view's tag to the generated binding class for six of the
 * app's layouts, and names the base adapters mapper as its one dependency. getDataBinder looks the
 * id up in layoutIds and requires a non-null tag on the view. It then accepts only the tag
 * "layout/<name>_0" for that layout and throws for any other tag. Ids not in the table return
 * null. The array overload checks only that the first view has a tag, and it returns null in every
 * case.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapper extends androidx.databinding.DataBinderMapper {
  // Maps each bound layout resource to its index in the switch below
  public static final SparseIntArray layoutIds = new SparseIntArray(6);

  static {
    layoutIds.put(com.callerel.applock.R.layout.activity_intro, 1);
    layoutIds.put(com.callerel.applock.R.layout.applist_fragment, 2);
    layoutIds.put(com.callerel.applock.R.layout.fragment_theme, 3);
    layoutIds.put(com.callerel.applock.R.layout.lock_icon_text, 4);
    layoutIds.put(com.callerel.applock.R.layout.lock_tool_bar, 5);
    layoutIds.put(com.callerel.applock.R.layout.service_new_lock, 6);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, so indices in the table start at 1 and any
    // value of 0 or less means the layout is not handled here.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its layout's "_0" tag. For example, the applist_fragment id gives
      // index 2, and a view tagged "layout/applist_fragment_0" yields ShimmerRecyclerBindingImpl.
      // Any other tag throws IllegalArgumentException.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_intro_0".equals(tag)) {
            return new MainLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_intro is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/applist_fragment_0".equals(tag)) {
            return new ShimmerRecyclerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for applist_fragment is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/fragment_theme_0".equals(tag)) {
            return new ThemeFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_theme is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/lock_icon_text_0".equals(tag)) {
            return new LockIconTextBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for lock_icon_text is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/lock_tool_bar_0".equals(tag)) {
            return new LockButtonsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for lock_tool_bar is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/service_new_lock_0".equals(tag)) {
            return new LockLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for service_new_lock is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // No multi-view layout is handled, so a known id still returns null once its first view passes
    // the tag check.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<androidx.databinding.DataBinderMapper> collectDependencies() {
    // Capacity one, since exactly one dependency mapper is added.
    ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList<>(1);
    result.add(new DataBinderMapperImpl());
    return result;
  }
}
