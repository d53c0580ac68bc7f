/* Stand-in for android-gif-drawable's GifImageView (the real library decodes in native code that
 * cannot load on the JVM that runs the app's tests): an ImageView that shows GifDrawables; android:src
 * works as for any ImageView. */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A GIF given by src or setImageResource is not turned into a GifDrawable here, as the library's
 * view does.
 */
public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
