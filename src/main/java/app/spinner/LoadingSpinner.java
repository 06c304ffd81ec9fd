/*
 * Animated drawable that draws twelve copies of a capsule shape (two circles joined by a
 * rectangle) around the centre of its bounds, each rotated 30 degrees further and more opaque than
 * the last. An endless linear ValueAnimator drives the rotation angle, snapped to 30-degree steps,
 * and each update invalidates the drawable so draw runs again. start attaches this listener and
 * stop detaches it.
 */
package app.spinner;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import androidx.annotation.NonNull;

public class LoadingSpinner extends ColoredDrawable implements Animatable,
		ValueAnimator.AnimatorUpdateListener {

	protected int lastWidth = 0;
	protected int lastHeight = 0;
	protected ValueAnimator animator;
	protected int angle = 0;
	protected Path path = new Path();

	public LoadingSpinner() {

		// Runs linearly from 30 to 3600 over 10 s and then restarts, giving nearly ten turns per
		// cycle.
		this.animator = ValueAnimator.ofInt(30, 3600);
		animator.setDuration(10000); // general speed factor
		animator.setInterpolator(null);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setRepeatMode(ValueAnimator.RESTART);
	}

	@Override
	public void draw(final @NonNull Canvas canvas) {

		Rect bounds = this.getBounds();
		final int width = bounds.width();
		final int height = bounds.height();

		int incr = 12;

		// Radius is width/22, at least 1; the capsule spans x from width-6r to width, so at width
		// 220, r = 10 and it covers 160..220.
		final float r = Math.max(1f, (float) width / 22f);

		// The path is rebuilt only when the bounds size changes.
		if (lastWidth != width || lastHeight != height) {
			path.reset();
			path.addCircle(width - r, (float) height / 2, r, Path.Direction.CW);
			path.addRect(width - 5 * r, (float) height / 2 - r, width - r,
					(float) height / 2 + r, Path.Direction.CW);
			path.addCircle(width - 5 * r, (float) height / 2, r, Path.Direction.CW);
			lastWidth = width;
			lastHeight = height;
		}
		canvas.save();
		canvas.rotate((float) this.angle, (float) width / 2, (float) height / 2);
		for ( int i = 0; i < incr; i++ ) {
			// Alpha runs from 68 for i = 0 to 255 for i = 11, so the last copy drawn is fully
			// opaque.
			paint.setAlpha((i + 4) * 17); // 17 = 255 / 15
			canvas.rotate(360f / incr, (float) width / 2, (float) height / 2);
			canvas.drawPath(path, paint);
		}
		canvas.restore();
	}

	@Override
	public boolean isRunning() {
		return this.animator.isRunning();
	}

	@Override
	public void onAnimationUpdate(final ValueAnimator va) {
		// Integer division snaps the angle to a multiple of 30, e.g. 1234 gives 1230, so the
		// spinner moves in whole ticks.
		angle = ( (Integer) va.getAnimatedValue() ).intValue() / 30 * 30;
		invalidateSelf();
	}

	@Override
	public void start() {
		if ( !this.animator.isRunning() ) {
			this.animator.addUpdateListener(this);
			this.animator.start();
		}
	}

	@Override
	public void stop() {
		if ( this.animator.isRunning() ) {
			this.animator.removeAllListeners();
			this.animator.removeAllUpdateListeners();
			this.animator.cancel();
		}
	}
}
