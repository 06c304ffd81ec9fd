/*
 * Builds the start screen: a full-screen background, a centred band holding two wide shimmer
 * strips, and the READY and GO buttons stacked in one centred rectangle. Everything is drawn with
 * the guessing-game start shaders over the main texture. addSprites needs the renderer from
 * initRenderer, and setupRenderState builds only after all tiles are added. The
 * StartButtonsController comes last because it looks up sprites by the tile keys added here, and
 * it is then queued on the screen's loader.
 */
package com.alvevel.reading.game.guessing;

import android.graphics.Rect;
import android.graphics.RectF;

import app.render.QuadData;
import app.render.RenderTarget;
import app.render.TextureManager;
import com.alvevel.reading.game.TextureNames;
import com.alvevel.reading.game.render.GameScene;
import com.alvevel.reading.graphics.AppEnvironment;
import com.alvevel.reading.render.SceneBuilder;
import com.alvevel.reading.render.TextureCounter;
import com.alvevel.reading.render.Tile;

public class StartScene {

	private GameScene screen;
	private TextureCounter atlas;
	private StartButtonsController controller;
	private RectF sceneBounds;
	private Rect viewport;
	private int width;
	private int height;
	private float scale;
	private SceneBuilder renderer;
	RenderTarget program;

	public StartScene(GameScene screen, float zOffset) {
		// scale is the base value passed to every Tile, and later layers get small increments on
		// top of it (+0.01 to +0.04).
		scale = zOffset + 1.0F;
		this.screen = screen;
		width = this.screen.getWidth();
		height = this.screen.getHeight();
		this.initRenderer();
		this.addSprites();
		this.setupRenderState();
		this.controller = new StartButtonsController(this);
		this.screen.getLoader().enqueue(this.controller);
	}

	private void setupRenderState() {
		QuadData mesh = new QuadData(
				TextureManager.getInstance().getTexture(this.screen.getMainTexturePath()));
		renderer.setEffect(mesh);
		renderer.build();
	}

	private void initRenderer() {
		this.viewport = new Rect(0, 0, width, height);
		// sceneBounds is the screen's mapping of the pixel viewport at this scale; the full-screen
		// background tile uses it directly.
		this.sceneBounds = this.screen.toScreenRect(viewport, this.scale);
		atlas = screen.getMainTexture();
		renderer = SceneBuilder.create(viewport, this.sceneBounds, this.scale);
		String fs = AppEnvironment
				.readAssetText("scenes/shader/guessing_game_start_frag.glsl");
		String vs = AppEnvironment
				.readAssetText("scenes/shader/guessing_game_start_vert.glsl");
		this.program = new RenderTarget(vs, fs);
		renderer.setShader(this.program);
		renderer.resetListener();
	}

	private void addSprites() {
		float baseScale = this.scale;
		Tile readyBg = new Tile(TextureNames.MAIN_READY_BG, this.sceneBounds,baseScale);
		readyBg.setUvState(-1778384896);
		renderer.addTile(readyBg);
		renderer.createLabel(readyBg, "uReadyBg").init();
		// Band height keeps a 2.59:1 ratio to screen width: a width of 1080 gives 416, which is
		// then centred vertically. This local height shadows the field, so this.height is the
		// screen height.
		int height = (int) (width / 2.59F);
		Rect readyAnimBg = new Rect(0, 0, width, height);
		readyAnimBg.offset(0, (this.height - height) / 2);
		Tile tile = new Tile(TextureNames.MAIN_READY_ANIM_BG, renderer.mapRect(readyAnimBg), baseScale + 0.01F);
		tile.setUvState(-1624519);
		renderer.addTile(tile);
		renderer.createLabel(tile, "uReadyAnimBg").init();
		this.addDigitSprites(readyAnimBg);
		// The button is 47% of screen width with a 4.3:1 ratio, for example 507 by 117 at width
		// 1080, centred on screen. READY and GO share this rectangle and differ only in depth.
		int btnWidth = (int) (this.width * 0.47F);
		height = (int) (btnWidth / 4.3F);
		Rect readyBtn = new Rect(0, 0, btnWidth, height);
		readyBtn.offset((this.width - btnWidth) / 2, (this.height - height) / 2);
		tile = new Tile(TextureNames.MAIN_READY, renderer.mapRect(readyBtn), baseScale + 0.03F,
				atlas.getRegion(TextureNames.MAIN_READY));
		renderer.addTile(tile);
		tile = new Tile(TextureNames.MAIN_GO, renderer.mapRect(readyBtn),baseScale + 0.040F, atlas.getRegion(TextureNames.MAIN_GO));
		renderer.addTile(tile);
	}

	private void addDigitSprites(Rect readyAnimBg) {
		float base = this.scale + 0.02F;
		// At width 1080 the strip height is 379 and its width is 379 * 5.6 = 2122, leaving 18
		// above and below it in the 416 band.
		int digitHeight = (int) (this.width * 0.39F * 0.9F);
		Rect digit1 = new Rect(0, 0, (int) (digitHeight * 5.6F), digitHeight);
		int top = readyAnimBg.top + (readyAnimBg.height() - digitHeight) / 2;
		digit1.offset(0, top);
		// The key suffixes 0 and 1 are what ShimmerTween looks up, while both tiles draw the same
		// MAIN_READY_LINE_ANIM atlas region.
		Tile uDigit1 = new Tile(TextureNames.MAIN_READY_LINE_ANIM_PREFIX + "0", renderer.mapRect(digit1), base,
				atlas.getRegion(TextureNames.MAIN_READY_LINE_ANIM));
		renderer.addTile(uDigit1);
		Rect digit2 = new Rect(digit1);
		// digit1 starts at x 0, so offsetting by its right edge places the second strip directly
		// to its right.
		digit2.offset(digit1.right, 0);
		Tile uDigit2 = new Tile(TextureNames.MAIN_READY_LINE_ANIM_PREFIX + "1", renderer.mapRect(digit2), base + 0.01F,
				atlas.getRegion(TextureNames.MAIN_READY_LINE_ANIM));
		renderer.addTile(uDigit2);
	}

	public SceneBuilder getRenderer() {
		return renderer;
	}

	public TextureCounter getAtlas() {
		return atlas;
	}

	public StartButtonsController getController() {
		return controller;
	}
}
