package app.offline;

/**
 * Enum representing different types of offline events.
 */
public enum OfflineEvent {
    /**
     * These have no explicit values, so reordering them changes ordinal() and values().
     */
    kEventOfflineNoUpdate,
    kEventOfflineUpdateDone;
}
