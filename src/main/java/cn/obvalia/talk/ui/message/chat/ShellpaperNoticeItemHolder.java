/*
 * Builds the chat row for a shell-paper notice message, shows the notice text and opens the
 * paper's detail page when the text is tapped. The constructor inflates the layout, lets
 * ButterKnife fill the annotated views and stores the holder as the view's tag. bind parses the
 * message JSON into a ShellPaperNotice. On click it loads the paper by id through ShellPaperLoader
 * and launches the detail activity from whatever activity hosts the row at that moment.
 */
package cn.obvalia.talk.ui.message.chat;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cydevex.autoclick.AutoClick;

import com.alvevel.reading.R;
import com.alvevel.reading.shellpager.ui.ShellPaperDetailActivity;
import com.alvevel.reading.shellpager.ShellPaperLoader;
import com.alvevel.reading.shellpager.model.ShellPaperNotice;
import com.alvevel.reading.profile.user.UserVipStatus;
import com.obvalia.user.User;
import cn.cydevex.ui.TextViewUtil;
import cn.cydevex.ui.ViewUtil;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;
import com.alvevel.reading.shellpager.model.ShellPaper;

import org.json.JSONObject;

public class ShellpaperNoticeItemHolder {
    private View view;
    @BindView(R.id.img_icon)
    ImageView imgIcon;
    @BindView(R.id.text_tips)
    TextView textTips;

    public ShellpaperNoticeItemHolder(Context context, ViewGroup parent) {
        // With attachToRoot false, parent only supplies layout params; the view is not added to
        // it, and the caller places it through getView.
        view = LayoutInflater.from(context).inflate(R.layout.chat_shell_paper_notice_item, parent, false);
        ButterKnife.bind(this, view);
        // Lets code that holds only the row view get this holder back through getTag.
        view.setTag(this);
    }

    public void bind(ChatItems.ChatMessage message) {
        JSONObject jsonObject = message.message.contentJson();
        final ShellPaperNotice notice = new ShellPaperNotice();
        notice.parse(jsonObject);

        AccountModel.imageLoader().loadIcon(R.drawable.icon_shell_paper_notice_message, imgIcon);
        TextViewUtil.setText(textTips, notice.text());
        // Each bind sets a new listener that replaces the previous one, so a reused row opens the
        // paper of the message it was last bound to.
        textTips.setOnClickListener(new View.OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                ShellPaperLoader.load(notice.shellPaperId(), new ShellPaperLoader.Listener() {

                    @Override
                    public void onLoaded(ShellPaper shellPaper, UserVipStatus userVipStatus, User planter, String message) {
                        // The activity is looked up when loading finishes, not at click time; if
                        // the view is no longer attached to an activity, nothing is launched.
                        Activity activity = ViewUtil.findActivity(view);
                        if (null != activity) {
                            ShellPaperDetailActivity.launch(activity, planter, userVipStatus, shellPaper, false);
                        }
                    }

                    @Override
                    public void onFailed(String message) {

                    }
                });
            }
        });
    }

    public View getView() {
        return view;
    }
}
