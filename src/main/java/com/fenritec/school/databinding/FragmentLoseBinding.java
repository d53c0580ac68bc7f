/*
 * Provides typed handles to the views of the fragment_lose layout, along with a MyViewModel
 * variable. These include guidelines, images, the loseScore and textView3 text views and the
 * replay button. Callers obtain it from inflate or bind, and each factory ends in a call that uses
 * R.layout.fragment_lose. setData is left to a subclass.
 */
package com.fenritec.school.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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

public abstract class FragmentLoseBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideline15;

  @NonNull
  public final Guideline guideline16;

  @NonNull
  public final Guideline guideline17;

  @NonNull
  public final Guideline guideline18;

  @NonNull
  public final Guideline guideline19;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ImageView imageView9;

  /**
   * Nothing in this class writes loseScore or textView3; any text comes from the code that holds
   * the binding.
   */
  @NonNull
  public final TextView loseScore;

  /**
   * Only exposed as a view; any click listener has to be attached by the code that holds this
   * binding.
   */
  @NonNull
  public final ImageButton replay;

  @NonNull
  public final TextView textView3;

  /**
   * Bindable model that stays null until the subclass's setData stores one; getData returns it as
   * is.
   */
  @Bindable
  protected MyViewModel mData;

  /**
   * A subclass must pass views in exactly this parameter order, because the types cannot tell two
   * guidelines or two images apart if they are swapped.
   */
  protected FragmentLoseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline15, Guideline guideline16, Guideline guideline17, Guideline guideline18,
      Guideline guideline19, ImageView imageView5, ImageView imageView6, ImageView imageView7,
      ImageView imageView8, ImageView imageView9, TextView loseScore, ImageButton replay,
      TextView textView3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline15 = guideline15;
    this.guideline16 = guideline16;
    this.guideline17 = guideline17;
    this.guideline18 = guideline18;
    this.guideline19 = guideline19;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
    this.imageView9 = imageView9;
    this.loseScore = loseScore;
    this.replay = replay;
    this.textView3 = textView3;
  }

  public abstract void setData(@Nullable MyViewModel data);

  @Nullable
  public MyViewModel getData() {
    return mData;
  }

  /**
   * Uses the default binding component; with attachToRoot true, the root must not be null.
   */
  @NonNull
  public static FragmentLoseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that takes a chosen binding component and the same fragment_lose layout.
   */
  @NonNull
  @Deprecated
  public static FragmentLoseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLoseBinding>inflateInternal(inflater, R.layout.fragment_lose, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent view, leaving attachment to the caller.
   */
  @NonNull
  public static FragmentLoseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLoseBinding>inflateInternal(inflater, R.layout.fragment_lose, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from fragment_lose and returns a binding for it,
   * without creating a new view.
   */
  public static FragmentLoseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated; the cast assumes the view's layout is fragment_lose.
   */
  @Deprecated
  public static FragmentLoseBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLoseBinding)bind(component, view, R.layout.fragment_lose);
  }
}
