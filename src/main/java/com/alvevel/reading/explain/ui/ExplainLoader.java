package com.alvevel.reading.explain.ui;

import android.content.Context;

import com.alvevel.reading.explain.model.ExplainData;
import com.alvevel.reading.level.LevelConfig;
import com.obvalia.daltenix.base.model.Product;

/**
 * Cells of the locked explanations: the same cell as ExplainGridAdapter with the lock mark; a
 * click hands the product to the listener, which starts its unlock. Serves the grid of
 * LockExplainListActivity and the locked row of DifficultyHeader.
 */
public class ExplainLoader extends ExplainGridAdapter {

    /** Told which locked explanation was clicked. */
    public interface ExplainLoaderListener {
        void onLockClick(Product product);
    }

    private final ExplainLoaderListener listener;

    public ExplainLoader(Context context, ExplainData data, ExplainLoaderListener listener, LevelConfig gridMetrics) {
        super(context, data, gridMetrics);
        this.listener = listener;
    }

    @Override
    protected boolean isLocked(Product product) {
        return product != null && product.getBook() != null && product.getBook().isLocked();
    }

    @Override
    protected void onItemClick(Product product) {
        // An explanation unlocked meanwhile opens like any other.
        if (product != null && product.getBook() != null && !product.getBook().isLocked()) {
            super.onItemClick(product);
            return;
        }
        if (product != null && listener != null) {
            listener.onLockClick(product);
        }
    }
}
