package com.fenritec.school.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenritec.school.R;

/**
 * An adventure level: its number, up to three stars, a lock, and the game it opens (gameName,
 * the last segment of the game's deep link).
 */
public class Level extends FrameLayout {
    public String gameName;

    public Level(Context context) {
        super(context);
    }

    public Level(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs the child R.id.level, so call it only after the content is inflated.
     */
    public void setLevel(int level) {
        ((TextView) findViewById(R.id.level)).setText(String.valueOf(level));
    }

    public void setDest(String dest) {
        gameName = dest;
    }

    /** Shows the first count of the three stars. */
    public void lightStar(int count) {
        int[] stars = {R.id.star1, R.id.star2, R.id.star3};
        for (int i = 0; i < stars.length; i++) {
            ImageView star = findViewById(stars[i]);
            // INVISIBLE keeps each star's space so the row doesn't shift; 0 hides all three, 3 or
            // more shows all.
            star.setVisibility(i < count ? VISIBLE : INVISIBLE);
        }
    }

    /** A passed level is lit, one not yet passed is dimmed. */
    public void light(boolean passed) {
        // Alpha applies to the whole level, number and stars included.
        setAlpha(passed ? 1f : 0.5f);
    }
}
