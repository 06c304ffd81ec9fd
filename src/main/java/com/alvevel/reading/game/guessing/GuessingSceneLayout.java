/*
 * Builds the scene for the guessing word card. It picks a landscape or portrait layout from the
 * host size, creates the scene builder and shader, adds the background, word picture, word text
 * and result label tiles, then builds the scene. The steps run in a fixed order, because the
 * landscape or portrait step sets canvas, sceneWidth and the two texture sources that the tile
 * step reads. Afterwards it computes two horizontal anchors on either side of a square screen area
 * and hands itself to a ResultPanel, which reads the canvas and sources through the getters and
 * slides the layer using the anchors.
 */
package com.alvevel.reading.game.guessing;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import app.render.Layer;
import app.render.QuadData;
import app.render.RenderTarget;
import app.render.TextureManager;

import com.alvevel.reading.game.TextureNames;
import com.alvevel.reading.game.render.GameScene;
import com.alvevel.reading.graphics.AppEnvironment;
import com.alvevel.reading.render.SceneBuilder;
import com.alvevel.reading.render.Tile;
import com.alvevel.reading.render.TextureCounter;

public class GuessingSceneLayout {

    private ResultPanel wordPanel;

    private GameScene host;

    /**
     * Base depth for every tile; each tile adds a small offset from 0.01 to 0.05 on top of it.
     */
    private float scale;
    /**
     * Screen rectangle of a host-width square at the origin; the anchors sit outside its right and
     * left edges.
     */
    private RectF bounds;
    private Rect margin;
    /**
     * Width of layoutRect; every tile rectangle is placed relative to it.
     */
    private int sceneWidth;

    private PointF leftAnchor;
    private PointF rightAnchor;

    private Rect layoutRect;
    private RectF layoutBounds;
    private SceneBuilder canvas;
    private TextureCounter textureSource;
    private TextureCounter fontSource;
    RenderTarget shaderProgram;

    public GuessingSceneLayout(GameScene host, float depth, Rect rect) {
        // Example: depth 0.5 gives scale 0.95.
        scale = depth + 0.45F;
        this.host = host;
        margin = rect;
        // Width greater than height counts as landscape; equal sides take the portrait path.
        if (host.getWidth() > host.getHeight()) {
            layoutLandscape();
            layoutWide();
        } else {
            layoutPortrait();
            layoutNarrow();
        }
        addTitleLayer();
        // Host width is used for both sides, so the square's height follows the width.
        bounds = host.toScreenRect(new Rect(0, 0, host.getWidth(), host.getWidth()), scale);

        leftAnchor = new PointF();
        // Each anchor sits half a layout width beyond the square. Example: bounds.right 1080 and
        // layout width 600 put leftAnchor.x at 1380, and rightAnchor.x at bounds.left − 300.
        leftAnchor.x = bounds.right + layoutBounds.width() / 2;
        leftAnchor.y = layoutBounds.centerY();

        rightAnchor = new PointF();
        rightAnchor.x = bounds.left - layoutBounds.width() / 2;
        rightAnchor.y = layoutBounds.centerY();

        // Created last because its constructor reads canvas and both texture sources, which must
        // be set by now.
        wordPanel = new ResultPanel(this);
        host.getLoader().enqueue(wordPanel);
    }

    /**
     * Uses the host's main texture plus a second texture chosen by level id and bound at slot 2,
     * then builds the canvas; it runs after all tiles have been added.
     */
    private void addTitleLayer() {
        TextureManager textureManager = TextureManager.getInstance();
        QuadData quad = new QuadData(textureManager.getTexture(host.getMainTexturePath()));
        quad.bindTexture(textureManager.getTexture(TextureNames.TEX_TEXT_ICON_PREFIX + host.getGameInfo().getLevelId()), 2);
        canvas.setEffect(quad);
        canvas.build();
    }

    private void addLabelTiles(Rect rect) {
        // Shifts the caller's rectangle up by 30, so both labels start 30 px above the word text's
        // bottom; the caller's rect3 is changed as well.
        rect.offset(0, -30);
        // The error label is a square 16.1% of host width; for example, host width 1000 gives 161
        // by 161, centred in sceneWidth.
        int errWidth = (int) (host.getWidth() * 0.161F);
        Rect position = new Rect();
        position.left = (sceneWidth - errWidth) / 2;
        position.right = position.left + errWidth;
        position.top = rect.bottom;
        position.bottom = position.top + errWidth;
        Tile label = new Tile(TextureNames.ANIM_ERROR, canvas.mapRect(position), scale + 0.05F,
                textureSource.getUvFor(TextureNames.ANIM_ERROR_PREFIX + "0"));
        canvas.addTile(label);
        // The right label is 25.3% of host width wide and width/1.6 tall; for example, 1000 gives
        // 253 by 158.
        int rightWidth = (int) (host.getWidth() * 0.253F);
        Rect rect2 = new Rect();
        rect2.left = (sceneWidth - rightWidth) / 2;
        rect2.right = rect2.left + rightWidth;
        rect2.top = rect.bottom;
        rect2.bottom = rect2.top + (int) ((float) rightWidth / 1.6F);
        Tile label2 = new Tile(TextureNames.ANIM_RIGHT, canvas.mapRect(rect2), scale + 0.04F,
                textureSource.getUvFor(TextureNames.ANIM_RIGHT_PREFIX + "0"));
        canvas.addTile(label2);
    }

    /**
     * The card is 46% of host width, centred, and starts 16 dp below the margin rectangle. Its
     * height is width/0.93 plus 16% of host width. Example: host width 1000 gives left 270, right
     * 730 and height 494 + 160 = 654.
     */
    private void layoutPortrait() {
        int width = host.getWidth();
        int left = (int) (width * 0.46F);
        Rect rect = new Rect();
        rect.left = (width - left) / 2;
        rect.right = rect.left + left;
        rect.top = margin.bottom + AppEnvironment.dpToPx(16.0F);
        rect.bottom = rect.top + (int) ((float) left / 0.93F) + (int) (width * 0.16F);
        layoutRect = rect;
        layoutBounds = host.toScreenRect(layoutRect, scale);
        sceneWidth = layoutRect.width();
        int sceneHeight = layoutRect.height();

        textureSource = host.getMainTexture();
        fontSource = host.getNameTexture();

        // The canvas must exist before the shader is set and before layoutNarrow adds tiles.
        canvas = SceneBuilder.create(layoutRect, layoutBounds, scale);

        //注册Shader
        String frag = AppEnvironment.readAssetText("scenes/shader/guessing_word_frag.glsl");
        // Both shader sources are read from assets; the landscape path loads the same pair.
        String vert = AppEnvironment.readAssetText("scenes/shader/guessing_word_vert.glsl");
        shaderProgram = new RenderTarget(vert, frag);
        canvas.setShader(shaderProgram);

        //监听器
        canvas.resetListener();
    }

    /**
     * The card is 93.6% of host width and starts 6 dp below the margin. Its height is width/1.92
     * plus 16% and 8% of host width. Example: host width 2000 gives left 64, width 1872 and height
     * 975 + 320 + 160 = 1455.
     */
    private void layoutLandscape() {
        int width = host.getWidth();
        int left = (int) (width * 0.936F);
        Rect rect = new Rect();
        rect.left = (width - left) / 2;
        rect.right = rect.left + left;
        rect.top = margin.bottom + AppEnvironment.dpToPx(6.0F);
        rect.bottom = rect.top + (int) ((float) left / 1.92F) + (int) (width * 0.16F) + (int) (width * 0.08F);
        layoutRect = rect;
        layoutBounds = host.toScreenRect(layoutRect, scale);
        sceneWidth = layoutRect.width();
        int sceneHeight = layoutRect.height();

        textureSource = host.getMainTexture();
        fontSource = host.getNameTexture();

        canvas = SceneBuilder.create(layoutRect, layoutBounds, scale);

        //注册Shader
        String frag = AppEnvironment.readAssetText("scenes/shader/guessing_word_frag.glsl");
        String vert = AppEnvironment.readAssetText("scenes/shader/guessing_word_vert.glsl");
        shaderProgram = new RenderTarget(vert, frag);
        canvas.setShader(shaderProgram);

        //监听器
        canvas.resetListener();
    }

    /**
     * Portrait tiles: a background sceneWidth wide and sceneWidth/0.93 tall, then the word picture
     * 75% wide and width/0.934 tall, starting 6% of its width from the top. Next comes the word
     * text, 80% wide and 8% of host width tall, right below the picture, followed by the result
     * labels.
     */
    private void layoutNarrow() {

        //背景
        int sceneHeight = sceneWidth;
        Rect rect = new Rect();
        rect.left = + 0;
        rect.right = + sceneWidth;
        rect.top = 0;
        rect.bottom = rect.top + (int) ((float) sceneHeight / 0.93F);
        Tile background = new Tile(TextureNames.WORD_BG, canvas.mapRect(rect), scale,
                textureSource.getUvFor(TextureNames.WORD_BG_DEF));
        canvas.addTile(background);

        int width = (int) (sceneWidth * 0.75F);
        float iconHeight = (float) width;
        // The picture and the text are both chosen by the first entry of the shuffled word list.
        String word = host.getGameInfo().getShuffledWords().get(0);
        Rect rect2 = new Rect();
        rect2.left = (sceneWidth - width) / 2;
        rect2.right = rect2.left + width;
        rect2.top = rect.top + (int) (iconHeight * 0.06F);
        rect2.bottom = rect2.top + (int) (iconHeight / 0.934F);
        Tile icon = new Tile(TextureNames.WORD_ICON, canvas.mapRect(rect2), scale + 0.01F,
                fontSource.getUvFor(TextureNames.WORD_ICON_PREFIX + word));
        canvas.addTile(icon);

        //单词
        int width2 = (int) ((float) sceneWidth * 0.8F);
        int margin2 = (int) (host.getWidth() * 0.08F);
        Rect rect3 = new Rect();
        rect3.left = (sceneWidth - width2) / 2;
        rect3.right = rect3.left + width2;
        rect3.top = rect2.bottom;
        rect3.bottom = rect3.top + margin2;
        Tile text = new Tile(TextureNames.WORD_TEXT, canvas.mapRect(rect3), scale + 0.03F,
                fontSource.getUvFor(TextureNames.WORD_TEXT_PREFIX + word));
        canvas.addTile(text);

        //错误Label
        addLabelTiles(rect3);
    }

    /**
     * Landscape tiles: two end caps 9% of sceneWidth wide and width/0.17 tall at both edges, the
     * word picture 84% wide and width/1.61 tall centred vertically in the cap height, then the
     * text and labels below it. Example: sceneWidth 1872 gives caps of 168 by 988 and a picture of
     * 1572 by 976 with top (988 − 976)/2 = 6.
     */
    private void layoutWide() {
        int errHeight = (int) (sceneWidth * 0.09F); //末端宽
        int scaleHeight = (int) (errHeight / 0.17F);
        Rect rect = new Rect(0, 0, errHeight, scaleHeight);

        int phaseHeight = (int) (sceneWidth * 0.84F);
        int scaleHeight2 = (int) (phaseHeight / 1.61F);
        String word = host.getGameInfo().getShuffledWords().get(0);
        Rect rect2 = new Rect();
        rect2.left = (sceneWidth - phaseHeight) / 2;
        rect2.right = rect2.left + phaseHeight;
        rect2.top = (scaleHeight - scaleHeight2) / 2;
        rect2.bottom = rect2.top + scaleHeight2;
        Tile phase = new Tile(TextureNames.WORD_ICON, canvas.mapRect(rect2), scale,
                fontSource.getUvFor(TextureNames.WORD_ICON_PREFIX + word));
        canvas.addTile(phase);

        Tile left = new Tile(TextureNames.WORD_BG_L, canvas.mapRect(rect), scale + 0.01F,
                textureSource.getUvFor(TextureNames.WORD_BG_LR));
        canvas.addTile(left);

        Rect mirrorRect = new Rect(0, 0, errHeight, scaleHeight);
        mirrorRect.offset(sceneWidth - errHeight, 0); //移到右边去
        // Uses the same UV entry as the left cap, registered under its own tile name.
        Tile mirrorLeft = new Tile(TextureNames.WORD_BG_R, canvas.mapRect(mirrorRect), scale + 0.01F,
                textureSource.getUvFor(TextureNames.WORD_BG_LR));
        canvas.addTile(mirrorLeft);

        //单词
        int width2 = (int) (host.getWidth() * 0.748F);
        // Here the text width is 74.8% of host width rather than a share of sceneWidth as in
        // portrait.
        int margin2 = (int) (host.getWidth() * 0.08F);
        Rect rect3 = new Rect();
        rect3.left = (sceneWidth - width2) / 2;
        rect3.right = rect3.left + width2;
        rect3.top = rect2.bottom;
        rect3.bottom = rect3.top + margin2;
        Tile text = new Tile(TextureNames.WORD_TEXT, canvas.mapRect(rect3), scale + 0.03F,
                fontSource.getUvFor(TextureNames.WORD_TEXT_PREFIX + word));
        canvas.addTile(text);

        //错误Label
        addLabelTiles(rect3);
    }

    public SceneBuilder getCanvas() {
        return canvas;
    }

    public TextureCounter getTextureSource() {
        return textureSource;
    }

    public float getRightAnchorX() {
        return rightAnchor.x;
    }

    /**
     * Returns fontSource, the lookup used for the word picture and word text.
     */
    public TextureCounter getShaderSource() {
        return fontSource;
    }

    public ResultPanel getWordPanel() {
        return wordPanel;
    }

    /**
     * Translates the layer on x only, so its x translation ends up equal to leftAnchor.x whatever
     * slide came before.
     */
    public void alignToAnchor() {
        Layer layer = canvas.getLayer().getTranslation();
        canvas.getLayer().translate(leftAnchor.x - layer.x, 0, 0);
    }
}
