/*
 * Receives card selections, and a result path that may be null together with a camera flag.
 */
package app.card;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CardActionListener {
    void onCardSelected(@NotNull CardItem item);

    void onResult(@Nullable String path, boolean fromCamera);
}
