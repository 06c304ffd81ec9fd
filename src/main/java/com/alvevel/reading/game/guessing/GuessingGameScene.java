/*
 * Runs one round of the word-guessing game as a task on the session loader. Each load waits for
 * the start controller, then consumes timed answers from the frame timer: an answer containing the
 * current word within timeLimit scores it right, and a word left unmatched past the limit times
 * out as wrong. Two word panels alternate, one showing the current word while the other holds the
 * next, and tween groups animate each hand-off. When every tween is idle and the timeline or the
 * scoring is finished, the round completes and the score animation, the end view and the result
 * panel follow in turn. With offline set, results go to the progress object and sounds play;
 * otherwise they go to CrazyQuizStats.
 */
package com.alvevel.reading.game.guessing;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import com.alvevel.crazyquiz.CrazyQuizStats;
import com.alvevel.reading.animation.SceneLoader;
import com.alvevel.reading.animation.TweenGroup;
import com.alvevel.reading.game.render.GameScene;
import com.alvevel.reading.game.render.GuessingParam;
import com.alvevel.reading.game.render.SceneEventListener;
import com.alvevel.reading.game.render.SoundEffectPlayer;

public class GuessingGameScene implements SceneLoader.LoadTask {
    private GameScene session;
    private GuessingParam progress;
    private SceneEventListener listener;
    private FrameTimer clock;
    private boolean offline;
    private List<String> words;
    private int wordIndex = 0;
    private String currentWord;
    /**
     * activePage shows the current word, and the other page already holds the next one.
     */
    private ResultPanel activePage;
    private ResultPanel pageA;
    private ResultPanel pageB;
    private TweenGroup pageATween1;
    private TweenGroup pageATween2;
    private TweenGroup pageBTween1;
    private TweenGroup pageBTween2;
    private ScoreAnimation scoreAnimation;
    private LogoIntroAnimator resultPanel;
    private CountdownController timeline;
    private boolean scoreSent;
    private boolean scenePrepared;
    private long startTime;
    /**
     * Milliseconds allowed per word, raised to 8000 in the constructor for CN games.
     */
    private long timeLimit = 5000;
    private boolean paused;
    /**
     * Timer value at which the current pause began; it is -1 when not paused.
     */
    private long pauseStart = -1;
    /**
     * completed means play is over; finished means the score animation has ended, which starts the
     * result panel.
     */
    private boolean completed;
    private boolean finished;
    private ScoreAnimator scoring;
    private boolean showingResult;
    private StartButtonsController inputGate;
    /**
     * Guards the one-time game-end sound.
     */
    private boolean analyticsSent;

    public GuessingGameScene(GameScene scene) {
        session = scene;
        offline = session.isRecording();
        if (session.getGameInfo().isGameCN()) {
            timeLimit = 8000;
        }
        // The task is queued from the constructor, but panels and animators are looked up lazily
        // by initialize on the first load.
        session.getLoader().enqueue(this);
        LinkedBlockingQueue<String> wave = new LinkedBlockingQueue<>();
        progress = session.getGameInfo();
        words = progress.getShuffledWords();
        clock = session.getListener();
    }

    /**
     * Indexes past the end fall back to the first word: with three words, wordAt(3) returns word
     * 0, which covers the lookahead wordAt(wordIndex + 1) on the last word. An empty list throws.
     */
    private String wordAt(int idx) {
        if (idx < words.size()) {
            return words.get(idx);
        }
        return words.get(0);
    }

    private void initialize() {
        // pageA doubles as the flag that makes this run only once; with a single word both pages
        // get word 0.
        if (pageA != null) {
            return;
        }
        pageA = session.getLeftPanel().getWordPanel();
        pageB = session.getRightPanel().getWordPanel();
        timeline = session.getStarLayer().getOverlay();
        scoring = session.getStarLayer().getScoreAnimator();
        currentWord = wordAt(0);
        pageA.setText(wordAt(0));
        activePage = pageA;
        pageB.setText(wordAt(1));
        // Each page gets two groups that slide it out while fading the other page in: tween1,
        // which also takes the page's error tile, is reset on a timeout, and tween2, which takes
        // the right tile, is reset on a match.
        TweenGroup g1 = new TweenGroup(pageA.getSlideAnimation());
        g1.addWith(pageB.getFadeInAnimation());
        g1.addBefore(pageA.getErrorTileLeft());
        pageATween1 = g1;
        TweenGroup g2 = new TweenGroup(pageA.getSlideAnimation());
        g2.addWith(pageB.getFadeInAnimation());
        g2.addBefore(pageA.getRightTileLeft());
        pageATween2 = g2;
        TweenGroup g3 = new TweenGroup(pageB.getSlideAnimation());
        g3.addWith(pageA.getFadeInAnimation());
        g3.addBefore(pageB.getErrorTileLeft());
        pageBTween1 = g3;
        TweenGroup g4 = new TweenGroup(pageB.getSlideAnimation());
        g4.addWith(pageA.getFadeInAnimation());
        g4.addBefore(pageB.getRightTileLeft());
        pageBTween2 = g4;
        scoreAnimation = session.getResultLayer().getAnimation();
        resultPanel = session.getResultLayer().getResultPanel();
        inputGate = session.getBackgroundLayer().getController();
    }

    private ResultPanel otherPage() {
        if (activePage == pageA) {
            return pageB;
        }
        return pageA;
    }

    @Override
    public void load() {
        initialize();
        // One timestamp drives the start controller and every tween update in this pass.
        long t = clock.getStartMillis();
        inputGate.start(offline);
        inputGate.setTime(t);
        // Nothing else happens until the start controller reports finished.
        if (!inputGate.isFinished()) {
            return;
        }
        // On the first pass after the start, the background layer is hidden, the first word's
        // timer starts and the word is announced.
        if (!scenePrepared) {
            scenePrepared = true;
            session.getBackgroundLayer().getRenderer().setVisible(false);
            startTime = clock.getRecordMillis();
            timeline.setLastTick(startTime);
            timeline.setElapsedMs(clock.getFinishMillis());
            if (listener != null) {
                listener.onMessage(currentWord);
            }
        }
        timeline.setElapsedMs(clock.getFinishMillis());
        // Consume recognized answers until one matches the current word in time
        while (!completed && !paused && wordIndex < words.size()) {
            Answer ans = clock.pollTask();
            if (ans == null) {
                break;
            }
            // The answer must arrive within the limit: with startTime 10000 and a limit of 5000,
            // an answer at 14000 counts, while one at 15500 is dropped like any non-matching
            // answer.
            if (ans.time - startTime < timeLimit && ans.matches(currentWord)) {
                if (offline) {
                    progress.markRight(currentWord);
                } else {
                    CrazyQuizStats.trackWordShow(currentWord, true);
                    CrazyQuizStats.trackWordAnswerDuration(currentWord, ans.time - startTime);
                }
                // The last word has no following page, so its right tile and text are shown on the
                // active page instead of resetting a tween.
                if (wordIndex == words.size() - 1) {
                    activePage.getRightTileRight().start();
                    activePage.setTextVisible(true, true);
                } else if (activePage == pageA) {
                    pageATween2.reset();
                } else {
                    pageBTween2.reset();
                }
                if (offline) {
                    SoundEffectPlayer.getInstance().playAnswerRight();
                }
                if (listener != null) {
                    listener.onSubmit(currentWord, true);
                }
                ++wordIndex;
                if (wordIndex < words.size()) {
                    currentWord = wordAt(wordIndex);
                    // The finished page takes the word after the new current one, and the other
                    // page, already holding the new word, becomes active: after word 0, pageA gets
                    // word 2 and pageB shows word 1.
                    activePage.showText(wordAt(wordIndex + 1), true);
                    activePage = otherPage();
                    activePage.hideText();
                    if (listener != null) {
                        listener.onMessage(currentWord);
                    }
                }
                scoring.advance();
                // The per-word timer restarts, and answers queued for the previous word are
                // dropped so they cannot score the next one.
                startTime = clock.getInputMillis();
                clock.getPendingTasks().clear();
            }
        }
        // The current word timed out without a matching answer
        if (!completed && !paused && clock.getPauseMillis() - startTime > timeLimit && wordIndex < words.size()) {
            // At most one word times out per load, and its sound plays before the word is marked
            // wrong.
            if (offline) {
                SoundEffectPlayer.getInstance().playAnswerError();
            } else {
                CrazyQuizStats.trackWordShow(currentWord, false);
                CrazyQuizStats.trackWordAnswerDuration(currentWord, timeLimit);
            }
            startTime = clock.getUpdateMillis();
            if (wordIndex == words.size() - 1) {
                activePage.getErrorTileRight().start();
                activePage.setTextVisible(true, false);
            } else if (activePage == pageA) {
                pageATween1.reset();
            } else {
                pageBTween1.reset();
            }
            if (offline) {
                progress.markWrong(currentWord);
            }
            if (listener != null) {
                listener.onSubmit(currentWord, false);
            }
            ++wordIndex;
            if (wordIndex < words.size()) {
                currentWord = wordAt(wordIndex);
                activePage.showText(wordAt(wordIndex + 1), false);
                activePage = otherPage();
                activePage.hideText();
                if (listener != null) {
                    listener.onMessage(currentWord);
                }
            }
        }
        // &= rather than && so every animation still gets update(t) after one returns false.
        // allDone stays true only if all eight return true.
        boolean allDone = pageATween1.update(t);
        allDone &= pageATween2.update(t);
        allDone &= pageBTween1.update(t);
        allDone &= pageBTween2.update(t);
        allDone &= pageA.getErrorTileRight().update(t);
        allDone &= pageA.getRightTileRight().update(t);
        allDone &= pageB.getErrorTileRight().update(t);
        allDone &= pageB.getRightTileRight().update(t);
        // Completion needs every tween idle plus a finished timeline or scoring; onFinish fires
        // only on the first such pass.
        if ((allDone && timeline.isFinished()) || (allDone && scoring.isFinished())) {
            if (!completed && listener != null) {
                listener.onFinish();
            }
            completed = true;
            // Once complete, the timeline is frozen, and offline runs store its remaining time as
            // the game time.
            timeline.setFrozen(true);
            if (offline) {
                progress.setGameTime(timeline.getRemainingMs());
            }
        }
        // This block runs on every pass after completion, but showScore and start ignore repeat
        // calls, so only the first pass's counts are used.
        if (completed) {
            scoreAnimation.tick(t);
            session.getResultLayer().showScore();
            boolean success = progress.getGameStar() > 0;
            // The right count is passed first and the star count second, and success means at
            // least one star.
            scoreAnimation.start(progress.getRightCount(), progress.getGameStar(), success, clock.getRenderMillis());
            // scoreSent limits the end sound to the first completed pass.
            if (offline && !scoreSent) {
                if (success) {
                    SoundEffectPlayer.getInstance().playGameEndSuccess();
                } else {
                    SoundEffectPlayer.getInstance().playGameEndFail();
                }
            }
            scoreSent = true;
            finished = scoreAnimation.isEnded();
        }
        if (finished) {
            // offline is passed as showResult's flag, and showingResult follows the result panel's
            // finished state.
            session.getResultLayer().showResult(offline);
            showingResult = resultPanel.isFinished();
        }
        // Plays the game-end sound once, offline only, when the timeline is nearly over.
        if (!analyticsSent && timeline.isNearlyEnd() && offline) {
            SoundEffectPlayer.getInstance().playGameEnd();
            analyticsSent = true;
        }
    }

    @Override
    public boolean update() {
        // Always false, since the work is done in load.
        return false;
    }

    public String getCurrentWord() {
        return currentWord;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isShowingResult() {
        return showingResult;
    }

    public void setListener(SceneEventListener l) {
        listener = l;
    }

    public void setPaused(boolean state) {
        if (paused && !state) {
            // On resume, the pause length is added to startTime so paused time does not count:
            // started at 1000, paused at 3000 and resumed at 7000 gives 5000, leaving the same
            // 3000 of a 5000 limit.
            startTime += clock.getStopMillis() - pauseStart;
            pauseStart = -1;
            // Answers recognized during the pause are discarded on resume.
            clock.getPendingTasks().clear();
        }
        if (state) {
            // Pausing records the starting point that the resume step subtracts.
            pauseStart = clock.getResumeMillis();
        }
        timeline.setPaused(state, clock.getStopMillis());
        paused = state;
    }
}
