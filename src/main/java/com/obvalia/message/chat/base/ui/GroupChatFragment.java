/*
 * Shows one chat conversation, single or group, as a message list with a text or voice input bar,
 * a collapsible action panel (photo, camera, shell paper, PK) and '@' mentions for group chats.
 * onCreate resolves the chat session from the ChatItem argument and wraps it in a
 * MessageListAdapter data source, and onCreateView looks up the views. onActivityCreated then runs
 * initViews, bindListeners and setupKeyboardListener in that order, because the list adapter built
 * in initViews is what the registered listeners update. The data source calls back onListUpdate,
 * which rebinds the list and keeps it pinned either to the newest row or to the row that was on
 * top before older items loaded. Mentions collect in atMembers and go out with the text, while the
 * input mode and several one-time hint flags persist in shared preferences.
 */
package com.obvalia.message.chat.base.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.LongSparseArray;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.webview.WebViewActivity;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.picture.PicSelectOption;
import com.alvevel.business.picture.SelectLocalPicturesActivity;
import com.alvevel.business.share.ShareEntry;
import com.alvevel.business.util.config.AppConfig;
import com.alvevel.business.widget.NavigationBar;
import com.alvevel.business.widget.hint.BottomHintStyle;
import com.alvevel.business.widget.hint.HintBuilder;
import com.alvevel.business.widget.hint.HintTextView;
import com.alvevel.business.widget.voice.VoiceRecordPressAndHoldView;
import com.obvalia.message.chat.shellpager.ui.SendShellPaperActivity;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.StorageManager;
import com.obvalia.utils.toast.ToastHelper;

import app.feature.query.DataSource;
import app.util.ContextUtils;
import app.util.DeviceUtils;
import app.chat.message.ChatItem;
import app.chat.message.ChatManager;
import app.chat.message.ChatMessage;
import app.chat.message.ChatMessage2;
import app.chat.message.ChatType;
import app.chat.message.MessageType;
import app.message.group.GroupManager;
import app.chat.group.GroupInfo;
import app.notify.NotificationHelper;
import de.greenrobot.event.EventBus;
import app.net.ApiClient;
import app.net.ApiQuery;
import app.net.BaseUrlLocator;
import app.service.ServiceLocator;
import h.c.a.exchange.model.FlowerInfo;
import app.analytics.ReportUtils;
import app.chat.card.CardVisibilityTracker;
import app.chat.card.ColorResources;
import app.chat.card.DrawableIds;
import module.feature.message.LayoutIds;
import app.chat.card.ResourceIds;
import app.chat.card.StringResources;
import h.s.k.chat.ChatNavigator;
import h.s.k.chat.ToolbarHost;
import h.s.k.l.hongbao.ShellPaperManager;
import app.router2.Router;
import app.picture.UserInfo2;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatFragment extends Fragment
        implements View.OnClickListener,
        AbsListView.OnScrollListener,
        DataSource.DataListListener,
        View.OnTouchListener,
        VoiceRecordPressAndHoldView.RecordStatusListener,
        GroupManager.GroupChangeListener,
        ChatMessage.MessageSessionListener, ShellPaperManager.Listener {

    /**
     * Wall-clock milliseconds recorded once in onCreate.
     */
    private long createTime;
    /**
     * Members mentioned in the current draft, keyed by user id. insertAtMember fills it and skips
     * ids already present, sendText passes it to sendMention, and the TextWatcher clears it when a
     * group chat's input becomes empty.
     */
    private final LongSparseArray<UserInfo2> atMembers = new LongSparseArray<>();
    /**
     * Offset just after the '@' the user typed, set in onTextChanged. insertAtMember inserts the
     * picked name there, or for an already mentioned member deletes the character just before it.
     */
    private int atCursor = 0;
    /**
     * Row count captured when the list reaches its top and older items are requested. onListUpdate
     * selects count minus this value so the former first row stays put, e.g. 40 rows before and 60
     * after the load selects position 20.
     */
    private int previousCount = 0;
    /**
     * Last keyboard state seen by the layout listener. It starts true, so a first layout without a
     * keyboard only records false, because onKeyboardChanged acts only on a change to shown.
     */
    private boolean keyboardVisible = true;
    /**
     * Raised before a programmatic setText so the TextWatcher skips its mention logic for that one
     * change. afterTextChanged lowers it again, so it covers exactly one edit.
     */
    private boolean ignoreTextChange;
    /**
     * True when the last row was visible as scrolling stopped, or after the keyboard appeared.
     * onListUpdate then jumps to the newest row instead of preserving the position.
     */
    private boolean atBottom;
    /**
     * Read from the 'is_stu_union' argument; getBoolean yields false when the key is absent.
     */
    private boolean stuUnionEnabled;
    /**
     * Session obtained from ChatManager.getAdapter in onCreate, which returns early if it is null.
     */
    private ChatMessage chatSession;
    /**
     * Current input mode, persisted under the global 'input_type' preference key by setInputMode
     * and read back in onResume.
     */
    private InputType inputType;
    private ViewGroup rootView;
    private String pictureTag;
    /**
     * Backing list for the adapter. The helper methods below handle both ChatMessageListModel and
     * MessageListAdapter, and onCreate assigns a MessageListAdapter.
     */
    private ApiQuery<ChatMessageListModel.ChatListItem> chatDataSource;
    private ViewGroup inputLayout;
    private ImageView voiceControlButton;
    /**
     * Content handed over through newInstance. initViews sends it once the views and session
     * exist, either right away or after a confirmation dialog.
     */
    private ShareEntry shareContent;
    private View recordLayout;
    private EditText inputEdit;
    private TextView sendButton;
    private View itemGroupView;
    private Button recordButton;
    private ImageView addPhotoButton;
    private ListView messageListView;
    private VoiceRecordPressAndHoldView recordView;
    /**
     * Visibility detector for list rows. It gets delayed detection requests when the fragment
     * becomes visible or the list settles, and a reset when the fragment is hidden, paused or
     * detached.
     */
    private CardVisibilityTracker listScroller;

    private View loadingLayout;
    private ImageView loadingImage;

    /**
     * Pulsing scale animation for the shell paper hint. It is built only once and cancelled when
     * the hint is hidden or the fragment is destroyed.
     */
    private AnimatorSet hintAnimator;

    private TextView cameraButton;
    private TextView photoButton;
    private TextView pkButton;
    private View noticeLayout;
    private TextView noticeText;
    private HintTextView shellPaperNoticeView;
    private ImageView shellPaperHotView;
    private ImageView pkHotView;

    /**
     * Chat descriptor from the 'chat_info' argument; its type decides single versus group
     * behaviour throughout.
     */
    private ChatItem chatInfo;
    private ChatManager messageManager;
    private ChatMessageListAdapter messageAdapter;
    private ImageView stuUnionEnterView;
    private TextView shellPaperButton;

    /**
     * Packs the arguments under the keys onCreate reads back. onCreate also reads 'is_stu_union',
     * which a caller must add to the bundle itself.
     */
    public static GroupChatFragment newInstance(ChatItem chatInfo, ShareEntry contentItem, boolean confirm, boolean showHistory, String pictureTag) {
        GroupChatFragment fragment = new GroupChatFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("chat_info", chatInfo);
        bundle.putSerializable("content", contentItem);
        bundle.putBoolean("confirm", confirm);
        bundle.putBoolean("show_history", showHistory);
        bundle.putString("picture_tag", pictureTag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Forces text mode and hides the voice toggle for the chat matched by isSpecialChat. For any
     * other chat it shows the toggle and keeps the requested type, so the toggle's visibility is
     * reset on every call.
     */
    private InputType resolveInputType(InputType preferedType) {
        if (isSpecialChat()) {
            if (voiceControlButton != null) {
                voiceControlButton.setVisibility(View.GONE);
            }
            return InputType.kText;
        }

        if (voiceControlButton != null) {
            voiceControlButton.setVisibility(View.VISIBLE);
        }
        return preferedType;
    }

    /**
     * Pictures are allowed when the profile service's getTimestamp value (0 if the service is
     * missing) reaches the configured threshold. Failing that, the user's id must match an entry
     * of the comma-separated whitelist exactly. Example: threshold 100, value 40, whitelist "7,12"
     * and uid 12 gives true through the whitelist; an entry written " 12" would not match.
     */
    private boolean canSendPicture() {
        FlowerInfo flowerInfo = (FlowerInfo) ServiceLocator.getService("/profile/user");
        long savedFlowerCount = flowerInfo == null ? 0 : flowerInfo.getTimestamp();
        long curFlowerCount = AppConfig.getInstance().getIntOrDefault("send_picture_flower_threshold", 0);

        if (savedFlowerCount >= curFlowerCount
        ) {
            return true;
        }

        String whitelist = AppConfig.getInstance().getString("send_picture_whitelist");
        if (!TextUtils.isEmpty(whitelist)) {
            String[] idStrs = whitelist.split(",");
            for (int i = 0; i < idStrs.length; i++) {
                if (String.valueOf(AppHolder.getInstance().getAccount().getUid()).equals(idStrs[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Dispatches on the data source's concrete type. Anything that is not a ChatMessageListModel
     * is cast to MessageListAdapter.
     */
    private void releaseDataSource() {
        if (chatDataSource instanceof ChatMessageListModel) {
            ChatMessageListModel model = (ChatMessageListModel) chatDataSource;
            model.detach();
        } else {
            ((MessageListAdapter) chatDataSource).unregister();
        }
    }

    /**
     * Same type dispatch as releaseDataSource. The voice-chaining handler treats a negative result
     * as not found.
     */
    private int indexOfMessage(ChatMessage2 message) {
        if (chatDataSource instanceof ChatMessageListModel) {
            ChatMessageListModel model = (ChatMessageListModel) chatDataSource;
            return model.indexOfMessage(message);
        } else {
            return ((MessageListAdapter) chatDataSource).indexOfMessage(message);
        }
    }

    /**
     * Returns null when the fragment is detached or the host is not a ToolbarHost, so every caller
     * must null-check the result.
     */
    private NavigationBar getNavigationBar() {
        if (getActivity() == null) {
            return null;
        }

        if (getActivity() instanceof ToolbarHost) {
            ToolbarHost navigation = (ToolbarHost) getActivity();
            return navigation.getNavigationBar();
        }

        return null;
    }

    /**
     * Prefix for the hint preference keys, so single and group chats track their hints separately.
     */
    private String getChatTypePrefix() {
        return chatInfo.getChatType() == ChatType.kSingleChat ? "single" : "group";
    }

    /**
     * Posts the chat id and uid to the PK entry endpoint. On success with an 'ent' object it opens
     * that object's router path; otherwise it toasts the server's error message.
     */
    private void requestPkEntry() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("classid", chatSession.getChatId());
            jsonObject.put("uid", AppHolder.getInstance().getAccount().getUid());
        } catch (JSONException e) {
        }

        ApiClient.request("/game/playerkilling/classentr/get", jsonObject, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask httpTask) {
                if (httpTask.response.success && httpTask.response.data.optJSONObject("ent") != null) {
                    JSONObject data = httpTask.response.data;
                    String router = data.optJSONObject("ent").optString("router");
                    // The callback can arrive after the fragment detached; without a context there
                    // is no activity to open the route from.
                    if (getContext() == null){
                        return;
                    }

                    Activity activity = ContextUtils.getActivity(getContext());
                    Router.getInstance().open(activity, router);
                } else {
                    ToastHelper.showShort(httpTask.response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Moves the recording into the data directory under a millisecond timestamp name ending in
     * .amr, deleting any file already at that name. If renameTo fails, for example across file
     * systems, the original recording path is sent instead.
     */
    private void sendVoiceRecord() {
        String fileName = StorageManager.getInstance().getDataDir() + System.currentTimeMillis() + ".amr";
        File to = new File(fileName);
        if (to.exists()) {
            to.delete();
        }
        File from = new File(recordView.getRecordPath());
        boolean ret = from.renameTo(to);
        String path = ret ? fileName : from.getPath();

        int second = recordView.getDurationSecs();
        chatSession.sendCustomMessage(path, second, 1);
    }

    /**
     * Key is prefix, literal and uid, e.g. "grouphas_click_pk42" for uid 42 in a group chat. The
     * flag is written by markPkClicked.
     */
    private boolean hasClickedPk() {
        return AppHolder.getInstance().getPreferences().getBoolean(getChatTypePrefix() + "has_click_pk" + AppHolder.getInstance().getAccount().getUid(), false);
    }

    /**
     * Set by markShellPaperClicked; it decides whether the hot badge next to the shell paper
     * button shows.
     */
    private boolean hasClickedShellPaper() {
        return AppHolder.getInstance().getPreferences().getBoolean(getChatTypePrefix() + "kHasClickShellPaper" + AppHolder.getInstance().getAccount().getUid(), false);
    }

    /**
     * Set by markShellPaperSeen when the action panel is toggled; it controls which hint text
     * updateShellPaperHint shows.
     */
    private boolean hasSeenShellPaper() {
        return AppHolder.getInstance().getPreferences().getBoolean(getChatTypePrefix() + "kHasSeeShellPaper" + AppHolder.getInstance().getAccount().getUid(), false);
    }

    /**
     * Runs after onCreateView, so the view fields are bound and chatInfo, chatSession and
     * chatDataSource come from onCreate.
     */
    private void initViews() {
        loadingLayout.setVisibility(View.GONE);
        // Mode 1 is RELATIVE_TO_SELF, so the spinner pivots on its own centre, turning once per
        // second; -1 is INFINITE repeat.
        RotateAnimation rotate = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
        LinearInterpolator mLinearInterpolator = new LinearInterpolator();
        rotate.setInterpolator(mLinearInterpolator);
        rotate.setDuration(1000L);
        rotate.setRepeatCount(-1);
        loadingImage.startAnimation(rotate);

        // For the chats matched by isSpecialChatPk, the input bar gives way to a single button
        // that opens a help web page. The list is laid out above that button.
        if (isSpecialChatPk()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) messageListView.getLayoutParams();
            params.addRule(RelativeLayout.ABOVE, ResourceIds.vgButton);
            getView().findViewById(ResourceIds.vgButton).setVisibility(View.VISIBLE);

            inputLayout.setVisibility(View.GONE);
            TextView button = (TextView) getView().findViewById(ResourceIds.tvButton);
            button.setText(StringResources.read_user_me_question);
            button.setGravity(Gravity.CENTER);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!BaseActivity.isDestroy(getActivity())) {
                        WebViewActivity.startWithUrl(getActivity(), BaseUrlLocator.getService().getApiHost() + "/daltenix/examplebrand/faq.html");
                    }
                }
            });
        }

        // The notice bar shows only in group chats and only when the config string is non-empty.
        String notice = AppConfig.getInstance().getStringOrDefault("class_chat_notice", "");
        if (!TextUtils.isEmpty(notice) && chatInfo.getChatType() == ChatType.kGroupChat) {
            noticeLayout.setVisibility(View.VISIBLE);
            noticeText.setText(notice);
        } else {
            noticeLayout.setVisibility(View.GONE);
        }

        addPhotoButton.setImageResource(DrawableIds.bn_im_add);
        recordView.setMaxDurationEnabled(false);

        // The adapter needs the activity, so it is created here rather than in onCreate.
        // scrollToPosition also attaches it to the list.
        messageAdapter = new ChatMessageListAdapter(getActivity(), chatDataSource, ChatMessageListAdapter.ChatScene.kInChat);
        messageAdapter.setItemTouchListener(this);
        listScroller = new CardVisibilityTracker(messageListView, "");
        scrollToPosition(messageAdapter.getCount() - 1, 0);
        inputEdit.addTextChangedListener(new TextWatcher() {
            // position of a deleted mention separator, -1 if none
            private int atStart = -1;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (ignoreTextChange) {
                    return;
                }
                // Records where a single character was deleted when that character is U+2005, the
                // separator insertAtMember appends after each name.
                if (!TextUtils.isEmpty(s) && after == 0 && count == 1 && '\u2005' == s.charAt(start)) {
                    atStart = start;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ignoreTextChange) {
                    return;
                }
                // A single '@' typed into a group chat opens the member picker with request code
                // 1001. atCursor is set to just after the '@' so the picked name lands there.
                if (!TextUtils.isEmpty(s) && chatInfo.getChatType() == ChatType.kGroupChat && before == 0 && count == 1 && '@' == s.charAt(start)) {
                    atCursor = start + 1;
                    AtMemberListActivity.openForResult(GroupChatFragment.this.getActivity(), chatInfo.getChatId(), 1001);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lowering the flag here ends the skip after exactly one edit; the send and add
                // buttons are not updated for that edit.
                if (ignoreTextChange) {
                    ignoreTextChange = false;
                    return;
                }
                if (!TextUtils.isEmpty(s)) {
                    sendButton.setVisibility(View.VISIBLE);
                    addPhotoButton.setVisibility(View.GONE);
                    if (atStart >= 0 && atStart <= s.length()) {
                        // removing the separator removes the whole mention back to its '@'
                        int separatorStart = atStart;
                        // Reset before the delete, because the delete re-enters this watcher and
                        // would otherwise repeat the removal.
                        atStart = -1;
                        // Example: "hi @Ann" plus the separator, with the separator deleted at 7,
                        // gives originContent "hi @Ann"; the last '@' is at 3, so delete(3, 7)
                        // removes "@Ann" and leaves "hi " plus any text that followed.
                        String originContent = s.subSequence(0, separatorStart).toString();
                        int lastAtStart = originContent.lastIndexOf("@");
                        if (lastAtStart >= 0 && lastAtStart <= separatorStart) {
                            inputEdit.getText().delete(lastAtStart, separatorStart);
                        }
                    }
                } else {
                    sendButton.setVisibility(View.GONE);
                    addPhotoButton.setVisibility(View.VISIBLE);
                    // An empty input forgets every pending mention, so later names must be picked
                    // again.
                    if (chatInfo.getChatType() == ChatType.kGroupChat) {
                        atMembers.clear();
                    }
                }
            }
        });

        // The draft is restored with the watcher muted, so an '@' inside the draft does not open
        // the member picker.
        if (!TextUtils.isEmpty(chatInfo.getDraft())) {
            ignoreTextChange = true;
            inputEdit.setText(chatInfo.getDraft());
        }

        // Touching the input closes the action panel. Returning false lets the EditText still
        // handle the touch and place its cursor.
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                itemGroupView.setVisibility(View.GONE);
                return false;
            }
        });

        // A 'confirm' argument asks the user first; otherwise the shared content is sent at once
        // with the checked flag and text it carries.
        if (shareContent != null) {
            if (getArguments().getBoolean("confirm", false)) {
                SDAlertDlg.showAlert(getString(StringResources.course_servicer_send_course_tip), getActivity(), new SDAlertDlg.ResultCallback() {
                    @Override
                    public void onResult(boolean confirmed) {
                        if (confirmed) {
                            chatSession.sendMedia(shareContent.getItem(), shareContent.isChecked(), shareContent.getText(), 1);
                        }
                    }
                });
            } else {
                chatSession.sendMedia(shareContent.getItem(), shareContent.isChecked(), shareContent.getText(), 1);
            }
        }

        updateShellPaperHint();
        updateShellPaperIcon();

        // Photo and camera entries are hidden when canSendPicture fails; the shell paper and PK
        // entries stay.
        if (!canSendPicture()) {
            photoButton.setVisibility(View.GONE);
            cameraButton.setVisibility(View.GONE);
        }

        // PK button shown only when the config flag is exactly 1, as checked by isPkEntryEnabled.
        if (isPkEntryEnabled()) {
            pkButton.setVisibility(View.VISIBLE);
            AppHolder.getInstance().getImageLoader().displayImage(DrawableIds.icon_shell_paper_hot, pkHotView);
        } else {
            pkButton.setVisibility(View.GONE);
        }

        // The route's dialog id comes from the group record looked up by this chat's id.
        if (stuUnionEnabled) {
            stuUnionEnterView.setVisibility(View.VISIBLE);
            stuUnionEnterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.getInstance().open(getActivity(), "/stu_union/detail?dialog_id="
                            + GroupManager.getInstance().getGroup(chatInfo.getChatId()).getDialogId());
                }
            });
        } else {
            stuUnionEnterView.setVisibility(View.GONE);
        }
    }

    /**
     * Matches one fixed chat id, for which only text input is allowed.
     */
    private boolean isSpecialChat() {
        return chatInfo != null && chatInfo.getChatId() == 10169983;
    }

    /**
     * Matches two fixed chat ids whose input bar is replaced by the help button, and for which
     * setInputMode and the shell paper hint are skipped.
     */
    private boolean isSpecialChatPk() {
        return chatInfo != null
                && (chatInfo.getChatId() == 602244 || chatInfo.getChatId() == 2001);
    }

    /**
     * For a MessageListAdapter the result is isRealtimeEnabled: when true it calls markReady,
     * otherwise it refreshes if a refresh is pending. onScrollStateChanged shows the loading row
     * only when this returns true.
     */
    private boolean loadMessages() {
        if (chatDataSource instanceof ChatMessageListModel) {
            ChatMessageListModel model = (ChatMessageListModel) chatDataSource;
            return model.tryScrollToLatest();
        } else {
            boolean isRefresh = ((MessageListAdapter) chatDataSource).isRealtimeEnabled();
            if (isRefresh) {
                ((MessageListAdapter) chatDataSource).markReady();
            } else if (((MessageListAdapter) chatDataSource).isPendingRefresh()) {
                ((MessageListAdapter) chatDataSource).refreshList();
            }
            return isRefresh;
        }
    }

    /**
     * Detects the soft keyboard by comparing the root view's height with the screen's long side on
     * every global layout.
     */
    private void setupKeyboardListener() {
        if (rootView == null) {
            return;
        }


        ViewTreeObserver observer = rootView.getViewTreeObserver();

        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (null == GroupChatFragment.this.getActivity()) {
                    return;
                }
                // the keyboard counts as shown when the root view lost more than 100dp
                int longSide = DeviceUtils.getLongSide(GroupChatFragment.this.getActivity());
                // Example: long side 2340px and root height 1500px give 840px, which exceeds 100dp
                // at density 3 (300px), so the keyboard counts as shown.
                int height = longSide - rootView.getHeight();
                int keyboardThresholdPx = DeviceUtils.dpToPx(100.0F, GroupChatFragment.this.getActivity());
                boolean isShow = height > keyboardThresholdPx;

                // Only changes are forwarded, since global layout fires for every layout pass.
                if (keyboardVisible == isShow) {
                    return;
                }
                keyboardVisible = isShow;
                onKeyboardChanged(keyboardVisible);
            }
        });
    }

    /**
     * Empty input sends nothing. The input is cleared only when sendMention accepts the message,
     * and clearing it in a group chat also empties atMembers through the watcher.
     */
    private void sendText() {
        String content = inputEdit.getText().toString();

        if (TextUtils.isEmpty(content)) {
            return;
        }

        if (!chatSession.sendMention(atMembers, content, 1)) {
            return;
        }

        inputEdit.setText("");

    }

    /**
     * When the keyboard opens, the list pins to the newest row and stays pinned for later updates.
     */
    private void onKeyboardChanged(boolean keyboardVisible) {
        if (keyboardVisible) {
            atBottom = true;
            scrollToPosition(messageAdapter.getCount() - 1, 0);
        }
    }

    /**
     * Needs initViews first, because the list-update callback registered here uses messageAdapter.
     * The GroupManager listener is added only for group chats, while onDestroy removes it in every
     * case.
     */
    private void bindListeners() {
        sendButton.setOnClickListener(this);
        chatDataSource.registerOnListUpdateListener(this);
        messageListView.setOnScrollListener(this);
        messageListView.setOnTouchListener(this);
        addPhotoButton.setOnClickListener(this);
        voiceControlButton.setOnClickListener(this);
        // The same record view handles touches on both the record area and the button, giving
        // press-and-hold recording.
        recordLayout.setOnTouchListener(recordView);
        recordButton.setOnTouchListener(recordView);
        recordView.setOnStatusChangeListener(this);
        photoButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        pkButton.setOnClickListener(this);
        if (chatInfo.getChatType() == ChatType.kGroupChat) {
            GroupManager.getInstance().addListener(this);
        }
        shellPaperButton.setOnClickListener(this);
        shellPaperNoticeView.setOnClickListener(this);
    }

    /**
     * Re-attaches the adapter on every call before selecting a row, and hides the loading row. An
     * offset keeps the row that far below the list's top.
     */
    private void scrollToPosition(int position, int offset) {
        Logger2.d("scrollMessageListToPosition " + position);
        messageListView.setAdapter(messageAdapter);
        loadingLayout.setVisibility(View.GONE);
        messageListView.setSelectionFromTop(position, offset);
    }

    /**
     * Send shows only in text mode with non-empty text; otherwise the add button takes its place.
     */
    private void updateSendButtonVisibility(InputType type) {
        String text = inputEdit.getText().toString();

        if (type != InputType.kVice && !TextUtils.isEmpty(text)) {
            sendButton.setVisibility(View.VISIBLE);
            addPhotoButton.setVisibility(View.GONE);
        } else {
            sendButton.setVisibility(View.GONE);
            addPhotoButton.setVisibility(View.VISIBLE);
        }
    }

    private void markPkClicked() {
        AppHolder.getInstance().getPreferences().edit().putBoolean(getChatTypePrefix() + "has_click_pk" + AppHolder.getInstance().getAccount().getUid(), true).apply();
    }

    /**
     * Reports a tagged event before storing the flag.
     */
    private void markShellPaperClicked() {
        ReportUtils.reportTagged(getActivity(), "Shell_Packet", "发送贝壳红包点击");
        AppHolder.getInstance().getPreferences().edit().putBoolean(getChatTypePrefix() + "kHasClickShellPaper" + AppHolder.getInstance().getAccount().getUid(), true).apply();
    }

    /**
     * The hint is hidden for the PK-help chats, or once the panel was seen and the PK entry was
     * clicked or is disabled. Otherwise an unseen panel gets the shell paper text, and a seen
     * panel with an unclicked, enabled PK entry gets the PK text.
     */
    private void updateShellPaperHint() {
        if ((hasSeenShellPaper() && (hasClickedPk() || !isPkEntryEnabled()))
                || isSpecialChatPk()) {
            shellPaperNoticeView.setVisibility(View.GONE);

            if (this.hintAnimator != null) {
                this.hintAnimator.cancel();
            }
            return;
        }

        HintBuilder hintBuilder = new HintBuilder(getActivity());
        hintBuilder.setBackground(ContextCompat.getColor(getActivity(), ColorResources.red_bg), DeviceUtils.dpToPx(18.0F, getActivity()));
        hintBuilder.setMaxWidth(DeviceUtils.dpToPx(150.0F, getActivity()));
        hintBuilder.setText(getString(!hasSeenShellPaper() ? StringResources.shell_paper_notice : StringResources.im_pk_notice));
        hintBuilder.setTextColor(0xffffffff);
        hintBuilder.setAlignment(Layout.Alignment.ALIGN_CENTER);
        hintBuilder.setIcon(DrawableIds.shell_paper_notice_hint);
        hintBuilder.setIconAlign(0.8f);
        hintBuilder.setLineSpacing(3);
        hintBuilder.setStyle(new BottomHintStyle());
        hintBuilder.setTextSize(12);
        hintBuilder.attach(shellPaperNoticeView);

        shellPaperNoticeView.setVisibility(View.VISIBLE);

        // Built once, scaling from 1.0 to 0.92 and back every 1400 ms on both axes. A later call
        // with the hint still visible keeps the existing animator.
        if (this.hintAnimator == null) {
            ObjectAnimator shellPaperNoticeASX = ObjectAnimator.ofFloat(shellPaperNoticeView, "scaleX", 1f, .92f, 1f);
            ObjectAnimator shellPaperNoticeASY = ObjectAnimator.ofFloat(shellPaperNoticeView, "scaleY", 1f, .92f, 1f);
            shellPaperNoticeASX.setDuration(1400).setRepeatCount(ValueAnimator.INFINITE);
            shellPaperNoticeASY.setDuration(1400).setRepeatCount(ValueAnimator.INFINITE);
            shellPaperNoticeASX.setInterpolator(new LinearInterpolator());
            shellPaperNoticeASY.setInterpolator(new LinearInterpolator());
            this.hintAnimator = new AnimatorSet();
            this.hintAnimator.playTogether(shellPaperNoticeASX, shellPaperNoticeASY);
            this.hintAnimator.start();
        }
    }

    private void markShellPaperSeen() {
        AppHolder.getInstance().getPreferences().edit().putBoolean(getChatTypePrefix() + "kHasSeeShellPaper" + AppHolder.getInstance().getAccount().getUid(), true).apply();
    }

    /**
     * Clears the bitmap when hiding, so the hot badge image is not held after the shell paper
     * button was clicked.
     */
    private void updateShellPaperIcon() {
        if (hasClickedShellPaper()) {
            shellPaperHotView.setVisibility(View.GONE);
            shellPaperHotView.setImageBitmap(null);
        } else {
            shellPaperHotView.setVisibility(View.VISIBLE);
            AppHolder.getInstance().getImageLoader().displayImage(DrawableIds.icon_shell_paper_hot, shellPaperHotView);
        }
    }

    /**
     * Any config value other than 1, including the missing default 0, disables the PK entry.
     */
    private boolean isPkEntryEnabled() {
        return AppConfig.getInstance().getIntOrDefault("chat_group_pk_entry", 0) == 1;
    }


    /**
     * Does nothing for the PK-help chats, whose input bar is gone. Voice mode shows the record
     * area and hides the keyboard; text mode shows the input and, when asked, the keyboard while
     * closing the action panel.
     */
    private void setInputMode(InputType type, boolean showKeyboard) {
        if (isSpecialChatPk()) {
            return;
        }
        type = resolveInputType(type);
        if (type == InputType.kVice) {
            voiceControlButton.setImageResource(DrawableIds.bg_start_text_message);
            recordLayout.setVisibility(View.VISIBLE);
            inputEdit.setVisibility(View.GONE);
            DeviceUtils.hideKeyboard(getActivity(), recordLayout);
            inputType = InputType.kVice;
        } else if (type == InputType.kText) {
            voiceControlButton.setImageResource(DrawableIds.bg_start_voice_message);
            recordLayout.setVisibility(View.GONE);
            inputEdit.setVisibility(View.VISIBLE);
            if (showKeyboard) {
                DeviceUtils.showKeyboard(inputEdit, getActivity());
                itemGroupView.setVisibility(View.GONE);
            }
            inputType = InputType.kText;
        }

        updateSendButtonVisibility(inputType);
        // inputType is null when this runs before onResume has read the stored mode, for example
        // from setUserVisibleHint. Then neither branch runs and nothing is stored. The key is
        // global, not per chat.
        if (null != inputType) {
            AppHolder.getInstance().getPreferences().edit().putInt("input_type", inputType.getValue()).apply();
        }
    }

    public void insertAtMember(UserInfo2 userInfo2, boolean isStart) {
        if (null == inputEdit) {
            return;
        }
        if (userInfo2 != null) {
            UserInfo2 memberInfo = atMembers.get(userInfo2.id());
            // A member already in atMembers is not inserted twice; in the typed case the stray '@'
            // is removed instead.
            if (memberInfo != null) {
                if (isStart) {
                    return;
                }
                // Keeps the delete range inside the text if it shrank after the picker opened.
                if (inputEdit.getText().length() < atCursor) {
                    return;
                }
                inputEdit.getText().delete(atCursor - 1, atCursor);
            } else {
                if (isStart) {
                    inputEdit.append("@" + userInfo2.name()+ '\u2005');
                } else {
                    // With empty text atCursor is stale, so the full "@name" is appended instead
                    // of inserting at that offset.
                    if(null == inputEdit.getText() || 0 == inputEdit.getText().length()){
                        inputEdit.append("@" + userInfo2.name()+ '\u2005');
                    } else {
                        inputEdit.getText().insert(atCursor, userInfo2.name()+ '\u2005');
                    }
                }
                atMembers.put(userInfo2.id(), userInfo2);
            }
        }
    }

    public ChatMessage getChatSession() {
        return chatSession;
    }

    /**
     * Leaving the group clears the info icon and closes the host activity. Remaining a member
     * refreshes the icon and shows the group name as the title.
     */
    @Override
    public void onGroupChanged() {
        GroupInfo group = GroupManager.getInstance().getGroup(chatInfo.getChatId());

        if (!group.isMember()) {
            if (getNavigationBar() != null) {
                getNavigationBar().setRightImageResource(0);
            }

            if (getActivity() != null) {
                getActivity().finish();
            }
        } else {
            if (getNavigationBar() != null) {
                getNavigationBar().setRightImageResource(DrawableIds.icon_group_info);
                getNavigationBar().setLeftText(group.getName());
            }
        }

    }

    /**
     * Label and pressed state follow the recorder state; a successful recording is also sent at
     * once.
     */
    @Override
    public void onStatusChange(VoiceRecordPressAndHoldView.RecordStatus status) {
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
            sendVoiceRecord();
        }

    }

    /**
     * Pinned to the bottom, the list jumps to the newest row. While the loading row is visible
     * after a top load, it keeps the former first row just below the loading row's height.
     */
    @Override
    public void onListUpdate() {
        messageAdapter.notifyDataSetChanged();
        if (atBottom) {
            scrollToPosition(messageAdapter.getCount() - 1, 0);
        }else if (loadingLayout.getVisibility() == View.VISIBLE){
            scrollToPosition(messageAdapter.getCount() - previousCount,
                    loadingLayout.getMeasuredHeight());
        }
    }

    public void refreshAdapter() {
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Reports a tagged event per sent message type; other types report nothing.
     */
    @Override
    public void onMessageSent(MessageType msgType) {
        if (msgType == MessageType.kText) {
            ReportUtils.reportTagged(AppContext.getContext(), "Msg_Chat", "文字消息发送成功");
        } else if (msgType == MessageType.kPicture) {
            ReportUtils.reportTagged(AppContext.getContext(), "Msg_Chat", "照片发送成功");
        } else if (msgType == MessageType.kVoice) {
            ReportUtils.reportTagged(AppContext.getContext(), "Msg_Chat", "语音消息发送成功");
        }
    }

    /**
     * May be called before initViews created the adapter, hence the null check.
     */
    @Override
    public void onChanged() {
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Order matters: initViews builds the adapter that bindListeners' callbacks use, and the
     * keyboard listener scrolls through that adapter.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        bindListeners();
        setupKeyboardListener();
    }

    /**
     * Dispatches clicks by view id for the input bar, the action panel, the hint and the PK entry.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (ResourceIds.bnSend == id) {
            if (getActivity() != null && getActivity() instanceof ToolbarHost && ((ToolbarHost) getActivity()).isToolbarVisible()) {
                ReportUtils.reportTagged(AppContext.getContext(), "Class_Event", "点击发送按钮");
                ReportUtils.reportTagged(AppContext.getContext(), "Class_Event", "在互动页面参与互动");
            }
            sendText();
        } else if (ResourceIds.ivAddPhoto == id) {
            // Toggles the action panel against the keyboard. Either way the panel counts as seen,
            // which can change or hide the hint.
            if (itemGroupView.getVisibility() == View.GONE) {
                itemGroupView.setVisibility(View.VISIBLE);
                DeviceUtils.hideKeyboard(getActivity());
            } else {
                itemGroupView.setVisibility(View.GONE);
                DeviceUtils.showKeyboard(inputEdit, getActivity());
            }

            markShellPaperSeen();
            updateShellPaperHint();

        } else if (ResourceIds.imvVoiceControl == id) {
            // Any mode other than text, including a still-null mode, switches to text.
            if (inputType == InputType.kText) {
                setInputMode(InputType.kVice, true);
            } else {
                setInputMode(InputType.kText, true);
            }

        } else if (ResourceIds.tvPhoto == id) {
            itemGroupView.setVisibility(View.GONE);
            PicSelectOption picSelectOption = new PicSelectOption();
            picSelectOption.mode = PicSelectOption.SelectMode.kChatImage;
            picSelectOption.extra = pictureTag;
            // Result code 1000 is shared with the camera path, so both results come back the same
            // way.
            SelectLocalPicturesActivity.startSelectForResult(getActivity(), picSelectOption, 1000);
        } else if (ResourceIds.tvCamera == id) {
            itemGroupView.setVisibility(View.GONE);
            PicSelectOption picSelectOption = new PicSelectOption();
            // The camera path limits the pick to one image and opens the camera directly.
            picSelectOption.maxCount = 1;
            picSelectOption.mode = PicSelectOption.SelectMode.kChatImage;
            picSelectOption.takePhotoDirectly = true;
            picSelectOption.extra = pictureTag;
            SelectLocalPicturesActivity.startSelectForResult(getActivity(), picSelectOption, 1000);
        } else if (ResourceIds.tvShellPaperNotice == id) {
            // Tapping the hint behaves like the add button: it opens the panel and marks it seen.
            addPhotoButton.performClick();
        } else if (ResourceIds.tvShellPaper == id) {
            ReportUtils.reportTagged(getActivity(), "Class_Event", "在互动页面参与互动");
            markShellPaperClicked();
            updateShellPaperIcon();
            // Single chats send by chat id; group chats by the group's dialog id.
            if (chatInfo.getChatType() == ChatType.kSingleChat) {
                SendShellPaperActivity.startSingleSend(getActivity(), chatInfo.getChatId());
            } else {
                SendShellPaperActivity.startGroupSend(getActivity(), GroupManager.getInstance().getGroup(chatInfo.getChatId()).getDialogId());
            }
        } else if (ResourceIds.tvPk == id) {
            // The flag is stored before the request completes, so the hint updates right away.
            requestPkEntry();
            markPkClicked();
            updateShellPaperHint();
            ReportUtils.reportTagged(getActivity(), "Class_PK", "点击PK挑战");
        }
    }

    /**
     * Rows may move on rotation, so detection reruns after 300 ms.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != listScroller) {
            listScroller.postDetection(300);
        }
    }

    /**
     * Arguments must hold a ChatItem; otherwise no session or data source is created. When the
     * manager has no session it returns early, skipping the bus and shell paper registrations.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createTime = System.currentTimeMillis();
        shareContent = (ShareEntry) getArguments().getSerializable("content");
        pictureTag = getArguments().getString("picture_tag");
        stuUnionEnabled = getArguments().getBoolean("is_stu_union");

        Serializable chatItem = getArguments().getSerializable("chat_info");

        if (chatItem instanceof ChatItem) {
            chatInfo = (ChatItem) chatItem;
            ChatNavigator.openSingleChat(chatInfo);
            ignoreTextChange = false;
            messageManager = AppHolder.getInstance().getChatManager();
            chatSession = messageManager.getAdapter(chatInfo, false);
            if (chatSession == null) {
                return;
            }
            chatSession.setListener(this);
            // 'show_history' defaults to true when the argument is absent.
            chatDataSource = new MessageListAdapter(chatSession, getArguments().getBoolean("show_history", true));
            loadMessages();

            // The guard avoids registering twice with EventBus.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            ShellPaperManager.getInstance().addListener(this);
        }

    }

    /**
     * Only binds view references; their setup waits for onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_group_chat, container, false);
        messageListView = (ListView) view.findViewById(ResourceIds.lvMessage);
        itemGroupView = view.findViewById(ResourceIds.viewItemGroup);
        inputEdit = (EditText) view.findViewById(ResourceIds.etInput);
        sendButton = (TextView) view.findViewById(ResourceIds.bnSend);
        recordButton = (Button) view.findViewById(ResourceIds.btnRecord);
        recordLayout = view.findViewById(ResourceIds.vgRecord);
        addPhotoButton = (ImageView) view.findViewById(ResourceIds.ivAddPhoto);
        voiceControlButton = (ImageView) view.findViewById(ResourceIds.imvVoiceControl);
        loadingImage = (ImageView) view.findViewById(ResourceIds.imvLoading);
        cameraButton = (TextView) view.findViewById(ResourceIds.tvCamera);
        photoButton = (TextView) view.findViewById(ResourceIds.tvPhoto);
        pkButton = (TextView) view.findViewById(ResourceIds.tvPk);
        loadingLayout = view.findViewById(ResourceIds.vgLoading);
        inputLayout = (ViewGroup) view.findViewById(ResourceIds.vgInput);
        recordView = (VoiceRecordPressAndHoldView) view.findViewById(ResourceIds.recordView);
        rootView = (ViewGroup) view.findViewById(ResourceIds.rootView);
        noticeLayout = view.findViewById(ResourceIds.vgNotice);
        noticeText = (TextView) view.findViewById(ResourceIds.tvNotice);
        shellPaperNoticeView = (HintTextView) view.findViewById(ResourceIds.tvShellPaperNotice);
        shellPaperHotView = (ImageView) view.findViewById(ResourceIds.img_shell_paper_hot);
        pkHotView = (ImageView) view.findViewById(ResourceIds.img_pk_hot);
        shellPaperButton = (TextView) view.findViewById(ResourceIds.tvShellPaper);
        stuUnionEnterView = (ImageView) view.findViewById(ResourceIds.ivStuUnionEnter);
        return view;
    }

    /**
     * Undoes the registrations made in onCreate and bindListeners, and detaches this fragment from
     * the session.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        GroupManager.getInstance().removeListener(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (chatDataSource != null) {
            chatDataSource.unregisterOnListUpdateListener(this);
            releaseDataSource();
        }

        if (chatSession != null) {
            chatSession.setListener(null);
        }

        // Posted after unregistering, so this fragment itself does not receive the event.
        EventBus.getDefault().post(new EventMessage(ChatMessageListAdapter.AdapterEvent.kEventDumpAdapter));
        ShellPaperManager.getInstance().removeListener(this);

        if (hintAnimator != null) {
            hintAnimator.cancel();
        }
    }

    /**
     * Resets the visibility detector because the fragment leaves its host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (listScroller != null) {
            listScroller.reset();
        }
    }

    /**
     * When a voice message finishes, it finds the next received voice message after it in the list
     * and posts a play-next event for it. Example: playback ends at 5, row 6 is sent voice, row 7
     * received text and row 8 received voice, so row 8 is posted.
     */
    public void onEventMainThread(EventMessage eventMessage) {
        if (ChatMessageListAdapter.AdapterEvent.kEventVoiceMessageEnd == eventMessage.getEventType()) {
            if (null != eventMessage.getData() && eventMessage.getData() instanceof ChatMessage2) {
                if (chatDataSource == null) {
                    return;
                }
                int pos = indexOfMessage((ChatMessage2) eventMessage.getData());
                // A negative index means the message is not in this list, so no next voice is
                // chained.
                if (pos >= 0) {
                    // play the next received voice message
                    for (int i = pos + 1; i < chatDataSource.itemCount(); ++i) {
                        ChatMessageListModel.ChatListItem item = chatDataSource.itemAt(i);
                        if (item.type == ChatMessageListModel.ItemType.kMessageReceived
                                && item.message.getMessageType() == MessageType.kVoice) {
                            EventMessage nextVoiceEvent = new EventMessage(ChatMessageListAdapter.AdapterEvent.kEventVoiceMessageNext);
                            nextVoiceEvent.setData(item.message);
                            EventBus.getDefault().post(nextVoiceEvent);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * onResume sets both session flags back to false, and setUserVisibleHint also toggles the
     * older flag with visibility.
     */
    @Override
    public void onPause() {
        super.onPause();
        chatSession.setHasOlder(true);
        chatSession.setHasNewer(true);

        if (listScroller != null) {
            listScroller.reset();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        chatSession.setHasOlder(false);
        chatSession.setHasNewer(false);

        // The notification id is the chat id cast to int.
        if (getActivity() != null) {
            NotificationHelper.cancelNotification(getActivity(), (int) chatSession.getChatId());
        }
        // Group chats refresh the adapter's list state on every resume.
        if (chatInfo.getChatType() == ChatType.kGroupChat) {
            messageAdapter.onListUpdate();
        }

        // Restores the saved mode; an unset or unknown stored value falls back to voice through
        // fromValue.
        inputType = InputType.fromValue(AppHolder.getInstance().getPreferences().getInt("input_type", InputType.kVice.getValue()));
        // Mode and detection are applied only when the fragment is visible to the user, as in
        // setUserVisibleHint.
        if (getUserVisibleHint()) {
            this.setInputMode(inputType, false);
            Logger2.log("yyyy:88888");
            if (listScroller != null) {
                listScroller.postDetection(300);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // Pinned when the last visible row is the list's last row, e.g. last visible 49 with
            // 50 rows.
            atBottom = messageListView.getLastVisiblePosition() + 1 == messageListView.getCount();
            // Reaching the top records the current count and asks for older messages, showing the
            // loading row only when loadMessages reports a load.
            if (view.getFirstVisiblePosition() == 0){
                previousCount = messageAdapter.getCount();
                if (loadMessages()){
                    loadingLayout.setVisibility(View.VISIBLE);
                }
            }

            if (listScroller != null) {
                listScroller.postDetection(0);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the current input text as the chat's draft, which initViews restores on the next
        // open.
        String draft = null == inputEdit.getText() ? "" : inputEdit.getText().toString();
        messageManager.updateLastMessage(chatSession, draft);
    }

    /**
     * A list touch while the action panel is open closes it and consumes the touch, so the list
     * does not react to it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (itemGroupView.getVisibility() == View.VISIBLE) {
            DeviceUtils.hideKeyboard(getActivity());
            itemGroupView.setVisibility(View.GONE);
            return true;
        }

        return false;
    }

    /**
     * Reports a tagged event when the session's queue empties.
     */
    @Override
    public void onQueueEmpty() {
        ReportUtils.reportTagged(AppContext.getContext(), "Msg_List", "成功@某人");
    }

    /**
     * Values 1 and 2 are what the 'input_type' preference stores.
     */
    private enum InputType {
        kVice(1), kText(2);

        /**
         * Any stored value without a match maps to voice mode.
         */
        public static InputType fromValue(int type) {
            for (int i = 0; i < InputType.values().length; i++) {
                if (InputType.values()[i].getValue() == type) {
                    return InputType.values()[i];
                }
            }
            return kVice;
        }

        final int value;

        InputType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Can run before onCreateView or after the views are gone, which the inputEdit check covers.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (inputEdit == null) {
            return;
        }

        if (isVisibleToUser && getActivity() != null) {
            setInputMode(inputType, false);
        }

        // The session's older flag is set while the fragment is hidden and cleared while it is
        // visible.
        if (null != chatSession) {
            chatSession.setHasOlder(!isVisibleToUser);
        }

        // Detection is scheduled or reset only while resumed; onResume and onPause handle the
        // other cases.
        if (isResumed()) {
            if (isVisibleToUser) {
                if (listScroller != null) {
                    listScroller.postDetection(300);
                }
            } else {
                if (listScroller != null) {
                    listScroller.reset();
                }
            }
        }
    }
}
