package com.fenritec.common.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenritec.common.empty.BaseViewModel;

/**
 * Base of the app's activities: status bar, then the layout of getContentLayoutId(), then
 * setupViews() once the views exist.
 */
public abstract class BaseCompatActivity<VM extends BaseViewModel> extends AppCompatActivity {
    protected String mTag = getClass().getSimpleName();

    protected abstract int getContentLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so window and status bar settings are in place when the
        // layout is inflated.
        initStatusBar();
        setContentView(getContentLayoutId());
        // After setContentView, so findViewById finds the layout's views.
        setupViews();
    }

    protected void initStatusBar() {
    }

    protected void setupViews() {
    }

    /** Makes the toolbar the action bar, with an up arrow that closes the screen. */
    protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        // Null only without an action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The up arrow behaves like the back key.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }
}
