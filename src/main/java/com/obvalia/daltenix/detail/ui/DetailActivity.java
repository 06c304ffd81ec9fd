/*
 * Base screen for a comment thread with an input bar that sends text or recorded voice, either as
 * a new comment or as a reply to a chosen comment. Subclasses supply the id, perform the network
 * submit and insert the returned reply into the list. A text send goes from onClick to
 * sendComment; a voice send starts when the record view reports kRecordSucc, uploads the audio,
 * then calls sendComment with the uploaded URL. replyTarget is shared by every path: showReplyTo
 * sets it, clearReply drops it, and sendComment passes whatever it holds at send time. A
 * successful send sets needScrollToNew so the next onListUpdate scrolls the list.
 */
package com.obvalia.daltenix.detail.ui;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.ui.widget.queryview.QueryListView;
import cn.cydevex.web.TimeSync;
import cn.cydevex.web.WebBridge;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.business.widget.voice.AudioPermissionAlert;
import com.alvevel.business.widget.voice.VoiceRecordPressAndHoldView;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.comment.CommentApi;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.toast.ToastManager;

import comment.model.Comment;
import app.audio.upload.AudioUploader;
import app.feature.query.DataSource;
import app.util.DeviceUtils;

import java.io.File;

/**
 * 评论详情页
 */
public abstract class DetailActivity extends BaseActivity implements VoiceRecordPressAndHoldView.RecordStatusListener, View.OnClickListener, DataSource.DataListListener {

    protected QueryListView commentList;
    private ViewGroup inputLayout;
    private View replyToLayout;

    private TextView replyToText;
    private ImageView closeButton;

    private ImageView voiceControl;
    private Button recordButton;
    protected View recordLayout;

    private TextView sendButton;
    protected EditText inputEdit;

    private VoiceRecordPressAndHoldView voiceRecordView;

    /**
     * Set to 1 in onClick just before a text send and to 2 just before a voice send, so subclasses
     * can read it inside submitComment.
     */
    protected int sendType; //1.文字 2.语音

    /**
     * Passed as the first argument of every submitComment call.
     */
    protected int dalteNixId;

    protected Comment replyTarget; //回复评论对象
    /**
     * Kept in a field because the upload callback needs it to delete the local file after success.
     */
    private String audioPath;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run there
     * and may touch views.
     */
    private final Handler handler = new Handler();
    /**
     * Read from the record view before the upload starts, so the callback sends the length
     * measured when recording finished.
     */
    private int durationSecs; // 语音时长
    private boolean needScrollToNew = false; //根据条件确定是否需要滚动至新添加的评论

    /**
     * kIdle and kRecordSucc both restore the idle button look; only kRecordSucc goes on to send,
     * after the button has been reset.
     */
    @Override
    public void onStatusChange(VoiceRecordPressAndHoldView.RecordStatus status) {
        Logger2.debug("status: " + status);
        switch (status) {
            case kIdle:
            case kRecordSucc:
                recordButton.setText(getString(StringResources.hold_to_record));
                recordButton.setPressed(false);
                break;
            case kRecording:
                recordButton.setText(getString(StringResources.release_to_end));
                recordButton.setPressed(true);
                break;
            case kRecordWaitCancel:
                recordButton.setText(getString(StringResources.release_to_cancel));
                recordButton.setPressed(true);
                break;
            default:
                break;
        }
        if (VoiceRecordPressAndHoldView.RecordStatus.kRecordSucc == status) {
            sendVoiceComment(); //发送语音评论
        }
    }

    private void sendVoiceComment() {
        // Builds a unique file name from the voice directory and the current time in milliseconds,
        // then removes any file already there so the rename is not blocked.
        audioPath = AppHolder.getInstance().getPathManager().getVoiceDir() + System.currentTimeMillis() + ".amr";
        File file = new File(audioPath);
        if (file.exists()) {
            file.delete();
        }
        File recordFile = new File(voiceRecordView.getRecordPath());
        // If the move fails, the recording is uploaded from the record view's own path instead.
        if (!recordFile.renameTo(file)) {
            audioPath = recordFile.getPath();
        }
        durationSecs = voiceRecordView.getDurationSecs();
        XCProgressHUD.show(this);
        AudioUploader.uploadLiveAudio(audioPath, new WebBridge.UploadCallback() {
            @Override
            public void onUploadSuccess(String url) {
                XCProgressHUD.dismiss(DetailActivity.this);
                // The local file is deleted only on success; after a failed upload it stays on
                // disk.
                new File(audioPath).delete();
                sendType = 2;
                TimeSync tsBuilder = new TimeSync();
                tsBuilder.setData(url);
                // Content is null here, so sendComment's empty check is passed only by the built
                // voice URL.
                sendComment(dalteNixId, null, tsBuilder.build(), durationSecs);
            }

            @Override
            public void onUploadFailure(String msg) {
                XCProgressHUD.dismiss(DetailActivity.this);
                ToastManager.showLong(msg);
            }
        });
    }

    /**
     * Puts the bar into text mode and hides the reply banner, but leaves replyTarget and the input
     * hint unchanged.
     */
    private void resetVoiceInput() {
        voiceControl.setImageResource(DrawableIds.bg_start_voice_message);
        recordLayout.setVisibility(View.GONE);
        inputEdit.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.VISIBLE);
        replyToLayout.setVisibility(View.GONE);
        inputEdit.setText("");
    }

    /**
     * After this the next submitComment receives null as the comment being replied to.
     */
    private void clearReply() {
        replyTarget = null;
        inputEdit.setHint("");
        replyToText.setText("");
        replyToLayout.setVisibility(View.GONE);
    }

    private void sendComment(int readId, String content, String voiceUrl, int durationSecs) {
        // Nothing is sent when both text and voice URL are null or empty; TextUtils.isEmpty tests
        // length only, so text made of spaces is still sent.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(voiceUrl)) {
            return;
        }

        DeviceUtils.hideKeyboard(this);
        XCProgressHUD.show(this);
        // replyTarget is read now, not when recording or upload began, so for voice it is the
        // target current when the upload finished.
        submitComment(readId, getDalteNixId(), replyTarget, voiceUrl, durationSecs, content, new CommentApi.ReplyCallback() {
            @Override
            public void onSuccess(Comment reply) {
                XCProgressHUD.dismiss(DetailActivity.this);
                // Set before addReply, so the next onListUpdate call jumps to the new item.
                needScrollToNew = true;
                addReply(reply);
                //清除输入、回复对象、重置输入等操作
                clearReply();
                inputEdit.setText("");
            }

            @Override
            public void onFailure(String errMessage) {
                // On failure the typed text and reply target are kept so the user can send again.
                XCProgressHUD.dismiss(DetailActivity.this);
                ToastManager.showLong(errMessage);
            }
        });
    }

    protected abstract long getDalteNixId();

    protected abstract void addReply(Comment reply);

    /**
     * 发表评论
     */
    protected abstract void submitComment(int replyId, long readId, Comment reply, String audioUrl, int durationSecs, String text, CommentApi.ReplyCallback callback);

    /**
     * The flag is consumed on the first update after a send, so later list refreshes do not move
     * the list; the selection is posted so it runs after the list has handled the current update.
     */
    @Override
    public void onListUpdate() {
        if (needScrollToNew) {
            needScrollToNew = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    commentList.getRefreshableView().setSelection(2);
                }
            });
        }
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.activity_comment_for_header;
    }

    @Override
    protected void getViews() {
        commentList = (QueryListView) findViewById(ViewIds.qlComments);
        inputLayout = (ViewGroup) findViewById(ViewIds.vgInput);
        replyToLayout = findViewById(ViewIds.vgReplyTo);
        replyToText = (TextView) findViewById(ViewIds.tvReplyTo);
        closeButton = (ImageView) findViewById(ViewIds.imvClose);
        voiceControl = (ImageView) findViewById(ViewIds.imvVoiceControl);
        recordButton = (Button) findViewById(ViewIds.btnRecord);
        recordLayout = findViewById(ViewIds.vgRecord);
        sendButton = (TextView) findViewById(ViewIds.bnSend);
        inputEdit = (EditText) findViewById(ViewIds.etInput);
        voiceRecordView = (VoiceRecordPressAndHoldView) findViewById(ViewIds.recordView);

        // The voice toggle is hidden in every app mode; in study mode the reply banner, record
        // view and whole input area are hidden too.
        findViewById(ViewIds.imvVoiceControl).setVisibility(View.GONE);

        if (AppModeManager.getInstance().isStudyApp()){
            replyToLayout.setVisibility(View.GONE);
            voiceRecordView.setVisibility(View.GONE);
            inputLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean initData() {
        replyTarget = null;
        return true;
    }

    /**
     * The send button is hidden first, but resetVoiceInput runs last and makes it visible again,
     * so the screen opens in text mode with send shown.
     */
    @Override
    protected void initViews() {
        findViewById(ViewIds.ivAddPhoto).setVisibility(View.GONE);

        sendButton.setVisibility(View.GONE);
        sendButton.setText(getString(StringResources.my_news_reply));
        voiceRecordView.setMaxDurationEnabled(false);
        resetVoiceInput();
    }

    @Override
    protected boolean shouldResize() {
        return true;
    }

    /**
     * Needs a reply with author info. In voice mode the banner shows the target; in text mode the
     * keyboard opens instead, with the hint naming the target.
     */
    protected void showReplyTo(Comment reply) {
        replyTarget = reply;
        String hint = getString(StringResources.reply_to_title, reply.getAuthorInfo().remark());
        replyToText.setText(hint);
        inputEdit.setHint(hint);

        if (recordLayout.getVisibility() == View.VISIBLE) {
            replyToLayout.setVisibility(View.VISIBLE);
        } else {
            DeviceUtils.showKeyboard(inputEdit, this);
        }
    }

    /**
     * The record layout's visibility decides the current mode. Entering voice mode shows the
     * banner only when a reply target exists; returning to text mode clears the typed text and
     * hides the banner but keeps replyTarget and its hint.
     */
    protected void toggleInputMode() {
        if (recordLayout.getVisibility() == View.GONE) {
            voiceControl.setImageResource(DrawableIds.bg_start_text_message);
            recordLayout.setVisibility(View.VISIBLE);
            inputEdit.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            if (replyTarget != null) {
                replyToLayout.setVisibility(View.VISIBLE);
            }
            DeviceUtils.hideKeyboard(this);
        } else {
            voiceControl.setImageResource(DrawableIds.bg_start_voice_message);
            recordLayout.setVisibility(View.GONE);
            inputEdit.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            replyToLayout.setVisibility(View.GONE);
            inputEdit.setText("");
            DeviceUtils.showKeyboard(inputEdit, this);
        }
    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open audio permission alert and only leaves the screen when
        // none was showing.
        if (AudioPermissionAlert.dismiss(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (ViewIds.imvVoiceControl == v.getId()) {
            toggleInputMode();
        } else if (ViewIds.bnSend == v.getId()) {
            sendType = 1;
            // FIXME: 此处暂未对文本进行过滤、限制
            sendComment(dalteNixId, inputEdit.getText().toString(), null, 0);
        } else if (ViewIds.imvClose == v.getId()) {
            clearReply();
        }
    }

    /**
     * When the keyboard closes over an empty input in text mode the reply target is dropped; in
     * voice mode it is kept, since the keyboard is hidden on purpose there.
     */
    @Override
    public void onKeyboardStateChange(boolean keyboardVisible, int height) {
        if (!keyboardVisible && TextUtils.isEmpty(inputEdit.getText())) {
            if (recordLayout.getVisibility() != View.VISIBLE) {
                clearReply();
            }
        }
    }

    @Override
    protected boolean needMonitorKeyboard() {
        return true;
    }

    @Override
    protected void registerListeners() {
        // Both the record area and the button pass touches to the record view, which reports its
        // states back through onStatusChange.
        recordLayout.setOnTouchListener(voiceRecordView);
        recordButton.setOnTouchListener(voiceRecordView);
        voiceRecordView.setOnStatusChangeListener(this);
        voiceControl.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }
}
