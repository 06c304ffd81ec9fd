/*
 * Builds the guessing game's render scene. init sizes the camera surface and loads five atlases.
 * It then creates the record controller, a video pass and the page layers, and adds their layers
 * to the context in the order listed before preparing and starting it and attaching the batch. The
 * per-level name atlas is read from files named from gameInfo's level id, the same names
 * GameResLoader writes. The layers receive this scene in their constructors, and the getters hand
 * them the atlases, panels and game settings. release undoes the camera binding inside a loader
 * begin/end pair.
 */
package com.alvevel.reading.game.render;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;

import com.alvevel.reading.graphics.AppEnvironment;
import com.alvevel.reading.render.SceneBuilder;
import com.alvevel.reading.render.TextureCounter;
import com.alvevel.reading.render.Tile;
import com.alvevel.reading.render2.Scene;
import com.alvevel.reading.game.TextureNames;
import com.alvevel.reading.game.guessing.FrameTimer;
import com.alvevel.reading.game.guessing.GuessingGameEndView;
import com.alvevel.reading.game.guessing.GuessingGameScene;
import com.alvevel.reading.game.guessing.GuessingMainPage;
import com.alvevel.reading.game.guessing.GuessingSceneLayout;
import com.alvevel.reading.game.guessing.StartScene;

import app.render.QuadData;
import app.render.RenderSurface;
import app.render.RenderTarget;
import app.render.TextureManager;

public class GameScene extends Scene {

    private FrameTimer listener;
    private GuessingParam gameInfo;
    GuessingGameScene recordController;
    private TextureCounter mainTexture, starAnimTexture, logoTexture, endTexture, nameTexture;
    GuessingMainPage starLayer;
    GuessingSceneLayout leftPanel, rightPanel;
    GuessingGameEndView resultLayer;
    StartScene backgroundLayer;

    /**
     * The same value is passed to the screen mapping, the video builder, the video tile and every
     * layer constructor.
     */
    private float initialY = -100;
    /**
     * The video tile reads these as {u0, u1, u3, u2}: the defaults {0, 1, 1, 0} become {0, 1, 0,
     * 1}. setUvCoords affects the video only if called before init, because the array is read when
     * the pass is built.
     */
    private float[] uvCoords = new float[]{0.0f, 1.0f, 1.0f, 0.0f};

    private boolean recording;

    public GameScene(RenderSurface game, GuessingParam gameInfo) {
        super(game.getWidth(), game.getHeight());
        this.camera = game;
        this.gameInfo = gameInfo;
    }

    /**
     * Video sizes swap the scene's width and height. Example: a 1080 x 1920 scene gives videoWidth
     * 1920, videoHeight 1080 and topExtends (1920 - 1080) / 2 = 420, so videoRect is (-420, 420,
     * 1500, 1500). The builder maps a 1080 x 1920 source rect into that screen rect, and the tile
     * then uses the builder's own mapping of that source rect.
     */
    private SceneBuilder createVideoPass() {
        TextureManager textureManager = TextureManager.getInstance();
        final int videoWidth = height;
        final int videoHeight = width;
        final int topExtends = (videoWidth - videoHeight) / 2;
        Rect videoRect = new Rect(-topExtends, topExtends, videoWidth + -topExtends, topExtends + videoHeight);

        RectF videoMapRect = toScreenRect(videoRect, initialY);
        SceneBuilder videoBuilder = SceneBuilder.create(new Rect(0, 0, videoHeight, videoWidth), videoMapRect, initialY);
        videoMapRect = videoBuilder.mapRect(new Rect(0, 0, videoHeight, videoWidth));
        float[] drawUv = new float[]{
                uvCoords[0], uvCoords[1],
                uvCoords[3], uvCoords[2]
        };
        Tile videoTile = new Tile("VIDEO_RECORD", videoMapRect, initialY, drawUv);
        videoBuilder.addTile(videoTile);

        String fragCode = AppEnvironment.readAssetText("scenes/shader/video_play_frag.glsl");
        String vertCode = AppEnvironment.readAssetText("scenes/shader/video_play_vert.glsl");
        videoBuilder.setShader(new RenderTarget(vertCode, fragCode));
        videoBuilder.resetListener();
        // Uses whatever id TextureManager holds for the record-video texture name at the time init
        // runs.
        int texture = textureManager.getTextureId(TextureNames.TEX_RECORD_VIDEO);
        videoBuilder.setEffect(new QuadData(texture));
        videoBuilder.setOpacity(-(float) Math.PI / 2);

        videoBuilder.build();
        return videoBuilder;
    }

    /**
     * texFormat is 2 below Android O (API 26) and 1 from O on; the same value goes to every atlas
     * load. The main atlas has a CN variant. The name atlas is loaded from files rather than
     * assets.
     */
    private void createTextures() {
        final int texFormat = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? 2 : 1;

        mainTexture = new TextureCounter(2048, 1024);
        if (gameInfo.isGameCN()) {
            mainTexture.loadFromAsset("scenes/tex/tex_main_cn.png",
                    "scenes/tex/tex_main_cn.uv", TextureNames.TEX_MAIN_CN, texFormat);
        } else {
            mainTexture.loadFromAsset("scenes/tex/tex_main.png",
                    "scenes/tex/tex_main.uv", TextureNames.TEX_MAIN, texFormat);
        }

        starAnimTexture = new TextureCounter(1024, 512);
        starAnimTexture.loadFromAsset("scenes/tex/tex_star_anim.png",
                "scenes/tex/tex_star_anim.uv", TextureNames.TEX_STAR_ANIM, texFormat);

        endTexture = new TextureCounter(1024, 1024);
        endTexture.loadFromAsset("scenes/tex/tex_game_end.png",
                "scenes/tex/tex_game_end.uv", TextureNames.TEX_GAME_END, texFormat);

        nameTexture = new TextureCounter(2048, 1024);
        String levelId = gameInfo.getLevelId() + "";
        nameTexture.loadFromFile(TextureNames.formatTextIconTex(levelId),
                TextureNames.formatTextIconUv(levelId), TextureNames.TEX_TEXT_ICON_PREFIX + levelId, texFormat);

        logoTexture = new TextureCounter(1024, 1024);
        logoTexture.loadFromAsset("scenes/tex/tex_logo_anim.png",
                "scenes/tex/tex_logo_anim.uv", TextureNames.TEX_LOGO_ANIM, texFormat);
    }

    /**
     * starLayer is built first, because the two panels and the result layer take its score rect.
     * rightPanel is aligned with alignToAnchor after construction, which is the only difference
     * between the two panels here.
     */
    private void createLayers() {
        backgroundLayer = new StartScene(this, initialY);
        starLayer = new GuessingMainPage(this, initialY);
        leftPanel = new GuessingSceneLayout(this, initialY, starLayer.getScoreRect());
        rightPanel = new GuessingSceneLayout(this, initialY, starLayer.getScoreRect());
        rightPanel.alignToAnchor();
        resultLayer = new GuessingGameEndView(this, initialY, starLayer.getScoreRect());
    }

    public boolean isRecordPending() {
        return recordController.isShowingResult();
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public void setRecordEnabled(boolean enabled) {
        recordController.setPaused(enabled);
    }

    public void setListener(FrameTimer listener) {
        this.listener = listener;
    }

    public void setUvCoords(float[] uv) {
        this.uvCoords = uv;
    }

    public void refresh() {
        onDrawHook();
    }

    /**
     * Within a loader begin/end pair, the camera is reset to the scene size, cleared, detached and
     * unbound from the context, and then destroyed.
     */
    public void release() {
        loader.begin();
        camera.resize(width, height);
        camera.setOrigin(width, height);
        camera.clear();
        context.detach(camera);
        context.unbind(camera);
        camera.destroy();
        loader.end();
    }

    public String getRecordPath() {
        return recordController.getCurrentWord();
    }

    public GuessingGameEndView getResultLayer() {
        return resultLayer;
    }

    public TextureCounter getEndTexture() {
        return endTexture;
    }

    public StartScene getBackgroundLayer() {
        return backgroundLayer;
    }

    public GuessingParam getGameInfo() {
        return gameInfo;
    }

    public TextureCounter getLogoTexture() {
        return logoTexture;
    }

    public GuessingMainPage getStarLayer() {
        return starLayer;
    }

    /**
     * Returns the same texture name that createTextures chose for the main atlas.
     */
    public String getMainTexturePath() {
        return gameInfo.isGameCN() ? TextureNames.TEX_MAIN_CN : TextureNames.TEX_MAIN;
    }

    public TextureCounter getMainTexture() {
        return mainTexture;
    }

    public TextureCounter getStarAnimTexture() {
        return starAnimTexture;
    }

    public FrameTimer getListener() {
        return listener;
    }

    /**
     * Textures load before anything that receives this scene is built. The getters for the
     * controller and layers return null until init runs.
     */
    public void init() {
        camera.resize(width, height);
        camera.setOrigin(width, height);
        context.setBackgroundColor(255, 255, 255);

        createTextures();
        recordController = new GuessingGameScene(this);
        SceneBuilder videoBuilder = createVideoPass();
        createLayers();

        context.addLayer(videoBuilder.getLayer());
        context.addLayer(starLayer.getScene().getLayer());
        context.addLayer(leftPanel.getCanvas().getLayer());
        context.addLayer(rightPanel.getCanvas().getLayer());
        context.addLayer(resultLayer.getRenderer().getLayer());
        context.addLayer(backgroundLayer.getRenderer().getLayer());

        context.prepare();
        context.start();

        batch.setup();
        batch.enable();
        context.getPipeline().attach(batch);
    }

    private void onDrawHook() {
    }

    public boolean isRecordDone() {
        return recordController.isFinished();
    }

    public GuessingSceneLayout getLeftPanel() {
        return leftPanel;
    }

    public GuessingSceneLayout getRightPanel() {
        return rightPanel;
    }

    public boolean isRecording() {
        return recording;
    }

    public TextureCounter getNameTexture() {
        return nameTexture;
    }
}
