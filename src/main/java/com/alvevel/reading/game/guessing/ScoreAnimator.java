/*
 * Animates the score bar laid out by GuessingMainPage. It binds shader uniforms to tiles by key
 * and fills the star labels with threshold digits. Each advance() raises the score, reveals and
 * animates stars whose thresholds are reached, and starts a 400 ms tween that grows the bar by
 * that point's share. load() is the per-frame hook run by the scene loader: it redraws the score
 * digits, ticks the running tween or holds the bar at scoreValue, and ticks the three star
 * animations. It must be constructed after the page's tiles exist, because its constructor looks
 * them up.
 */
package com.alvevel.reading.game.guessing;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.alvevel.reading.animation.SceneLoader;
import com.alvevel.reading.animation.Tween;
import com.alvevel.reading.render.SceneBuilder;
import com.alvevel.reading.render.TextureCounter;
import com.alvevel.reading.render.Transform;
import com.alvevel.reading.render.Uniform;
import com.alvevel.reading.game.TextureNames;

public class ScoreAnimator implements SceneLoader.LoadTask {

	private int[] starThresholds;
	private int score = 0;
	/**
	 * Raised in the constructor to at least the third star threshold.
	 */
	private int  scoreCap = 15;
	private float progressScale;
	/**
	 * Accumulated bar fill. The band weights 0.4, 0.3 and 0.3 add up to 1.0 once the score reaches
	 * the third threshold.
	 */
	private float scoreValue;
	private Tween scoreTween;
	private OffsetTween star1Anim;
	private OffsetTween star2Anim;
	private OffsetTween star3Anim;
	private SceneBuilder scene;
	private GuessingMainPage layout;
	private Transform cornerMover;
	private Uniform scoreDigit;
	private Uniform progressSprite;
	private Uniform cornerProgress;
	private Uniform scoreOnes;
	private Uniform scoreTens;
	private Uniform star1;
	private Uniform star2;
	private Uniform star3;

	private Uniform star1Num1;
	private Uniform star1Num2;
	private Uniform star2Num1;
	private Uniform star2Num2;
	private Uniform star3Num1;
	private Uniform star3Num2;
	private Uniform star1Num0;
	private Uniform star2Num0;
	private TextureCounter uvMap;

	public ScoreAnimator(GuessingMainPage layout) {
		this.layout = layout;
		scene = layout.getScene();
		uvMap = layout.getUvMap();
		starThresholds = layout.getHost().getGameInfo().getStarThresholds();
		scoreCap = Math.max(scoreCap, starThresholds[2]);
		progressSprite = scene.createImageByKey(TextureNames.PROGRESS_YELLOW, "uProgress");
		scoreDigit = scene.createImageByKey(TextureNames.PROGRESS_SCORE_0, "uPScore0");
		scoreTens = scene.createImageByKey(TextureNames.PROGRESS_SCORE_1, "uPScore1");
		scoreOnes = scene.createImageByKey(TextureNames.PROGRESS_SCORE_2, "uPScore2");
		scoreTens.setVisible(false);
		scoreOnes.setVisible(false);
		// Length the corner sprite travels for a full bar: the bar width minus 65% of the corner
		// width, in the scene's 3D units.
		progressScale = scene.getTile(TextureNames.PROGRESS_YELLOW).getRect3d().width()
				- scene.getTile(TextureNames.PROGRESS_CORNER).getRect3d().width() * 0.65f;
		cornerMover = scene.createSpriteByKey(TextureNames.PROGRESS_CORNER, "uCornerVer");
		cornerProgress = scene.createImageByKey(TextureNames.PROGRESS_CORNER, "uCornerProgress");
		initStars();
	}
	
	/**
	 * Thresholds of 10 or more show the two-digit pair, and smaller ones show the centred slot;
	 * for example, 12 shows 1 and 2, while 5 shows a single 5. Star 3 always uses the pair, so a
	 * threshold of 5 shows 0 and 5.
	 */
	private void initStars() {
		star1 = scene.createImageByKey(TextureNames.PROGRESS_STAR_1, "uStar1");
		star2 = scene.createImageByKey(TextureNames.PROGRESS_STAR_2, "uStar2");
		star3 = scene.createImageByKey(TextureNames.PROGRESS_STAR_3, "uStar3");
		star1Num1 = scene.createImageByKey(TextureNames.PROGRESS_STAR_1_1, "uStar1Num1");
		star1Num2 = scene.createImageByKey(TextureNames.PROGRESS_STAR_1_2, "uStar1Num2");
		
		star2Num1 = scene.createImageByKey(TextureNames.PROGRESS_STAR_2_1, "uStar2Num1");
		star2Num2 = scene.createImageByKey(TextureNames.PROGRESS_STAR_2_2, "uStar2Num2");
		
		star3Num1 = scene.createImageByKey(TextureNames.PROGRESS_STAR_3_1, "uStar3Num1");
		star3Num2 = scene.createImageByKey(TextureNames.PROGRESS_STAR_3_2, "uStar3Num2");
		
		star1Num0 = scene.createImageByKey(TextureNames.PROGRESS_STAR_1_0, "uStar1Num0");
		star2Num0 = scene.createImageByKey(TextureNames.PROGRESS_STAR_2_0, "uStar2Num0");
		
		setDigitSprite(star1Num0,uvMap,starThresholds[0] % 10,TextureNames.NUM_W_PREFIX);
		setDigitSprite(star1Num1,uvMap,starThresholds[0] / 10,TextureNames.NUM_W_PREFIX);
		setDigitSprite(star1Num2,uvMap,starThresholds[0] % 10,TextureNames.NUM_W_PREFIX);
		
		setDigitSprite(star2Num0,uvMap,starThresholds[1] % 10,TextureNames.NUM_W_PREFIX);
		setDigitSprite(star2Num1,uvMap,starThresholds[1] / 10,TextureNames.NUM_W_PREFIX);
		setDigitSprite(star2Num2,uvMap,starThresholds[1] % 10,TextureNames.NUM_W_PREFIX);
		
		setDigitSprite(star3Num1,uvMap,starThresholds[2] / 10,TextureNames.NUM_W_PREFIX);
		setDigitSprite(star3Num2,uvMap,starThresholds[2] % 10,TextureNames.NUM_W_PREFIX);
		
		star1Anim = new OffsetTween(star1, layout.getUvMapAlt(), 36,
				TextureNames.ANIM_STAR_PREFIX);
		star2Anim = new OffsetTween(star2, layout.getUvMapAlt(), 36,
				TextureNames.ANIM_STAR_PREFIX);
		star3Anim = new OffsetTween(star3, layout.getUvMapAlt(), 36,
				TextureNames.ANIM_STAR_PREFIX);
		star1Anim.setBase(1);
		star2Anim.setBase(1);
		star3Anim.setBase(1);
		star1Anim.setDuration(1440);
		star2Anim.setDuration(1440);
		star3Anim.setDuration(1440);
		// Stars stay hidden until advance reaches their thresholds.
		star1.setVisible(false);
		star2.setVisible(false);
		star3.setVisible(false);
		if (starThresholds[0] > 9) {
			star1Num1.setVisible(true);
			star1Num2.setVisible(true);
			star1Num0.setVisible(false);
		} else {
			star1Num0.setVisible(true);
			star1Num1.setVisible(false);
			star1Num2.setVisible(false);
		}
		
		if (starThresholds[1] > 9) {
			star2Num1.setVisible(true);
			star2Num2.setVisible(true);
			star2Num0.setVisible(false);
		} else {
			star2Num0.setVisible(true);
			star2Num1.setVisible(false);
			star2Num2.setVisible(false);
		}
	}

	private boolean star1Done;
	private boolean star2Done;
	private boolean star3Done;

	/**
	 * Keeps the quad's geometry but shifts its sampling by the difference between the glyph's uv
	 * and the quad's own uv (entries 0 and 2). The digit is appended to the prefix to form the
	 * atlas key.
	 */
	private void setDigitSprite(Uniform sprite, TextureCounter u, int digit,String tPrefix) {
		float[] quadUV = sprite.getQuad().getUv();
		float[] textureUV = u.getUv(tPrefix + digit);
		sprite.setUvOffset(textureUV[0] - quadUV[0], textureUV[2] - quadUV[2]);
	}

	private void setSpriteUv(Uniform sprite, TextureCounter u, String key) {
		float[] quadUV = sprite.getQuad().getUv();
		float[] textureUV = u.getUv(key);
		sprite.setUvOffset(textureUV[0] - quadUV[0], textureUV[2] - quadUV[2]);
	}

	@Override
	public void load() {
		// A score of 23, for example, shows tens 2 and ones 3; scores below 10 use the centred
		// slot alone.
		if (score < 10) {
			scoreDigit.setVisible(true);
			scoreTens.setVisible(false);
			scoreOnes.setVisible(false);
			setDigitSprite(scoreDigit,uvMap, score,TextureNames.NUM_W_PREFIX);
		} else {
			scoreDigit.setVisible(false);
			scoreTens.setVisible(true);
			scoreOnes.setVisible(true);
			setDigitSprite(scoreTens,uvMap,score / 10,TextureNames.NUM_W_PREFIX);
			setDigitSprite(scoreOnes,uvMap,score % 10,TextureNames.NUM_W_PREFIX);
		}
		if(score > scoreCap){
			score  = scoreCap;
		}
		// While a tween runs, it drives the bar; otherwise the bar is held at scoreValue.
		if (scoreTween != null) {
			scoreTween.tick();
		} else {
			progressSprite.setValue(scoreValue);
		}
		star1Anim.tick();
		star2Anim.tick();
		star3Anim.tick();
	}

	public boolean isFinished() {
		// True only when the score equals the third threshold exactly.
		return score == starThresholds[2];
	}

	public void setDigitScale(float scale) {
	}

	private static final float[] STEP_WEIGHTS = new float[] { 0.4f, 0.3f, 0.3f };

	public void advance() {
		score += 1;
		// The Done flags make each star's animation start only once, even though setVisible
		// repeats on every later call.
		if (score >= starThresholds[0]) {
			star1.setVisible(true);
			if (!star1Done) {
				star1Anim.start();
				star1Done = true;
			}
		}
		if (score >= starThresholds[1]) {
			star2.setVisible(true);
			if (!star2Done) {
				star2Anim.start();
				star2Done = true;
			}
			// From the second threshold on, the bar and corner sample the PROGRESS_RYG regions.
			setSpriteUv(progressSprite, uvMap, TextureNames.PROGRESS_RYG);
			setSpriteUv(cornerProgress, uvMap, TextureNames.PROGRESS_RYG_CORNER);
		}
		if (score >= starThresholds[2]) {
			star3.setVisible(true);
			if (!star3Done) {
				star3Anim.start();
				star3Done = true;
			}
		}
		// scoreValue grows in onStart, so a tween replaced before finishing still adds its step.
		scoreTween = new Tween() {

			float step;

			// share of the progress bar one point is worth within its star band
			private float stepWeight(int score) {
				// With thresholds {5, 10, 15}, points 1–5 are worth 0.08 each and points 6–15 are
				// worth 0.06 each, for a total of 1.0.
				if (score > starThresholds[1]) {
					return STEP_WEIGHTS[2] / (starThresholds[2] - starThresholds[1]);
				}
				if (score <= starThresholds[0]) {
					return STEP_WEIGHTS[0] / (starThresholds[0]);
				}
				return STEP_WEIGHTS[1] / (starThresholds[1] - starThresholds[0]);
			}

			@Override
			protected void onFinish() {
				// Snaps the bar to the final value; clearing scoreTween makes load fall back to
				// holding scoreValue.
				progressSprite.setValue(scoreValue);
				scoreTween = null;
			}

			@Override
			protected void onStart() {
				// Reads score at start time, then rewinds the bar to the previous fill so the
				// animation begins there.
				step = stepWeight(score);
				scoreValue += step;
				progressSprite.setValue(scoreValue - step);
			}

			@Override
			protected void onProgress(float deltaTime) {
				// Interpolates from the old fill to the new one. With step 0.08 from 0.40, halfway
				// gives 0.44, and the corner moves by the same fraction times progressScale.
				progressSprite.setValue(scoreValue - step + step * deltaTime);
				cornerMover.translate((scoreValue - step + deltaTime * step) * progressScale, 0.0f);
			}
		};
		scoreTween.setDuration(400);
		scoreTween.setInterpolator(new AccelerateDecelerateInterpolator());
		scoreTween.start();
	}

	@Override
	public boolean update() {
		return false;
	}
}
