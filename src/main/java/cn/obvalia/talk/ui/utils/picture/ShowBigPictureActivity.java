/*
 * Shows a list of pictures full screen in a swipeable pager, either just for viewing or, in
 * selectable mode, for ticking pictures to send. A caller goes through show or showWithOptions,
 * which puts the list in the static pictures field and puts the start index, mode flags, selected
 * list and limit into the intent. The activity's init hooks read these back and build the pager.
 * The check box listener and onPageScrolled share the skipNextCheck flag, so that setting the box
 * on a page change is not taken as a user tick. The result always comes back as RESULT_OK with the
 * selected list and a send flag.
 */
package cn.obvalia.talk.ui.utils.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.ui.widget.ViewPagerFixed;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.reading.R;
import com.obvalia.log.Logger;
import com.obvalia.picture.Picture;
import com.obvalia.picture.PictureInfo;
import app.router2.Router;
import com.obvalia.utils.toast.ToastUtil;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;

import java.util.ArrayList;

/**
 * 点击图片查看大图界面
 */
public class ShowBigPictureActivity extends ActivityChecker implements ViewPager.OnPageChangeListener,
        View.OnClickListener {


    /**
     * The pictures to page through, set by showWithOptions and read by the adapter and the
     * handlers; the list is passed here rather than in the intent extras.
     */
    private static ArrayList<LocalPictureLoader.PictureItem> pictures = new ArrayList<>();

    private ViewPagerFixed viewPager;

    /**
     * Index of the page being shown; it starts from the index extra and then follows
     * onPageScrolled.
     */
    private int currentIndex = 0;
    private TextView countText;

    private View topBar;
    private View bottomBar;

    private boolean selectable;
    private CheckBox checkBox;
    private TextView sendButton;
    private ImageView backButton;
    /**
     * Pictures ticked so far, matched by path; it comes in through the intent and goes back in the
     * result. In selectable mode it must not be null, because the check box listener and the send
     * button use it without a null check.
     */
    private ArrayList<LocalPictureLoader.PictureItem> selectedPics;

    /**
     * Set just before the code itself changes the check box, so the listener ignores that one
     * change.
     */
    private boolean skipNextCheck = false;
    /**
     * The most pictures that may be ticked; 0 or less means no limit.
     */
    private int maxCount;
    private boolean landscape;

    /**
     * Turns each PictureInfo into a PictureItem that holds its local path if it is local, or else
     * its URL, and opens a view-only pager. A null list becomes an empty list, and showWithOptions
     * then opens nothing.
     */
    public static void show(Context activity,
                            ArrayList<PictureInfo> pictureList,
                            int index) {
        ArrayList<LocalPictureLoader.PictureItem> list = new ArrayList<>();
        if (pictureList != null) {
            for (PictureInfo picinfo : pictureList) {
                if (picinfo.isLocal()) {
                    list.add(new LocalPictureLoader.PictureItem(picinfo.getLocalPath()));
                } else {
                    list.add(new LocalPictureLoader.PictureItem(picinfo.getUrl()));
                }
            }
        }
        showWithOptions(activity, list, index, false, false, null, 0, 0);
    }

    /**
     * Precondition: when selectable is true, activity must be an Activity, because it is cast to
     * one for startActivityForResult; otherwise any Context works with startActivity. requestCode
     * is used only in selectable mode.
     */
    public static void showWithOptions(
            Context activity,
            ArrayList<LocalPictureLoader.PictureItem> pictureList,
            int index,
            boolean selectable,
            boolean landscape,
            ArrayList<LocalPictureLoader.PictureItem> selectedPics,
            int maxCount,
            int requestCode) {
        final Intent intent = new Intent(activity, ShowBigPictureActivity.class);
        pictures = pictureList;
        // Pairs this class name with its route path; the pair is added to the router only after
        // the empty check below passes.
        final Pair<String, String> uri = new Pair<>(ShowBigPictureActivity.class.getName(), "/app/util/show_big_picture");
        // A null or empty list opens nothing.
        if (pictures == null || pictures.size() == 0) {
            return;
        }
        intent.putExtra("index", index);
        intent.putExtra("select_able", selectable);
        intent.putExtra("selected_pics", selectedPics);
        intent.putExtra("count", maxCount);
        intent.putExtra("landscape", landscape);
        Router.getInstance().addRoute(uri);
        if (selectable) {
            ((Activity) activity).startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_show_big_picture;
    }

    @Override
    protected boolean initData() {
        // Reads back the extras written by showWithOptions. When a key is absent the defaults are
        // no limit, index 0, view-only and portrait, and selectedPics stays null.
        maxCount = getIntent().getIntExtra("count", 0);
        selectedPics = (ArrayList<LocalPictureLoader.PictureItem>) getIntent().getSerializableExtra("selected_pics");
        currentIndex = getIntent().getIntExtra("index", 0);
        selectable = getIntent().getBooleanExtra("select_able", false);
        landscape = getIntent().getBooleanExtra("landscape", false);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is re-created from saved state it logs and closes instead of showing,
        // since its picture list lives in the static field and not in the saved state.
        if (savedInstanceState != null) {
            Logger.log("crashTrace", "reinstall activity");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Landscape is requested again on each resume and follows the sensor between the two
        // landscape directions.
        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    protected void getViews() {
        viewPager = (ViewPagerFixed) findViewById(R.id.viewPager);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        backButton = (ImageView)findViewById(R.id.ivBack);
        sendButton = (TextView)findViewById(R.id.bnSend);
        countText = (TextView)findViewById(R.id.tvCount);
        topBar = findViewById(R.id.vgTop);
        bottomBar = findViewById(R.id.vgBottom);
    }

    @Override
    protected void initViews() {
        // The counter is one-based, so index 0 of 5 pictures reads 1/5.
        countText.setText((currentIndex + 1) + "/" + pictures.size());
        viewPager.setAdapter(new PictureAdapter());
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(this);
        viewPager.setEnabled(false);
        // In view-only mode both bars are hidden and only the counter shows; in selectable mode
        // the bars show and the counter is hidden.
        if (!selectable) {
            topBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        } else {
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            countText.setVisibility(View.GONE);
        }
        setSmartPadding(topBar);
        updateSendButton();
    }

    @Override
    protected void registerListeners() {
        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // Handles ticks on the current picture: a tick adds it, a limit of one swaps out the
        // earlier pick, and an untick removes it by path.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @AutoClick
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                ClickTracker.trackClick(button);
                // 这里预防两个状态之间相互干扰
                // 翻页时由程序修改选中状态前会设置 skipNextCheck
                if (skipNextCheck) {
                    // The flag is used up by this one change, so the next real tap is handled.
                    skipNextCheck = false;
                } else {
                    if (checked) {
                        // 最多只能选一张时，替换已选的图片
                        if (maxCount == 1 && !selectedPics.isEmpty() && !isSelected(pictures.get(currentIndex))) {
                            // With maxCount 1 and a different picture already picked, ticking this
                            // one clears the list and leaves only the current picture in it.
                            selectedPics.clear();
                            selectedPics.add(pictures.get(currentIndex));
                        } else if ((canSelectMore() && !isSelected(pictures.get(currentIndex)))) {//已选中则什么也不做了
                            // Added only if the limit allows; canSelectMore shows a toast when the
                            // limit is reached.
                            selectedPics.add(pictures.get(currentIndex));
                        } else if (!isSelected(pictures.get(currentIndex))) {
                            // At the limit the box is unticked again. That call re-enters this
                            // listener with checked false, and since the picture is not in the
                            // list nothing is removed. Example: with maxCount 3 and 3 picked,
                            // ticking a fourth shows the toast and the list stays at 3.
                            button.setChecked(false);
                        }
                    } else {
                        if (isSelected(pictures.get(currentIndex))) {
                            deselect(pictures.get(currentIndex));
                        }
                    }
                    // Runs for every real change, so the count on the send button follows the
                    // list.
                    updateSendButton();
                }
            }
        });

    }

    /**
     * Returns false and shows a toast once the list holds maxCount pictures; a maxCount of 0 or
     * less never blocks.
     */
    private boolean canSelectMore() {
        if (maxCount > 0 && selectedPics.size() >= maxCount) {
            ToastUtil.show(getString(R.string.select_x_pics_at_most, maxCount));
            return false;
        }
        return true;
    }

    @Override
    @AutoClick
    public void onClick(View v) {
        // Send returns the selection with send true and back returns it with send false, so the
        // selection comes back either way.
        ClickTracker.trackClick(v);
        int id = v.getId();
        if (R.id.bnSend == id) {
            finishWithResult(true);
        } else if (R.id.ivBack == id) {
            finishWithResult(false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 翻页时同步当前图片的选中状态
        skipNextCheck = true;
        // This runs on every scroll frame, not only when a page settles, so the box and the
        // counter follow the page at position while the finger moves.
        currentIndex = position;
        // A null selectedPics, as in view-only mode, counts as not selected.
        if (selectedPics != null && isSelected(pictures.get(position))) {
            if (checkBox.isChecked()) {//已被选中的情况，不需要改变状态，恢复skipNextCheck状态
                // setChecked with an unchanged value fires no listener, so the flag is cleared
                // here by hand; otherwise it would swallow the user's next tap.
                skipNextCheck = false;
            } else
                checkBox.setChecked(true);
        } else {
            if (!checkBox.isChecked()) {//图片未被选中不需要状态改变
                skipNextCheck = false;
            } else
                checkBox.setChecked(false);
        }

        countText.setText((currentIndex + 1) + "/" + pictures.size());
    }

    @Override
    public void onPageSelected(int position) {

    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Matches by path string, so two items with the same path count as the same picture.
     */
    private boolean isSelected(LocalPictureLoader.PictureItem picture) {
        for (LocalPictureLoader.PictureItem pic : selectedPics) {
            if (pic.getPath().equals(picture.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the first item whose path matches and returns at once. Leaving the loop right after
     * remove means the for-each iterator is not used again on the changed list. Returns false when
     * nothing matches.
     */
    private boolean deselect(LocalPictureLoader.PictureItem picture) {
        for (LocalPictureLoader.PictureItem pic : selectedPics) {
            if (pic.getPath().equals(picture.getPath())) {
                selectedPics.remove(pic);
                return true;
            }
        }
        return false;
    }

    /**
     * With a limit the button shows the ok text plus picked/limit, for example (2/9). Without a
     * limit it adds only the count, for example (2), or shows the plain text when nothing is
     * picked. In view-only mode the text is not changed.
     */
    private void updateSendButton() {
        //根据显示方式设置发送按钮显示
        if (selectable) {
            if (maxCount > 0) {
                sendButton.setText(getString(R.string.ok) + "(" + selectedPics.size()
                        + "/" + maxCount + ")");
            } else {
                if (selectedPics.isEmpty()) {
                    sendButton.setText(getString(R.string.ok));
                } else {
                    sendButton.setText(getString(R.string.ok) + "(" + selectedPics.size()
                            + ")");
                }
            }
        }

    }

    /**
     * Always reports RESULT_OK, so callers tell send from back by the send extra.
     */
    private void finishWithResult(boolean send) {
        Intent intent = new Intent();
        intent.putExtra("selected_pics", selectedPics);
        intent.putExtra("send", send);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same result path as the back button, so the selection is
        // still returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds one PictureView per page when the pager asks for it and uses the view itself as the
     * page key, so isViewFromObject is an identity check and destroyItem only removes the view.
     */
    public class PictureAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PictureView picture = new PictureView(ShowBigPictureActivity.this, selectable);
            // The path may be a local file path or a URL, since show fills it either way; both are
            // loaded as an ordinary URI picture.
            picture.setPicture(AccountModel.getInstance().getPicture(ShowBigPictureActivity.this,
                    Picture.Type.kOrdinaryUri, pictures.get(position).getPath()));
            container.addView(picture);
            return picture;
        }

        @Override
        public int getCount() {
            return pictures == null ? 0 : pictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
