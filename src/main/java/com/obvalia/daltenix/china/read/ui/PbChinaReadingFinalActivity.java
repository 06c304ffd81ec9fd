/*
 * Shows the end-of-reading screen for a picture book. It reads the book and theme ids passed by
 * start, asks ReadEndLoader for the end-page data, and fills in the shell reward, the day and book
 * counters and up to four suggested books. Tapping a suggested book or the next-book button opens
 * the reader on that book with the same theme id, closes this screen and posts a ChinaFinish event
 * on the default EventBus; reading again reopens the current book.
 * PbChinaReadingFinalActivity_ViewBinding wires the click handlers, and ShareClickReporter reads
 * bookId and bookIdKey from this activity when it logs share taps.
 */
package com.obvalia.daltenix.china.read.ui;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.share.ShareManager;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.api.DalteNixApi;
import com.obvalia.daltenix.china.base.model.DalteNixNew;
import com.obvalia.daltenix.china.base.ui.BookView;
import com.obvalia.daltenix.china.detail.ui.BookShareHelper;
import com.obvalia.daltenix.china.read.model.FinalPageInfo;
import com.obvalia.daltenix.core.finish.FinishEvent;
import com.obvalia.daltenix.core.readend.ReadEndLoader;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastManager;

import app.analytics.ReportUtils;
import app.util.DeviceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PbChinaReadingFinalActivity extends BaseActivity {

    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.book_again)
    ImageView bookAgain;
    @BindView(R.id.book_next)
    ImageView bookNext;
    @BindView(R.id.day_label)
    TextView dayLabel;
    @BindView(R.id.count_label)
    TextView countLabel;
    @BindView(R.id.img_shell)
    ImageView imgShell;
    @BindView(R.id.text_shell)
    TextView textShell;
    @BindView(R.id.img_one)
    BookView imgOne;
    @BindView(R.id.img_two)
    BookView imgTwo;
    @BindView(R.id.img_three)
    BookView imgThree;
    @BindView(R.id.img_four)
    BookView imgFour;
    @BindView(R.id.left_arrow)
    ImageView leftArrow;
    @BindView(R.id.right_share)
    ImageView rightShare;


    /**
     * Filled in by initData from the intent extras, with 0 when an extra is absent;
     * package-private so ShareClickReporter can read bookId.
     */
    long bookId;
    long themeId;
    /**
     * Parameter key for the book id in every analytics report sent from this screen and from
     * ShareClickReporter.
     */
    String bookIdKey = "绘本id";

    /**
     * First suggested book from the end-page data. It stays null until the fetch succeeds with a
     * non-empty list, and nextBook uses that null to decide to show the no-next-book toast.
     */
    private  DalteNixNew nextDalteNix;


    /**
     * Shows the book's tiny cover and hint. A tap opens the reader on that book under the current
     * themeId, then finishes this screen and posts the finish event.
     */
    private void bindBookView(BookView bookView, DalteNixNew picture) {
        bookView.setBookCover(picture.getCover().getTiny());
        bookView.setBookHintConfig(new BookView.BookHintConfig(picture));
        bookView.setOnClickListener(v -> {
            PbChinaReadActivity.Companion.startByRoute(this, picture.getBookid(), themeId);
            finish();
            postChinaFinishEvent();
        });
    }


    /**
     * The shell icon and count show only for a positive shellnum, so 5 gives +5, and are hidden
     * for 0 or less. Books fill the four slots in list order and binding stops at the end of the
     * list: with two items only imgOne and imgTwo get a cover and a click. Items after the fourth
     * are ignored, and a null or empty list leaves all slots untouched.
     */
    private void showFinalInfo(FinalPageInfo finalInfo) {
        if (finalInfo.shellnum > 0) {
            setShellVisibility(View.VISIBLE);
            textShell.setText("+" + finalInfo.shellnum);
        } else {
            setShellVisibility(View.GONE);

        }
        dayLabel.setText(finalInfo.daynum + "");
        countLabel.setText(finalInfo.booknum + "");
        List<DalteNixNew> pictures = finalInfo.items;
        if (pictures != null && pictures.size() > 0) {
            bindBookView(imgOne, finalInfo.items.get(0));
            if (finalInfo.items.size() < 2) {
                return;
            }
            bindBookView(imgTwo, finalInfo.items.get(1));

            if (finalInfo.items.size() < 3) {
                return;
            }
            bindBookView(imgThree, finalInfo.items.get(2));
            if (finalInfo.items.size() < 4) {
                return;
            }
            bindBookView(imgFour, finalInfo.items.get(3));
        }
    }

    /**
     * Passes the ids as the book_id and theme_id extras that initData reads back.
     */
    public static void start(Activity activity, long bookId, long themeId) {
        Intent intent = new Intent(activity, PbChinaReadingFinalActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("theme_id", themeId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        // Tablets get their own layout. Both layouts must contain every id the binding class looks
        // up, because each lookup is required.
        if (DeviceUtils.isTablet(this)) {
            return LayoutRes2.pb_china_act_reading_final_pad;
        } else {
            return LayoutRes2.pb_china_act_reading_final;
        }
    }

    @Override
    protected void getViews() {
        // Logs the screen-display event when the views are obtained.
        ReportUtils.reportTagged(this, "中文绘本结束页", "中文绘本结束页_展示");
    }

    @Override
    protected boolean initData() {
        bookId = getIntent().getLongExtra("book_id", 0);
        themeId = getIntent().getLongExtra("theme_id", 0);
        // The end-page data arrives through a callback. On error nothing is shown or changed, so
        // the counters and book slots keep their layout defaults and nextDalteNix stays null.
        ReadEndLoader.fetchReadEnd(bookId, themeId, new ReadEndLoader.ReadEndCallback() {
            @Override
            public void onSuccess(FinalPageInfo finalPageInfo) {
                if (finalPageInfo.items != null && finalPageInfo.items.size() > 0) {
                    // The next book is the same item as the first slot, so the next-book button
                    // and a tap on imgOne open the same book.
                    nextDalteNix = finalPageInfo.items.get(0);
                }
                showFinalInfo(finalPageInfo);
            }

            @Override
            public void onError(String error) {

            }
        });
        return true;
    }

    /**
     * Posts a ChinaFinish message on the default EventBus. Both paths that move to another book
     * send it after finish(), and reading the same book again does not send it.
     */
    private void postChinaFinishEvent() {
        EventMessage finishEventMessage = new EventMessage(FinishEvent.ChinaFinish);
        de.greenrobot.event.EventBus.getDefault().post(finishEventMessage);
    }


    @Override
    protected boolean isForceLandscape() {
        return true;
    }

    @Override
    protected boolean isSetReqOrientation() {
        return false;
    }

    @Override
    protected void initViews() {

        // Loads the account avatar as a circle with a 3dp border in a fixed colour.
        AppHolder.getInstance().getImageLoader()
                .displayCircleWithBorder(AppHolder.getInstance().getAccount().getAvatarUrl(),
                        avatar,
                        DrawableIds.default_avatar,
                        Color.parseColor("#FFADEDFF"),
                        DeviceUtils.dpToPx(3f, this)
                );
        // Corners are set on all four slots up front, including slots the end-page data may leave
        // empty.
        applyCorner(imgOne);
        applyCorner(imgTwo);
        applyCorner(imgThree);
        applyCorner(imgFour);


    }

    /**
     * The shell icon and its count label always change visibility together.
     */
    private void setShellVisibility(int visibility) {
        textShell.setVisibility(visibility);
        imgShell.setVisibility(visibility);
    }

    private void applyCorner(BookView bookView) {
        bookView.setNormalCorner(DeviceUtils.dpToPx(8, this));
    }

    @Override
    protected void registerListeners() {

    }

    /**
     * Bound to book_again: restarts the reader on the current book and theme and closes this
     * screen.
     */
    @OnClick
    public void readAgain() {
        ReportUtils.reportTagged(PbChinaReadingFinalActivity.this, "中文绘本结束页", "中文绘本结束页_再读一次_点击");
        PbChinaReadActivity.Companion.startByRoute(this, bookId, themeId);
        finish();
    }

    /**
     * Bound to book_next. The report carries the next book's id, not the current one.
     */
    @OnClick
    public void nextBook() {
        if (nextDalteNix != null) {
            Map<String, String> paramMap  = new HashMap<>();
            paramMap.put(bookIdKey, String.valueOf(nextDalteNix.getBookid()));
            ReportUtils.reportWithParams(PbChinaReadingFinalActivity.this, "中文绘本结束页", "中文绘本结束页_阅读下一本_点击", paramMap);
            PbChinaReadActivity.Companion.startByRoute(this, nextDalteNix.getBookid(), themeId);
            finish();
            postChinaFinishEvent();
        } else {
            ToastManager.showShort("没有下一本了");
        }
    }

    /**
     * Bound to left_arrow. It only closes the screen and sends no report.
     */
    @OnClick
    public void onBack() {
        finish();
    }

    /**
     * Bound to right_share. The click is logged before the share data is requested, and the
     * dialog-shown event only after the data arrives. A failed fetch is ignored, so neither the
     * dialog nor the second report appears.
     */
    @OnClick
    public void share() {
        Map<String, String> paramMap  = new HashMap<>();
        paramMap.put(bookIdKey, String.valueOf(bookId));

        ReportUtils.reportWithParams(PbChinaReadingFinalActivity.this, "中文绘本结束页", "中文绘本结束页_分享按钮_点击", paramMap);
        DalteNixApi.INSTANCE.fetchBookShare(bookId, chineseBookShare -> {
            ReportUtils.reportWithParams(PbChinaReadingFinalActivity.this, "中文绘本结束页", "中文绘本结束页_分享弹窗_展示", paramMap);
            // ShareClickReporter logs which channel the user picks in this dialog.
            BookShareHelper.showShareDialog(new ShareManager(this),
                    getString(StringResources.pb_china_share_book_title),
                    bookId,
                    chineseBookShare.getPicurl(),
                    chineseBookShare.getTitle(),
                    chineseBookShare.getContent(),
                    chineseBookShare.getUrl(),
                    new ShareClickReporter(this));
            // Both callbacks must return a value, so they return null.
            return null;
        }, error -> {
            return null;
        });
    }
}
