/*
 * Builds the end-of-game overlay scene once, then reveals it in two stages. The constructor first
 * sets up the renderer, the view rectangle and three texture counters. It then adds every tile:
 * background, score bar with count glyphs, red band with line and game-over text, stars, title
 * panel and logo. Only after that does it set the effect and build the renderer, then creates the
 * two animators from the finished renderer and hides the layer. showScore makes the layer visible
 * and queues the ScoreAnimation on the session loader, while showResult queues and starts the
 * LogoIntroAnimator, each taking effect at most once.
 */
package com.alvevel.reading.game.guessing;

import android.graphics.Rect;
import android.graphics.RectF;

import app.render.QuadData;
import app.render.RenderTarget;
import app.render.TextureManager;

import com.alvevel.reading.graphics.AppEnvironment;
import com.alvevel.reading.render.SceneBuilder;
import com.alvevel.reading.render.TextureCounter;
import com.alvevel.reading.render.Tile;
import com.alvevel.reading.render.Transform;
import com.alvevel.reading.game.TextureNames;
import com.alvevel.reading.game.render.GameScene;

public class GuessingGameEndView {
    private Rect bounds;
    RenderTarget shader;
    private int width;
    private int height;
    private RectF viewRectF;
    private SceneBuilder renderer;
    /**
     * Three counters supply UV rectangles by texture key: scoreCounter comes from
     * session.getEndTexture, starCounter from getLogoTexture and endCounter from getMainTexture.
     */
    private TextureCounter scoreCounter;
    private TextureCounter starCounter;
    private TextureCounter endCounter;
    /**
     * These flags make showScore and showResult act only on their first call.
     */
    private boolean scoreShown;
    private boolean resultShown;
    private Rect screenRect;
    /**
     * Base value passed to every tile; all but the background tile add a small fixed offset to it.
     */
    private float scale;
    private ScoreAnimation animation;
    private LogoIntroAnimator resultPanel;
    private GameScene session;

    public GuessingGameEndView(GameScene scene, float sc, Rect area) {
        // The caller's value is raised by 1.2 before any tile or view rectangle uses it.
        scale = sc + 1.2f;
        session = scene;
        // The rectangle is copied, and only its bottom is read later, in addLayout, to place the
        // layout below it.
        screenRect = new Rect(area);
        width = session.getWidth();
        height = session.getHeight();
        // initRenderer has to run first because it sets bounds, viewRectF, the counters and the
        // renderer that every add method reads.
        initRenderer();
        addBackground();
        addLayout();
        addTitle();
        addTexts();
        // The effect is set and the renderer built only after every tile above has been added.
        initShaders();
        // Both animators read the renderer and counters back through this view's getters, so they
        // are created after the build.
        animation = new ScoreAnimation(this);
        resultPanel = new LogoIntroAnimator(this);
        // The layer stays hidden until showScore.
        renderer.getLayer().setVisible(false);
    }

    private void initShaders() {
        TextureManager tm = TextureManager.getInstance();
        // The effect combines the game-end texture with the logo animation texture and the
        // session's main texture.
        QuadData q = new QuadData(tm.getTexture(TextureNames.TEX_GAME_END));
        q.addTexture(tm.getTexture(TextureNames.TEX_LOGO_ANIM), 2);
        q.addTexture(tm.getTexture(session.getMainTexturePath()), 2);
        renderer.setEffect(q);
        renderer.build();
    }

    private void addBackground() {
        Tile bg = new Tile(TextureNames.GAME_END_BG, viewRectF, scale);
        // The backdrop spans the whole view rectangle, and its setUvState value and the uBg label
        // feed the shader.
        bg.setUvState(0x96000000);
        renderer.addTile(bg);
        renderer.createLabel(bg, "uBg").commit();
    }

    private void initRenderer() {
        // bounds is the full scene size in pixels, and viewRectF is that size mapped through
        // session.toScreenRect at the raised scale.
        bounds = new Rect(0, 0, width, height);
        viewRectF = session.toScreenRect(bounds, scale);
        scoreCounter = session.getEndTexture();
        starCounter = session.getLogoTexture();
        endCounter = session.getMainTexture();
        renderer = SceneBuilder.create(bounds, viewRectF, scale);
        String fs = AppEnvironment.readAssetText("scenes/shader/guessing_game_end_frag.glsl");
        String vs = AppEnvironment.readAssetText("scenes/shader/guessing_game_end_vert.glsl");
        RenderTarget s = new RenderTarget(vs, fs);
        shader = s;
        renderer.setShader(s);
        renderer.resetListener();
    }

    private void addTexts() {
        // Logo block sized from width: at width 1080, x is 648 and h is 162, with ph about a tenth
        // of the width, and ty centers the h-plus-ph stack vertically.
        int x = (int) (width * 0.6f);
        int h = (int) (x / 4f);
        int ph = (int) (width / 10.8f);
        int ty = (height - h - ph) / 2;
        // r gets no tile of its own: the icon sits in r2, the same size and directly above r, and
        // the text strip r3 spans the full width starting at r.bottom.
        Rect r = new Rect(0, 0, x, h);
        r.offset((width - x) / 2, ty);
        Rect r2 = new Rect(r);
        r2.offset(0, -h);
        Tile t1 = new Tile(TextureNames.LOGO_ICON,
                renderer.mapRect(r2), scale + 0.11f, starCounter.getUvFor(TextureNames.LOGO_ICON));
        renderer.addTile(t1);
        Rect r3 = new Rect(0, 0, width, ph);
        r3.offset(0, r.bottom);
        Tile t2 = new Tile(TextureNames.LOGO_TEXT,
                renderer.mapRect(r3), scale + 0.11f, starCounter.getUvFor(TextureNames.LOGO_ANIM_PREFIX + "1"));
        renderer.addTile(t2);
    }

    private void addTitle() {
        // The title panel covers the whole view like the background but is drawn from the logo
        // counter.
        Tile panel = new Tile(TextureNames.LOGO_BG, viewRectF,
                scale + 0.1f, starCounter.getUvFor(TextureNames.LOGO_BG));
        renderer.addTile(panel);
    }

    private void addLayout() {
        // r2 is a reference box 0.72 of the width wide and width/2.1 tall, centered and placed
        // 12dp below screenRect; at width 1080 it is 777 by 370, and it anchors both the score bar
        // and the stars.
        int w = (int) (width * 0.72f);
        int h = (int) (w / 2.1f);
        Rect r2 = new Rect(0, 0, w, h);
        r2.offset((width - w) / 2, screenRect.bottom + AppEnvironment.dpToPx(12f));
        w = (int) (width * 0.6f);
        int h2 = (int) (w / 4.4f);
        Rect r1 = new Rect(0, 0, w, h2);
        // The score bar r1 (648 by 147 at width 1080) is centered, with its top a third of its
        // height (49 px) above r2.bottom.
        r1.offset((width - w) / 2, (int) (r2.bottom - h2 * 1.0f / 3.0f));
        Tile bar = new Tile(TextureNames.GAME_END_RIGHT_COUNT_BG,
                renderer.mapRect(r1), scale + 0.011f, scoreCounter.getUvFor(TextureNames.GAME_END_RIGHT_COUNT_BG));
        renderer.addTile(bar);

        // Glyph sizes derive from the bar height: at h2 147, h3 is 64, the digit width w3 is 57
        // and the X glyph width x3 is 31.
        int h3 = (int) (h2 * 0.44f);
        int w3 = (int) (h3 * 0.9f);
        int x3 = (int) (w3 / 1.8f);
        Rect r5 = new Rect(0, 0, x3, h3);
        // The X glyph is centered horizontally on the bar and vertically inside it.
        r5.offset(r1.centerX() - x3 / 2, r1.top + (h2 - h3) / 2);
        Tile t2 = new Tile(TextureNames.GAME_END_RIGHT_COUNT_X,
                renderer.mapRect(r5), scale + 0.0112f, scoreCounter.getUvFor(TextureNames.GAME_END_RIGHT_COUNT_PREFIX + "X"));
        renderer.addTile(t2);
        // The X tile is bound to uRightNumX here, while the digit tile's uRightNum uniform is
        // created later by ScoreAnimation.start.
        renderer.createImage(t2, "uRightNumX");
        Rect r6 = new Rect(0, 0, w3, h3);
        // The digit starts 4 px left of the X glyph's right edge, so the two overlap slightly.
        r6.offset(r5.right - 4, r5.top);
        Tile t3 = new Tile(TextureNames.GAME_END_RIGHT_COUNT,
                renderer.mapRect(r6), scale + 0.0115f, scoreCounter.getUvFor(TextureNames.GAME_END_RIGHT_COUNT_PREFIX + "0"));
        renderer.addTile(t3);

        w = width;
        h = (int) (w / 2.59f);
        Rect r4 = new Rect(0, 0, w, h);
        // The band is full width and width/2.59 tall (416 at width 1080), centered vertically by
        // default; when it would overlap the bar its top moves to 20dp below r1.bottom.
        int y = (height - h) / 2;
        // Keep the red band below the score bar
        if (y < r1.bottom) {
            y = r1.bottom + AppEnvironment.dpToPx(20f);
        }
        r4.offset(0, y);
        Tile t6 = new Tile(TextureNames.GAME_END_RED_BG,
                renderer.mapRect(r4), scale + 0.001f);
        t6.setUvState(0xffe73639);
        renderer.addTile(t6);
        renderer.createLabel(t6, "uRedBg").commit();

        // The line strip is 5.6 times as wide as it is tall (379 by 2122 at width 1080), so
        // starting at x 0 it runs past the right edge, and it is vertically centered on the band.
        int h6 = (int) (width * 0.39f * 0.9f);
        int w6 = (int) (h6 * 5.6f);
        Rect r9 = new Rect(0, 0, w6, h6);
        r9.offset(0, r4.top + (r4.height() - h6) / 2);
        Tile t9 = new Tile(TextureNames.GAME_END_LINE,
                renderer.mapRect(r9), scale + 0.002f, endCounter.getUvFor(TextureNames.MAIN_READY_LINE_ANIM));
        renderer.addTile(t9);
        renderer.createImage(t9, "uEndLine");

        w6 = (int) (width * 0.47f);
        h6 = (int) (w6 / 3.9f);
        Rect r10 = new Rect(0, 0, w6, h6);
        // Horizontal centering uses r4.width(), which gives screen coordinates because r4 starts
        // at x 0.
        r10.offset((r4.width() - w6) / 2, r4.top + (r4.height() - h6) / 2);
        Tile t10 = new Tile(TextureNames.GAME_END_GAME_OVER,
                renderer.mapRect(r10), scale + 0.003f, endCounter.getUvFor(TextureNames.GAME_END_GAME_OVER));
        renderer.addTile(t10);
        renderer.createImage(t10, "uEndText");

        addStars(r2);
    }

    private void addStars(Rect r2) {
        // Star sizes at width 1080: the middle box left is 583 by 498 and each side star is 483 by
        // 412.
        int w7 = (int) (width * 0.54f);
        int h7 = (int) (w7 / 1.17f);
        int w8 = (int) (w7 * 0.83f);
        int h8 = (int) (w8 / 1.17f);
        Rect left = new Rect(0, 0, w7, h7);
        // left is centered horizontally and rises 0.24 of its height above r2.top, and both side
        // stars share a top 50dp below left.top.
        left.offset((width - w7) / 2, (int) (r2.top - h7 * 0.24f));
        int starTop = left.top + AppEnvironment.dpToPx(50f);
        Rect star1 = new Rect(0, 0, w8, h8);
        // star1 ends and star3 begins at left.centerX (539 at width 1080), so the two side stars
        // meet under the middle star's center.
        star1.offset(left.centerX() - w8, starTop);
        Rect star3 = new Rect(0, 0, w8, h8);
        star3.offset(left.centerX(), starTop);
        // Side stars are placed centered and shifted to their slots by a transform
        Rect mid = new Rect(0, 0, w8, h8);
        mid.offset((width - w8) / 2, (height - h8) / 2);
        RectF m1 = renderer.mapRect(mid);
        Tile te3 = new Tile(TextureNames.GAME_END_STAR_1,
                m1, scale + 0.012f, scoreCounter.getUvFor(TextureNames.GAME_END_STAR_ANIM_PRE + "1"));
        renderer.addTile(te3);
        Transform tr3 = renderer.createSpriteByKey(TextureNames.GAME_END_STAR_1, "uStarVer1");
        RectF r5 = renderer.mapRect(star1);
        // Translating by the difference of the mapped centers moves the tile from screen center
        // onto star1's slot before it tilts 15 degrees; star3 mirrors this with -15.
        tr3.translate(r5.centerX() - m1.centerX(), r5.centerY() - m1.centerY());
        tr3.rotate(15f);
        Tile tt2 = new Tile(TextureNames.GAME_END_STAR_2,
                renderer.mapRect(left), scale + 0.013f, scoreCounter.getUvFor(TextureNames.GAME_END_STAR_ANIM_PRE + "1"));
        renderer.addTile(tt2);
        Rect mid2 = new Rect(0, 0, w8, h8);
        mid2.offset((width - w8) / 2, (height - h8) / 2);
        RectF m3 = renderer.mapRect(mid2);
        Tile te4 = new Tile(TextureNames.GAME_END_STAR_3,
                m3, scale + 0.014f, scoreCounter.getUvFor(TextureNames.GAME_END_STAR_ANIM_PRE + "1"));
        renderer.addTile(te4);
        Transform tr6 = renderer.createSpriteByKey(TextureNames.GAME_END_STAR_3, "uStarVer3");
        RectF r3 = renderer.mapRect(star3);
        tr6.translate(r3.centerX() - m3.centerX(), r3.centerY() - m3.centerY());
        tr6.rotate(-15f);
    }

    public ScoreAnimation getAnimation() {
        return animation;
    }

    public TextureCounter getScoreCounter() {
        return scoreCounter;
    }

    public SceneBuilder getRenderer() {
        return renderer;
    }

    public LogoIntroAnimator getResultPanel() {
        return resultPanel;
    }

    public TextureCounter getStarCounter() {
        return starCounter;
    }

    /**
     * Repeat calls return at once, so GuessingGameScene can call this on every load pass after
     * completion; only the first call shows the layer and queues the animation.
     */
    public void showScore() {
        if (scoreShown) {
            return;
        }
        scoreShown = true;
        renderer.getLayer().setVisible(true);
        session.getLoader().enqueue(animation);
    }

    /**
     * The result animator is queued on the loader before it is started with hasStars, and later
     * calls do nothing.
     */
    public void showResult(boolean hasStars) {
        if (resultShown) {
            return;
        }
        resultShown = true;
        session.getLoader().enqueue(resultPanel);
        resultPanel.start(hasStars);
    }
}
