package base.arch.module.boot.config.init;

import android.content.Context;

/**
 * A piece of configuration that is set up once with the application context.
 */
public interface Initializer {
    void init(Context context);
}
