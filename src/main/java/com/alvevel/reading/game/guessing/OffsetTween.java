/*
 * Animates a sprite flip-book style: as the tween progresses, it shifts the sprite's texture
 * offset to successive atlas regions named name plus frame number.
 */
package com.alvevel.reading.game.guessing;

import com.alvevel.reading.animation.Tween;
import com.alvevel.reading.render.TextureCounter;
import com.alvevel.reading.render.Uniform;

public class OffsetTween extends Tween {

	Uniform sprite;
	TextureCounter atlas;
	String name;
	int frame;
	int base = 0;
	int maxFrame;

	public OffsetTween(Uniform sprite, TextureCounter atlas, int frames, String name) {
		this.sprite = sprite;
		this.atlas = atlas;
		this.name = name;
		this.maxFrame = frames - 1;
	}

	@Override
	protected void onStart() {
		resetFrame();
	}

	@Override
	protected void onProgress(float percent) {
		// With 24 frames and base 1, maxFrame is 23, so progress 0.5 gives frame 1 + 11 = 12.
		// onFinish lands exactly on 24, which truncation here reaches only at 1.0.
		applyFrame(frame = base + (int) (maxFrame * percent));
	}

	// shifts the sprite so that it shows the atlas region of the given frame
	private void applyFrame(int key) {
		float[] rect = sprite.getSource().getCoords();
		float[] uv = atlas.getRegion(name + key);
		// The offset is the region's coords at indices 0 and 2 minus the sprite's own source
		// coords at those indices.
		sprite.setOffset(uv[0] - rect[0], uv[2] - rect[2]);
	}

	@Override
	protected void onFinish() {
		applyFrame(frame = base + maxFrame);
	}

	public void resetFrame() {
		applyFrame(frame = base);
	}

	public void setBase(int base) {
		this.base = base;
	}
}
