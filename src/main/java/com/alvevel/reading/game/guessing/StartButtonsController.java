/*
 * Drives the start screen's READY/GO intro. The two button zoom-in tweens are chained around a
 * silent 200 ms tween in scaleSequence, and two scrolling shimmer strips run in shimmerSequence.
 * load updates both groups with the time last given to setTime, and marks the controller finished
 * once both updates return true on the same call. start resets both groups, and only its first
 * call has any effect.
 */
package com.alvevel.reading.game.guessing;

import android.graphics.RectF;
import android.view.animation.AccelerateInterpolator;

import com.alvevel.reading.animation.SceneLoader;
import com.alvevel.reading.animation.Tween;
import com.alvevel.reading.animation.TweenGroup;
import com.alvevel.reading.game.TextureNames;
import com.alvevel.reading.game.render.SoundEffectPlayer;
import com.alvevel.reading.render.SceneBuilder;
import com.alvevel.reading.render.Tile;
import com.alvevel.reading.render.Transform;

public class StartButtonsController implements SceneLoader.LoadTask {

    private StartScene scene;
    private SceneBuilder renderer;
    private Transform readyButton;
    private Transform goButton;
    private Tween readyScaleTween;
    private Tween goScaleTween;
    private TweenGroup scaleSequence;
    private TweenGroup shimmerSequence;
    private boolean started;
    private boolean finished;
    private long frameTime;

    public StartButtonsController(StartScene scene) {
        this.scene = scene;
        renderer = this.scene.getRenderer();
        this.scene.getAtlas();
        readyButton = renderer.createSpriteByKey(TextureNames.MAIN_READY, "uReadyVer");
        goButton = renderer.createSpriteByKey(TextureNames.MAIN_GO, "uGoVer");
        // Both sprites begin at double size and invisible; the zoom tweens bring them down to
        // scale 1.
        readyButton.setScale(2, 2);
        goButton.setScale(2, 2);
        goButton.setAlpha(0);
        readyButton.setAlpha(0);
        readyScaleTween = new Tween(){

            @Override
            protected void onStart() {
            }

            @Override
            protected void onProgress(float percent) {
                // Scale runs from 2 at percent 0 to 1 at percent 1, for example 1.5 at 0.5. Alpha
                // reaches full opacity at one third and stays capped at 1.
                float scale = (1.0F - percent) * 1.0F + 1.0F;
                readyButton.setScale(scale, scale);
                float alpha = percent * 1 * 3F;
                alpha = alpha > 1.0F ? 1.0F : alpha;
                readyButton.setAlpha(alpha);
            }

            @Override
            protected void onFinish() {
            }
        };
        goScaleTween = new Tween(){

            @Override
            protected void onStart() {
                // Hides the ready sprite as the go zoom begins, so only the go sprite is left to
                // fade in.
                readyButton.setAlpha(0);
            }

            @Override
            protected void onProgress(float percent) {
                float scale = (1.0F - percent) * 1.0F + 1.0F;
                goButton.setScale(scale, scale);
                float alpha = percent * 1 * 3F;
                alpha = alpha > 1.0F ? 1.0F : alpha;
                goButton.setAlpha(alpha);
            }

            @Override
            protected void onFinish() {
            }
        };
        readyScaleTween.setDuration(600);
        goScaleTween.setDuration(600);
        goScaleTween.setInterpolator(new AccelerateInterpolator());
        readyScaleTween.setInterpolator(new AccelerateInterpolator());
        // Has no visual effect; it only adds its 200 ms to scaleSequence.
        Tween tween = new Tween(){

            @Override
            protected void onStart() {
            }

            @Override
            protected void onProgress(float percent) {
            }

            @Override
            protected void onFinish() {
            }
        };
        tween.setDuration(200);
        this.createShimmer();
        TweenGroup group = new TweenGroup(tween);
        group.addBefore(readyScaleTween);
        group.addAfter(goScaleTween);
        this.scaleSequence = group;
    }

    private void createShimmer() {
        // Strips 0 and 1 match the two tiles StartScene lays side by side under the
        // MAIN_READY_LINE_ANIM_PREFIX keys.
        TweenGroup group = new TweenGroup(new ShimmerTween(this.renderer, 0));
        group.addWith(new ShimmerTween(this.renderer, 1));
        this.shimmerSequence = group;
    }

    @Override
    public void load() {
        if (this.finished) {
            return;
        }
        boolean end = false;
        // end first takes the scale result, then becomes that AND the shimmer result. Because &=
        // always evaluates its right side, the shimmer group is updated on every call, even while
        // the scale group is still running.
        end |= this.scaleSequence.update(frameTime);
        end &= this.shimmerSequence.update(frameTime);
        this.finished = end;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void start(boolean sfx) {
        if (this.started) {
            return;
        }
        // The sound plays only on the first start and only when sfx is true. Both groups are reset
        // regardless of sfx.
        if (sfx) {
            SoundEffectPlayer.getInstance().playGameStart();
        }
        this.started = true;
        this.scaleSequence.reset();
        this.shimmerSequence.reset();
    }

    @Override
    public boolean update() {
        return false;
    }

    /**
     * frameTime stays 0 until this is called, and load passes the last value set here to both
     * groups.
     */
    public void setTime(long time) {
        this.frameTime = time;
    }

    private class ShimmerTween extends Tween {
        Transform sprite;
        Tile bounds;
        RectF container;
        RectF rect;
        float startX;
        float offsetX;
        float step;

        public ShimmerTween(SceneBuilder rb, int n) {
            this.sprite = rb.createSpriteByKey(TextureNames.MAIN_READY_LINE_ANIM_PREFIX + n, "uReadyAnimVer" + n);
            this.bounds = rb.getTile(TextureNames.MAIN_READY_LINE_ANIM_PREFIX + n);
            this.container = rb.getBaseRect();
            this.rect = this.bounds.getRect3d();
            // startX is where the strip's left edge sits once the strip has moved entirely off the
            // container's left side.
            this.startX = this.container.left - this.rect.width();
            this.offsetX = 0;
            // The strip moves one twentieth of the container width per onProgress call, whatever
            // the percent, so its speed depends on how often the tween is updated.
            this.step = this.container.width() / 20F;
            this.setDuration(2200);
        }

        @Override
        protected void onStart() {
        }

        @Override
        protected void onProgress(float percent) {
            float left = this.rect.left + this.offsetX;
            // once the strip has scrolled fully past the left edge, move it back to the right
            if (left < this.startX) {
                // Example: a container spanning 0 to 1000 and a strip with left 0 and width 1200
                // give startX -1200. The reset offset is 1000 - 0 + 200 = 1200, so the left edge
                // restarts at 1200 before this call's 50-unit step.
                this.offsetX = this.container.right - this.rect.left + (this.rect.width() - this.container.width());
            }
            this.offsetX = this.offsetX - this.step;
            this.sprite.setTranslate(this.offsetX, 0);
        }

        @Override
        protected void onFinish() {
        }
    }
}
