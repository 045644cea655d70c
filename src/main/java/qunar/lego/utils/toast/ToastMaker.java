package qunar.lego.utils.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts with the time given in milliseconds: it takes whichever of Android's two lengths (2 s,
 * 3.5 s) lies nearer.
 */
public final class ToastMaker {

    private static final long SHORT_MILLIS = 2000L;
    private static final long LONG_MILLIS = 3500L;

    private ToastMaker() {
    }

    public static Toast makeText(Context context, CharSequence text, long durationMillis) {
        // Doubling avoids halving the sum: the midpoint is 2750 ms, so 3000 ms gives LENGTH_LONG
        // and 2750 ms or less, zero included, gives LENGTH_SHORT.
        int length = durationMillis * 2 > SHORT_MILLIS + LONG_MILLIS ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        return Toast.makeText(context, text, length);
    }
}
