/*
 * Screen for reporting a user: the reporter writes a reason and attaches pictures, which are
 * uploaded before the report is sent. launch passes the reported user's id as the "user_id" extra,
 * and initData reads it back (0 when absent) along with a fresh picture model and a timestamp
 * session tag. Picture selection goes out through onAddPhoto and comes back as an event whose
 * scene must equal that tag. Submitting runs validation, then uploadPictures, then submitReport,
 * which closes the screen on success.
 */
package com.alvevel.reading.user.reportpage;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.reading.R;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.picture.PicSelectOption;
import com.alvevel.business.picture.PictureSelection;
import com.alvevel.business.picture.PictureSourceType;
import com.alvevel.business.picture.SelectLocalPicturesActivity;
import com.alvevel.business.picture.adapter.SelectedPictureAdapter;
import com.alvevel.business.util.span.SpanUtils;
import com.obvalia.message.base.report.model.ReportApi;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastHelper;
import app.analytics.ReportUtils;
import app.feature.query.DataSource;
import app.im.group.GroupImageUploader;
import app.picture.PictureInfo;
import app.util.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportUserActivity extends BaseActivity implements DataSource.DataListListener, ReportPhotoAdapter.PhotoActionListener {
    private EditText etContent;
    private TextView tvSubmit;
    private GridView gvPhotos;
    private ScrollView scrollView;
    private ReportPhotoAdapter adapter;
    private SelectedPictureAdapter model;
    private long userId;
    private String sessionTag;

    public static void launch(Context context, long userId) {
        Intent intent = new Intent(context, ReportUserActivity.class);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    /**
     * Builds two JSON strings: the trimmed reason under "content", and the "origin" field of each
     * uploaded picture collected into "pics". A JSONException while reading the pictures ends the
     * loop before "pics" is put.
     */
    private void submitReport(JSONArray pictures) {
        // The progress HUD stays up until the server replies, and both callbacks dismiss it.
        XCProgressHUD.show(this);
        JSONObject feedback = new JSONObject();
        try {
            feedback.put("content", etContent.getText().toString().trim());
        } catch (JSONException e) {
        }
        JSONObject feedbackParam = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < pictures.length(); i++) {
                JSONObject picture = pictures.getJSONObject(i);
                array.put(picture.optString("origin"));
            }
            feedbackParam.put("pics", array);
        } catch (JSONException e) {
        }

        // On success the user sees a confirmation toast, an analytics event is recorded and the
        // screen closes. On error the server's message is toasted and the form stays open for
        // another try.
        ReportApi.submitMessageReport(feedback.toString(), feedbackParam.toString(), userId, 0L, "", new ReportApi.ReportCallback() {
            @Override
            public void onSuccess() {
                XCProgressHUD.dismiss(ReportUserActivity.this);
                ToastHelper.showShort(R.string.report_user_msg);
                ReportUtils.reportTagged(ReportUserActivity.this, "Profile_Page", "举报成功");
                ReportUserActivity.this.finish();
            }

            @Override
            public void onError(String msg) {
                XCProgressHUD.dismiss(ReportUserActivity.this);
                ToastHelper.showShortText(msg);
            }
        });
    }

    private void submit() {
        uploadPictures();
    }

    /**
     * Uploads every picture in the model as one batch. onComplete dismisses the HUD and passes the
     * result array to submitReport as is, so submission follows every upload completion.
     */
    private void uploadPictures() {
        XCProgressHUD.show(this);
        GroupImageUploader.uploadBatch(this, model.getPictures(), new Object(), false, new GroupImageUploader.BatchCallback() {
            @Override
            public void onComplete(JSONArray pictures) {
                XCProgressHUD.dismiss(ReportUserActivity.this);
                submitReport(pictures);
            }
        });
    }

    @Override
    public void onRemovePhoto(PictureInfo data) {
        model.removePicture(data);
    }

    @Override
    public void onListUpdate() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void getViews() {
        etContent = (EditText) findViewById(R.id.etReason);
        tvSubmit = (TextView) findViewById(2131296595);
        gvPhotos = (GridView) findViewById(R.id.qvPics);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
    }

    @Override
    public void onAddPhoto() {
        PicSelectOption option = new PicSelectOption();
        // The picker is limited to the slots left in the model. The session tag rides along as
        // extra so that onEventMainThread can match the result event to this screen.
        option.maxCount = model.getRemainingCount();
        option.mode = PicSelectOption.SelectMode.kInnerPhoto;
        option.extra = sessionTag;
        SelectLocalPicturesActivity.startSelectForResult(this, option, 0);
    }

    @Override
    protected boolean initData() {
        userId = getIntent().getLongExtra("user_id", 0);
        model = new SelectedPictureAdapter(6);
        // Timestamp tag for this screen instance's picture requests; selection events tagged with
        // another scene are ignored.
        sessionTag = String.valueOf(System.currentTimeMillis());
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return 2131493021;
    }

    @Override
    protected void initViews() {
        int paddingDp = 6;
        int paddingPx = DeviceUtils.dpToPx(paddingDp, this);
        // Uses the same cell width formula as ReportPhotoAdapter.resizeImage, so the grid fits two
        // rows of its cells. With 312px cells and 48dp = 144px at density 3, the height is 768px.
        int width = (DeviceUtils.getShortSide(this) - paddingPx * 8) / 3;
        // room for two rows of photo cells
        int height = width * 2 + DeviceUtils.dpToPx(48, this);
        ViewGroup.LayoutParams lp = gvPhotos.getLayoutParams();
        lp.height = height;
        gvPhotos.setLayoutParams(lp);
        adapter = new ReportPhotoAdapter(this, model, this);
        // The adapter is created before the listener is registered, so it exists when onListUpdate
        // refreshes it.
        model.registerOnListUpdateListener(this);
        gvPhotos.setAdapter(adapter);
        // Colors the first two characters of the hint red.
        SpannableString spannableString = SpanUtils.setColorSpan(0, 2, getString(R.string.user_report_hint), ContextCompat.getColor(this, com.rendavel.tvcast.R.color.text_red));
        etContent.setHint(spannableString);
    }

    @Override
    protected void registerListeners() {
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etContent.getText().toString().trim();
                // A missing picture is reported before a missing reason, so when both are missing
                // only the no-picture toast shows.
                if (model.isEmpty() || TextUtils.isEmpty(content)) {
                    if (model.isEmpty()) {
                        ToastHelper.showShort(R.string.report_user_no_pic);
                    } else {
                        ToastHelper.showShort(R.string.report_user_no_desc);
                    }
                } else {
                    submit();
                }
            }
        });
    }

    @Override
    public void onEventMainThread(EventMessage msg) {
        super.onEventMainThread(msg);
        if (msg.getType() == PictureSourceType.kInnerPhotoSelected) {
            // Accepts only a PictureSelection whose scene equals this screen's session tag. The
            // selected paths are built into photo items and added to the model.
            if (msg.getData() instanceof PictureSelection && !TextUtils.isEmpty(sessionTag) && sessionTag.equals(((PictureSelection) msg.getData()).getScene())) {
                PictureSelection selection = (PictureSelection) msg.getData();
                model.addPictures(GroupImageUploader.buildPhotoItems(selection.getPaths()));
            }
        }
    }

    @Override
    protected boolean needMonitorKeyboard() {
        return true;
    }

    @Override
    protected boolean shouldResize() {
        return true;
    }

    @Override
    protected void onKeyboardStateChange(boolean show, int keyboardHeight) {
        if (show) {
            // scroll so the input stays visible above the keyboard
            int def = DeviceUtils.dpToPx(380, this);
            // The scroll distance is grid height plus a fixed 380dp minus the keyboard height. For
            // example, a 768px grid, 380dp = 1140px and a 900px keyboard give 1008px. A
            // non-positive result leaves the scroll as it is, and hiding the keyboard returns to
            // the top.
            int editCanShowHeight = gvPhotos.getHeight() + def - keyboardHeight;
            if (editCanShowHeight > 0) {
                scrollView.scrollBy(0, editCanShowHeight);
            }
        } else {
            scrollView.scrollTo(0, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
