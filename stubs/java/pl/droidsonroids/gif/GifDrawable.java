/* Stand-in for android-gif-drawable's GifDrawable (the real library decodes in native code that
 * cannot load on the JVM that runs the app's tests). A GIF is decoded with Android's BitmapFactory
 * (other data throws IOException, as in the real library), which gives the first frame only, so this
 * is a one-frame animation: each loop shows that frame for FRAME_DURATION_MS, then listeners hear
 * onAnimationCompleted on the main looper. The loop count comes from the file's NETSCAPE2.0 block
 * (none: play once; 0: forever). */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GifDrawable extends BitmapDrawable {
    private static final int FRAME_DURATION_MS = 100;
    private static final byte[] NETSCAPE = "NETSCAPE2.0".getBytes(StandardCharsets.US_ASCII);

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable loopEnded = this::onLoopEnded;
    private final List<AnimationListener> listeners = new CopyOnWriteArrayList<>();
    private int loopCount;
    private int loopsPlayed;
    /**
     * Starts false, so nothing plays until start(); the library's GifDrawable begins animating on
     * its own.
     */
    private boolean running;

    public GifDrawable(String filePath) throws IOException {
        this(null, read(new FileInputStream(filePath)));
    }

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        this(res, read(res.openRawResource(id)));
    }

    private GifDrawable(Resources res, byte[] data) throws IOException {
        super(res, decode(data));
        loopCount = loopCountOf(data);
    }

    public void start() {
        if (running) return;
        if (loopCount != 0 && loopsPlayed >= loopCount) loopsPlayed = 0;
        running = true;
        handler.postDelayed(loopEnded, FRAME_DURATION_MS);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(loopEnded);
    }

    /** Back to the first frame and loop; a running animation goes on from there. */
    public void reset() {
        loopsPlayed = 0;
        if (running) {
            handler.removeCallbacks(loopEnded);
            handler.postDelayed(loopEnded, FRAME_DURATION_MS);
        }
        invalidateSelf();
    }

    /** Indexes past the last frame show the last frame, which here is the only one. */
    public void seekToFrame(int frameIndex) {
        if (frameIndex < 0) throw new IndexOutOfBoundsException("frameIndex " + frameIndex);
        invalidateSelf();
    }

    public int getFrameByteCount() {
        Bitmap frame = getBitmap();
        return frame.getRowBytes() * frame.getHeight();
    }

    public int getLoopCount() {
        return loopCount;
    }

    /** 0 loops forever. */
    public void setLoopCount(int loopCount) {
        // Values above 65535 are kept here; the library also throws IllegalArgumentException for
        // those.
        if (loopCount < 0) throw new IllegalArgumentException("loopCount " + loopCount);
        this.loopCount = loopCount;
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    private void onLoopEnded() {
        int ended = loopsPlayed++;
        if (loopCount == 0 || loopsPlayed < loopCount) {
            handler.postDelayed(loopEnded, FRAME_DURATION_MS);
        } else {
            running = false;
        }
        for (AnimationListener listener : listeners) listener.onAnimationCompleted(ended);
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    private static Bitmap decode(byte[] data) throws IOException {
        String signature = new String(data, 0, Math.min(6, data.length), StandardCharsets.US_ASCII);
        if (!signature.equals("GIF87a") && !signature.equals("GIF89a")) throw new IOException("Not a GIF file");
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) throw new IOException("Cannot decode GIF data");
        return bitmap;
    }

    /** NETSCAPE2.0 application block: "NETSCAPE2.0", sub-block size 3, id 1, loop count (LE 16-bit). */
    private static int loopCountOf(byte[] data) {
        outer:
        for (int i = 0; i + NETSCAPE.length + 4 <= data.length; i++) {
            for (int k = 0; k < NETSCAPE.length; k++) {
                if (data[i + k] != NETSCAPE[k]) continue outer;
            }
            int p = i + NETSCAPE.length;
            if (data[p] == 3 && data[p + 1] == 1) return (data[p + 2] & 0xff) | (data[p + 3] & 0xff) << 8;
        }
        return 1;
    }
}
