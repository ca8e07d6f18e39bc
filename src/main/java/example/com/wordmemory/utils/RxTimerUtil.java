/*
 * Runs a countdown on a TextView: it disables the view, shows the remaining whole seconds on each
 * tick, and restores the original text and re-enables it when done. Only the last timer started is
 * held, so cancel stops just that one.
 */
package example.com.wordmemory.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class RxTimerUtil {
    private static CountDownTimer timer;

    public static void countDown(long start, long count, long initialDelay, long period, final TextView tv) {
        final CharSequence text = tv.getText();
        tv.setEnabled(false);
        timer = new CountDownTimer(count * 1000, period * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 2999 ms left shows 3s rather than 2s.
                tv.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tv.setText(text);
                tv.setEnabled(true);
            }
        }.start();
    }

    public static void cancel() {
        if (timer != null) timer.cancel();
    }
}
