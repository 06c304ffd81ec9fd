/*
 * A comment composer that takes typed text, a press-and-hold voice recording and attached images,
 * optionally as a reply to a chosen comment, and reports its events to a CommentViewListener. A
 * text mode and a voice mode share the panel: text mode shows the input and send label, while
 * voice mode shows the record area and, when a reply target is set, the quote bar. A finished
 * recording is moved into the voice directory and its local path goes to onVoiceRecorded.
 * sendVoiceComment then takes a remote path, deletes the local file and sends. Every send carries
 * the current reply target and the stored image paths.
 */
package cn.obvalia.talk.ui.widget.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DeviceUtils;
import comment.model.Comment;
import app.core.AppGlobals;

import cn.cydevex.web.TimeSync;

import com.alvevel.business.widget.voice.VoiceRecordPressAndHoldView;
import com.rendavel.tvcast.R;
import app.picture.BitmapUtils;
import com.obvalia.utils.Logger2;


import java.io.File;
import java.util.ArrayList;

public class CommentView extends FrameLayout
        implements View.OnClickListener, VoiceRecordPressAndHoldView.RecordStatusListener {
    private Button voiceButton;
    private ImageView toggleInputButton;
    private TextView sendTextView;
    private ImageView addPhotoButton;
    private ViewGroup imageContainer;
    private EditText commentInput;
    private TextView targetNameView;
    private ImageView closeButton;
    private ImageView previewImage;
    private ImageView removeImageButton;
    private View quoteLayout;
    private View voiceLayout;
    private VoiceRecordPressAndHoldView voiceRecordView;

    /**
     * Length in seconds of the last saved recording, sent together with the voice comment.
     */
    private int recordDuration;
    /**
     * Local file of the last saved recording. saveVoiceRecord sets it and sendVoiceComment deletes
     * that file.
     */
    private String recordPath;
    /**
     * Comment being replied to; null when no reply target is set. It is passed as-is to
     * onSendComment.
     */
    private Comment currentComment;
    private CommentViewListener listener;

    /**
     * Selected image paths. setImage replaces them, and reset or the remove button clears them.
     * The listener receives this list object itself, not a copy.
     */
    protected final ArrayList<String> imagePaths = new ArrayList<>();

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters. initView inflates the layout into this view, getViews finds children in
     * it, and initSendButton and setListeners then use the fields getViews filled. Running a later
     * step earlier would hit null fields.
     */
    public CommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        clearCurrentComment();
        getViews();
        initSendButton();
        setListeners();
    }

    /**
     * Moves the finished recording to a path made of the voice directory string followed directly
     * by the current time in milliseconds and ".amr".
     */
    private void saveVoiceRecord() {
        this.recordPath = AppGlobals.getSettingsCache().getVoiceDir() + System.currentTimeMillis() + ".amr";
        File targetFile = new File(recordPath);
        // Removes any file already at the target path before the move.
        if (targetFile.exists()) {
            targetFile.delete();
        }
        File file = new File(voiceRecordView.getRecordPath());
        boolean ret = file.renameTo(targetFile);
        // keep the original recording path when the move fails
        if (!ret) {
            this.recordPath = file.getPath();
        }

        // The duration is stored for sendVoiceComment to send with the remote URL.
        this.recordDuration = voiceRecordView.getDurationSecs();
        // The listener gets the moved path, or the original recording path when renameTo returned
        // false.
        if (this.listener != null) {
            this.listener.onVoiceRecorded(this.recordPath);
        }
    }

    private void clearCurrentComment() {
        this.currentComment = null;
    }

    private void initSendButton() {
        this.sendTextView.setText(getContext().getString(R.string.Send));
        // Passes false to the recorder's setMaxDurationEnabled.
        this.voiceRecordView.setMaxDurationEnabled(false);
    }

    private void setListeners() {
        // The voice layout and the button both forward their touches to the record view, which
        // runs press-and-hold recording. Its status changes come back through onStatusChange.
        this.voiceLayout.setOnTouchListener(this.voiceRecordView);
        this.voiceButton.setOnTouchListener(this.voiceRecordView);
        this.voiceRecordView.setOnStatusChangeListener(this);

        this.toggleInputButton.setOnClickListener(this);
        this.addPhotoButton.setOnClickListener(this);
        this.sendTextView.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.removeImageButton.setOnClickListener(this);
    }

    private void getViews() {
        this.quoteLayout = findViewById(R.id.layoutQuote);
        this.targetNameView = (TextView) findViewById(R.id.tvTargetName);
        this.closeButton = (ImageView) findViewById(R.id.ivClose);
        this.removeImageButton = (ImageView) findViewById(R.id.ivRemoveImage);
        this.addPhotoButton = (ImageView) findViewById(R.id.ivAddPhoto);
        this.toggleInputButton = (ImageView) findViewById(R.id.ivToggleInput);
        this.voiceButton = (Button) findViewById(R.id.btnVoice);
        this.voiceLayout = findViewById(R.id.layoutVoice);
        this.sendTextView = (TextView) findViewById(R.id.tvSend);
        this.commentInput = (EditText) findViewById(R.id.etCommentInput);
        this.voiceRecordView = (VoiceRecordPressAndHoldView)
                findViewById(R.id.voiceRecordView);
        this.imageContainer = (ViewGroup) findViewById(R.id.layoutImageContainer);
        this.previewImage = (ImageView) findViewById(R.id.ivImage);
    }

    /**
     * Updates the voice button's label and pressed state. kIdle and kRecordSucc share the idle
     * label, and any other status leaves the button unchanged.
     */
    @Override
    public void onStatusChange(VoiceRecordPressAndHoldView.RecordStatus status) {
        Logger2.d("status: " + status);
        switch (status) {
            case kIdle:
            case kRecordSucc:
                voiceButton.setText(getContext().getString(R.string.view_press_and_hold_to_record_voice));
                voiceButton.setPressed(false);
                break;
            case kRecording:
                voiceButton.setText(getContext().getString(R.string.releasing_finger_to_send));
                voiceButton.setPressed(true);
                break;
            case kRecordWaitCancel:
                voiceButton.setText(getContext().getString(R.string.release_finger_to_cancel));
                voiceButton.setPressed(true);
                break;
            default:
                break;
        }

        // The recording is saved only on success, after the button has been reset to its idle
        // label.
        if (VoiceRecordPressAndHoldView.RecordStatus.kRecordSucc == status) {
            saveVoiceRecord();
        }
    }

    /**
     * Subclasses may override this to inflate a different layout, but every id that getViews looks
     * up must exist there.
     */
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_comment_view, this);
    }

    /**
     * Switches to text mode and empties the input, without opening the keyboard, unlike
     * toggleInputMode.
     */
    public void showTextInput() {
        this.toggleInputButton.setImageResource(R.drawable.comment_input_voice_selector);
        this.voiceLayout.setVisibility(GONE);
        this.commentInput.setVisibility(VISIBLE);
        this.sendTextView.setVisibility(VISIBLE);
        this.quoteLayout.setVisibility(GONE);
        this.commentInput.setText("");
    }

    /**
     * Clears the reply target, hint, target name and images and hides the quote bar and image
     * preview. Typed text and the current input mode stay; clearAll also empties the text.
     */
    public void reset() {
        this.currentComment = null;
        this.commentInput.setHint("");
        this.targetNameView.setText("");
        this.imagePaths.clear();
        this.quoteLayout.setVisibility(GONE);
        this.imageContainer.setVisibility(GONE);
    }

    public void clearAll() {
        reset();
        this.commentInput.setText("");
    }

    public void setActionsVisible(boolean visible) {
        if (visible) {
            this.addPhotoButton.setVisibility(VISIBLE);
            this.sendTextView.setVisibility(VISIBLE);
        } else {
            this.addPhotoButton.setVisibility(GONE);
            this.sendTextView.setVisibility(GONE);
        }
    }

    public void showKeyboard(Context context) {
        DeviceUtils.showKeyboard(commentInput, context);
    }

    /**
     * Resets only when there is no text, the view is not in voice mode and no images are attached,
     * so a reply target stays while any input is in progress.
     */
    public void resetIfEmpty() {
        if (TextUtils.isEmpty(this.commentInput.getText()) && this.voiceLayout.getVisibility() != VISIBLE
                && this.imagePaths.size() == 0) {
            reset();
        }
    }

    /**
     * Needs a recording saved first, because recordPath must be non-null for the File here. The
     * local file is deleted before sending, and the remote path is turned into a URL through
     * TimeSync. The comment is sent with no text.
     */
    public void sendVoiceComment(String pathInRemote) {
        File localFile = new File(recordPath);
        localFile.delete();

        TimeSync timeSync = new TimeSync();
        timeSync.setPath(pathInRemote);
        sendComment(null, timeSync.getUrl(), this.recordDuration);
    }

    /**
     * Nothing is sent when the text and audio URL are both empty and no image is attached. Tapping
     * send on a blank input with no image does nothing, while text of " " is not empty and is
     * sent. The view does not clear itself after a send.
     */
    private void sendComment(String text, String audioUrl, int audioDuration) {
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(audioUrl) && this.imagePaths.size() == 0) {
            return;
        }
        if (listener != null) {
            listener.onSendComment(currentComment, audioUrl, audioDuration, text, imagePaths);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped child.
        int id = v.getId();
        if (R.id.ivToggleInput == id) {
            toggleInputMode();
        } else if (R.id.tvSend == id) {
            sendComment(this.commentInput.getText().toString(), null, 0);
        } else if (R.id.ivRemoveImage == id) {
            // Removes all attached paths, not just the one shown in the preview.
            imagePaths.clear();
            imageContainer.setVisibility(GONE);
        } else if (R.id.ivClose == id) {
            reset();
        } else if (R.id.ivAddPhoto == id) {
            if (this.listener != null) {
                listener.onAddPhotoClicked();
            }
        }
    }

    /**
     * A GONE voice layout means text mode is showing. Switching to voice hides the keyboard and
     * shows the quote bar when a reply target exists, and the cast needs the view to be hosted
     * with an Activity context. Switching back empties the input and opens the keyboard.
     */
    private void toggleInputMode() {
        if (this.voiceLayout.getVisibility() == GONE) {
            this.toggleInputButton.setImageResource(R.drawable.comment_input_keyboard_selector);
            this.voiceLayout.setVisibility(VISIBLE);
            this.commentInput.setVisibility(GONE);
            this.sendTextView.setVisibility(GONE);
            if (this.currentComment != null) {
                this.quoteLayout.setVisibility(VISIBLE);
            }
            DeviceUtils.hideKeyboard((Activity) getContext());
        } else {
            this.toggleInputButton.setImageResource(R.drawable.comment_input_voice_selector);
            this.voiceLayout.setVisibility(GONE);
            this.commentInput.setVisibility(VISIBLE);
            this.sendTextView.setVisibility(VISIBLE);
            this.quoteLayout.setVisibility(GONE);
            this.commentInput.setText("");
            DeviceUtils.showKeyboard(commentInput, getContext());
        }
    }

    public void setAddPhotoButtonImageDrawable(Drawable drawable) {
        this.addPhotoButton.setImageDrawable(drawable);
    }

    public void setCommentViewListener(CommentViewListener listener) {
        this.listener = listener;
    }

    public void setCurrentComment(Comment comment) {
        this.currentComment = comment;
        // Reads the author's remark directly, so the comment and its author info must both be
        // non-null. The same label is used for the quote bar and the input hint.
        String name = getContext().getString(R.string.reply_comment_author, comment.getAuthorInfo().remark());
        this.targetNameView.setText(name);
        this.commentInput.setHint(name);

        // In voice mode the quote bar shows the target; in text mode the keyboard opens instead.
        if (this.voiceLayout.getVisibility() == VISIBLE) {
            this.quoteLayout.setVisibility(VISIBLE);
        } else {
            DeviceUtils.showKeyboard(commentInput, getContext());
        }
    }

    public void setImage(ArrayList<String> imagePaths) {
        // A null or empty list hides the preview and clears the stored paths.
        if (imagePaths != null && imagePaths.size() > 0) {
            // Clearing before addAll replaces earlier paths instead of appending. Copying keeps
            // later changes to the caller's list out of this view.
            this.imagePaths.clear();
            this.imagePaths.addAll(imagePaths);
            this.imageContainer.setVisibility(VISIBLE);

            // Only the first path is previewed, decoded with the value 800 and rounded using 4 dp
            // and 50 dp converted to pixels. A null decode result is still passed to
            // setImageBitmap, which leaves the preview empty.
            Bitmap bitmap = BitmapUtils.decodeFile(imagePaths.get(0), 800);
            if (bitmap != null) {
                bitmap = BitmapUtils.roundCorner(bitmap, DeviceUtils.dpToPx(4.0f, getContext()),
                        DeviceUtils.dpToPx(50.0f, getContext()));
            }
            previewImage.setImageBitmap(bitmap);
        } else {
            this.imagePaths.clear();
            this.imageContainer.setVisibility(GONE);
        }
    }

    /**
     * Callbacks for the photo button, a saved recording and a send. onVoiceRecorded receives a
     * local path, while sendVoiceComment takes a remote path.
     */
    public interface CommentViewListener {
        void onAddPhotoClicked();

        void onVoiceRecorded(String path);

        /**
         * currentComment may be null, audioUrl is null for text sends, text is null for voice
         * sends, and photoUrls is the view's own image list.
         */
        void onSendComment(Comment currentComment, String audioUrl, int audioDuration,
                           String text, ArrayList<String> photoUrls);
    }
}
