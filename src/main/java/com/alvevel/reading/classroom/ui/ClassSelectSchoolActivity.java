/*
 * Shows the public schools of a chosen region as a letter-grouped list and lets the user search it
 * by typing or by voice, then returns the picked school. Region and school data come from
 * SchoolAddressViewModel LiveData: an address opens the region picker, a confirmed region loads
 * schools, and a loaded school list builds the adapter and sets up voice search. A voice recording
 * is uploaded through the view model, and the returned text flows back into the search box and
 * filter. Shared fields such as selectSource, recordRetryCount and isRecording tie the search,
 * recording and analytics paths together.
 */
package com.alvevel.reading.classroom.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.cydevex.web.IndexedText;
import cn.cydevex.web.RecordStateListener;
import cn.cydevex.web.WebBridge.RecordStatus;

import cn.obvalia.talk.ui.widget.voice.AmrVoiceRecorder;

import com.airbnb.lottie.LottieAnimationView;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.dialog.DialogListenerAdapter;
import com.alvevel.business.widget.dialog.OvalPicDialog;
import com.alvevel.reading.classroom.model.PublicSchoolInfo;
import com.alvevel.reading.classroom.model.SelectSchoolItemInfo;
import com.alvevel.reading.classroom.model.SelectSchoolItemInfos;
import com.alvevel.reading.classroom.model.UserSchoolAddressInfo;
import com.alvevel.reading.classroom.ui.select.PublicClassSelectActivity;
import com.alvevel.reading.school.sort.PublicSchoolNameComparator;
import com.alvevel.reading.school.viewmodel.SchoolAddressViewModel;
import com.rendavel.tvcast.R;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.media.PermissionHelper;
import com.obvalia.utils.toast.ToastManager;

import app.util.SoundPlayer;
import app.analytics.ReportUtils;
import app.router2.Router;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ClassSelectSchoolActivity extends BaseActivity implements View.OnClickListener {
    private AmrVoiceRecorder recorder;
    private LottieAnimationView lottieView;
    private RecordWaveView leftWaveView;
    private RecordWaveView rightWaveView;
    private ImageView searchNoneImage;
    private TextView searchNoneText;
    private EditText searchInput;
    private TextView schoolAreaText;
    private TextView areaText;
    private ListView schoolListView;
    private TextView sortLetterText;
    private ClassLetterSortView letterSortView;
    private PublicSchoolAdapter adapter;
    private SchoolAddressViewModel viewModel;
    private InputMethodManager inputMethodManager;
    private SelectSchoolItemInfos regionInfos;
    /**
     * Row index last tapped, or -1 for none; it is re-applied when the search box is cleared.
     */
    private int selectedPosition = -1;
    private String zone = "";
    private String province = "";
    private String city = "";
    /**
     * Full school list including letter header rows; the adapter shows either this list or a
     * filtered copy.
     */
    private List<PublicSchoolInfo> schools = new ArrayList<>();
    // 0: direct, 1: typed search, 2: voice search, 3: manual region selection
    private int selectSource;
    /**
     * Counts empty recognition results; 2 or more switches both the voice prompt and the
     * first/repeat report tags.
     */
    private int recordRetryCount;
    /**
     * Only the first location-close event triggers a region load.
     */
    private int locationCloseCount;
    private boolean isRecording;
    /**
     * Id of the voice prompt now playing, 0 when none has been reported by SoundPlayer.
     */
    private int playingSoundId;

    public ClassSelectSchoolActivity() {
        new Handler();
        selectSource = 0;
        recordRetryCount = 0;
        locationCloseCount = 0;
        isRecording = false;
        playingSoundId = 0;
    }

    /**
     * Handles the stop result of a recording; only index 4 replays the animation and a voice
     * prompt, and null or any other index does nothing.
     */
    private void handleFinishResult(IndexedText indexedText) {
        if (indexedText == null) {
            return;
        }
        int index = indexedText.getIndex();
        indexedText.getText();
        if (index == 4) {
            lottieView.playAnimation();
            playVoiceTip(2131689484);
        }
    }

    /**
     * Starts the intro animation (looping via repeat count 2) with a prompt, and wires taps on the
     * animation to toggle recording.
     */
    private void initRecordButton() {
        lottieView.setAnimation("yuzai.json");
        lottieView.setRepeatCount(2);
        lottieView.playAnimation();
        playVoiceTip(2131689482);
        lottieView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while the animation runs, so a prompt cannot be interrupted by
                // starting or stopping a recording.
                if (ClassSelectSchoolActivity.this.lottieView.isAnimating()) {
                    return;
                }
                if (ClassSelectSchoolActivity.this.isRecording) {
                    IndexedText indexedText = ClassSelectSchoolActivity.this.recorder.getStopError();
                    ClassSelectSchoolActivity.this.handleFinishResult(indexedText);
                    ClassSelectSchoolActivity.this.leftWaveView.stopRecording();
                    ClassSelectSchoolActivity.this.rightWaveView.stopRecording();
                    // Fewer than two failed recognitions reports the "first" tag, otherwise the
                    // "again" tag.
                    if (ClassSelectSchoolActivity.this.recordRetryCount < 2) {
                        ReportUtils.reportTagged(ClassSelectSchoolActivity.this, "class_public", "选择学校页_结束录音首次");
                    } else {
                        ReportUtils.reportTagged(ClassSelectSchoolActivity.this, "class_public", "选择学校页_结束录音再次");
                    }
                    ClassSelectSchoolActivity classSelectSchoolActivity = ClassSelectSchoolActivity.this;
                    // Flips the flag back to false, as this branch only runs while recording.
                    classSelectSchoolActivity.isRecording = !classSelectSchoolActivity.isRecording;
                } else {
                    if (ClassSelectSchoolActivity.this.recordRetryCount < 2) {
                        ReportUtils.reportTagged(ClassSelectSchoolActivity.this, "class_public", "选择学校页_点击录音首次");
                    } else {
                        ReportUtils.reportTagged(ClassSelectSchoolActivity.this, "class_public", "选择学校页_点击录音再次");
                    }
                    // With the permission already held, the request is made straight away and its
                    // callback starts recording; otherwise an explanatory picture dialog is shown
                    // first and the request follows once it is detached.
                    if (PermissionHelper.getInstance().hasRecordAudioPermission(ClassSelectSchoolActivity.this)) {
                        ClassSelectSchoolActivity.this.requestRecordPermission();
                    } else {
                        OvalPicDialog.showPicRes(ClassSelectSchoolActivity.this, R.drawable.pic_permission_reading,
                                new DialogListenerAdapter() {
                            @Override
                            public void onDialogDetached() {
                                super.onDialogDetached();
                                ClassSelectSchoolActivity.this.requestRecordPermission();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * The list must be non-null, because it is sorted in place. The same list object becomes
     * schools, so the header rows inserted here are part of the full list. Voice search is set up
     * on each load; the recorder itself is reused once created.
     */
    private void onSchoolsLoaded(List<PublicSchoolInfo> list) {
        this.schools = list;
        Collections.sort(list, new PublicSchoolNameComparator());
        insertLetterHeaders(this.schools);
        adapter = new PublicSchoolAdapter(this, this.schools);
        schoolListView.setAdapter(adapter);
        initRecorder();
        initRecordButton();
    }

    /**
     * Creates the recorder on first use only, then re-registers the listeners. The volume feeds
     * both wave views, and a successful recording is uploaded; the view model's uploaded-path
     * result then reaches onRecognized through initData.
     */
    private void initRecorder() {
        if (recorder == null) {
            recorder = new AmrVoiceRecorder(this);
        }
        recorder.setVolumeListener(new AmrVoiceRecorder.VolumeListener() {
            @Override
            public void onVolumeChanged(int volume) {
                ClassSelectSchoolActivity.this.leftWaveView.pushLevel(volume);
                ClassSelectSchoolActivity.this.rightWaveView.pushLevel(volume);
            }
        });
        recorder.setStateListener(new RecordStateListener() {
            @Override
            public void onStateChanged(RecordStatus recordStatus) {
                switch (recordStatus) {
                    case kRecordSucc:
                        {
                            String recordFilePath = ClassSelectSchoolActivity.this.recorder.getRecordFilePath();
                            ClassSelectSchoolActivity.this.viewModel.uploadImage(ClassSelectSchoolActivity.this, recordFilePath);
                            break;
                        }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Expects a non-null address. When province and city match ignoring case, only one is shown,
     * for example "Beijing"/"Beijing" gives "Beijing"; otherwise they are concatenated and
     * shortened. The picker then opens without a cancel key.
     */
    private void onAddressLoaded(UserSchoolAddressInfo userSchoolAddressInfo) {
        if (userSchoolAddressInfo.getProvince() != null && userSchoolAddressInfo.getProvince().equalsIgnoreCase(userSchoolAddressInfo.getCity())) {
            areaText.setText(ellipsize(userSchoolAddressInfo.getProvince()));
        } else {
            areaText.setText(ellipsize(userSchoolAddressInfo.getProvince() + userSchoolAddressInfo.getCity()));
        }
        showSchoolPicker(false, userSchoolAddressInfo);
    }

    /**
     * Opens this screen through the router path rather than a direct intent.
     */
    public static void open(Activity activity) {
        Router.getInstance().open(activity, "/im/group/select/school");
    }

    /**
     * Starts this screen with request code 2 so the caller gets the picked school as a result.
     */
    public static void openForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ClassSelectSchoolActivity.class), 2);
    }

    // Plays a voice prompt, stopping the one still playing
    private void playVoiceTip(int resId) {
        // The new sound id is only stored when SoundPlayer reports it through onPlayed.
        stopVoiceTip();
        SoundPlayer.playWithCallback(this, resId, 0, new SoundPlayer.PlayCallback() {
            @Override
            public void onPlayed(int soundId) {
                ClassSelectSchoolActivity.this.playingSoundId = soundId;
            }
        });
    }

    /**
     * Marks recording as active, starts both wave views and pauses the prompt animation. Only an
     * error of index 3 from getRecordError() is shown, as a toast.
     */
    private void startRecording() {
        isRecording = true;
        leftWaveView.startRecording();
        rightWaveView.startRecording();
        lottieView.pauseAnimation();
        showRecognitionError(recorder.getRecordError());
    }

    /**
     * Each step is null-checked because this also runs from onStop, onDestroy, text changes and
     * the area click. These can come before the recorder exists, since it is only created after
     * schools load.
     */
    private void stopRecording() {
        AmrVoiceRecorder voiceRecorder = recorder;
        if (voiceRecorder != null) {
            voiceRecorder.cancel();
            recorder.getStopError();
        }
        isRecording = false;
        RecordWaveView left = leftWaveView;
        if (left != null) {
            left.stopRecording();
        }
        RecordWaveView right = rightWaveView;
        if (right != null) {
            right.stopRecording();
        }
    }

    /**
     * Cuts names longer than 10 characters to 10 plus "...", for example a 12-character name keeps
     * its first 10; exactly 10 stays whole. A null name throws.
     */
    private String ellipsize(String name) {
        if (name.length() > 10) {
            return name.substring(0, 10) + "...";
        }
        return name;
    }

    /**
     * The dialog reads the cancel-key flag and the address from its arguments bundle; the address
     * may be null.
     */
    private void showSchoolPicker(boolean showCancelKey, UserSchoolAddressInfo userSchoolAddressInfo) {
        SchoolPickerDialog schoolPickerDialog = new SchoolPickerDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowCancelKey", showCancelKey);
        bundle.putParcelable("schoolAddressInfo", userSchoolAddressInfo);
        schoolPickerDialog.setArguments(bundle);
        schoolPickerDialog.showAllowingLoss(getSupportFragmentManager(), "SelectSchoolDialog");
    }

    /**
     * The stored id is not reset, so a later call may stop the same id again.
     */
    private void stopVoiceTip() {
        int soundId = this.playingSoundId;
        if (soundId != 0) {
            SoundPlayer.stop(soundId);
        }
    }

    /**
     * Takes the recognized text from the upload result.
     */
    private void onRecognized(String text) {
        leftWaveView.stopRecording();
        rightWaveView.stopRecording();
        if (!TextUtils.isEmpty(text)) {
            // Setting the text also fires the TextWatcher, which filters as typed input. The
            // explicit call below filters again as voice input, so selectSource becomes 2 and the
            // voice prompts play.
            searchInput.setText(text);
            searchInput.requestFocus();
            EditText input = searchInput;
            input.setSelection(input.getText().length());
            filterSchools(text, true);
            ReportUtils.reportTagged(this, "class_public", "选择学校页_语音识别成功");
        } else {
            // An empty result counts as a failed attempt; the first failure plays one prompt, the
            // second and later another.
            recordRetryCount++;
            lottieView.playAnimation();
            if (recordRetryCount < 2) {
                playVoiceTip(2131689484);
            } else {
                playVoiceTip(2131689497);
            }
        }
    }

    /**
     * Cancels the prompt animation, optionally clears it from the view, and stops any voice
     * prompt.
     */
    private void stopAnimation(boolean clear) {
        lottieView.cancelAnimation();
        if (clear) {
            lottieView.clearAnimation();
        }
        stopVoiceTip();
    }

    // Inserts a header entry for every first letter before its first school
    private void insertLetterHeaders(List<PublicSchoolInfo> list) {
        ArrayMap<String, Integer> firstPositions = new ArrayMap<>();
        for (int i = 0; i < list.size(); i++) {
            String firstLetter = list.get(i).getNameLetters().get(0);
            if (!firstPositions.containsKey(firstLetter)) {
                firstPositions.put(firstLetter, i);
            }
        }
        for (Map.Entry<String, Integer> entry : firstPositions.entrySet()) {
            String letter = entry.getKey();
            Integer position = entry.getValue();
            PublicSchoolInfo publicSchoolInfo = new PublicSchoolInfo();
            publicSchoolInfo.setName(letter);
            List<String> letters = new ArrayList<>();
            letters.add(letter);
            publicSchoolInfo.setNameLetters(letters);
            list.add(position.intValue(), publicSchoolInfo);
        }
        Collections.sort(list, new PublicSchoolNameComparator());
    }

    /**
     * A grant starts recording; a refusal only shows a toast.
     */
    private void requestRecordPermission() {
        PermissionHelper.getInstance().requestRecordAudioPermission(this, new PermissionHelper.PermissionGrantListener() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    ClassSelectSchoolActivity.this.startRecording();
                } else {
                    ToastManager.showShort(R.string.grant_record_dialog_tips);
                }
            }
        });
    }

    /**
     * Does nothing until both the list view and the adapter exist, and the adapter only exists
     * after the first school load. The query must be non-null.
     */
    private void filterSchools(String query, boolean fromVoice) {
        if (schoolListView != null && adapter != null) {
            List<PublicSchoolInfo> matches = new ArrayList<>();
            // A blank or whitespace-only query restores the full list and the earlier selection,
            // and marks the source as direct.
            if (TextUtils.isEmpty(query.trim())) {
                schoolListView.setVisibility(0);
                searchNoneImage.setVisibility(View.GONE);
                searchNoneText.setVisibility(View.GONE);
                adapter.setSchools(schools);
                adapter.setSelectedPosition(selectedPosition);
                selectSource = 0;
            } else {
                if (fromVoice) {
                    selectSource = 2;
                } else {
                    selectSource = 1;
                }
                ReportUtils.reportTagged(this, "class_public", "选择学校页_搜索框输入");
                // The selection is cleared because row indexes in the filtered list differ from
                // those in the full list.
                adapter.setSelectedPosition(-1);
                matches.clear();
                for (PublicSchoolInfo publicSchoolInfo : schools) {
                    String name = publicSchoolInfo.getName();
                    // Matching is case-sensitive on the name but upper-cases the query for the
                    // first name letter. For example, "b" matches any entry whose first letter
                    // starts with "B". Header rows use the letter as their name, so they can match
                    // too.
                    if (name != null && (name.contains(query)
                            || publicSchoolInfo.getNameLetters().get(0).startsWith(query.toUpperCase()))) {
                        matches.add(publicSchoolInfo);
                    }
                }
                // For voice input, the prompt plays on both success and failure so the user hears
                // the outcome.
                if (matches.size() > 0) {
                    schoolListView.setVisibility(0);
                    searchNoneImage.setVisibility(View.GONE);
                    searchNoneText.setVisibility(View.GONE);
                    Collections.sort(matches, new PublicSchoolNameComparator());
                    adapter.setSchools(matches);
                    if (fromVoice) {
                        lottieView.playAnimation();
                        playVoiceTip(2131689485);
                    }
                } else {
                    // The list is made invisible, not gone, and the empty-state image and text are
                    // shown instead.
                    schoolListView.setVisibility(4);
                    searchNoneImage.setVisibility(0);
                    searchNoneText.setVisibility(0);
                    if (fromVoice) {
                        playVoiceTip(2131689483);
                        lottieView.playAnimation();
                        ReportUtils.reportTagged(this, "class_public", "选择学校页_语音没对应学校");
                    } else {
                        ReportUtils.reportTagged(this, "class_public", "选择学校页_搜索没有对应学校");
                    }
                }
            }
        }
    }

    /**
     * Pre-increment makes only the first close event load the region; later ones are ignored.
     */
    private void onLocationClosed() {
        if (++locationCloseCount == 1) {
            viewModel.loadRegion(this, province, city, zone);
        }
    }

    /**
     * Only index 3 is shown, as a toast with its text; null and any other index are ignored.
     */
    private void showRecognitionError(IndexedText indexedText) {
        if (indexedText == null) {
            return;
        }
        int index = indexedText.getIndex();
        String text = indexedText.getText();
        if (index == 3) {
            ToastManager.showText(text);
        }
    }

    @Override
    protected void getViews() {
        searchInput = (EditText) findViewById(R.id.etSchoolSearchInput);
        schoolAreaText = (TextView) findViewById(R.id.tvSchoolArea);
        areaText = (TextView) findViewById(R.id.tvArea);
        schoolListView = (ListView) findViewById(R.id.lvSchoolList);
        letterSortView = (ClassLetterSortView) findViewById(R.id.sortLetterListView);
        sortLetterText = (TextView) findViewById(R.id.tvSortLetter);
        // Links the letter bar to the overlay text that shows the touched letter.
        letterSortView.setTextView(sortLetterText);
        searchNoneImage = (ImageView) findViewById(R.id.ivSearchNone);
        searchNoneText = (TextView) findViewById(R.id.tvSearchNone);
        lottieView = (LottieAnimationView) findViewById(R.id.lottie_view);
        leftWaveView = (RecordWaveView) findViewById(R.id.record_wave_left);
        rightWaveView = (RecordWaveView) findViewById(R.id.record_wave_right);
    }

    @Override
    protected boolean initData() {
        // Registers the three data paths: an address opens the picker, a school list builds the
        // adapter, and an upload result goes to onRecognized. Returns true so setup continues.
        viewModel = ViewModelProviders.of(this).get(SchoolAddressViewModel.class);
        viewModel.getSchoolAddress().observe(this, new Observer<UserSchoolAddressInfo>() {
            @Override
            public void onChanged(@Nullable UserSchoolAddressInfo userSchoolAddressInfo) {
                ClassSelectSchoolActivity.this.onAddressLoaded(userSchoolAddressInfo);
            }
        });
        viewModel.getPublicSchools().observe(this, new Observer<List<PublicSchoolInfo>>() {
            @Override
            public void onChanged(@Nullable List<PublicSchoolInfo> list) {
                ClassSelectSchoolActivity.this.onSchoolsLoaded(list);
            }
        });
        viewModel.getUploadedPath().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String str) {
                ClassSelectSchoolActivity.this.onRecognized(str);
            }
        });
        return true;
    }

    @Override
    protected void initViews() {
        // Wave views are null-checked because this layout lookup may not find them.
        RecordWaveView left = leftWaveView;
        if (left != null) {
            left.setNeedTipsVoice(false);
        }
        // Looks up the keyboard service used to hide the keyboard when the list is touched.
        inputMethodManager = (InputMethodManager) getSystemService("input_method");
        searchInput.setHintTextColor(getResources().getColor(R.color.bg_bb));
    }

    /**
     * Reports the exit after the normal back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ReportUtils.reportTagged(this, "class_public", "选择学校页_退出");
    }

    @Override
    public void onClick(View view) {
        // Only the area text is handled. It stops recording, marks the source as manual, and fills
        // the picker from the last confirmed region; with no region yet, the picker gets null.
        if (view.getId() == R.id.tvSchoolArea) {
            stopRecording();
            ReportUtils.reportTagged(this, "class_public", "选择学校页_点击修改地区");
            selectSource = 3;
            UserSchoolAddressInfo userSchoolAddressInfo = new UserSchoolAddressInfo();
            SelectSchoolItemInfos selectSchoolItemInfos = this.regionInfos;
            if (selectSchoolItemInfos != null) {
                SelectSchoolItemInfo provinceItem = selectSchoolItemInfos.getFirstItem();
                if (provinceItem != null) {
                    userSchoolAddressInfo.setProvince(provinceItem.getUsername());
                    userSchoolAddressInfo.setProvinceCode(provinceItem.getCode());
                    userSchoolAddressInfo.setProvinceLetter(provinceItem.getSortLetters());
                }
                SelectSchoolItemInfo cityItem = this.regionInfos.getSecondItem();
                if (cityItem != null) {
                    userSchoolAddressInfo.setCity(cityItem.getUsername());
                    userSchoolAddressInfo.setCityCode(cityItem.getCode());
                    userSchoolAddressInfo.setCityLetter(cityItem.getSortLetters());
                }
                SelectSchoolItemInfo zoneItem = this.regionInfos.getThirdItem();
                if (zoneItem != null) {
                    userSchoolAddressInfo.setZone(zoneItem.getUsername());
                    userSchoolAddressInfo.setZoneCode(zoneItem.getCode());
                    userSchoolAddressInfo.setZoneLetter(zoneItem.getSortLetters());
                }
                showSchoolPicker(true, userSchoolAddressInfo);
            } else {
                showSchoolPicker(true, null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops and clears the animation and prompt, then cancels any recording.
        super.onDestroy();
        stopAnimation(true);
        stopRecording();
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        // A region confirmed in the picker clears the search first, so the school load uses an
        // empty keyword. Clearing the text also fires the TextWatcher.
        if (eventMessage.getType() == SchoolPickerDialog.PickerAction.REGION_CODE_CONFIRM) {
            if (!TextUtils.isEmpty(searchInput.getText().toString())) {
                searchInput.setText("");
                filterSchools("", false);
            }
            SelectSchoolItemInfos selectSchoolItemInfos = regionInfos = (SelectSchoolItemInfos) eventMessage.getData();
            // Schools are loaded by the third item's code only; all three items must be non-null.
            viewModel.loadPublicSchools(new int[]{selectSchoolItemInfos.getThirdItem().getCode()}, searchInput.getText().toString().trim());
            String username = regionInfos.getFirstItem().getUsername();
            String username2 = regionInfos.getSecondItem().getUsername();
            String username3 = regionInfos.getThirdItem().getUsername();
            StringBuilder builder = new StringBuilder();
            builder.append(username);
            // The city is left out when it equals the province. For example,
            // "Shanghai","Shanghai","Pudong" shows "ShanghaiPudong".
            if (!username.equalsIgnoreCase(username2)) {
                builder.append(username2);
            }
            builder.append(username3);
            areaText.setText(ellipsize(builder.toString()));
        } else if (eventMessage.getType() == LocationRequestCode.REQUEST_LOCATION_CLOSE) {
            onLocationClosed();
        }
    }

    @Override
    protected void onStop() {
        // Leaving the screen stops the prompt and any recording, the same cleanup as onDestroy.
        super.onStop();
        stopAnimation(true);
        stopRecording();
    }

    @Override
    protected void registerListeners() {
        schoolAreaText.setOnClickListener(this);
        schoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // 999 is the id of letter header rows
                if (j == 999L) {
                    return;
                }
                // Keeps the tapped row highlighted, then reports which path led to the choice
                // using selectSource.
                ClassSelectSchoolActivity.this.selectedPosition = i;
                ClassSelectSchoolActivity.this.adapter.setSelectedPosition(i);
                if (ClassSelectSchoolActivity.this.selectSource == 1) {
                    ReportUtils.reportTagged(ClassSelectSchoolActivity.this, "class_public", "选择学校页_输入选择学校");
                } else if (ClassSelectSchoolActivity.this.selectSource == 2) {
                    ReportUtils.reportTagged(ClassSelectSchoolActivity.this, "class_public", "选择学校页_语音选择学校");
                } else if (ClassSelectSchoolActivity.this.selectSource == 3) {
                    ReportUtils.reportTagged(ClassSelectSchoolActivity.this, "class_public", "选择学校页_手动选择学校");
                } else {
                    ReportUtils.reportTagged(ClassSelectSchoolActivity.this, "class_public", "选择学校页_直接选择学校");
                }
                PublicSchoolInfo publicSchoolInfo = (PublicSchoolInfo) ClassSelectSchoolActivity.this.adapter.getItem(i);
                // Hands the school name, its region name and its id back through
                // PublicClassSelectActivity; getRegion() must be non-null.
                PublicClassSelectActivity.finishWithSchoolResult(ClassSelectSchoolActivity.this, publicSchoolInfo.getName(),
                        publicSchoolInfo.getRegion().getName(), publicSchoolInfo.getId());
            }
        });
        schoolListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Hides the keyboard on any list touch unless the window's soft input mode equals
                // 2. Returning false lets the list still scroll and take clicks.
                if (ClassSelectSchoolActivity.this.getWindow().getAttributes().softInputMode != 2
                        && ClassSelectSchoolActivity.this.getCurrentFocus() != null) {
                    ClassSelectSchoolActivity.this.inputMethodManager.hideSoftInputFromWindow(
                            ClassSelectSchoolActivity.this.getCurrentFocus().getWindowToken(), 2);
                }
                return false;
            }
        });
        letterSortView.setOnTouchingLetterChangedListener(new ClassLetterSortView.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                if (ClassSelectSchoolActivity.this.adapter == null) {
                    return;
                }
                // Jumps to the row for the touched letter; -1 means no such letter and leaves the
                // list where it is.
                int positionOfLetter = ClassSelectSchoolActivity.this.adapter.positionOfLetter(letter);
                if (positionOfLetter != -1) {
                    ClassSelectSchoolActivity.this.schoolListView.setSelection(positionOfLetter);
                }
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Each keystroke cancels recording and filters the list as typed input.
                ClassSelectSchoolActivity.this.stopRecording();
                ClassSelectSchoolActivity.this.filterSchools(charSequence.toString(), false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.classroom_activity_public_school_list;
    }
}
