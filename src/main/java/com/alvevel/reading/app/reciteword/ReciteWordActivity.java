/*
 * Shows the user's word books in a tabbed pager and tracks the book currently being studied.
 * initData starts a book request through WordBookApi and builds an adapter whose count, fragments
 * and titles are read from pageWordLists and pageTitles. Each successful load clears those lists,
 * groups the books by grade, moves the current book to the front and adds one "current study" page
 * holding every book, then restyles and reattaches the tab strip. Page fragments reach back
 * through the WordBookProvider methods, and a selection in any page reloads everything. fromType,
 * taken from the launch intent, decides forced landscape and how the back button closes the
 * screen.
 */
package com.alvevel.reading.app.reciteword;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.cydevex.ui.widget.ViewPagerFixed;
import cn.obvalia.talk.ui.widget.tablayout.SlidingTabLayout;
import cn.obvalia.talk.ui.widget.tablayout.TabLayoutListener;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.reading.R;
import com.alvevel.reading.app.reciteword.book.WordBookInfo;
import com.alvevel.reading.app.reciteword.network.WordBookApi;

import app.analytics.ReportUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReciteWordActivity extends BaseActivity implements WordBookSelectFragment.WordBookProvider {

    @BindView(R.id.svIndicator)
    SlidingTabLayout svIndicator;
    @BindView(R.id.viewPager)
    ViewPagerFixed viewPagerFixed;

    /**
     * Indexed in step with pageTitles: entry i is the book list shown on tab i, so both lists must
     * grow and shrink together.
     */
    private List<List<WordBookInfo.BookItem>> pageWordLists = new ArrayList<>();
    /**
     * Grade name to books of that grade; a LinkedHashMap keeps grades in the order they first
     * appear in the response.
     */
    private LinkedHashMap<String, List<WordBookInfo.BookItem>> wordsByGrade =
            new LinkedHashMap<>();
    private List<String> pageTitles = new ArrayList<>();
    /**
     * The book whose id matches the response's currentBook, or null when none matches.
     */
    private WordBookInfo.BookItem currentWord;
    private FragmentPagerAdapter pagerAdapter;
    private WordBookInfo wordBookInfo;
    private int fromType;
    private MediaPlayer player;
    private int selectedIndex;


    /**
     * Passes fromType under the "fromtype" key; onCreate reads it back, using 0 when the extra is
     * missing.
     */
    public static void start2(Activity activity, int fromType) {
        Intent intent = new Intent(activity, ReciteWordActivity.class);
        intent.putExtra("fromtype", fromType);
        activity.startActivity(intent);
    }

    @Override
    public WordBookInfo.BookItem getCurrentWordBook() {
        return currentWord;
    }

    @Override
    public boolean canLandscape() {
        return true;
    }

    @Override
    protected boolean isForceLandscape() {
        // Only launches with fromType 1 lock the screen to landscape.
        return fromType == 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so fromType already holds the launch value when any
        // base-class setup runs, since isForceLandscape and onBackPressed depend on it.
        fromType = getIntent().getIntExtra("fromtype", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is released on every pause and set to null, so the check also covers a second
        // pause or a pause before registerListeners ran.
        if (player != null){
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    protected void registerListeners() {
        // Creates and plays the click sound each time registerListeners runs; onPause frees it.
        player = MediaPlayer.create(this, R.raw.click);
        player.start();
    }

    @Override
    protected boolean initData() {
        loadWordBook(false,0);
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return pageWordLists.size();
            }

            @Override
            public Fragment getItem(int position) {
                // The first page gets mode 0 and every other page mode 1, e.g. position 0 gives 0
                // and position 2 gives 1; this activity is passed as the WordBookProvider.
                WordBookSelectFragment wordBookSelectFragment = WordBookSelectFragment
                        .newInstance(pageWordLists.get(position),
                                position == 0 ? 0 : 1,position,
                                ReciteWordActivity.this);
                // With pageListener attached, a selection inside any page triggers a full reload
                // from the API.
                wordBookSelectFragment.setListener(pageListener);
                wordBookSelectFragment.setSource(fromType);
                return wordBookSelectFragment;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return pageTitles.get(position);
            }
        };
        return true;
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected void initViews() {
        mNavBar.setLeftText(getString(R.string.back));

        setupIndicator();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recite_word;
    }

    @Override
    public WordBookInfo getWordBookConfig() {
        return wordBookInfo;
    }

    /**
     * FragmentPagerAdapter.instantiateItem returns the fragment already added for this position or
     * builds one through getItem above.
     */
    public Fragment getPageFragment(ViewPager container, int position) {
        return (Fragment) pagerAdapter.instantiateItem(container, position);
    }

    private void setupIndicator() {
        svIndicator.setTextsize(16f);
        svIndicator.setTextUnselectColor(Color.parseColor("#FF666666"));
        svIndicator.setTextSelectColor(Color.parseColor("#FF32D1FF"));
        svIndicator.setIndicatorColor(Color.parseColor("#FF32D1FF"));
        svIndicator.setTextBold(1);
        svIndicator.setIndicatorHeight(4f);
        svIndicator.setIndicatorWidth(20f);
        svIndicator.setIndicatorCornerRadius(2f);
        svIndicator.setSnapOnTabClick(true);
        // Uses the page count at call time, e.g. 4 pages give padded tabs of natural width, while
        // 1 to 3 pages share the width equally; each load adds one page, so the equal layout
        // applies after loading.
        if (pageWordLists.size() > 3) {
            svIndicator.setTabPadding(15f);
            svIndicator.setTabSpaceEqual(false);
        } else {
            svIndicator.setTabSpaceEqual(true);
        }
        // Reattaching the adapter and pager here lets the tab strip rebuild its tabs whenever
        // setupIndicator runs again after a load.
        viewPagerFixed.setAdapter(pagerAdapter);
        svIndicator.setViewPager(viewPagerFixed);
        svIndicator.setOnTabSelectListener(new TabLayoutListener() {
            @Override
            public void onTabSelect(int position) {
                Map<String, String> params = new HashMap<>();
                params.put("页面分类", position + "");
                // Sends "1" in portrait and "0" in any other orientation, with the tab index as
                // the page category.
                params.put("页面状态", getResources().getConfiguration().orientation ==Configuration.ORIENTATION_PORTRAIT?"1":"0");
                ReportUtils.reportWithParams(ReciteWordActivity.this, "全部词书", "顶部年级选择btn_点击", params);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private WordBookSelectFragment.SelectListener pageListener = new WordBookSelectFragment.SelectListener() {
        @Override
        public void onSelect(WordBookInfo.BookItem bookItem, int position, boolean isCurrent) {
            // The selected book, position and flag are ignored; the whole list is requested again.
            loadWordBook(true,0);
        }

        @Override
        public void onError(String message) {

        }
    };

    private void loadWordBook(boolean select,int index) {
        WordBookApi.getWordBooks(new WordBookApi.Callback2<WordBookInfo>() {
            @Override
            public void onSuccess(WordBookInfo wordBookConfig) {
                wordBookInfo = wordBookConfig;;
                clearPages();
                WordBookInfo.BookItem newCurrentWord = null;
                // Loops over a copy because the body removes and reinserts items in
                // wordBookInfo.books, which would throw ConcurrentModificationException if that
                // list were being iterated.
                List<WordBookInfo.BookItem> currentWords = new ArrayList<>(wordBookInfo.books);
                for (WordBookInfo.BookItem bookItem : currentWords) {
                    addWordToGroup(bookItem);
                    // the book being studied is moved to the front of the list
                    if (bookItem.wordBookId == wordBookConfig.currentBook.wordBookId) {
                        selectedIndex = 0;
                        newCurrentWord = bookItem;
                        wordBookInfo.books.remove(bookItem);
                        // E.g. books [A, B, C] with currentBook matching C become [C, A, B], and
                        // newCurrentWord is C.
                        wordBookInfo.books.add(0, bookItem);
                    }
                }
                currentWord = newCurrentWord;
                pageTitles.add("当前学习");
                // The page holds wordBookInfo.books itself, already reordered, rather than a copy.
                pageWordLists.add(wordBookInfo.books);
                pagerAdapter.notifyDataSetChanged();
                // Runs after notifyDataSetChanged so the fragment at position 0 is handed the new
                // list directly.
                ReciteWordActivity.this.selectPage(0);
                setupIndicator();
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    private void clearPages() {
        pageTitles.clear();
        pageWordLists.clear();
        wordsByGrade.clear();
        // Notifying right after clearing keeps the adapter's count in line with the now empty
        // lists.
        pagerAdapter.notifyDataSetChanged();
    }

    private void addWordToGroup(WordBookInfo.BookItem word) {
        List<WordBookInfo.BookItem> words = wordsByGrade.get(word.grade);
        if (words == null) {
            words = new ArrayList<>();
            wordsByGrade.put(word.grade, words);
        }
        words.add(word);
    }

    private void selectPage(int index) {
        WordBookSelectFragment wordBookSelectFragment = (WordBookSelectFragment) getPageFragment(viewPagerFixed, index);
        // Skips silently when no fragment exists or index is past the last page.
        if (wordBookSelectFragment != null && pageWordLists.size() > index) {
            wordBookSelectFragment.setWordBooks(pageWordLists.get(index));
        }
    }

    private void finishWithResult(WordBookInfo.BookItem word, int resultCode) {
        // The launching intent is reused as the result data; wordbookid is added only when a book
        // is known.
        Intent intent = getIntent();
        if (word != null) {
            intent.putExtra("wordbookid", word.wordBookId);
        }
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // fromType 0 just closes, while fromType 1 returns RESULT_CANCELED carrying the current
        // book's id.
        if (fromType == 0) {
            finish();
        } else if (fromType == 1) {
            finishWithResult(currentWord, Activity.RESULT_CANCELED);
        }
        ReportUtils.reportTagged(this, "全部词书", "返回btn_点击");
    }
}
