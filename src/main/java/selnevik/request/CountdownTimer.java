package selnevik.request;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls onTick up to count times, one interval apart, on the main thread, the first at start().
 * One interval after the last tick it calls onFinish. A paused timer ticks again one interval
 * after resume(); a cancelled one never calls onFinish.
 * onTick gets the ticks still to come after this one, or with increase the ticks done so far
 * including this one: with a count of 3 that is 2, 1, 0 or 1, 2, 3.
 */
public abstract class CountdownTimer {

    private final int count;
    private final long interval;
    private final boolean increase;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private int ticks;
    private boolean running;
    private boolean paused;

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            int value;
            synchronized (CountdownTimer.this) {
                if (!running || paused) {
                    return;
                }
                if (ticks >= count) {
                    running = false;
                    value = -1;
                } else {
                    ticks++;
                    value = increase ? ticks : count - ticks;
                }
            }
            if (value < 0) {
                onFinish();
                return;
            }
            onTick(value);
            synchronized (CountdownTimer.this) {
                if (running && !paused) {
                    handler.removeCallbacks(this);
                    handler.postDelayed(this, interval);
                }
            }
        }
    };

    public CountdownTimer(int count, long interval, boolean increase) {
        this.count = count;
        this.interval = interval;
        this.increase = increase;
    }

    public abstract void onTick(int millisUntilFinished);

    public abstract void onFinish();

    /**
     * Starts from the first tick again, also on a timer that ran before.
     */
    public synchronized void start() {
        handler.removeCallbacks(tickRunnable);
        ticks = 0;
        running = true;
        paused = false;
        handler.post(tickRunnable);
    }

    public synchronized void pause() {
        if (running) {
            paused = true;
            handler.removeCallbacks(tickRunnable);
        }
    }

    public synchronized void resume() {
        if (running && paused) {
            paused = false;
            handler.removeCallbacks(tickRunnable);
            handler.postDelayed(tickRunnable, interval);
        }
    }

    public synchronized void cancel() {
        running = false;
        paused = false;
        handler.removeCallbacks(tickRunnable);
    }
}
