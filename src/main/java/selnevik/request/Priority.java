/*
 * Three task priority levels; a lower ordinal is taken sooner from PriorityThreadPool's queue.
 */
package selnevik.request;

public enum Priority {
    HIGH,
    NORMAL,
    LOW
}
