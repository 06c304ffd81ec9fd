/*
 * Draws a record button that shows an idle icon with a pulsing oval ring, or, while recording, a
 * stop icon flanked by seven mirrored pairs of level bars. startRecording plays a start sound and
 * later calls the supplied callback, switches to the recording state and stops the pulse;
 * stopRecording switches back and restarts it. While recording, pushLevel feeds values into a
 * seven-slot history that onDraw turns into bar heights. The detached flag, set from the window
 * attach callbacks, gates starting and stopping recording and the pulse, and onMeasure rescales
 * bar spacing to the measured width.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;

import app.util.DeviceUtils;
import app.drawable.DrawableIds;
import app.res.ids.RawIds;
import com.obvalia.utils.AppContext;

public class PgcRecordButton extends View {

    private Drawable idleIcon;
    private Drawable stopIcon;
    private Drawable ovalBackground;

    /**
     * Starts true so that recording and breathing calls made before the view is attached to a
     * window are ignored; onAttachedToWindow clears it and onDetachedFromWindow sets it again.
     */
    private boolean detached = true;
    private boolean recording;
    /**
     * Extra size in pixels added to the idle icon's width and height to size the pulse ring;
     * breathAnimator drives it from 0 to bgPadding through setBreath.
     */
    private int breath;

    /**
     * Bar geometry at the reference width baseWidth; updateScale derives the working barGap,
     * barWidth and barStartOffset from these.
     */
    private final int baseBarGap = DeviceUtils.dpToPx(4, AppContext.getContext());
    private final int baseBarWidth = DeviceUtils.dpToPx(4, AppContext.getContext());
    private final int baseOffset = DeviceUtils.dpToPx(12, AppContext.getContext());
    private final int baseWidth = DeviceUtils.dpToPx(232, AppContext.getContext());

    /**
     * Level history for the seven bar pairs, index 0 nearest the icon; each slot holds 0 after a
     * reset or a value that shiftLevelsLeft clamped to 60..80.
     */
    private final int[] levels = new int[7];

    /**
     * Largest breath value; it is also added to the measured height so the fully grown ring fits.
     */
    private final int bgPadding = DeviceUtils.dpToPx(24, AppContext.getContext());

    private ObjectAnimator breathAnimator;
    private Paint paint;

    private int barGap = baseBarGap;
    private int barWidth = baseBarWidth;
    private int barStartOffset = baseOffset;


    /**
     * Player for the start sound; it is set in playStartSound and cleared again when the sound
     * completes.
     */
    private MediaPlayer mediaPlayer = null;


    public PgcRecordButton(Context context) {
        super(context);
        initView();
    }
    private void updateScale(int size) {

        // The scale is measured width over the 232dp reference, so a width of half baseWidth gives
        // 0.5 and halves bar width, gap and start offset; the int casts truncate, so a very narrow
        // view can get zero-width bars.
        float scale = size * 1.0f / baseWidth;

        barWidth = (int)(baseBarWidth * scale);
        barGap = (int)(baseBarGap * scale);
        barStartOffset = (int)(baseOffset * scale);
    }

    private void drawBreathRing(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        int rw = idleIcon.getIntrinsicWidth() + breath;
        int rh = idleIcon.getIntrinsicHeight() + breath;
        ovalBackground.setBounds(0, 0, rw, rh);
        // Alpha fades as the ring grows: at breath 0 it is 0.3 × 255 = 76, and at breath equal to
        // bgPadding it is 0.1 × 255, truncated to 25.
        ovalBackground.setAlpha((int)((0.3 - breath * 1.0f / bgPadding * 0.2) * 255));
        canvas.save();
        // Integer division centres the oval on the view; save and restore keep the translation
        // from leaking into later drawing.
        canvas.translate((w - rw) / 2, (h - rh) / 2);
        ovalBackground.draw(canvas);
        canvas.restore();
    }


    /**
     * Centres a drawable by its intrinsic size; it relies on bounds already set at the origin, as
     * initView does for both icons.
     */
    private void drawCentered(Canvas canvas, Drawable drawable) {
        int w = getWidth(), h = getHeight();
        int rw = drawable.getIntrinsicWidth();
        int rh = drawable.getIntrinsicHeight();
        canvas.save();
        canvas.translate((w - rw) / 2, (h - rh) / 2);
        drawable.draw(canvas);
        canvas.restore();
    }


    /**
     * Picks a colour by bar index: one hue whose alpha is highest at index 3, which falls to the
     * default, and drops toward indexes 0 and 6, so the bars fade toward both ends of each side.
     */
    private int colorForLevel(int level) {
        switch (level) {
            case 0:
                return 0x4d32d1ff;
            case 1:
                return 0x9932d1ff;
            case 2:
            case 4:
                return 0xcc32d1ff;
            case 5:
                return 0x9932d1ff;
            case 6:
                return 0x4d32d1ff;
            default:
                return 0xff32d1ff;
        }
    }

    /**
     * Maps a level to a bar height in dp: 0 gives a 4dp stub, 60 gives 12, 70 gives 18 and 80
     * gives 24, so clamped levels span 12 to 24dp.
     */
    private int barHeightForLevel(int level) {
        if (level == 0) {
            return 4;
        }
        return (int)(12 + 12.0 * (level - 60) / 20);
    }

    private void drawBar(Canvas canvas, int idx, int level) {
        int halfStopHeight = stopIcon.getIntrinsicHeight() / 2;
        int h = getHeight() / 2;
        int w = getWidth() / 2;
        // The height is worked out in dp and converted to pixels on every draw.
        int lineHeight = DeviceUtils.dpToPx(barHeightForLevel(level), getContext());
        paint.setStrokeWidth(barWidth);
        // Horizontal distance of pair idx from the centre; at scale 1 with idx 2 it is 12 + 2 × (4
        // + 4) = 28dp plus half the stop icon's height, which keeps the bars clear of the icon.
        int xOff = barStartOffset + (barGap + barWidth) * idx + halfStopHeight;
        int yOff = h - lineHeight / 2;

        int color = colorForLevel(idx);
        paint.setColor(color);

        // Draws the left bar at w - xOff, moves right by 2 × xOff for the mirrored bar at w +
        // xOff, then undoes the net shift of (w + xOff, yOff) so the next bar starts from the
        // original origin.
        canvas.translate(w - xOff, yOff);
        canvas.drawLine(0, 0, 0, lineHeight, paint);
        canvas.translate(xOff * 2, 0);
        canvas.drawLine(0, 0, 0, lineHeight, paint);
        canvas.translate(-w - xOff, -yOff);
    }

    private void drawBars(Canvas canvas) {
        for (int i = 0; i < 7; i++) {
            drawBar(canvas, i, levels[i]);
        }
    }

    /**
     * Shared by all three constructors: loads the icons, fixing their bounds at the origin for
     * drawCentered, and sets up the round-capped paint used for the bars.
     */
    private void initView() {
        Resources res = getContext().getResources();
        this.idleIcon = res.getDrawable(DrawableIds.growup_new_icon_read_record_idle);
        this.idleIcon.setBounds(0, 0, idleIcon.getIntrinsicWidth(), idleIcon.getIntrinsicHeight());
        this.stopIcon = res.getDrawable(DrawableIds.growup_new_icon_read_record_stop);
        this.stopIcon.setBounds(0, 0, stopIcon.getIntrinsicWidth(), stopIcon.getIntrinsicHeight());
        this.ovalBackground = res.getDrawable(DrawableIds.growup_pic_record_oval_bg);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStyle(Paint.Style.FILL);
        resetLevels();
    }

    private void resetLevels() {
        for (int i = 0; i < 7; ++i) {
            levels[i] = 0;
        }
    }

    /**
     * Callback from the most recent playStartSound call; the delayed runnable reads this field, so
     * a newer start replaces the callback that a pending sound will call.
     */
    private RecordCallback callback = null;

    public interface RecordCallback {
        void onStart();
    }

    /**
     * Plays the start sound, releases the player when it finishes and calls callback.onStart 100ms
     * later; if MediaPlayer.create returns null, the callback runs at once, on the calling thread.
     */
    private void playStartSound(final RecordCallback callback) {
        this.callback = callback;
        mediaPlayer = MediaPlayer.create(AppContext.getContext(), RawIds.growup_start_record);

        if (null != mediaPlayer) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    if (null != player) {
                        player.release();
                    }
                    PgcRecordButton.this.mediaPlayer = null;
                    PgcRecordButton.this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null != PgcRecordButton.this.callback) {
                                PgcRecordButton.this.callback.onStart();
                            }
                        }
                    }, 100);
                }
            });
            mediaPlayer.start();
        } else {
            if (null != PgcRecordButton.this.callback) {
                PgcRecordButton.this.callback.onStart();
            }
        }
    }

    /**
     * Returns false with no state change when detached or already recording; otherwise the
     * recording state and cleared bars take effect at once, while callback.onStart only follows
     * the start sound.
     */
    public boolean startRecording(RecordCallback callback) {
        if (detached) {
            return false;
        }

        if (recording) {
            invalidate();
            return false;
        }

        playStartSound(callback);

        recording = true;
        resetLevels();
        stopBreath();
        invalidate();

        return true;
    }


    /**
     * Creates the pulse animation at most once while attached; ObjectAnimator drives the "breath"
     * property through setBreath from 0 to bgPadding and back, 800ms each way, until stopBreath
     * ends it.
     */
    public void startBreath() {
        if (!detached && null == breathAnimator) {
            breathAnimator = ObjectAnimator.ofInt(this, "breath", 0, bgPadding);
            breathAnimator.setDuration(800);
            breathAnimator.setRepeatCount(ValueAnimator.INFINITE);
            breathAnimator.setRepeatMode(ValueAnimator.REVERSE);
            breathAnimator.start();
        }
    }

    public void stopRecording() {
        if (detached) {
            return;
        }

        if (!recording) {
            invalidate();
            return;
        }

        recording = false;
        // Leaving the recording state resumes the idle pulse.
        startBreath();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
        startBreath();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // stopRecording must run before detached is set, because it returns early when detached;
        // it restarts the pulse, which the stopBreath call right after ends again.
        stopRecording();
        stopBreath();
        detached = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is drawn only while breathAnimator exists, so after stopBreath only the idle
        // icon shows.
        if (recording) {
            drawCentered(canvas, stopIcon);
            drawBars(canvas);
        } else {
            drawCentered(canvas, idleIcon);
            if (null != breathAnimator) {
                drawBreathRing(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the spec size whatever the mode; the height is fixed at 80dp plus
        // bgPadding, leaving room for the ring at full breath.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = DeviceUtils.dpToPx(80, getContext()) + bgPadding;
        setMeasuredDimension(width, height);
        // Bar spacing follows the measured width on every measure pass.
        updateScale(getMeasuredWidth());
    }

    public void stopBreath() {
        if (null != breathAnimator) {
            breathAnimator.end();
            breathAnimator = null;
        }

        // Reset so the next ring starts at the icon's own size instead of a leftover breath value.
        breath = 0;
        invalidate();
    }


    // Moves every level one slot up and stores the new one, clamped to [60, 80], at index 0.
    private void shiftLevelsLeft(int level) {
        // tmp carries the value displaced from each slot to the next, and the old slot 6 value
        // drops off; for example [a,b,c,d,e,f,g] pushed with 90 becomes [80,a,b,c,d,e,f].
        int tmp = levels[0];
        for (int i = 1; i < 7; i++) {
            int t = levels[i];
            levels[i] = tmp;
            tmp = t;
        }

        if (level < 60) {
            levels[0] = 60;
        } else if (level > 80) {
            levels[0] = 80;
        } else {
            levels[0] = level;
        }
    }


    /**
     * Ignored when not recording, so levels that arrive before start or after stop leave the bars
     * unchanged.
     */
    public void pushLevel(int level) {
        if (recording) {
            shiftLevelsLeft(level);
            invalidate();
        }
    }

    @Keep
    public void setBreath(int _breath) {
        breath = _breath;
        invalidate();
    }

    public PgcRecordButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public PgcRecordButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
