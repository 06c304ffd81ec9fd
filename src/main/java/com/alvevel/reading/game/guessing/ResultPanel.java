/*
 * Holds the result overlay on the word card: the ANIM_ERROR tile and the ANIM_RIGHT tile, each
 * with two frame animations, plus panels for the word picture and text. Two 200 ms tweens shift
 * the whole layer sideways by the layout's right anchor x. When the slide tween ends, the layer
 * snaps to the left anchor, the panels move to the stored word and frame animations are rewound.
 * Callers choose which result tile shows through showText or setTextVisible and start the tweens
 * through the getters.
 */
package com.alvevel.reading.game.guessing;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.alvevel.reading.animation.SceneLoader;
import com.alvevel.reading.animation.Tween;
import com.alvevel.reading.game.TextureNames;
import com.alvevel.reading.render.SceneBuilder;
import com.alvevel.reading.render.Tile;
import com.alvevel.reading.render.TextureCounter;
import com.alvevel.reading.render.Uniform;

public class ResultPanel implements SceneLoader.LoadTask{

    private SceneBuilder renderer;
    private TextureCounter textStyle;
    private TextureCounter iconStyle;
    private GuessingSceneLayout sceneLayout;

    private Tile minuteTextTile;
    private Uniform errorTextTile;
    private Tile rightTextTile;
    private Uniform rightIconTile;

    private Uniform textPanel;
    private Uniform iconPanel;

    private OffsetTween errorTileLeft;
    private OffsetTween errorTileRight;
    private OffsetTween rightTileLeft;
    private OffsetTween rightTileRight;
    private Tween fadeInAnimation;
    private Tween slideAnimation;
    /**
     * Word that placeText uses when slideAnimation finishes; set by showText and setText.
     */
    String text = "";

    /**
     * Does nothing on each load call.
     */
    @Override
    public void load() {

    }

    /**
     * Needs a layout whose canvas and texture sources are already set, since it reads them at
     * once; the text panel starts hidden while the icon panel does not.
     */
    public ResultPanel(GuessingSceneLayout sceneLayout) {

        this.sceneLayout = sceneLayout;
        renderer = sceneLayout.getCanvas();
        textStyle = sceneLayout.getTextureSource();
        iconStyle = sceneLayout.getShaderSource();
        buildErrorTiles();
        buildRightTiles();

        textPanel = renderer.createImageByKey(TextureNames.WORD_TEXT, "uWText");
        iconPanel = renderer.createImageByKey(TextureNames.WORD_ICON, "uWIcon");

        textPanel.setVisible(false);

        buildAnimations();
    }

    private void buildAnimations() {
        // Each onProgress moves the layer by the change since the previous call, so the total
        // shift equals getRightAnchorX() × progress. lastValue is reset in onStart so a replay
        // starts from zero. Example: anchor x −300 at progress 0.5 has moved the layer −150.
        fadeInAnimation = new Tween() {

            float lastValue;

            @Override
            protected void onStart() {
                lastValue = 0;
            }

            @Override
            protected void onProgress(float progress) {
                float newValue = sceneLayout.getRightAnchorX() * progress;
                renderer.getLayer().translate(newValue - lastValue, 0, 0);
                lastValue = newValue;
            }

            @Override
            protected void onFinish() {
            }
        };
        fadeInAnimation.setDuration(200);
        fadeInAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        // Same sliding motion as the fade-in tween; only its finish step differs.
        slideAnimation = new Tween() {

            float lastValue;

            @Override
            protected void onFinish() {
                // Snaps to the left anchor first, then moves both panels to the stored text and
                // calls resetFrame on errorTileRight and errorTileLeft.
                sceneLayout.alignToAnchor();
                placeText(iconPanel, iconStyle, text, TextureNames.WORD_ICON_PREFIX);
                placeText(textPanel, iconStyle, text, TextureNames.WORD_TEXT_PREFIX);
                errorTileRight.resetFrame();
                errorTileLeft.resetFrame();
            }

            @Override
            protected void onStart() {
                lastValue = 0;
            }

            @Override
            protected void onProgress(float progress) {
                float newValue = sceneLayout.getRightAnchorX() * progress;
                renderer.getLayer().translate(newValue - lastValue, 0, 0);
                lastValue = newValue;
            }
        };
        slideAnimation.setDuration(200);
        slideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * Wraps the ANIM_ERROR tile in an image and gives it two frame tweens of 13 frames over 390
     * ms, which is 30 ms per frame.
     */
    private void buildErrorTiles() {
        minuteTextTile = renderer.getTile(TextureNames.ANIM_ERROR);

        errorTextTile = renderer.createImage(minuteTextTile, "uErrorTile");

        errorTileLeft = new OffsetTween(errorTextTile, textStyle, 13, TextureNames.ANIM_ERROR_PREFIX);
        errorTileLeft.setDuration(390);

        rightTileLeft = new OffsetTween(errorTextTile, textStyle, 13, TextureNames.ANIM_ERROR_PREFIX);
        rightTileLeft.setDuration(390);
    }

    /**
     * Same as buildErrorTiles, for the ANIM_RIGHT tile.
     */
    private void buildRightTiles() {
        rightTextTile = renderer.getTile(TextureNames.ANIM_RIGHT);
        rightIconTile = renderer.createImage(rightTextTile, "uRightTile");

        errorTileRight = new OffsetTween(rightIconTile, textStyle, 13, TextureNames.ANIM_RIGHT_PREFIX);
        errorTileRight.setDuration(390);

        rightTileRight = new OffsetTween(rightIconTile, textStyle, 13, TextureNames.ANIM_RIGHT_PREFIX);
        rightTileRight.setDuration(390);
    }

    /**
     * Moves the tile by the difference between its position and the coordinates looked up for
     * prefix + word, using components 0 and 2, so it lands in the same place however often it is
     * called.
     */
    private void placeText(Uniform tile, TextureCounter source, String word, String prefix) {
        float[] current = tile.getTransform().getPosition();
        float[] target = source.getUvFor(prefix + word);
        tile.translate(target[0] - current[0], target[2] - current[2]);
    }

    public Tween getFadeInAnimation() {
        return fadeInAnimation;
    }

    public Tween getSlideAnimation() {
        return slideAnimation;
    }

    public OffsetTween getErrorTileLeft() {
        return errorTileLeft;
    }

    /**
     * Returns the second tween on the error tile, while getRightTileLeft returns the first tween
     * on the right tile.
     */
    public OffsetTween getErrorTileRight() {
        return rightTileLeft;
    }

    public OffsetTween getRightTileLeft() {
        return errorTileRight;
    }

    public OffsetTween getRightTileRight() {
        return rightTileRight;
    }

    /**
     * Hides the text panel and both result tiles; the icon panel is left as it is.
     */
    public void hideText() {
        textPanel.setVisible(false);
        errorTextTile.setVisible(false);
        rightIconTile.setVisible(false);
    }

    /**
     * Stores the word and shows the text panel; afterwards exactly one result tile is visible, the
     * right tile when newRight is true. The panels themselves are not moved here.
     */
    public void showText(String word, boolean newRight) {
        text = word;
        textPanel.setVisible(true);
        if (newRight) {
            errorTextTile.setVisible(false);
            rightIconTile.setVisible(true);
        } else {
            errorTextTile.setVisible(true);
            rightIconTile.setVisible(false);
        }
    }

    /**
     * Same tile choice as showText, but it leaves the stored word alone and lets the caller set
     * text visibility.
     */
    public void setTextVisible(boolean visible, boolean newRight) {
        textPanel.setVisible(visible);
        if (newRight) {
            errorTextTile.setVisible(false);
            rightIconTile.setVisible(true);
        } else {
            errorTextTile.setVisible(true);
            rightIconTile.setVisible(false);
        }
    }

    /**
     * Moves both panels to the word right away and hides the text panel.
     */
    public void setText(String word) {
        text = word;
        placeText(iconPanel, iconStyle, word, TextureNames.WORD_ICON_PREFIX);
        placeText(textPanel, iconStyle, text, TextureNames.WORD_TEXT_PREFIX);
        textPanel.setVisible(false);
    }

    /**
     * Returns false on every call.
     */
    @Override
    public boolean update() {
        return false;
    }
}
