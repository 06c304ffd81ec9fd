package com.obvalia.gop;

/**
 * Switches of the scoring module. debugMode keeps errors local and skips the model update check
 * and the log upload; modelUpdateEnabled allows the bundled asset model to be installed and
 * ranked by the engine's model version.
 */
public class ChallengeReporter {

    public static boolean debugMode = false;

    public static boolean modelUpdateEnabled = true;

    private ChallengeReporter() {
    }
}
