/*
 * Defines what a click-reading page fragment must provide: it turns word highlighting on or off
 * through a given highlighter, and it rebuilds its text. The page fragment's parent fragment is
 * cast to ClickPageHost to look up page scores, book info and readiness.
 */
package com.obvalia.daltenix.learn.ui.click;

import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.RecordScore;
import com.obvalia.daltenix.learn.ui.common.FlipperBaseFragment;
import com.obvalia.daltenix.learn.ui.common.WordHighlighter;

public abstract class BaseClickPageFragment extends FlipperBaseFragment {
    public abstract void updateHighlight(WordHighlighter highlighter, boolean highlight);
    public abstract void refreshText();

    public interface ClickPageHost {
        // NOTE: 根据页面的id来获取目标评测的内容
        RecordScore findPageById(long pageId);
        boolean isReady();
        // NOTE: 对应的书籍信息
        Book2 getBookInfo2();
        RecordScore getPageById(long pageId);
        boolean isActive();
    }
}
