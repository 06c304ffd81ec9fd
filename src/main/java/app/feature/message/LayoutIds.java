package app.feature.message;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutIds {
    public static final int chat_shell_paper_notice_item = R.layout.chat_shell_paper_notice_item;
    public static final int dlg_shell_pager_receivable = R.layout.dlg_shell_pager_receivable;
    public static final int dlg_shell_paper_not_receivable = R.layout.dlg_shell_paper_not_receivable;
    public static final int shell_paper_detail_item = R.layout.shell_paper_detail_item;
}
