/*
 * Exposes the views of the fragment_lean_ layout as typed public fields: four answer text views,
 * image buttons, images, guidelines and Lottie animation views. It also holds a MyViewModel
 * variable. Instances come from the inflate and bind factories, every one of which points to
 * R.layout.fragment_lean_. The concrete subclass decides what setData does.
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

import com.airbnb.lottie.LottieAnimationView;
import com.fenritec.school.R;
import com.fenritec.school.fragment.shizi.MyViewModel;

public abstract class FragmentLeanBinding extends ViewDataBinding {
  @NonNull
  public final TextView answer1;

  @NonNull
  public final TextView answer2;

  @NonNull
  public final TextView answer3;

  @NonNull
  public final TextView answer4;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final Guideline guideline10;

  @NonNull
  public final Guideline guideline11;

  @NonNull
  public final Guideline guideline12;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final Guideline guideline9;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageview;

  @NonNull
  public final ImageButton last;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final ImageButton next;

  @NonNull
  public final LottieAnimationView right2;

  @NonNull
  public final LottieAnimationView right3;

  @NonNull
  public final LottieAnimationView right4;

  /**
   * Holds the last model passed to the subclass's setData, and is null until one is set.
   */
  @Bindable
  protected MyViewModel mData;

  /**
   * Parameters follow the alphabetical field order, so a subclass must pass each view to its
   * matching position. Swapping two views of the same type would still compile but would attach
   * them to the wrong fields.
   */
  protected FragmentLeanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView answer1, TextView answer2, TextView answer3, TextView answer4, ImageButton back,
      Guideline guideline10, Guideline guideline11, Guideline guideline12, Guideline guideline2,
      Guideline guideline3, Guideline guideline4, Guideline guideline5, Guideline guideline6,
      Guideline guideline9, ImageView image, ImageView imageview, ImageButton last,
      LottieAnimationView lottie, ImageButton next, LottieAnimationView right2,
      LottieAnimationView right3, LottieAnimationView right4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.answer1 = answer1;
    this.answer2 = answer2;
    this.answer3 = answer3;
    this.answer4 = answer4;
    this.back = back;
    this.guideline10 = guideline10;
    this.guideline11 = guideline11;
    this.guideline12 = guideline12;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.guideline6 = guideline6;
    this.guideline9 = guideline9;
    this.image = image;
    this.imageview = imageview;
    this.last = last;
    this.lottie = lottie;
    this.next = next;
    this.right2 = right2;
    this.right3 = right3;
    this.right4 = right4;
  }

  /**
   * Implemented by the subclass, which alone decides whether storing a model touches any view.
   */
  public abstract void setData(@Nullable MyViewModel data);

  @Nullable
  public MyViewModel getData() {
    return mData;
  }

  /**
   * Inflates with the default binding component into the optional parent; attachToRoot true needs
   * a non-null root.
   */
  @NonNull
  public static FragmentLeanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that takes an explicit component; the resource name keeps its trailing
   * underscore, which must match the layout file name.
   */
  @NonNull
  @Deprecated
  public static FragmentLeanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLeanBinding>inflateInternal(inflater, R.layout.fragment_lean_, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, leaving placement of the root to the caller.
   */
  @NonNull
  public static FragmentLeanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLeanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLeanBinding>inflateInternal(inflater, R.layout.fragment_lean_, null, false, component);
  }

  /**
   * Binds to a view already inflated from fragment_lean_ rather than inflating a new one.
   */
  public static FragmentLeanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated; the cast assumes the view was inflated from fragment_lean_.
   */
  @Deprecated
  public static FragmentLeanBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLeanBinding)bind(component, view, R.layout.fragment_lean_);
  }
}
