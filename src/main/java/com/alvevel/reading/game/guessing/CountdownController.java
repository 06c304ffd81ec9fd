/*
 * Runs a one-minute countdown and draws it as four digit tiles plus a rotating hand. Each load()
 * call, driven by the scene loader, subtracts the time between the last two clock readings from
 * the remaining budget, splits what is left into digits and moves each digit tile to the image for
 * that digit. Once 15 seconds or less remain, it switches to the red digit set and shows a
 * backdrop. Callers feed the clock through setElapsedMs before each load. setPaused and setFrozen
 * stop the countdown, and setPaused also moves the tick forward on resume so paused time is not
 * charged.
 */
package com.alvevel.reading.game.guessing;

import java.text.SimpleDateFormat;

import com.alvevel.reading.animation.SceneLoader;
import com.alvevel.reading.game.TextureNames;
import com.alvevel.reading.render.SceneBuilder;
import com.alvevel.reading.render.TextureCounter;
import com.alvevel.reading.render.Transform;
import com.alvevel.reading.render.Uniform;

public class CountdownController implements SceneLoader.LoadTask{

    /**
     * Full budget of 60000 ms; the hand angle and getRemainingMs are measured against it.
     */
    private static int TOTAL_MS = 1 * 60 * 1000;
    /**
     * At or below this remaining time (15000 ms), load uses the red digit set.
     */
    private static int WARNING_MS = 15 * 1000;

    private int remainingMs = TOTAL_MS; //剩余多少ms
    /**
     * While true, load returns before charging any time; see setPaused for how the tick is moved
     * on resume.
     */
    private boolean paused;

    private long elapsedMs; //从开始已经过了多少ms
    private long lastTick; //上次计算倒计时的时间点

    private float touchX;
    private float touchY;

    /**
     * Four display digits filled by updateDigits; by the arithmetic there, they hold tens of
     * seconds, seconds, tenths and hundredths of the remaining time.
     */
    private int minuteTens;
    private int minuteOnes;
    private int secondTens;
    private int secondOnes;
    /**
     * Set the first time load enters the warning range, so the two separator tiles are switched to
     * red only once.
     */
    private boolean warningShown;
    /**
     * Set through setFrozen; while true, load does nothing at all.
     */
    private boolean frozen;

    private GuessingMainPage context;
    private SceneBuilder renderer;
    private TextureCounter textures;
    private Uniform minuteTensTile;
    private Uniform minuteOnesTile;
    private Uniform secondTensTile;
    private Uniform secondOnesTile;
    private Uniform secondTensRowTile;
    private Uniform secondColonTile;
    private Transform hand;
    private Uniform background;
    private Uniform timeBackground;

    /**
     * Reads the scene and lookup from the page, so the page must already provide them; every tile
     * is created here, and the warning backdrop stays hidden until the red range is reached.
     */
    public CountdownController(GuessingMainPage context) {

        new SimpleDateFormat("ssSS");

        this.context = context;
        renderer = context.getScene();
        textures = context.getUvMap();
        bindMinuteDigits();
        bindSecondDigits();
        background = renderer.createImageByKey(TextureNames.MAIN_BOTTOM_BG, "uWBg");
        background.setVisible(false);
        timeBackground = renderer.createImageByKey(TextureNames.WATCH_BG, "mWTimeBg");
    }

    /**
     * Clamps the remaining time at zero, rounds it up to the next 10 ms so a partial hundredth
     * still counts, and splits it into four digits. Example: 12345 ms rounds to 12350, giving 1,
     * 2, 3, 5; 7 ms rounds to 10, giving 0, 0, 0, 1; 60000 gives 6, 0, 0, 0.
     */
    private void updateDigits() {

        //剩余时间 如果小于0 变成0
        if (remainingMs < 0) {
            remainingMs = 0;
        }

        if (remainingMs == TOTAL_MS) {
            minuteTens = 6;
            minuteOnes = 0;
            secondTens = 0;
            secondOnes = 0;
        } else {
            int newRemaining = remainingMs;
            if (newRemaining % 10 > 0) {
                newRemaining = (newRemaining / 10 + 1) * 10;
            }
            if (remainingMs == TOTAL_MS || remainingMs == 0) {
                newRemaining = remainingMs;
            }

            // No modulo on the first digit, so it takes everything above 10 s; with a 60 s budget
            // that is at most 6.
            minuteTens = newRemaining / 10 / 1000;
            minuteOnes = newRemaining / 1000 % 10;
            secondTens = newRemaining / 100 % 10;
            secondOnes = newRemaining / 10 % 10;
        }
    }

    /**
     * Creates the first two digit tiles, the tile that load later sets to NUM_R_PREFIX + "10", and
     * the hand sprite.
     */
    private void bindMinuteDigits() {
        minuteTensTile = renderer.createImage(renderer.getTile(TextureNames.WATCH_MIN_1), "uWM1");
        minuteOnesTile = renderer.createImage(renderer.getTile(TextureNames.WATCH_MIN_2), "uWM2");
        secondTensTile = renderer.createImage(renderer.getTile(TextureNames.WATCH_MIN_C), "uWMc");
        hand = renderer.createSprite(renderer.getTile(TextureNames.WATCH_HAND), "uWH");
    }

    private void bindSecondDigits() {
        secondOnesTile = renderer.createImage(renderer.getTile(TextureNames.WATCH_SEN_1), "uWS1");
        secondTensRowTile = renderer.createImage(renderer.getTile(TextureNames.WATCH_SEN_2), "uWS2");
        secondColonTile = renderer.createImage(renderer.getTile(TextureNames.WATCH_SEN_C_1), "uWSc1");
    }

    /**
     * Moves the tile by the difference between its current position and the coordinates looked up
     * for prefix + value, using components 0 and 2. Repeated calls therefore land on the same spot
     * instead of adding up.
     */
    private void setDigitTile(Uniform digit, int value, String prefix) {
        float[] current = digit.getTransform().getPosition();
        float[] target = textures.getUvFor(prefix + value);
        digit.translate(target[0] - current[0], target[2] - current[2]);
    }

    private void setTile(Uniform tile, String prefix) {
        float[] current = tile.getTransform().getPosition();
        float[] target = textures.getUvFor(prefix);
        tile.translate(target[0] - current[0], target[2] - current[2]);
    }

    /**
     * Per tick, it returns early when frozen or paused, charges elapsedMs − lastTick against the
     * budget, refreshes the digits and tiles, then turns the hand.
     */
    @Override
    public void load() {

        if (frozen) {
            return;
        }
        if (paused) {
            return;
        }
        // Both readings must be positive, so the first tick after a start only records the clock.
        // Example: lastTick 1000 and elapsedMs 1016 remove 16 ms.
        if (elapsedMs > 0 && lastTick > 0) {
            remainingMs -= elapsedMs - lastTick;
        }

        updateDigits();

        // Stored after charging, so the next call charges only the new interval.
        lastTick = elapsedMs;
        if (remainingMs <= WARNING_MS) {
            setDigitTile(minuteTensTile, minuteTens, TextureNames.NUM_R_PREFIX);
            setDigitTile(minuteOnesTile, minuteOnes, TextureNames.NUM_R_PREFIX);
            // secondOnesTile shows secondTens and secondTensRowTile shows secondOnes; the green
            // branch uses the same mapping.
            setDigitTile(secondOnesTile, secondTens, TextureNames.NUM_R_PREFIX);
            setDigitTile(secondTensRowTile, secondOnes, TextureNames.NUM_R_PREFIX);
            if (!warningShown) {
                warningShown = true;
                setTile(secondTensTile, TextureNames.NUM_R_PREFIX + "10");
                setTile(secondColonTile, TextureNames.NUM_R_S);
            }
            // The backdrop and the red time background are set again on every warning tick; the
            // green branch only hides the backdrop.
            background.setVisible(true);
            setTile(timeBackground, TextureNames.WATCH_BG_R);
        } else {
            setDigitTile(minuteTensTile, minuteTens, TextureNames.NUM_G_PREFIX);
            setDigitTile(minuteOnesTile, minuteOnes, TextureNames.NUM_G_PREFIX);
            setDigitTile(secondOnesTile, secondTens, TextureNames.NUM_G_PREFIX);
            setDigitTile(secondTensRowTile, secondOnes, TextureNames.NUM_G_PREFIX);
            background.setVisible(false);
        }

        hand.setOffset(touchX, touchY);
        // Negative angle in proportion to the time used: 15000 ms used of 60000 gives −90, and a
        // full minute gives −360.
        hand.setRotation(-360 * (float) (TOTAL_MS - remainingMs) / (float) TOTAL_MS);
    }

    /**
     * Returns the time already used, capped at TOTAL_MS; for example, remainingMs 45000 gives
     * 15000.
     */
    public long getRemainingMs() {
        long elapsed = TOTAL_MS - remainingMs;
        if (elapsed > TOTAL_MS) {
            return TOTAL_MS;
        }
        return elapsed;
    }

    /**
     * True once one second or less is left.
     */
    public boolean isNearlyEnd() {
        return remainingMs <= 1000;
    }

    public boolean isFinished() {
        return remainingMs <= 0;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    /**
     * Applied to the hand at once and again on every load, so the hand follows the position even
     * while paused.
     */
    public void setTouchPosition(float x, float y) {
        this.touchX = x;
        this.touchY = y;
        hand.setOffset(x, y);
    }

    /**
     * On a change from paused to running, lastTick is moved to now so the pause length is not
     * charged; now should come from the same clock as setElapsedMs.
     */
    public void setPaused(boolean paused, long now) {
        if (this.paused && !paused) {
            lastTick = now;
        }
        this.paused = paused;
    }

    /**
     * load reads this as the current clock reading, so it should be set before each load.
     */
    public void setElapsedMs(long elapsedMs) {
        this.elapsedMs = elapsedMs;
    }

    public void setLastTick(long lastTick) {
        this.lastTick = lastTick;
    }

    /**
     * Returns false on every call.
     */
    @Override
    public boolean update() {
        return false;
    }
}
