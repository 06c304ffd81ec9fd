package platform.module.message;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutIds {
    public static final int activity_send_shell_paper = R.layout.activity_send_shell_paper;
    public static final int activity_shell_pager_detail = R.layout.activity_shell_pager_detail;
    public static final int shell_paper_detail_head = R.layout.shell_paper_detail_head;
}
