/*
 * Base drawable that paints through one anti-aliased fill Paint, starting as opaque grey, and
 * forwards colour, alpha and colour-filter changes to it; it always reports itself translucent.
 */
package app.spinner;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public abstract class ColoredDrawable extends Drawable {

	protected Paint paint;

	protected ColoredDrawable() {
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setColor(0xFFAAAAAA);
	}

	public void setColor(final int color) {
		this.paint.setColor(color);
	}

	@Override
	public void setAlpha(final int alpha) {
		this.paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(final ColorFilter cf) {
		this.paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

}
