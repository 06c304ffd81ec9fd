/*
 * Draws a seven-bar recording level meter while recording is on. Callers begin with
 * startRecording, which may play a beep, then feed levels through pushLevel. Each new level enters
 * at bar 0 and shifts the older ones along, and stopRecording hides the bars. Bar size, gap and
 * start offset scale with the measured width against a 100 dp reference, and the orientation
 * attribute picks whether bars run from the right edge or the left.
 */
package com.alvevel.reading.classroom.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

import com.alvevel.reading.R;
import com.obvalia.utils.DisplayUtils;

public class RecordWaveView extends View {
    private final int orientation;
    private Paint paint;
    //宽高参照比例，基于这个参照尺寸，BAR的宽高、间距
    private final int defaultBarWidth = DisplayUtils.dpToPx(4, getContext());
    private final int defaultBarGap = DisplayUtils.dpToPx(4, getContext());
    private final int defaultStartOffset = DisplayUtils.dpToPx(12, getContext());
    private final int referenceWidth = DisplayUtils.dpToPx(100, getContext());

    //绘制区域
    private int barWidth = defaultBarWidth;
    private int barGap = defaultBarGap;
    private int startOffset = defaultStartOffset;

    //音频状态
    private boolean recording = false;

    //是否需要语音提示
    private boolean tipsEnabled = true;

    //竖条高度
    private final int[] levels = new int[7];

    //提示音
    private MediaPlayer player;

    private WaveTipsListener tipsListener = null;

    public RecordWaveView(Context context) {
        this(context, null);
    }

    public RecordWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecordWaveViewAttribute);
        //默认为1，从右侧开始绘制
        orientation = typedArray.getInt(0, 1);
        typedArray.recycle();

        initPaint();
    }

    /**
     * Alpha falls off symmetrically from the middle bar: index 3 is opaque, 2 and 4 use 0xCC, 1
     * and 5 use 0x99, and 0 and 6 use 0x4D, all on the same RGB.
     */
    private int barColor(int index) {
        switch (index) {
            case 0:
            case 6: {
                return 0x4DFF9900;
            }
            case 1:
            case 5: {
                return 0x99FF9900;
            }
            case 2:
            case 4: {
                return 0xCCFF9900;
            }
            case 3: {
                return 0xFFFF9900;
            }
        }
        return 0xFFFFD71A;
    }

    /**
     * Height in dp: level 0 (reset) gives 4, otherwise 60 maps to 12, 70 to 18 and 80 to 24,
     * linear in between; pushLevel keeps stored levels within 60 to 80.
     */
    private int barHeight(int level) {
        if (level == 0) {
            return 4;
        }
        return (int)((level - 60) * 1.0 / 20.0 * 12 + 12);
    }


    private void updateScale(int width) {
        // E.g. a 200 dp wide view gives scale 2, so gap and bar width become 8 dp and the start
        // offset 24 dp; the int casts truncate.
        float scaleWidth = width * 1.0f / referenceWidth;
        barGap = (int)(defaultBarGap * scaleWidth);
        barWidth = (int)(defaultBarWidth * scaleWidth);
        startOffset = (int)(defaultStartOffset * scaleWidth);
    }

    private void drawBar(Canvas canvas, int position, int level) {
        //竖条垂直居中
        int height = getHeight();
        int width = this.getWidth();

        int barHeight = DisplayUtils.dpToPx(barHeight(level), getContext());
        paint.setStrokeWidth(barGap);

        int color = barColor(position);
        paint.setColor(color);

        // At default scale, bar 3 sits 12 + 3 × 8 = 36 dp from its start edge; y centres the bar
        // vertically.
        int x = startOffset + position * (barWidth + barGap);
        int y = height / 2 - barHeight / 2;

        // With orientation 1, x is mirrored to width − x, so bar 0, the newest level, lies nearest
        // the right edge; each translate is undone so the next bar starts from the original
        // origin.
        if (orientation == 1) {
            canvas.translate(width - x, y);
            canvas.drawLine(0f, 0f, 0f, barHeight, paint);
            canvas.translate(-(width - x), -y);
        } else {
            canvas.translate(x, y);
            canvas.drawLine(0f, 0f, 0f, barHeight, paint);
            canvas.translate(-x, -y);
        }
    }

    private void drawBars(Canvas canvas) {
        for (int i = 0; i < levels.length; ++i) {
            int level = levels[i];
            drawBar(canvas, i, level);
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.FILL);

        resetLevels();
    }

    private void resetLevels() {
        for (int i = 0; i < levels.length; ++i) {
            levels[i] = 0;
        }
    }

    //播放开始提示音
    private void playTipsVoice() {
        // MediaPlayer.create returns null when the sound cannot be prepared; the listener, if set,
        // is then told instead.
        player = MediaPlayer.create(getContext(), R.raw.beep_30s);
        if (player != null) {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // The player releases itself once the beep finishes, and the field is cleared.
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    player = null;
                }
            });
            player.start();
        } else {
            if (tipsListener != null) {
                tipsListener.onPlayFailed();
            }
        }
    }

    /**
     * 调用方控制是否需要播放提示音，需要在开始录音前调用 setNeedTipsVoice(false) 来控制
     * @return true 开始录音，false 已在录音中
     */
    public boolean startRecording() {
        if (recording) {
            // Already recording: the levels are kept as they are and only a redraw happens.
            invalidate();
            return false;
        }

        if (tipsEnabled) {
            playTipsVoice();
        }

        recording = true;
        // Clearing levels makes a new session start from 4 dp bars instead of the last session's
        // values.
        resetLevels();
        invalidate();
        return true;
    }

    public void stopRecording() {
        if (!recording) {
            invalidate();
            return;
        }

        recording = false;
        invalidate();
    }

    public void pushLevel(int level) {
        // Levels pushed while not recording are discarded.
        if (recording) {
            // Shifts each level one slot toward the end and drops the oldest at index 6, e.g.
            // [a,b,c,d,e,f,g] becomes [new,a,b,c,d,e,f].
            int lastLevel = levels[0];
            for (int i = 1; i < levels.length; ++i) {
                int currentLevel = levels[i];
                levels[i] = lastLevel;
                lastLevel = currentLevel;
            }

            // Clamped to 60..80: 45 stores 60 and 95 stores 80.
            if (level < 60) {
                levels[0] = 60;
            } else if (level > 80) {
                levels[0] = 80;
            } else {
                levels[0] = level;
            }

            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (recording) {
            drawBars(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is fixed at 80 dp whatever the parent allows; width takes the spec size, and the
        // bar scale is derived from it.
        int height = DisplayUtils.dpToPx(80f, getContext());
        setMeasuredDimension(width, height);

        updateScale(this.getMeasuredWidth());
    }

    public void setNeedTipsVoice(boolean ifNeed) {
        tipsEnabled = ifNeed;
    }

    public interface WaveTipsListener {
        void onPlayFailed();
    }
}
