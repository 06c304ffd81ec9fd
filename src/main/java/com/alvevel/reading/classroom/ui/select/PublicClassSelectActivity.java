/*
 * Screen where a user picks a school and a class, then joins a public class and is taken into its
 * group chat. The picks come back from two other screens as activity results whose extras are
 * copied into fields and shown in two SelectItem rows. As each row gets content, a countdown of
 * two unlocks the look of the next button. Pressing next with both picks opens an
 * UploadSchoolInfoDlg, and its confirm button posts a join request. A successful reply becomes a
 * GroupInfo, is announced on EventBus and opened as a chat, which closes this screen. Report tags
 * are sent at each step.
 */
package com.alvevel.reading.classroom.ui.select;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvalia.talk.ui.message.chat.ChatActivity;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.reading.classroom.ui.ClassSelectSchoolActivity;
import com.alvevel.reading.classroom.ui.selectclass.PublicSchoolClassSelectActivity;
import com.rendavel.tvcast.R;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastManager;

import app.core.AppGlobals;
import app.display.RequestHelper;
import app.chat.group.GroupInfo;
import app.chat.message.ChatItem;
import app.chat.message.ChatManager;
import app.message.group.GroupManager;

import app.share.model.ShareState;
import app.analytics.ReportUtils;
import analytics.report.JsonMap;
import app.router2.Router;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicClassSelectActivity extends BaseActivity {

    private String schoolName;
    private String schoolArea;
    private String className;
    private String gradeName;
    /**
     * level and schoolId stay 0 until a pick arrives, and 0 is read everywhere as not chosen yet.
     */
    private int level;
    private int schoolId;
    private int studentNum;

    private View rewardContainer;
    private SelectItem schoolItem;
    private SelectItem classItem;
    private Button nextButton;
    private ImageView rewardIcon;
    private TextView rewardTip;

    /**
     * Set by any click on a row or on the next button; onBackPressed uses it to choose which exit
     * report to send.
     */
    private boolean userInteracted = false;

    private UploadSchoolInfoDlg infoDialog;

    /**
     * Counts two calls of setNormalTitleColor, one expected from each row; the second call makes
     * the button focusable and gives it the highlighted background.
     */
    private CountdownCallbackCounter buttonUnlocker = new CountdownCallbackCounter(2,
            new UnlockCallback() {
        @Override
        public void onUnlock() {
            nextButton.setFocusable(true);
            nextButton.setBackgroundResource(R.drawable.draw_red_stroke_ff6600);
        }
    });

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_public_class;
    }

    @Override
    protected void getViews() {
        schoolItem = (SelectItem) findViewById(R.id.si_school);
        classItem = (SelectItem) findViewById(R.id.si_class);
        TextView contentView = (TextView) findViewById(R.id.content);
        nextButton = findViewById(R.id.btn_next);
        rewardIcon = findViewById(R.id.iv_reward_icon);
        rewardTip = findViewById(R.id.content);
        rewardContainer = findViewById(R.id.fl_reward_container);
    }

    @Override
    protected boolean initData() {
        // Sends the page-view report tag when the screen starts.
        ReportUtils.reportTagged(this, "class_public", "班级信息页");
        return true;
    }

    @Override
    protected void initViews() {
        nextButton.setClickable(false);
        String iconUrl = getIntent().getStringExtra("reward_icon");
        String tip = getIntent().getStringExtra("reward_tip");
        // The icon loads only when a URL came in. The container hides only when both the URL and
        // the tip are empty, so a tip alone is still shown.
        if (iconUrl != null) {
            AppGlobals.getInstance().loadImage(iconUrl, rewardIcon);
        }
        rewardTip.setText(tip);

        if (TextUtils.isEmpty(iconUrl) && TextUtils.isEmpty(tip)) {
            rewardContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is acted on only together with the result code its picker sets: 3 from
        // finishWithClassResult, 4 from finishWithSchoolResult. Any other result, such as a
        // cancel, leaves the fields as they were.
        switch (requestCode) {
            case 1: {
                if (resultCode == 3) {
                    readClassResult(data);
                }
                break;
            }
            case 2: {
                if (resultCode == 4) {
                    readSchoolResult(data);
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, and the reports below only read fields. After
        // interaction, no report is sent when neither pick was made, while a class pick only, a
        // school pick only, and both picks each get their own tag.
        super.onBackPressed();

        if (userInteracted) {
            if (schoolId != 0 || level != 0) {
                if (schoolId == 0) {
                    ReportUtils.reportTagged(this, "class_public", "班级信息页_成功选择班级");
                } else if (level == 0) {
                    ReportUtils.reportTagged(this, "class_public", "班级信息页_成功选择学校");
                } else {
                    ReportUtils.reportTagged(this, "class_public", "班级信息页_点击退出");
                }
            }
        } else {
            ReportUtils.reportTagged(this, "class_public", "班级信息页_未操作退出");
        }
    }

    @Override
    protected void registerListeners() {
        // Both the row and its arrow open the same picker. Once the row has content, its title
        // colour returns to normal and the unlock countdown advances.
        schoolItem.setOnContentNotNullListener(new SelectItem.ContentNotNullListener() {
            @Override
            public void onContentNotNull(SelectItem item) {
                setNormalTitleColor((SelectItem) item);
            }
        });

        schoolItem.setOnRightArrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSchoolSelect();
            }
        });

        schoolItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSchoolSelect();
            }
        });


        classItem.setOnContentNotNullListener(new SelectItem.ContentNotNullListener() {
            @Override
            public void onContentNotNull(SelectItem item) {
                setNormalTitleColor((SelectItem) item);
            }
        });

        classItem.setOnRightArrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openClassSelect();
            }
        });

        classItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openClassSelect();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                markUserInteracted();

                // With a pick missing, the title of each missing row turns orange and a
                // grey-button report is sent; no request is made.
                if (schoolId == 0 || level == 0) {
                    if (schoolId == 0) {
                        highlightItem(schoolItem);
                    }
                    if (level == 0) {
                        highlightItem(classItem);
                    }
                    ReportUtils.reportTagged(PublicClassSelectActivity.this, "class_public",
                            "班级信息页_点击下一步（灰色）");
                } else {
                    ReportUtils.reportTagged(PublicClassSelectActivity.this, "class_public",
                            "班级信息页_点击下一步");
                    // With both picks the confirmation dialog opens; the join itself waits for
                    // that dialog's confirm button.
                    showUploadDialog(PublicClassSelectActivity.this);
                }
            }
        });
    }

    private void openClassSelect() {
        markUserInteracted();
        ReportUtils.reportTagged(this, "class_public", "班级信息页_点击班级");
        PublicSchoolClassSelectActivity.openGroupClassSelect(this);
    }

    private void openSchoolSelect() {
        markUserInteracted();
        ReportUtils.reportTagged(this, "class_public", "班级信息页_点击学校");
        ClassSelectSchoolActivity.open(this);
    }

    private void highlightItem(SelectItem item) {
        item.setTitleColor(Color.parseColor("#FF6600"));
    }

    /**
     * Lets the class picker return its choice; the extra keys and result code 3 must match
     * readClassResult and the check in onActivityResult.
     */
    public static void finishWithClassResult(Activity activity,
                                             String gradeName,
                                             int level,
                                             String className,
                                             int studentNum) {
        Intent intent = new Intent();
        intent.putExtra("grade_name", gradeName);
        intent.putExtra("level", level);
        intent.putExtra("class_name", className);
        intent.putExtra("num", studentNum);
        activity.setResult(3, intent);
        activity.finish();
    }

    /**
     * Missing int extras become 0, which keeps next blocked. The row shows the grade and class
     * names joined with no separator, so grade A and class B give AB.
     */
    private void readClassResult(Intent data) {
        gradeName = data.getStringExtra("grade_name");
        level = data.getIntExtra("level", 0);
        className = data.getStringExtra("class_name");
        studentNum = data.getIntExtra("num", 0);

        classItem.setContentText(gradeName + className);
    }

    /**
     * School counterpart of finishWithClassResult, returning result code 4.
     */
    public static void finishWithSchoolResult(Activity activity,
                                              String schoolName,
                                              String schoolArea,
                                              int schoolId) {
        Intent intent = new Intent();
        intent.putExtra("school_name", schoolName);
        intent.putExtra("school_area", schoolArea);
        intent.putExtra("school_id", schoolId);
        activity.setResult(4, intent);
        activity.finish();
    }

    private void readSchoolResult(Intent data) {
        schoolName = data.getStringExtra("school_name");
        schoolArea = data.getStringExtra("school_area");
        schoolId = data.getIntExtra("school_id", 0);

        // The area is shown as a bracketed tip only when both area and name are non-empty, so area
        // X gives (X) beside the name. Without an area only the name is shown, and an empty name
        // leaves the row untouched.
        if (schoolArea != null && !"".equals(schoolArea) && !"".equals(schoolName)) {
            schoolItem.setContentAndTip(schoolName, "(" + schoolArea + ")");
        } else  if (!"".equals(schoolName)){
            schoolItem.setContentText(schoolName);
        }
    }

    /**
     * Updates the stored group and sets its flag before looking up the conversation. ShareState
     * index 1 is passed on to ChatActivity, and this screen finishes so that back does not return
     * here.
     */
    private void enterChat(GroupInfo groupInfo) {
        ReportUtils.reportTagged(this, "class_public", "主动进入班级");
        GroupManager.getInstance().updateGroup(groupInfo.toJson());
        GroupManager.getInstance().setGroupFlagThree(groupInfo.getDialogId(), true);
        ChatItem chatItem = ChatManager.getInstance().getGroupConversation(groupInfo);
        ShareState shareState = new ShareState(chatItem);
        shareState.setIndex(1);
        ChatActivity.startChat(this, shareState);
        finish();
    }

    private void joinPublicClass(int sid, int level, int num) {
        JSONObject param = new JSONObject();
        try {
            param.put("sid", sid);
            param.put("level", level);
            param.put("num", num);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestHelper.request("/ugc/daltenix/class/pub/join",
                param, new HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        // The dialog is closed on every reply, success or failure.
                        infoDialog.dismiss();
                        if (task != null && task.response.success) {
                            try {
                                // Success expects data.ext.group; getJSONObject throws when either
                                // object is missing, which leads to onJoinFailed instead of
                                // entering the chat.
                                JSONObject ext = task.response.data.getJSONObject("ext");
                                JSONObject group = ext.getJSONObject("group");
                                GroupInfo groupInfo = new GroupInfo();
                                groupInfo.parseInfo(group);
                                // A GroupEvent.Created message carrying the new GroupInfo goes on
                                // the default EventBus before the chat opens.
                                EventMessage eventMessage = new EventMessage(GroupInfo.GroupEvent.Created);
                                eventMessage.setData(groupInfo);
                                EventBus.getDefault().post(eventMessage);
                                enterChat(groupInfo);
                            } catch (JSONException e) {
                                onJoinFailed();
                            }

                        } else {
                            // A null task gets no toast but still reaches onJoinFailed.
                            if (task != null) {
                                ToastManager.showShort(task.response.getErrorMessage());
                            }
                            onJoinFailed();
                        }
                    }
                });
    }

    /**
     * Opens the route /im/group/select with the same reward_icon and reward_tip keys that
     * initViews reads; start passes those keys with an explicit Intent for this class instead.
     */
    public static void openGroupSelect(Activity activity,
                                       String iconUrl,
                                       String rewardTip) {
        JsonMap jsonMap = new JsonMap();
        jsonMap.put("reward_icon", iconUrl);
        jsonMap.put("reward_tip", rewardTip);
        Router.getInstance().open(activity, "/im/group/select", jsonMap);
    }

    public static void start(Activity activity,
                             String iconUrl,
                             String rewardTip) {
        Intent intent = new Intent(activity, PublicClassSelectActivity.class);
        intent.putExtra("reward_icon", iconUrl);
        intent.putExtra("reward_tip", rewardTip);
        activity.startActivity(intent);
    }


    private void onJoinFailed() {

    }

    /**
     * Runs from each row's content listener; besides restoring the normal title colour after a
     * highlight, it advances the unlock countdown.
     */
    private void setNormalTitleColor(SelectItem selectItem) {
        buttonUnlocker.countDown();
        selectItem.setTitleColor(getResources().getColor(R.color.text_color_33));
    }

    private void markUserInteracted() {
        this.userInteracted = true;
    }

    private void showUploadDialog(Activity activity) {
        // The dialog and its listeners are created once and then reused. The confirm listener
        // reads schoolId, level and studentNum at click time, so it sends the latest picks.
        if (infoDialog == null) {
            infoDialog = new UploadSchoolInfoDlg(activity);
            infoDialog.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ReportUtils.reportTagged(PublicClassSelectActivity.this, "class_public", "信息确认弹窗_取消");

                    infoDialog.dismiss();
                }
            });

            infoDialog.setSureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportUtils.reportTagged(PublicClassSelectActivity.this, "class_public", "信息确认弹窗_立即加入");
                    joinPublicClass(schoolId, level, studentNum);
                }
            });
        }
        infoDialog.attachToActivity(activity);
    }

    // runs the callback once countDown() has been called the given number of times
    private class CountdownCallbackCounter {
        private int remaining;
        private UnlockCallback callback;

        public CountdownCallbackCounter(int loopcount, UnlockCallback callback) {
            remaining = loopcount;
            this.callback = callback;
        }

        /**
         * Fires only on the call that brings remaining to exactly zero; further calls take it
         * below zero and never fire again. With a count of 2, the second call unlocks.
         */
        public void countDown() {
            remaining--;
            if (remaining == 0) {
                callback.onUnlock();
            }
        }
    }

    private interface UnlockCallback {
        void onUnlock();
    }
}
