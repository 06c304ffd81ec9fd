package com.alvevel.reading.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays tweens in three stages around an anchor tween: those added with addBefore first, then the
 * anchor together with those added with addWith, then those added with addAfter. A stage starts
 * when every tween of the stage before it has finished. Nothing plays until reset().
 */
public class TweenGroup {

    private final List<Tween> before = new ArrayList<>();
    private final List<Tween> with = new ArrayList<>();
    private final List<Tween> after = new ArrayList<>();
    private final List<List<Tween>> stages = new ArrayList<>();
    private int stage;
    private boolean running;

    public TweenGroup(Tween anchor) {
        with.add(anchor);
        stages.add(before);
        stages.add(with);
        stages.add(after);
        stage = stages.size();
    }

    public TweenGroup addBefore(Tween tween) {
        before.add(tween);
        return this;
    }

    public TweenGroup addWith(Tween tween) {
        with.add(tween);
        return this;
    }

    public TweenGroup addAfter(Tween tween) {
        after.add(tween);
        return this;
    }

    /**
     * Starts the group over from its first stage.
     */
    public void reset() {
        running = true;
        stage = 0;
        startStage();
    }

    private void startStage() {
        while (stage < stages.size() && stages.get(stage).isEmpty()) {
            stage++;
        }
        if (stage >= stages.size()) {
            running = false;
            return;
        }
        for (Tween tween : stages.get(stage)) {
            tween.start();
        }
    }

    /**
     * Advances the current stage to the given frame time. Returns true once every stage has
     * finished, and also when the group was never reset.
     */
    public boolean update(long time) {
        if (!running) {
            return true;
        }
        boolean done = true;
        for (Tween tween : stages.get(stage)) {
            done &= tween.update(time);
        }
        if (done) {
            stage++;
            startStage();
        }
        return !running;
    }

    /**
     * Advances to the current wall-clock time.
     */
    public boolean advance() {
        return update(System.currentTimeMillis());
    }
}
