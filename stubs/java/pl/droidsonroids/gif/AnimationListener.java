/* Stand-in for android-gif-drawable's AnimationListener (the real library decodes in native code
 * that cannot load on the JVM that runs the app's tests): told when a loop of a GifDrawable ends. */
package pl.droidsonroids.gif;

public interface AnimationListener {
    /** loopNumber is the 0-based index of the loop that just ended. */
    void onAnimationCompleted(int loopNumber);
}
