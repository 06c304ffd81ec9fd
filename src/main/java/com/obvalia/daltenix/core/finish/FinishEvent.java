/*
 * Enum with a single constant, ChinaFinish, used as an event value.
 */
package com.obvalia.daltenix.core.finish;

public enum FinishEvent {
    ChinaFinish
}
