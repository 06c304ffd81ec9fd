/*
 * Four plain event constants with no attached data; only identity and order.
 */
package cn.obvalia.talk.ui.moments.model;

public enum PgcEvent {
    PGC_PLAY_DUB,
    PGC_FINISH_DUB,
    PGC_FINISH_PERUSAL_DUB,
    PGC_COLLECT;
}
