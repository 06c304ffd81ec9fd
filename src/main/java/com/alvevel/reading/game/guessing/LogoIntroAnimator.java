/*
 * Plays a logo intro once per start. A flip-book tween steps the logo text through atlas frames
 * while the icon sprite shifts by minus its own height and fades in, with both held in one
 * TweenGroup. Each load call advances the group until 1300 ms after start, then marks the animator
 * finished. start must come before the first load: deadlineMillis is 0 until then, so the first
 * check would finish the animator at once.
 */
package com.alvevel.reading.game.guessing;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.alvevel.reading.animation.SceneLoader;
import com.alvevel.reading.animation.Tween;
import com.alvevel.reading.animation.TweenGroup;
import com.alvevel.reading.game.TextureNames;
import com.alvevel.reading.render.SceneBuilder;
import com.alvevel.reading.render.TextureCounter;
import com.alvevel.reading.render.Transform;
import com.alvevel.reading.render.Uniform;

public class LogoIntroAnimator implements SceneLoader.LoadTask {
	private Transform logoIconSprite;
	private GuessingGameEndView host;
	private SceneBuilder renderer;
	private TextureCounter layout;
	private Uniform logoText;
	private Uniform logoIcon;
	private Uniform logoBg;
	private long deadlineMillis;
	private OffsetTween textOffsetTween;
	private float iconOffsetY;
	private Tween iconTween;
	private TweenGroup sequence;
	private boolean started;
	private boolean finished;

	public LogoIntroAnimator(GuessingGameEndView host) {
		this.host = host;
		renderer = host.getRenderer();
		layout = this.host.getStarCounter();
		logoText = renderer.createImageByKey(TextureNames.LOGO_TEXT,
				"uLogoText");
		logoIcon = renderer.createImageByKey(TextureNames.LOGO_ICON,
				"uLogoIcon");
		logoBg = renderer.createImageByKey(TextureNames.LOGO_BG, "uLogoBg");
		logoText.setVisible(false);
		logoIcon.setVisible(false);
		logoBg.setVisible(false);
		logoIconSprite = renderer.createSpriteByKey(TextureNames.LOGO_ICON,
				"uLogoIconVer");
		logoIconSprite.setAlpha(0);
		textOffsetTween = new OffsetTween(logoText, layout, 24,
				TextureNames.LOGO_ANIM_PREFIX);
		// Frames are numbered from 1, so with 24 frames the text shows LOGO_ANIM_PREFIX1 through
		// LOGO_ANIM_PREFIX24.
		textOffsetTween.setBase(1);
		textOffsetTween.setDuration(960);
		// Uses the negative tile height, so at full progress the icon has moved one icon-height
		// along -Y.
		iconOffsetY = -renderer.getTile(TextureNames.LOGO_ICON).getRect3d()
				.height();
		iconTween = new Tween() {
			@Override
			protected void onStart() {

			}

			@Override
			protected void onProgress(float percent) {
				logoIconSprite.setTranslate(0, iconOffsetY * percent);
				// Alpha climbs three times faster than progress and is capped at 1. At 0.2 it is
				// 0.6, and from about one third onward the icon is fully opaque.
				float alpha = percent * 1 * 3f;
				alpha = alpha > 1 ? 1 : alpha;
				logoIconSprite.setAlpha(alpha);
			}

			@Override
			protected void onFinish() {

			}
		};
		iconTween.setInterpolator(new AccelerateDecelerateInterpolator());
		iconTween.setDuration(960);
		TweenGroup group = new TweenGroup(this.textOffsetTween);
		group.addWith(this.iconTween);
		this.sequence = group;
	}

	@Override
	public void load() {
		if (this.finished) {
			return;
		}
		// Finishing on the deadline rather than at the end of the tweens leaves about 340 ms after
		// the 960 ms tweens before isFinished turns true.
		if (System.currentTimeMillis() - this.deadlineMillis > 0) {
			this.finished = true;
			return;
		}
		if (this.sequence != null) {
			this.sequence.advance();
		}
	}

	public boolean isFinished() {
		return this.finished;
	}

	public void start(boolean sfx) {
		if (this.started) {
			return;
		}
		// Without sfx the logo stays hidden and the group is not reset. The deadline still starts,
		// and load still advances the group until it passes.
		if (sfx) {
			this.logoText.setVisible(true);
			this.logoIcon.setVisible(true);
			this.logoBg.setVisible(true);
			this.sequence.reset();
		}
		this.deadlineMillis = System.currentTimeMillis() + 1300;
		this.started = true;
	}

	@Override
	public boolean update() {
		// Always reports false; completion is read through isFinished instead.
		return false;
	}

}
