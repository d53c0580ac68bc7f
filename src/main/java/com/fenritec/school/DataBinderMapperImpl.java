/*
 * Turns an inflated view from one of four fragment layouts into its binding class for androidx
 * data binding. A layout resource id is first mapped to a local number from 1 to 4, and the view's
 * tag must then equal "layout/<layout name>_0" before the matching binding is built. getLayoutId
 * runs the same relation backwards, from tag to resource id, and convertBrIdToString gives the
 * names of BR ids 0 and 1. The base adapters mapper is handed out as a dependency by
 * collectDependencies.
 */
package com.fenritec.school;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenritec.school.databinding.FragmentEndBindingImpl;
import com.fenritec.school.databinding.FragmentLeanBindingImpl;
import com.fenritec.school.databinding.FragmentLoseBindingImpl;
import com.fenritec.school.databinding.FragmentWinBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get gives 0 for an unknown key, and 0 is read
   * below as a layout this mapper does not handle.
   */
  private static final int LAYOUT_FRAGMENTEND = 1;

  private static final int LAYOUT_FRAGMENTLEAN = 2;

  private static final int LAYOUT_FRAGMENTLOSE = 3;

  private static final int LAYOUT_FRAGMENTWIN = 4;

  /**
   * Maps R.layout ids to the local numbers above, and is sized for the four entries put in the
   * static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_end, LAYOUT_FRAGMENTEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lean_, LAYOUT_FRAGMENTLEAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lose, LAYOUT_FRAGMENTLOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_win, LAYOUT_FRAGMENTWIN);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id yields 0, skips the switch and ends in the null return at the bottom.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose view has no tag fails at once rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTEND: {
          // A known layout with any tag other than the expected one throws instead of returning
          // null.
          if("layout/fragment_end_0".equals(tag)) {
            return new FragmentEndBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_end is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLEAN: {
          // The tag is the layout name plus "_0", so the trailing underscore in fragment_lean_
          // gives the double underscore here.
          if("layout/fragment_lean__0".equals(tag)) {
            return new FragmentLeanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lean_ is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOSE: {
          if("layout/fragment_lose_0".equals(tag)) {
            return new FragmentLoseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lose is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWIN: {
          if("layout/fragment_win_0".equals(tag)) {
            return new FragmentWinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_win is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so for a known layout this only checks that the first view has a
      // tag and then returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/fragment_win_0" gives R.layout.fragment_win.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids other than 0 and 1 give null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper from the androidx data binding library is the only dependency
    // listed.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The tables are held in nested classes, so each one is built when its class is first used
   * rather than when DataBinderMapperImpl loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Keys match the BR constants _all = 0 and data = 1.
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      // These entries reverse the tag checks in getDataBinder, so a tag changed there must be
      // changed here too.
      sKeys.put("layout/fragment_end_0", com.fenritec.school.R.layout.fragment_end);
      sKeys.put("layout/fragment_lean__0", com.fenritec.school.R.layout.fragment_lean_);
      sKeys.put("layout/fragment_lose_0", com.fenritec.school.R.layout.fragment_lose);
      sKeys.put("layout/fragment_win_0", com.fenritec.school.R.layout.fragment_win);
    }
  }
}
