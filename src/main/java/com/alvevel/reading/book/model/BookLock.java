package com.alvevel.reading.book.model;

/**
 * A book's lock, as the unlock screens see it: the lock itself is the book's LockStatus (its type
 * is one of LockType); this class holds the callback an unlock reports through.
 */
public class BookLock {

    /** Told how an unlock (share or sign-in) ended. */
    public interface LockCallback {
        void onUnlockSuccess();

        /** @param message the reason to show the user */
        void onUnlockFailed(String message);
    }
}
