/* Stand-in for jenly1314's SuperTextView (com.king.view:supertextview is not served by any Maven
 * registry). A TextView whose start() types its text out, one character per `duration` ms on the
 * main looper; with no dynamic style or a zero duration it shows the whole text at once. */
package com.king.view.supertextview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {
    public enum DynamicStyle { TYPEWRITING }

    public interface OnDynamicListener {
        /** The whole text is shown. */
        void onCompile();

        /** One more character is shown; the argument is how many characters are shown now. */
        void onChange(int shown);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable typeNext = this::typeNext;
    // Both are first set by TextView's constructor through setText, so they have no initializer.
    private CharSequence fullText;
    private boolean typing;
    private int duration;
    private DynamicStyle dynamicStyle;
    private OnDynamicListener listener;
    private int shown;

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!typing) fullText = text;
        super.setText(text, type);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDynamicStyle(DynamicStyle style) {
        dynamicStyle = style;
    }

    public void setOnDynamicListener(OnDynamicListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(typeNext);
        CharSequence text = fullText == null ? "" : fullText;
        if (dynamicStyle == null || duration <= 0 || text.length() == 0) {
            shown = text.length();
            show(text);
            if (listener != null) listener.onCompile();
            return;
        }
        shown = 0;
        show("");
        handler.postDelayed(typeNext, duration);
    }

    private void typeNext() {
        CharSequence text = fullText == null ? "" : fullText;
        if (shown < text.length()) shown += Character.charCount(Character.codePointAt(text, shown));
        shown = Math.min(shown, text.length());
        show(text.subSequence(0, shown));
        if (listener != null) listener.onChange(shown);
        if (shown < text.length()) {
            handler.postDelayed(typeNext, duration);
        } else if (listener != null) {
            listener.onCompile();
        }
    }

    private void show(CharSequence part) {
        typing = true;
        try {
            setText(part);
        } finally {
            typing = false;
        }
    }
}
