/*
 * Declares the typed handle for the win-screen layout: twelve non-null view references assigned
 * once in the constructor, plus a @Bindable MyViewModel slot that getData reads and a subclass's
 * setData writes. The static inflate overloads inflate R.layout.fragment_win through
 * ViewDataBinding.inflateInternal, and the bind overloads wrap a view already inflated from that
 * layout. The overloads without a component argument pass DataBindingUtil's default component,
 * while the deprecated ones take it explicitly. Callers then reach the views through the returned
 * binding's fields instead of findViewById.
 */
package com.fenritec.school.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fenritec.school.R;
import com.fenritec.school.fragment.shizi.MyViewModel;

public abstract class FragmentWinBinding extends ViewDataBinding {
    /**
     * Each view field is final and set only by the constructor, so it keeps the view handed in at
     * construction.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guideline13;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guideline14;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guideline20;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guideline21;
    @NonNull
    public final android.widget.ImageView imageView10;
    @NonNull
    public final android.widget.ImageView imageView11;
    @NonNull
    public final android.widget.ImageView imageView12;
    @NonNull
    public final android.widget.ImageView imageView13;
    @NonNull
    public final android.widget.ImageView imageView4;
    @NonNull
    public final android.widget.ImageButton nextLevel;
    @NonNull
    public final android.widget.TextView textView;
    @NonNull
    public final android.widget.TextView winScore;
    @Bindable
    protected MyViewModel mData;

    /**
     * _localFieldCount tells ViewDataBinding how many observable fields to track, and
     * FragmentWinBindingImpl passes 0. The views are assigned positionally, so callers must pass
     * them in exactly this order.
     */
    protected FragmentWinBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.Guideline guideline13
        , androidx.constraintlayout.widget.Guideline guideline14
        , androidx.constraintlayout.widget.Guideline guideline20
        , androidx.constraintlayout.widget.Guideline guideline21
        , android.widget.ImageView imageView10
        , android.widget.ImageView imageView11
        , android.widget.ImageView imageView12
        , android.widget.ImageView imageView13
        , android.widget.ImageView imageView4
        , android.widget.ImageButton nextLevel
        , android.widget.TextView textView
        , android.widget.TextView winScore
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guideline13 = guideline13;
        this.guideline14 = guideline14;
        this.guideline20 = guideline20;
        this.guideline21 = guideline21;
        this.imageView10 = imageView10;
        this.imageView11 = imageView11;
        this.imageView12 = imageView12;
        this.imageView13 = imageView13;
        this.imageView4 = imageView4;
        this.nextLevel = nextLevel;
        this.textView = textView;
        this.winScore = winScore;
    }
    /**
     * Implemented by the concrete binding, which in this document only stores the model.
     */
    public abstract void setData(@Nullable com.fenritec.school.fragment.shizi.MyViewModel Data);

    @Nullable
    public com.fenritec.school.fragment.shizi.MyViewModel getData() {
        // Returns null until setData is called, and again after setData is called with null.
        return mData;
    }

    @NonNull
    public static FragmentWinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated tree is added to root; with false, root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentWinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The type argument lets inflateInternal return a FragmentWinBinding without a cast at the
        // call site.
        return ViewDataBinding.<FragmentWinBinding>inflateInternal(inflater, R.layout.fragment_win, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentWinBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout is inflated unattached and without parent layout parameters.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentWinBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentWinBinding>inflateInternal(inflater, R.layout.fragment_win, null, false, component);
    }
    public static FragmentWinBinding bind(@NonNull View view) {
        // The view must be the root of a fragment_win layout for the cast in the overload below to
        // yield a FragmentWinBinding.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentWinBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentWinBinding)bind(component, view, R.layout.fragment_win);
    }
}
