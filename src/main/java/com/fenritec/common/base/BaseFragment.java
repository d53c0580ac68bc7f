/*
 * Base class for the app's fragments. Its work runs in lifecycle order: onCreate passes any
 * arguments to initArguments(), onCreateView inflates getContentLayoutId(), and onViewCreated
 * attaches a fling detector to the root view and then calls setupViews(). A subclass overrides
 * these hooks and leftFling()/rightFling() instead of the lifecycle methods.
 */
package com.fenritec.common.base;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenritec.common.empty.BaseViewModel;

/**
 * Base of the app's fragments: arguments, the layout of getContentLayoutId(), setupViews() once
 * the view exists, and horizontal flings on the view reported as leftFling()/rightFling().
 */
public abstract class BaseFragment<VM extends BaseViewModel> extends Fragment {
    /**
     * Simple name of the runtime subclass, so each fragment logs under its own tag.
     */
    protected String mTag = getClass().getSimpleName();

    protected abstract int getContentLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was created without a bundle, so
        // initArguments() then never runs.
        if (getArguments() != null) {
            initArguments(getArguments());
        }
    }

    protected void initArguments(Bundle arguments) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getContentLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GestureDetector detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown makes the down event consumed, so the view keeps
                // receiving the rest of the gesture; without it no fling is ever reported.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only a mostly horizontal fling counts. For example, dx = 30 and dy = 100 is
                // ignored, while dx = 120 and dy = 40 is reported. e1 can be null, and that case
                // is skipped too.
                if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                if (e2.getX() < e1.getX()) {
                    leftFling();
                } else {
                    rightFling();
                }
                return true;
            }
        });
        // The root view only sees touches that its child views did not consume.
        view.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
        // Called after the listener is set, once the view exists, so subclasses can look up views
        // here.
        setupViews();
    }

    protected void setupViews() {
    }

    /** The finger moved from right to left. */
    protected void leftFling() {
    }

    /** The finger moved from left to right. */
    protected void rightFling() {
    }

    /** A download failed: tell the user. */
    protected void showError() {
        if (getContext() != null) {
            // getContext() is null once the fragment is detached, for example when a failed
            // download answers late; the toast is then skipped.
            Toast.makeText(getContext(), "下载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        }
    }
}
