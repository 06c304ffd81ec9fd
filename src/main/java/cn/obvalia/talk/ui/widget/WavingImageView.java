/*
 * Animates a recording indicator by cycling through 11 drawables, one every 100 ms. startWave
 * posts a Runnable that shows the next frame through the image loader and then posts itself again.
 * stopWave, or detaching from the window, removes it.
 */
package cn.obvalia.talk.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import cn.obvalia.talk.common.ServiceLocator;

import com.alvevel.reading.R;

public class WavingImageView extends AppCompatImageView {
    /**
     * Index of the frame shown last; it is not reset on stop, so a restart continues from where it
     * stopped.
     */
    private int resIndex = 0;
    private final int resourceIds[] = new int[] {
            R.drawable.uploading_record_1, R.drawable.uploading_record_2,
            R.drawable.uploading_record_3, R.drawable.uploading_record_4,
            R.drawable.uploading_record_5, R.drawable.uploading_record_6,
            R.drawable.uploading_record_7, R.drawable.uploading_record_8,
            R.drawable.uploading_record_9, R.drawable.uploading_record_10,
            R.drawable.uploading_record_11
    };



    public WavingImageView(Context context) {
        this(context, null);
    }

    private final Runnable waveRunnable = new Runnable() {
        @Override
        public void run() {
            ServiceLocator.imageLoader().displayResource(getResourceId(), WavingImageView.this);
            // Reposting from inside run keeps the loop going until callbacks are removed; one full
            // cycle takes about 1.1 s.
            postDelayed(waveRunnable, 100);
        }
    };

    private int getResourceId() {
        // The index moves forward before the lookup, so after initImage shows frame 0 the first
        // tick shows frame 1, and index 10 wraps to 0.
        resIndex++;
        if (resIndex >= resourceIds.length) {
            resIndex = 0;
        }
        return resourceIds[resIndex];
    }

    public WavingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initImage() {
        setImageResource(resourceIds[0]);
    }

    public WavingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initImage();
    }

    public void startWave() {
        // Removing first ensures that repeated starts never run two loops at once.
        removeCallbacks(waveRunnable);
        postDelayed(waveRunnable, 100);
    }

    public void stopWave() {
        removeCallbacks(waveRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this the posted Runnable would keep rescheduling itself and keep the view
        // referenced after it left the window.
        stopWave();
    }
}
