/*
 * Runs the form for creating a class: a name, an intro, one picture and a type choice. Submitting
 * validates the fields, uploads the picture and then calls createClass. On success it updates the
 * record manager, posts a Created event with the new GroupInfo, opens the success page when from
 * is 0 and closes. The two radio buttons keep groupType in step, and a back press with typed text
 * asks before discarding it. Picture selections reach the page as event-bus messages and are
 * accepted only when their scene matches this page's session id.
 */
package cn.obvalia.talk.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.obvalia.talk.ui.web.WebViewActivity;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.picture.PictureSelection;
import com.alvevel.business.picture.PictureSourceType;
import com.alvevel.business.picture.SelectedPictureAdapter;
import com.alvevel.business.util.BoldTextHelper;
import com.alvevel.reading.classroom.ui.ClassCreateSuccessActivity;
import com.rendavel.tvcast.R;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastHelper;

import app.util.DeviceUtils;
import app.chat.group.GroupInfo;
import app.core.AppController;
import app.core.AppGlobals;
import app.weburl.HelpUrl;
import app.im.group.GroupApi;
import app.im.group.GroupImageUploader;
import lib.chat.core.net.TDNetworkUtil;
import app.analytics.ReportUtils;
import app.picture.PictureInfo;
import app.router2.Router;
import analytics.report.JsonMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 创建群
 */
public class GroupCreateActivity extends BaseActivity {
    /**
     * Caller context from the "from" extra (default 0). Only 0 leads to the class-created page
     * after success.
     */
    int from;
    /**
     * Passed unchanged to createClass. It is null when the intent has no "password" extra.
     */
    String password;
    private View contentRoot;
    private View typeLayout;
    private EditText nameInput;
    private EditText introInput;
    private ImageView helpButton;
    private GridView photoGrid;
    private RadioButton checkInRadio;
    private RadioButton simpleRadio;
    private TextView createButton;

    /**
     * Changed only by the radio listeners. createGroup sends 2 for "simple" and 11 for any other
     * value.
     */
    private String groupType = "simple";//type=simple表示普通班级,type=check_in表示签到班级

    //相册
    private SelectedPictureAdapter photoAdapter;
    /**
     * Set in initData to the current time in milliseconds. It tags this page's picture selections,
     * so selections made for other scenes are ignored.
     */
    private String photoSessionId;

    /**
     * Sends the trimmed name and intro with the uploaded picture.
     */
    private void createGroup(PictureInfo pictureInfo) {
        final boolean isSimpleGrouptype = "simple".equals(groupType);
        GroupApi.createClass(this, password, nameInput.getText().toString().trim(), introInput.getText().toString().trim(),
                isSimpleGrouptype ? 2 : 11, pictureInfo, 1, new HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        if (task.response.success) {
                            // Once the class exists, the selected local photos are deleted.
                            if (photoAdapter != null) {
                                GroupImageUploader.deletePhotoList(photoAdapter.getPictures());
                            }
                            ReportUtils.reportTagged(GroupCreateActivity.this, "Class_Event", "班级创建成功");
                            // The "info" object feeds both updateGroup and the flag set for its
                            // "dialogid".
                            JSONObject obj = task.response.data.optJSONObject("info");
                            AppGlobals.getRecordManager().updateGroup(obj);
                            AppGlobals.getRecordManager().setGroupFlagThree(obj.optLong("dialogid"), true);
                            // A separate GroupInfo is parsed from the whole data object, not from
                            // "info". It travels in the Created event and supplies the id for the
                            // success page.
                            GroupInfo groupInfo = new GroupInfo();
                            groupInfo.parseFromJson(task.response.data);
                            EventMessage eventMessage = new EventMessage(GroupInfo.GroupEvent.Created);
                            eventMessage.setData(groupInfo);
                            de.greenrobot.event.EventBus.getDefault().post(eventMessage);

                            if (from == 0) {
                                ClassCreateSuccessActivity.navigateToGroupCreated(GroupCreateActivity.this, groupInfo.getDialogId());
                            }
                            ToastHelper.ToastManager.showLong(getString(R.string.create_group_success));
                            finish();
                            ReportUtils.reportTagged(GroupCreateActivity.this, "Class_Event", "三级页_创建班级成功");
                        } else if (task != null && task.response != null) {
                            TDNetworkUtil.trackFailure();
                            ToastHelper.ToastManager.showLong(task.response.getErrorMessage());
                        }
                    }
                });
    }

    public static void start(Activity activity) {
        startWithFrom(activity, 0);
    }

    public static void startWithFrom(Activity activity, int from) {
        openCreatePage(activity, from, "");
    }

    /**
     * gtype is always 1. For example, from 0 gives "/im/group/create?gtype=1&from=0". The password
     * goes as a param, not in the query, so its characters are kept.
     */
    public static void openCreatePage(Activity activity, int from, String password) {
        JsonMap params = new JsonMap();
        params.put("password", password);
        Router.getInstance().open(activity, String.format("/im/group/create?gtype=%d&from=%d", 1,from), params);
    }

    /**
     * Uses from 0, so success also opens the class-created page.
     */
    public static void startWithPassword(Activity activity, String password) {
        openCreatePage(activity, 0, password);
    }

    /**
     * Skips the router and puts the "from" and "password" extras that initData reads directly on
     * an explicit intent.
     */
    public static void launch(Activity activity, int from, String password) {
        Intent intent = new Intent(activity, GroupCreateActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("password", password);
        activity.startActivity(intent);
    }

    /**
     * The checks run in order: name, intro, then picture. The first one that fails shows a
     * locale-dependent toast and stops. Because the text is trimmed, whitespace-only input counts
     * as empty.
     */
    private void submit() {
        if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
            ToastHelper.ToastManager.showLong(DeviceUtils
                .isChineseLocale() ? "请输入班级名称" : "Please add subject");
            return;
        }
        if (TextUtils.isEmpty(introInput.getText().toString().trim())) {
            ToastHelper.ToastManager.showLong(DeviceUtils.isChineseLocale() ? "请输入班级简介" : "Please add context");
            return;
        }
        if (photoAdapter.getPictures().size() > 0) {
            XCProgressHUD.show(this);
            GroupImageUploader.uploadBatch(this, photoAdapter.getPictures(), null, false, new GroupImageUploader.BatchCallback() {
                @Override
                public void onComplete(JSONArray permPaths) {
                    // Only the first entry of the uploaded paths is turned into the class picture.
                    PictureInfo pictureInfo = new PictureInfo().parse(permPaths.optJSONObject(0));
                    createGroup(pictureInfo);
                }
            });
        } else {
            ToastHelper.ToastManager.showLong(DeviceUtils.isChineseLocale() ? "请添加班级头像" : "Please add icon");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_group_create;
    }

    @Override
    protected void getViews() {
        contentRoot = findViewById(R.id.llContent);
        typeLayout = findViewById(R.id.llGroupType);
        nameInput = ((EditText) findViewById(R.id.etName));
        introInput = ((EditText) findViewById(R.id.etIntro));
        helpButton = ((ImageView) findViewById(R.id.ivHelp));
        photoGrid = ((GridView) findViewById(R.id.gvImages));
        checkInRadio = ((RadioButton) findViewById(R.id.rdbCheckIn));
        simpleRadio = ((RadioButton) findViewById(R.id.rdbSimple));
        createButton = ((TextView) findViewById(R.id.btnOk));
    }

    @Override
    protected boolean initData() {
        from = getIntent().getIntExtra("from", 0);
        password = getIntent().getStringExtra("password");
        // The timestamp must be set before the adapter is built, because the adapter receives it
        // as its scene.
        photoSessionId = String.valueOf(System.currentTimeMillis());
        photoAdapter = new SelectedPictureAdapter(this, null, 1, photoSessionId);
        return true;
    }

    @Override
    protected void initViews() {
        final int colorWhite = getResources().getColor(R.color.bg_content);
        contentRoot.getRootView().setBackgroundColor(colorWhite);

        final int spacing = DeviceUtils.dpToPx(2.0f, this);
        // The picture grid has two columns with 2dp gaps both ways.
        photoGrid.setNumColumns(2);
        photoGrid.setHorizontalSpacing(spacing);
        photoGrid.setVerticalSpacing(spacing);
        photoGrid.setAdapter(photoAdapter);

        // In the dev environment the type selector is hidden and groupType stays "simple".
        // Otherwise "simple" is preselected.
        if (AppController.isDevEnv()){
            typeLayout.setVisibility(View.GONE);
        }else{
            typeLayout.setVisibility(View.VISIBLE);
            simpleRadio.setChecked(true);
            checkInRadio.setChecked(false);
        }

        BoldTextHelper.boldViewGroupText(mNavBar);

        createButton.setText(R.string.create);
        createButton.setGravity(Gravity.CENTER);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open alert, if there is one.
        if (SDAlertDlg.dismissCurrent(this)) {
            return;
        }
        // Text in either field asks for confirmation before finishing. Unlike submit, this check
        // is untrimmed, so whitespace counts as text. Empty fields take the normal back action.
        if (!TextUtils.isEmpty(introInput.getText()) || !TextUtils.isEmpty(nameInput.getText())) {
            SDAlertDlg.showAlert(getString(R.string.prompt), DeviceUtils.isChineseLocale() ? "确定放弃创建班级?" : "Discard your edit?",
                    this, new SDAlertDlg.ResultCallback() {
                        @Override
                        public void onResult(boolean confirm) {
                            if (confirm) {
                                finish();
                            }
                        }
                    });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);
        if (eventMessage.getType() == PictureSourceType.kInnerPhotoSelected) {
            if (eventMessage.getData() instanceof PictureSelection) {
                // A selection is added only when its scene equals this page's session id.
                if (!TextUtils.isEmpty(photoSessionId) && photoSessionId.equals(((PictureSelection) eventMessage.getData()).getScene())) {
                    photoAdapter.addPictures(GroupImageUploader.buildPhotoItems(((PictureSelection) eventMessage.getData()).getPaths()));
                }
            }
        }
    }

    @Override
    protected void registerListeners() {
        //点击跳转到h5链接
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.open(GroupCreateActivity.this, HelpUrl.kKnowCheckInGroup.getUrl());
            }
        });

        // Each radio unchecks the other when checked, which keeps exactly one selected. The
        // unchecked radio's listener then receives false and does nothing.
        simpleRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    checkInRadio.setChecked(false);
                    groupType = "simple";
                }
            }
        });

        checkInRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    simpleRadio.setChecked(false);
                    groupType = "check_in";
                }
            }
        });

        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }
}
