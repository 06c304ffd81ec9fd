/*
 * Tags each statistic action with a fixed code read via value(); codes differ from ordinals, e.g.
 * PGC_PERUSAL_COMPOSE is 22 yet precedes 21.
 */
package cn.obvalia.talk.ui.moments.model;

public enum PgcStatisticAction {
    PGC_DUB_PLAY(1),
    PGC_DUB_PLAY_FINISH(2),
    PGC_DUB(11),
    PGC_DUB_FINISH(12),
    PGC_DUB_PERUSAL_FINISH(13),
    PGC_PERUSAL_COMPOSE(22),
    PGC_DUB_PERUSAL(21),
    PGC_SHARE(31);
    private final long mValue;

    PgcStatisticAction(int value) {
        this.mValue = value;
    }

    public long value() {
        return mValue;
    }
}
