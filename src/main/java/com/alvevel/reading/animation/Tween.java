package com.alvevel.reading.animation;

import android.view.animation.Interpolator;

/**
 * One timed step of a scene animation. It does nothing until start() (or a group's reset) arms
 * it; the first update after that takes the frame time as its start, calls onStart, and each
 * update then hands onProgress the interpolated fraction of the duration. At the end of the
 * duration it calls onFinish once and reports done.
 */
public abstract class Tween {

    private long duration = 300;
    private Interpolator interpolator;
    private boolean running;
    private boolean finished = true;
    private long startTime = -1;

    protected abstract void onStart();

    protected abstract void onProgress(float percent);

    protected abstract void onFinish();

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Arms the tween; it starts on the next update or tick. Calling it again restarts it.
     */
    public void start() {
        running = true;
        finished = false;
        startTime = -1;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Advances to the given frame time in milliseconds. Returns true once the tween has finished,
     * and also when it was never started.
     */
    public boolean update(long time) {
        if (!running) {
            return finished;
        }
        if (startTime < 0) {
            startTime = time;
            onStart();
        }
        float percent = duration <= 0 ? 1f : (time - startTime) / (float) duration;
        if (percent < 0) {
            percent = 0;
        }
        if (percent >= 1f) {
            onProgress(interpolate(1f));
            running = false;
            finished = true;
            onFinish();
            return true;
        }
        onProgress(interpolate(percent));
        return false;
    }

    /**
     * Advances to the current wall-clock time.
     */
    public boolean tick() {
        return update(System.currentTimeMillis());
    }

    private float interpolate(float percent) {
        return interpolator == null ? percent : interpolator.getInterpolation(percent);
    }
}
