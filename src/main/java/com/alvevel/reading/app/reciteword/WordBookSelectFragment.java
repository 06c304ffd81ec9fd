/*
 * Shows word book cards in a RecyclerView, one column in portrait and two in landscape. Each
 * card's button depends on the book's state and on the page type. Taps go to separate listener and
 * callback classes, which reach this fragment through the holder's fragment field and read its
 * listener, source, position and provider. Server calls through WordBookApi end with the
 * SelectListener being told of the choice and then either a route opened through Router or the
 * host activity finishing with a result code. Each holder keeps one lazily created dialog that the
 * select and relearn flows share.
 */
package com.alvevel.reading.app.reciteword;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.business.widget.CornerImageView;
import com.alvevel.reading.app.reciteword.book.WordBookInfo;
import com.alvevel.reading.app.reciteword.dialog.ReciteWordDialog;
import com.alvevel.reading.app.reciteword.network.WordBookApi;
import com.obvalia.utils.FontManager;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.toast.ToastHelper;

import app.core.AppGlobals;
import app.util.DeviceUtils;

import app.router2.Router;
import app.analytics.ReportUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WordBookSelectFragment extends Fragment {

    /**
     * Set through setListener; the callbacks report each server result to it.
     */
    SelectListener listener;
    /**
     * Chooses the navigation path. 0 with a provider opens routes from the provider's config;
     * other values finish the host activity with a result. ConfirmCallback instead tests for 1.
     */
    int source;
    /**
     * Page index passed back to onSelect and reported on resume. It is not a position in the
     * adapter.
     */
    int position;
    /**
     * Supplies the route config and the current book, which marks the selected card.
     */
    WordBookProvider provider;

    RecyclerView recyclerView;
    ImageView emptyImage;
    private WordAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Backing list of the adapter. newInstance and setWordBooks change its contents in place, so
     * the adapter keeps the same list object.
     */
    List<WordBookInfo.BookItem> wordBooks = new ArrayList<>();

    /**
     * immediate is true after a select or relearn succeeds, and false after a test.
     */
    public interface SelectListener {
        void onSelect(WordBookInfo.BookItem item, int position, boolean immediate);
        void onError(String error);
    }


    public interface WordBookProvider {
        WordBookInfo getWordBookConfig();
        WordBookInfo.BookItem getCurrentWordBook();
    }

    /**
     * The setters return this so calls can be chained after newInstance.
     */
    public WordBookSelectFragment setSource(int source) {
        this.source = source;
        return this;
    }

    public WordBookSelectFragment setProvider(WordBookProvider provider) {
        this.provider = provider;
        return this;
    }

    public WordBookSelectFragment setListener(SelectListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 0 makes the current book's card offer learning; any other value shows the card as already
     * selected and answers a tap with a toast.
     */
    private int pageType;

    /**
     * Copies the given list into the fragment's own list. source and listener keep their Java
     * defaults, 0 and null, until their setters are called.
     */
    public static WordBookSelectFragment newInstance(List<WordBookInfo.BookItem> wordBooks, int pageType, int position, @NonNull WordBookProvider provider) {
        WordBookSelectFragment selectFragment = new WordBookSelectFragment();
        selectFragment.wordBooks.clear();
        selectFragment.wordBooks.addAll(wordBooks);
        selectFragment.pageType = pageType;
        selectFragment.position = position;
        selectFragment.setProvider(provider);
        return selectFragment;
    }

    /**
     * Needs layoutManager, so it only works from onCreateView on. Portrait gives 1 column and any
     * other orientation gives 2.
     */
    private GridLayoutManager updateSpanCount(Configuration configuration) {
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager.setSpanCount(1);
        } else {
            layoutManager.setSpanCount(2);
        }
        return layoutManager;
    }

    /**
     * Returns early before the view exists. Portrait clears the image with resource 0; other
     * orientations show the no-book icon.
     */
    private void updateEmptyImage(Configuration configuration) {
        if (emptyImage == null) {
            return;
        }
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            emptyImage.setImageResource(0);
        } else {
            emptyImage.setImageResource(R.drawable.icon_no_wordbook);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The span count changes first, then every card is rebound so the grid lays out with the
        // new column count. This relies on adapter having been created in onCreateView.
        updateSpanCount(newConfig);
        adapter.notifyDataSetChanged();
        updateEmptyImage(newConfig);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_word_wordbook_select, container, false);
        recyclerView = root.findViewById(R.id.rvWordBooks);
        emptyImage = root.findViewById(R.id.ivEmpty);
        adapter = new WordAdapter();
        layoutManager = new GridLayoutManager(getContext(), 1);
        // The manager is created with 1 span and then corrected at once for the current
        // orientation.
        updateSpanCount(getContext().getResources().getConfiguration());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        updateEmptyImage(getContext().getResources().getConfiguration());
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        Map<String, String> params = new HashMap<>();
        params.put("页面分类", position + "");
        // The orientation flag is "1" for portrait and "0" for anything else.
        params.put("页面状态", getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "1" : "0");
        ReportUtils.reportWithParams(getContext(), "全部词书", "页面曝光", params);
    }


    /**
     * Can run before onCreateView. The list is still filled, and the adapter reads it once it is
     * created.
     */
    public void setWordBooks(List<WordBookInfo.BookItem> wordBooks) {
        this.wordBooks.clear();
        this.wordBooks.addAll(wordBooks);
        if (this.adapter == null) {
            return;
        }
      this.adapter.notifyDataSetChanged();
    }

    /**
     * Inner class, so it reads the fragment's fields directly. A holder is rebound to different
     * books as the list scrolls, which is why bind resets visibility and background first.
     */
    class WordViewHolder extends RecyclerView.ViewHolder  {

        // Owning fragment, used by the click listeners and callbacks of this holder
        final WordBookSelectFragment fragment = WordBookSelectFragment.this;

        private CornerImageView cover;
        private TextView wordName;
        private TextView wordCount;
        private TextView actionButton;
        private TextView relearnButton;
        private ImageView levelIcon;
        private ImageView checkIcon;
        private Drawable defaultActionBackground;

        /**
         * Creates the dialog on first use, with argument 0, and keeps it for this holder. Callers
         * dismiss the dialog and reconfigure its mode and listeners before each show.
         */
        final ReciteWordDialog getDialog() {
            if (dialog == null) {
                dialog = new ReciteWordDialog(0);
            }
            return dialog;
        }

        private ReciteWordDialog dialog;

        WordViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = findView(R.id.civBookCover);
            wordName = findView(R.id.tvBookName);
            wordCount = findView(R.id.tvWordCount);
            actionButton = findView(R.id.tvActionButton);
            // Keeps the layout's original background so bind can restore it after bindSelect or
            // bindAdd has replaced it.
            defaultActionBackground = actionButton.getBackground();
            relearnButton = findView(R.id.tvRelearn);
            levelIcon = findView(R.id.ivLevelIcon);
            checkIcon = findView(R.id.ivCheck);
        }

        private <T extends View> T findView(int id) {
            return itemView.findViewById(id);
        }

        private void hideRelearn() {
            // INVISIBLE rather than GONE, so the button still takes up its space in the layout.
            relearnButton.setVisibility(View.INVISIBLE);
        }

        private void showRelearn() {
            relearnButton.setVisibility(View.VISIBLE);
        }

        private boolean isSelected(WordBookInfo.BookItem book) {
            // Matches by id. The result is false when there is no provider or no current book.
            return provider != null && provider.getCurrentWordBook() != null && book.wordBookId == provider.getCurrentWordBook().wordBookId;
        }

        /**
         * Used for state 1. A card that is not the current book falls back to the select button.
         * For the current book, pageType 0 offers learning with a check mark, and any other
         * pageType shows a selected look that only answers with a toast.
         */
        private void bindSelect(WordBookInfo.BookItem book) {
            if (pageType == 0) {
                if (isSelected(book)) {
                    actionButton.setText("去学单词");
                    checkIcon.setVisibility(View.VISIBLE);
                    actionButton.setOnClickListener(v -> {
                        // source 0 with a provider opens the learn route; otherwise the activity
                        // finishes through startLearn.
                        if (source == 0 && provider != null) {
                            String routeStr =  provider.getWordBookConfig().learnRoute;
                            Router.getInstance().open(getActivity(), routeStr);
                        } else {
                            startLearn(book);
                        }
                        ReportUtils.reportTagged(getContext(), "全部词书", "开始学习btn_点击");
                    });
                } else {
                    bindAdd(book);
                }
            } else {
                if (isSelected(book)) {
                    Logger2.log("wordbook position " + position + " name " + book.name);
                    actionButton.setText(R.string.selected);
                    actionButton.setBackgroundResource(R.drawable.round_e8e8e8_corner8);
                    actionButton.setOnClickListener(v -> {
                        ToastHelper.showShort("已选择该词书");
                    });
                } else {
                    bindAdd(book);
                }
            }
        }


        final void startLearn(WordBookInfo.BookItem book) {
            finishWithResult(book, 0);
        }

        /**
         * Writes the book id under "wordbookid" into the activity's own intent and finishes. The
         * callers use code 0 for learn, 1 after a test and 2 for the report.
         */
        final void finishWithResult(WordBookInfo.BookItem book, int resultCode) {
            Intent intent = getActivity().getIntent();
            intent.putExtra("wordbookid", book.wordBookId);
            getActivity().setResult(resultCode, intent);
            getActivity().finish();
        }

        /**
         * Select button: the server call gets a WordSelectCallback holding this holder and the
         * book, and that callback shows the follow-up dialog.
         */
        private void bindAdd(WordBookInfo.BookItem book) {
            actionButton.setText(R.string.select_this);
            actionButton.setBackgroundResource(R.drawable.round_ffe74e_corner8);
            FontManager.getInstance().applyFont(actionButton);
            actionButton.setOnClickListener(v -> {
                WordBookApi.setCurrentWordBook(book.wordBookId,
                        new WordSelectCallback(this, book));
                ReportUtils.reportTagged(getContext(), "全部词书", "选择此书btn_点击");
            });

        }

        /**
         * Sets only the text and the listener; the background stays as the default restored by
         * bind.
         */
        private void bindTest(WordBookInfo.BookItem book) {
            actionButton.setText(R.string.word_book_test);
            actionButton.setOnClickListener(new TestClickListener(this, book));
        }

        /**
         * Shows the level icon and the relearn button. The action button opens the test report
         * route, or else finishes with code 2.
         */
        private void bindRelearn(WordBookInfo.BookItem book) {
            levelIcon.setVisibility(View.VISIBLE);
            showRelearn();
            actionButton.setText(R.string.go_learn);
            actionButton.setOnClickListener(v -> {
                if (source == 0 && provider != null) {
                    String routeStr =  provider.getWordBookConfig().testReportRoute;
                    // The id is added straight onto the configured route with no separator, so
                    // that route must end where the id belongs.
                    routeStr += book.wordBookId;
                    Router.getInstance().open(getActivity(), routeStr);
                } else {
                    finishWithResult(book, 2);
                }
            });
            FontManager.getInstance().applyFont(relearnButton);
            relearnButton.setOnClickListener(new RelearnClickListener(this, book));
            int levelIconRes = 0;

            // A switch on a String throws NullPointerException when rank is null. An unknown rank
            // leaves levelIconRes at 0.
            switch (book.rank) {
                case "A+":
                    levelIconRes = R.drawable.icon_ap;
                    break;
                case "A":
                    levelIconRes = R.drawable.icon_a;
                    break;
                case "B+":
                    levelIconRes = R.drawable.icon_bp;
                    break;
                case "B":
                    levelIconRes = R.drawable.icon_b;
                    break;
                case "C+":
                    levelIconRes = R.drawable.icon_cp;
                    break;
                case "C":
                    levelIconRes = R.drawable.icon_c;
                    break;
                case "D+":
                    levelIconRes = R.drawable.icon_dp;
                    break;
                case "D":
                    levelIconRes = R.drawable.icon_d;
                    break;
                default:
                    break;
            }
            // Resource 0 clears the icon, so an unknown rank shows no badge.
            levelIcon.setImageResource(levelIconRes);
        }


        public void bind(WordBookInfo.BookItem book) {
            // A null item returns early and leaves the view as the previous binding left it.
            if (book == null) return;
            // An 8dp corner radius is converted to pixels for the device's density.
            int radius = DeviceUtils.dpToPx(8.0F, itemView.getContext());
            cover.setCorners(radius, radius, radius, radius);
            AppGlobals.getImageLoader().loadImage(book.cover, cover, R.drawable.defaultbook);
            wordName.setText(book.name);
            wordCount.setText(book.wordCount + "词");
            // These resets undo whatever an earlier book's binding changed, before the state
            // decides the button.
            hideRelearn();
            levelIcon.setVisibility(View.INVISIBLE);
            actionButton.setVisibility(View.VISIBLE);
            checkIcon.setVisibility(View.GONE);
            actionButton.setBackground(defaultActionBackground);
            // Values other than 0 to 3 keep only the reset look.
            switch (book.state) {
                case 0:
                    bindAdd(book);
                    break;
                case 1:
                    bindSelect(book);
                    break;
                case 2:
                    bindTest(book);
                    break;
                case 3:
                    bindRelearn(book);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the fragment's wordBooks directly and caches the inflater from the first parent it
     * sees.
     */
    private class WordAdapter extends RecyclerView.Adapter<WordViewHolder> {
        private LayoutInflater inflater;

        @Override
        public void onBindViewHolder(@NonNull WordViewHolder holder, int position) {
            holder.bind(wordBooks.get(position));
        }

        @NonNull
        @Override
        public WordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            return new WordViewHolder(inflater.inflate(R.layout.item_word_book, parent, false));
        }

        @Override
        public int getItemCount() {
            return wordBooks.size();
        }
    }
}
