/*
 * Gives typed access to the views of the fragment_end layout and holds a MyViewModel variable for
 * it. Callers get an instance from the inflate or bind factories, all of which resolve to
 * R.layout.fragment_end, and then reach views through the public final fields. How setData is
 * carried out is left to the concrete subclass.
 */
package com.fenritec.school.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenritec.school.R;
import com.fenritec.school.fragment.shizi.MyViewModel;

public abstract class FragmentEndBinding extends ViewDataBinding {
  @NonNull
  public final ImageView end;

  @NonNull
  public final Guideline guideline13;

  @NonNull
  public final Guideline guideline14;

  @NonNull
  public final Guideline guideline20;

  @NonNull
  public final Guideline guideline21;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final TextView winScore;

  /**
   * Set only through the subclass's setData; getData returns whatever was last stored, or null
   * until then.
   */
  @Bindable
  protected MyViewModel mData;

  protected FragmentEndBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView end, Guideline guideline13, Guideline guideline14, Guideline guideline20,
      Guideline guideline21, ImageView imageView11, ImageView imageView12, ImageView imageView13,
      ImageView imageView4, TextView winScore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.end = end;
    this.guideline13 = guideline13;
    this.guideline14 = guideline14;
    this.guideline20 = guideline20;
    this.guideline21 = guideline21;
    this.imageView11 = imageView11;
    this.imageView12 = imageView12;
    this.imageView13 = imageView13;
    this.imageView4 = imageView4;
    this.winScore = winScore;
  }

  public abstract void setData(@Nullable MyViewModel data);

  @Nullable
  public MyViewModel getData() {
    return mData;
  }

  /**
   * Uses the default binding component; as with LayoutInflater, attachToRoot true needs a non-null
   * root.
   */
  @NonNull
  public static FragmentEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that lets a caller choose the binding component; the three-argument
   * inflate ends here.
   */
  @NonNull
  @Deprecated
  public static FragmentEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEndBinding>inflateInternal(inflater, R.layout.fragment_end, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the caller adds the root view to its container itself.
   */
  @NonNull
  public static FragmentEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEndBinding>inflateInternal(inflater, R.layout.fragment_end, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_end instead of inflating a new one.
   */
  public static FragmentEndBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated; the cast assumes the view belongs to fragment_end.
   */
  @Deprecated
  public static FragmentEndBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentEndBinding)bind(component, view, R.layout.fragment_end);
  }
}
