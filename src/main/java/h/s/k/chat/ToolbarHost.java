/*
 * Contract for a screen that reports toolbar visibility and exposes its navigation bar.
 */
package h.s.k.chat;

import com.alvevel.business.widget.NavigationBar;

/**
 * 工具栏托管协议
 */
public interface ToolbarHost {
    boolean isToolbarVisible();

    // 返回当前工具栏视图
    NavigationBar getNavigationBar();
}
