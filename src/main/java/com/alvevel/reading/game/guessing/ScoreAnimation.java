/*
 * Animates the score reveal on the end view as a task on the session loader: a digit counter for
 * the right-answer count plus up to three star animations. The constructor binds the three star
 * tiles' uniforms to 23-frame offset tweens of 690 ms each. start, honored only once, builds the
 * counter and the star group and sets a wall-clock deadline. load then advances whichever group
 * exists and ticks the counter until that deadline passes, after which ended stays true.
 */
package com.alvevel.reading.game.guessing;

import com.alvevel.reading.animation.SceneLoader;
import com.alvevel.reading.animation.TweenGroup;
import com.alvevel.reading.render.SceneBuilder;
import com.alvevel.reading.render.TextureCounter;
import com.alvevel.reading.render.Uniform;
import com.alvevel.reading.game.TextureNames;

public class ScoreAnimation implements SceneLoader.LoadTask {
    private TweenGroup leftTween;
    private TweenGroup midTween;
    private TweenGroup rightTween;
    private boolean started;
    private boolean ended;
    private OffsetTween numberCounter;
    private Uniform starUniform1;
    private Uniform starUniform2;
    private Uniform starUniform3;
    private OffsetTween star1;
    private OffsetTween star2;
    private OffsetTween star3;
    private Uniform rightNumUniform;
    private int rightWidth;
    private int rightCount;
    private GuessingGameEndView owner;
    private SceneBuilder renderer;
    /**
     * Wall-clock end time set by start; while it is still 0, any load marks the animation ended.
     */
    private long deadline;
    private TextureCounter counterBase;

    public ScoreAnimation(GuessingGameEndView end) {
        owner = end;
        renderer = owner.getRenderer();
        counterBase = owner.getScoreCounter();
        starUniform1 = renderer.createImageByKey(TextureNames.GAME_END_STAR_1, "uStar1");
        starUniform2 = renderer.createImageByKey(TextureNames.GAME_END_STAR_2, "uStar2");
        starUniform3 = renderer.createImageByKey(TextureNames.GAME_END_STAR_3, "uStar3");
        star1 = new OffsetTween(starUniform1, counterBase, 23, TextureNames.GAME_END_STAR_ANIM_PRE);
        star2 = new OffsetTween(starUniform2, counterBase, 23, TextureNames.GAME_END_STAR_ANIM_PRE);
        star3 = new OffsetTween(starUniform3, counterBase, 23, TextureNames.GAME_END_STAR_ANIM_PRE);
        star1.setBase(1);
        star2.setBase(1);
        star3.setBase(1);
        star1.setDuration(690);
        star2.setDuration(690);
        star3.setDuration(690);
    }

    @Override
    public void load() {
        if (ended) {
            return;
        }
        // The deadline check comes before any advance, so the pass that crosses it makes no
        // further step.
        if (System.currentTimeMillis() - deadline > 0) {
            ended = true;
            return;
        }
        if (leftTween != null) {
            leftTween.advance();
        }
        if (midTween != null) {
            midTween.advance();
        }
        if (rightTween != null) {
            rightTween.advance();
        }
        if (numberCounter != null) {
            numberCounter.tick();
        }
    }

    @Override
    public boolean update() {
        return false;
    }

    public void tick(long now) {
    }

    public boolean isEnded() {
        return ended;
    }

    /**
     * GuessingGameScene passes the right-answer count as starDigits and the star count as
     * rightNum. The first sets the counter's frame count (value plus one: 7 right answers give 8
     * frames), and the second picks the stars and the counter duration at 690 ms per star, so 2
     * stars give 1380 ms.
     */
    public void start(int starDigits, int rightNum, boolean hasStars, long now) {
        if (started) {
            return;
        }
        // 4000 ms with stars and 3200 ms without, measured from this call.
        deadline = System.currentTimeMillis() + (hasStars ? 4000 : 3200);
        started = true;
        rightCount = rightNum;
        rightWidth = rightNum * 690;
        rightNumUniform = renderer.createImageByKey(TextureNames.GAME_END_RIGHT_COUNT, "uRightNum");
        numberCounter = new OffsetTween(rightNumUniform, counterBase, starDigits + 1, TextureNames.GAME_END_RIGHT_COUNT_PREFIX);
        numberCounter.setDuration(rightWidth);
        numberCounter.start();
        // One star plays star1; two play star2 with star1 added before it; three also add star3
        // after. Any other count builds no star group, leaving only the counter.
        if (rightCount == 1) {
            leftTween = new TweenGroup(star1);
            leftTween.reset();
        } else if (rightCount == 2) {
            TweenGroup g = new TweenGroup(star2);
            g.addBefore(star1);
            midTween = g;
            g.reset();
        } else if (rightCount == 3) {
            TweenGroup g = new TweenGroup(star2);
            g.addBefore(star1);
            g.addAfter(star3);
            rightTween = g;
            g.reset();
        }
    }
}
