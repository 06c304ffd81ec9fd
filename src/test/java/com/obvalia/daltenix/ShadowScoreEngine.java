package com.obvalia.daltenix;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native speech-scoring library gop, which the device build ships and this host
 * (the JVM under Robolectric) cannot load. It only keeps ScoreEngine's class loadable: the
 * library is not loaded, and the engine behind it (GopApiService) answers as it does when no
 * engine is available, with no model and no score. Registered for every test in
 * robolectric.properties.
 */
@Implements(ScoreEngine.class)
public class ShadowScoreEngine {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
