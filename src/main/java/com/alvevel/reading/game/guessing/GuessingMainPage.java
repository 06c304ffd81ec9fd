/*
 * Builds the static layout of the guessing game's main screen as textured tiles in one scene: top
 * and bottom background bands, a score bar with a flag, score-digit slots, three star markers with
 * threshold labels, and a watch panel with a hand and time digits. The constructor's order
 * matters: initScene creates the scene that every later step maps rects into and adds tiles to,
 * and initText builds the scene only after all tiles exist. Once the layout is done, it creates
 * the countdown overlay and the score animator, passes them the hand offset and digit scale
 * measured during layout, and queues both on the host's scene loader.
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
import com.alvevel.reading.game.TextureNames;
import com.alvevel.reading.game.render.GameScene;

public class GuessingMainPage {

	private GameScene host;
	private int width;
	private int height;
	private SceneBuilder scene;
	private CountdownController overlay;
	private Rect sceneRect;
	private RectF viewport;
	/**
	 * Base depth for every tile. Each layer adds a small fixed increment to it (bar +0.01, flag
	 * +0.03, score digits +0.04/+0.06, stars +0.1 to +0.35) to keep the overlapping tiles in a
	 * fixed order.
	 */
	private float depth;
	private Rect scoreRect;
	private TextureCounter uvMap;
	private ScoreAnimator scoreAnimator;
	private TextureCounter uvMapAlt;
	/**
	 * Together with offsetX, the distance in scene coordinates from the screen-centred watch hand
	 * to its spot on the watch panel; set by layoutButtons.
	 */
	private float offsetY;
	private float offsetX;
	/**
	 * Ratio of the bar width hidden under the flag to the full bar width; set by layoutScoreArea.
	 */
	private float digitScale;
	RenderTarget shaderProgram; 

	public GuessingMainPage(GameScene host, float depth) {
		this.depth = depth;
		this.host = host;
		width = host.getWidth();
		height = host.getHeight();
		initScene();
		initBackgroundLayers();
		scoreRect = layoutScoreArea();
		layoutButtons();
		initText();
		// Created after layoutButtons because offsetX and offsetY are only measured there.
		overlay = new CountdownController(this);
		overlay.setTouchPosition(offsetX, offsetY);
		// ScoreAnimator looks up the bar, corner, score and star tiles by key in its constructor,
		// so it must come after the layout steps have added them.
		scoreAnimator = new ScoreAnimator(this);
		scoreAnimator.setDigitScale(digitScale);
		host.getSceneLoader().addTask(overlay);
		host.getSceneLoader().addTask(scoreAnimator);
	}


	/**
	 * Binds the main atlas and the star-animation atlas (slot 2) as the scene's effect, then
	 * builds the scene; it runs last so the build includes every tile added above.
	 */
	private void initText() {
		QuadData data = new QuadData(TextureManager.getInstance().getTexture(host.getMainTexturePath()));
		data.addTexture(TextureManager.getInstance().getTexture(TextureNames.TEX_STAR_ANIM), 2);
		scene.setEffect(data);
		scene.build();
	}

	private void initBackgroundLayers() {
		// Each band is width/1.3 tall: for a width of 1080 that is 830, so the top band covers
		// 0..830 and the bottom band covers height-830..height.
		int slice = (int) (width / 1.3f);
		Rect q = new Rect(0, 0, width, slice);
		Tile base = new Tile(TextureNames.MAIN_TOP_BG, scene.mapRect(q), depth, uvMap
				.getUv(TextureNames.MAIN_TOP_BG));
		scene.addTile(base);
		q = new Rect(0, height - slice, width, height);
		// When isGameCN is true, the bottom band uses the red variant; otherwise it reuses the top
		// band's region.
		float[] uv = host.getGameInfo().isGameCN() ? uvMap.getUv(TextureNames.MAIN_BOTTOM_BG_RED)
				: uvMap.getUv(TextureNames.MAIN_TOP_BG);
		// Swapping the third and fourth uv values reverses the region along the axis those entries
		// describe, so the bottom band shows the art mirrored.
		uv = new float[] { uv[0], uv[1], uv[3], uv[2] };
		Tile overlay = new Tile(TextureNames.MAIN_BOTTOM_BG, scene.mapRect(q), depth, uv);
		scene.addTile(overlay);
	}

	private void initScene() {
		sceneRect = new Rect(0, 0, width, height);
		viewport = host.getViewport(sceneRect, depth);
		uvMap = host.getMainTexture();
		uvMapAlt = host.getStarAnimTexture();
		scene = SceneBuilder.create(sceneRect, viewport, depth);
		String vertexShader = AppEnvironment
				.readAssetText("scenes/shader/guessing_main_page_frag.glsl");
		String fragMentShader = AppEnvironment
				.readAssetText("scenes/shader/guessing_main_page_vert.glsl");
		shaderProgram = new RenderTarget(fragMentShader,vertexShader);
		scene.setShader(shaderProgram);
		scene.resetListener();
	}

	/**
	 * Lays out the score bar and returns its bounding area. For a width of 1080: scoreWidth 626,
	 * flagHeight 120, progressWidth 591, progressHeight 42, so the area spans x 227..853 with its
	 * top 60dp from the screen top.
	 */
	private Rect layoutScoreArea() {
		int scoreWidth = (int) (width * 0.58f);
		int flagHeight = (int) (scoreWidth / 5.19f);
		int progressWidth = (int) (scoreWidth * 0.945f);

		int progressHeight = (int) (flagHeight * 0.35f);
		// The black backing is 4 px shorter than the coloured bar; centring both on the flag
		// leaves it 2 px inside the bar at the top and bottom.
		int progressFullHeight = progressHeight - 4;

		Rect area = new Rect();
		area.left = (width - scoreWidth) / 2;
		area.right = area.left + scoreWidth;
		area.top = AppEnvironment.dpToPx(60.0f);
		area.bottom = area.top + flagHeight;
		// The flag is a square as tall as the area, at its left edge; the bar is right-aligned in
		// the area, so its left end (262 in the example) lies under the flag, whose right edge is
		// at 347.
		Rect flagRect = new Rect(0, 0, flagHeight, flagHeight);
		flagRect.offset((width - scoreWidth) / 2, area.top);
		Rect progressRect = new Rect(0, 0, progressWidth, progressFullHeight);
		progressRect.offset(area.left + scoreWidth - progressWidth, flagRect.top
				+ (flagHeight - progressFullHeight) / 2);
		Tile progressBlack = new Tile(TextureNames.PROGRESS_BLACK, scene.mapRect(progressRect), depth
				+ 0.01f, uvMap.getUv(TextureNames.PROGRESS_BLACK));
		scene.addTile(progressBlack);

		progressRect = new Rect(0, 0, progressWidth, progressHeight);
		progressRect.offset(area.left + scoreWidth - progressWidth, flagRect.top
				+ (flagHeight - progressHeight) / 2);
		// The corner piece spans from the bar's left end to the flag's right edge (85 px in the
		// example), shifted 20 px further left.
		Rect coverRect = new Rect(0, 0, flagRect.right - progressRect.left, progressHeight);
		coverRect.offset(progressRect.left - 20, flagRect.top + (flagHeight - progressHeight) / 2);

		Tile cover = new Tile(TextureNames.PROGRESS_CORNER, scene.mapRect(coverRect), depth + 0.019f,
				uvMap.getUv(TextureNames.PROGRESS_YELLOW_CORNER));
		scene.addTile(cover);
		Tile progressMoving = new Tile(TextureNames.PROGRESS_YELLOW, scene.mapRect(progressRect),
				depth + 0.02f, uvMap.getUv(TextureNames.PROGRESS_YELLOW));
		scene.addTile(progressMoving);
		Tile flag = new Tile(TextureNames.PROGRESS_NUM_BG, scene.mapRect(flagRect), depth + 0.03f,
				uvMap.getUv(TextureNames.PROGRESS_NUM_BG));
		scene.addTile(flag);
		// In the example, 85 / 591 ≈ 0.144.
		digitScale = (flagRect.right - progressRect.left) / (progressWidth * 1.0f);
		// Digit glyphs are 40% of the flag height, with a width of 0.634 × that height: 48 × 30
		// for a 120 px flag.
		int scoreNumHeight = (int) (flagHeight * 0.4f);
		int scoreNumWidth = (int) (scoreNumHeight * 0.634f);
		Rect scoreNumRect = new Rect(0, 0, scoreNumWidth, scoreNumHeight);
		scoreNumRect.offset(
				flagRect.left + (flagRect.width() - scoreNumWidth) / 2,
				flagRect.top + (flagRect.height() - scoreNumHeight) / 2);
		Tile scoreNum0 = new Tile(TextureNames.PROGRESS_SCORE_0, scene.mapRect(scoreNumRect), depth + 0.06f,
				uvMap.getUv(TextureNames.NUM_W_PREFIX + 0));
		scene.addTile(scoreNum0);
		// The tens and ones slots move half a glyph plus 2 px to each side of the centred slot,
		// leaving a 4 px gap at the flag's centre. ScoreAnimator chooses between the centred slot
		// and this pair.
		Rect tensRect = new Rect(scoreNumRect);
		tensRect.offset(-scoreNumWidth / 2 - 2, 0);
		Tile scoreNum1 = new Tile(TextureNames.PROGRESS_SCORE_1, scene.mapRect(tensRect), depth + 0.04f,
				uvMap.getUv(TextureNames.NUM_W_PREFIX + 1));
		scene.addTile(scoreNum1);
		Rect onesRect = new Rect(scoreNumRect);
		onesRect.offset(scoreNumWidth / 2 + 2, 0);
		Tile scoreNum2 = new Tile(TextureNames.PROGRESS_SCORE_2, scene.mapRect(onesRect), depth + 0.04f,
				uvMap.getUv(TextureNames.NUM_W_PREFIX + 9));
		scene.addTile(scoreNum2);
		layoutStars(area);
		return area;
	}

	/**
	 * Places the three stars at 40%, 70% and 90% of the bar length to the right of the flag. With
	 * an area 626 wide and 120 tall, totalW is 506, giving offsets of 202, 354 and 455. Each star
	 * is a square three times the area height, centred vertically on it.
	 */
	private void layoutStars(Rect progressArea) {
		int left = progressArea.height();
		float totalW = progressArea.width() - left;
		int step = (int) (totalW * 0.4f);
		int xPostion = (int) (totalW * 0.7f);
		int xPostion2 = (int) (totalW * 0.9f);
		int starW = (int) (left * 3.0f);
		int starH = starW;

		// Label digits are 1/13 of the star size (27 × 43 for a 360 px star) and sit above the
		// area top, by two thirds of their height.
		int numberWidth = starW / 13;
		int numberHeight = (int) (numberWidth / 0.625f);
		int dropHeight = numberHeight * 2 / 3;

		Rect star1Rect = new Rect(0, 0, starW, starH);
		star1Rect.offset(progressArea.left + left + step - starW / 2, progressArea.top
				+ (left - starW) / 2);
		Tile star1 = new Tile(TextureNames.PROGRESS_STAR_1, scene.mapRect(star1Rect), depth + 0.1f, uvMapAlt
				.getUv(TextureNames.ANIM_STAR_PREFIX + 1));
		scene.addTile(star1);

		Rect num10Rect = new Rect(0, 0, numberWidth, numberHeight);
		// Two-digit label: the tens glyph ends 2 px left of the star centre and the ones glyph
		// starts at the centre. ScoreAnimator replaces these glyphs with the threshold digits.
		num10Rect.offset(star1Rect.centerX() - 2 - numberWidth, progressArea.top - dropHeight);
		Tile sNum10 = new Tile(TextureNames.PROGRESS_STAR_1_1, scene.mapRect(num10Rect), depth + 0.035f, uvMap
				.getUv(TextureNames.NUM_W_PREFIX + 1));
		scene.addTile(sNum10);

		Rect num11Rect = new Rect(num10Rect);
		num11Rect.offset(numberWidth + 2, 0);
		Tile sNum11 = new Tile(TextureNames.PROGRESS_STAR_1_2, scene.mapRect(num11Rect), depth + 0.035f, uvMap
				.getUv(TextureNames.NUM_W_PREFIX + 0));
		scene.addTile(sNum11);

		// Single-digit label centred on the star, slightly above the two-digit pair in depth;
		// ScoreAnimator shows it instead of the pair when the threshold is below 10.
		Rect num12Rect = new Rect(0, 0, numberWidth, numberHeight);
		num12Rect.offset(star1Rect.centerX() - numberWidth / 2, num10Rect.top);
		Tile sNum12 = new Tile(TextureNames.PROGRESS_STAR_1_0, scene.mapRect(num12Rect), depth + 0.035f + 0.002f,
				uvMap.getUv(TextureNames.NUM_W_PREFIX + 1));
		scene.addTile(sNum12);

		Rect star2Rect = new Rect(star1Rect);
		// Copies star 1 and moves it by the difference of the offsets, so its centre lands at 70%
		// (90% for star 3).
		star2Rect.offset(xPostion - step, 0);
		Tile star2 = new Tile(TextureNames.PROGRESS_STAR_2, scene.mapRect(star2Rect), depth + 0.3f, uvMapAlt
				.getUv(TextureNames.ANIM_STAR_PREFIX + 1));
		scene.addTile(star2);

		Rect num20Rect = new Rect(0, 0, numberWidth, numberHeight);
		num20Rect.offset(star2Rect.centerX() - 2 - numberWidth, progressArea.top - dropHeight);
		Tile sNum20 = new Tile(TextureNames.PROGRESS_STAR_2_1, scene.mapRect(num20Rect), depth + 0.035f, uvMap
				.getUv(TextureNames.NUM_W_PREFIX + 2));
		scene.addTile(sNum20);

		Rect num21Rect = new Rect(num20Rect);
		num21Rect.offset(numberWidth + 2, 0);
		Tile sNum21 = new Tile(TextureNames.PROGRESS_STAR_2_2, scene.mapRect(num21Rect), depth + 0.035f, uvMap
				.getUv(TextureNames.NUM_W_PREFIX + 0));
		scene.addTile(sNum21);

		Rect num22Rect = new Rect(0, 0, numberWidth, numberHeight);
		num22Rect.offset(star2Rect.centerX() - numberWidth / 2, num20Rect.top);
		Tile sNum22 = new Tile(TextureNames.PROGRESS_STAR_2_0, scene.mapRect(num22Rect), depth + 0.035f + 0.002f,
				uvMap.getUv(TextureNames.NUM_W_PREFIX + 0));
		scene.addTile(sNum22);

		// The third star gets only the two-digit label; it has no centred single-digit slot.
		Rect star3Rect = new Rect(star2Rect);
		star3Rect.offset(xPostion2 - xPostion, 0);
		Tile star3 = new Tile(TextureNames.PROGRESS_STAR_3, scene.mapRect(star3Rect), depth + 0.35f, uvMapAlt
				.getUv(TextureNames.ANIM_STAR_PREFIX + 1));
		scene.addTile(star3);

		Rect num30Rect = new Rect(0, 0, numberWidth, numberHeight);
		num30Rect.offset(star3Rect.centerX() - 2 - numberWidth, progressArea.top - dropHeight);
		Tile sNum30 = new Tile(TextureNames.PROGRESS_STAR_3_1, scene.mapRect(num30Rect), depth + 0.035f, uvMap
				.getUv(TextureNames.NUM_W_PREFIX + 3));
		scene.addTile(sNum30);

		Rect num31Rect = new Rect(num30Rect);
		num31Rect.offset(numberWidth + 2, 0);
		Tile sNum31 = new Tile(TextureNames.PROGRESS_STAR_3_2, scene.mapRect(num31Rect), depth + 0.035f, uvMap
				.getUv(TextureNames.NUM_W_PREFIX + 0));
		scene.addTile(sNum31);
	}

	/**
	 * Lays out the watch panel, 48.3% of the width, centred, with its bottom 100 px above the
	 * screen bottom. wDua is the layout box (width/2.97 tall). The drawn background shares its
	 * bottom edge but is taller (width/2.55): 175 vs 204 px for a width of 1080.
	 */
	private void layoutButtons() {
		int wathBgWidth = (int) (width * 0.483f);
		int wathBgHeight = (int) (wathBgWidth / 2.97f);
		Rect wDua = new Rect();
		wDua.left = (width - wathBgWidth) / 2;
		wDua.right = wDua.left + wathBgWidth;
		wDua.bottom = (height - 100);
		wDua.top = wDua.bottom - wathBgHeight;
		Rect wBgRect = new Rect();
		wBgRect.left = (width - wathBgWidth) / 2;
		wBgRect.right = wBgRect.left + wathBgWidth;
		wBgRect.bottom = (height - 100);
		wBgRect.top = wBgRect.bottom - (int) (wathBgWidth / 2.55f);
		Tile watchBg = new Tile(TextureNames.WATCH_BG, scene.mapRect(wBgRect), depth + 0.01f, uvMap
				.getUv(TextureNames.WATCH_BG_G));
		scene.addTile(watchBg);
		// The left 16.5% of the width inside the panel is the hand's column; only its horizontal
		// extent places the hand and the digits.
		Rect targetRect = new Rect(wDua.left, 0, wDua.left + (int) (width * 0.165f), 0);
		targetRect.bottom = wDua.bottom - 0;
		targetRect.top = targetRect.bottom - (int) (targetRect.width() / 0.86f);

		// the hand is laid out centred on screen; the offset to its place on the watch goes to the overlay
		Rect R = new Rect(0, 0, (int) (width * 0.12f), (int) (width * 0.12f));
		R.offset((width - R.width()) / 2, (height - R.height()) / 2);
		RectF center = scene.mapRect(R);
		Tile watchHand = new Tile(TextureNames.WATCH_HAND, center, depth + 0.011f, uvMap
				.getUv(TextureNames.WATCH_HAND));
		scene.addTile(watchHand);
		// Target square for the hand: 12% of the width, centred vertically in the panel and
		// horizontally in the hand column.
		R = new Rect(0, 0, (int) (width * 0.12f), 0);
		R.top = wDua.top + (wDua.height() - R.width()) / 2;
		R.bottom = R.top + R.width();
		R.left = wDua.left + (targetRect.width() - R.width()) / 2;
		R.right = R.left + (int) (width * 0.12f);
		RectF position = scene.mapRect(R);
		offsetX = position.centerX() - center.centerX();
		offsetY = position.centerY() - center.centerY();

		// For a width of 1080: digits 43 × 68, separator 15, unit glyph 34 × 49.
		int size = (int) (width * 0.04f);
		int numHeight = (int) (size / 0.625f);
		int seperatorW = (int) (size / 2.8f);
		int c1W = (int) (size * 0.8f);
		int c1H = (int) (c1W * 1.45f);
		int t = wDua.top + (wDua.height() - numHeight) / 2;

		// Centres the time run in the space right of the hand column. Its width is four digits,
		// four 8 px gaps and one 16 px gap (24 × 2), plus the separator and unit glyph: 269 px in
		// the example. It is then nudged 3 px left.
		int left = targetRect.right
				+ (wDua.right - targetRect.right - (size * 4 + 24 * 2 + seperatorW + c1W)) / 2;
		left -= 3;
		Rect number00 = new Rect(0, 0, size, numHeight);
		number00.offset(left, t);
		Tile watchM0 = new Tile(TextureNames.WATCH_MIN_1, scene.mapRect(number00), depth + 0.02f, uvMap
				.getUv(TextureNames.NUM_G_PREFIX + 6));
		scene.addTile(watchM0);
		Rect number01 = new Rect(number00);
		number01.offset(size + 8, 0);
		Tile watchM1 = new Tile(TextureNames.WATCH_MIN_2, scene.mapRect(number01), depth + 0.02f, uvMap
				.getUv(TextureNames.NUM_G_PREFIX + 0));
		scene.addTile(watchM1);
		Rect colonRect = new Rect(0, 0, seperatorW, seperatorW);
		// Square separator, 8 px after the minute digits and bottom-aligned with them.
		colonRect.offset(number01.right + 8, number01.bottom - seperatorW);
		Tile watchMSC = new Tile(TextureNames.WATCH_MIN_C, scene.mapRect(colonRect), depth + 0.02f, uvMap
				.getUv(TextureNames.NUM_G_PREFIX + 10));
		scene.addTile(watchMSC);

		Rect number10 = new Rect(0, 0, size, numHeight);
		number10.offset(colonRect.right + 8, number01.top);
		Tile watchS0 = new Tile(TextureNames.WATCH_SEN_1, scene.mapRect(number10), depth + 0.02f, uvMap
				.getUv(TextureNames.NUM_G_PREFIX + 0));
		scene.addTile(watchS0);
		Rect number11 = new Rect(number10);
		number11.offset(size + 8, 0);
		Tile watchS1 = new Tile(TextureNames.WATCH_SEN_2, scene.mapRect(number11), depth + 0.02f, uvMap
				.getUv(TextureNames.NUM_G_PREFIX + 0));
		scene.addTile(watchS1);
		Rect unitRect = new Rect(0, 0, c1W, c1H);
		// Unit glyph, 16 px after the last digit and bottom-aligned with it.
		unitRect.offset(16 + number11.right, number11.bottom - c1H);
		Tile watchSC = new Tile(TextureNames.WATCH_SEN_C_1, scene.mapRect(unitRect), depth + 0.02f, uvMap
				.getUv(TextureNames.NUM_G_S));
		scene.addTile(watchSC);
	}

	public SceneBuilder getScene() {
		return scene;
	}

	public GameScene getHost() {
		return host;
	}

	public TextureCounter getUvMap() {
		return uvMap;
	}

	public ScoreAnimator getScoreAnimator() {
		return scoreAnimator;
	}
	
	/**
	 * The area rect returned by layoutScoreArea.
	 */
	public Rect getScoreRect() {
		return scoreRect;
	}
	
	public TextureCounter getUvMapAlt() {
		return uvMapAlt;
	}


	public CountdownController getOverlay() {
		return overlay;
	}
	
}
