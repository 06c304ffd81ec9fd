/*
 * Binds a featured-books section laid out as a single row of up to five cover slots inside a
 * ConstraintLayout. The constructor chooses how many slots to use from the device (3 on phones, 4
 * on landscape tablets, 5 on portrait tablets). It then rewires the constraints into a horizontal
 * chain of that many titles, with each shadow and cover pinned to its title. bindData fills those
 * slots from the first boutique entry's book list, routes taps to the book detail page, and
 * reports exposure and click events with parameters from buildTrackParams. libType is fixed per
 * factory and switches the button label and the reported book type.
 */
package com.obvalia.daltenix.dailylearn;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.detailnew.ui.NewBookCorner;
import com.obvalia.daltenix.newpicturebook.model.BookInfo;
import com.obvalia.daltenix.newpicturebook.model.QualityModel;
import com.obvalia.utils.DisplayUtils;

import app.service.ServiceLocator;
import h.c.a.exchange.model.FlowerInfo;
import app.analytics.ReportUtils;
import analytics.report.JsonMap;
import app.router2.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QualityHolder extends BaseViewHolder<QualityModel> {
    /**
     * Index-aligned lists for the five layout slots: entry i of the title, shadow and cover lists
     * belongs to the same book slot, and only the first columnCount entries are used.
     */
    List<Integer> titleIds = new ArrayList<>();
    List<TextView> titleViews = new ArrayList<>();
    List<Integer> shadowIds = new ArrayList<>();
    List<Integer> coverIds = new ArrayList<>();
    List<NewBookCorner> coverViews = new ArrayList<>();
    TextView titleView;

    TextView descView;

    TextView allButton;

    private int sideMargin = 0;

    /**
     * Number of slots in use, set once in the constructor; every index below relies on it being at
     * most five, the size of the id lists.
     */
    private int columnCount = 0;
    int libType;
    /**
     * Requires itemView to be a ConstraintLayout holding all five title, shadow and cover ids plus
     * iv_booth, since it is cast and rewired below.
     */
    public QualityHolder(int libType, @NonNull View itemView) {
        super(itemView);
        this.libType = libType;
        titleView = itemView.findViewById(ViewIds.tv_title);
        descView = itemView.findViewById(ViewIds.tv_desc);
        allButton = itemView.findViewById(ViewIds.bt_all);

        titleIds.add(ViewIds.tv_book_title_1);
        titleIds.add(ViewIds.tv_book_title_2);
        titleIds.add(ViewIds.tv_book_title_3);
        titleIds.add(ViewIds.tv_book_title_4);
        titleIds.add(ViewIds.tv_book_title_5);

        for (int titleId : titleIds) {
            titleViews.add(itemView.findViewById(titleId));
        }

        shadowIds.add(ViewIds.iv_shadow_1);
        shadowIds.add(ViewIds.iv_shadow_2);
        shadowIds.add(ViewIds.iv_shadow_3);
        shadowIds.add(ViewIds.iv_shadow_4);
        shadowIds.add(ViewIds.iv_shadow_5);

        coverIds.add(ViewIds.book_cover_1);
        coverIds.add(ViewIds.book_cover_2);
        coverIds.add(ViewIds.book_cover_3);
        coverIds.add(ViewIds.book_cover_4);
        coverIds.add(ViewIds.book_cover_5);

        for (int coverId : coverIds) {
            coverViews.add(itemView.findViewById(coverId));
        }

        if (DisplayUtils.isTablet(itemView.getContext())) {
            sideMargin = DisplayUtils.dp(30, itemView.getContext());
            itemView.setPadding(DisplayUtils.dp(20, itemView.getContext()), DisplayUtils.dp(20, itemView.getContext()), DisplayUtils.dp(20, itemView.getContext()), 0);
            if (DisplayUtils.isLandscape(itemView.getContext())) {
                columnCount = 4;
            } else {
                columnCount = 5;
            }
        } else {
            sideMargin = DisplayUtils.dp(15, itemView.getContext());
            columnCount = 3;
        }
        // ConstraintSet side constants used below are 1 left, 2 right, 3 top and 4 bottom. Chain
        // style 1 is spread-inside, so the end titles sit at the ends and the free space goes
        // between them.
        ConstraintSet constraintSet = new ConstraintSet();
        ConstraintLayout constraintLayout = (ConstraintLayout) itemView;
        constraintSet.clone(constraintLayout);

        // 将标题横向连成链，两端对齐 iv_booth
        constraintSet.setHorizontalChainStyle(titleIds.get(0), 1);
        constraintSet.connect(titleIds.get(0), 1, ViewIds.iv_booth, 1);
        constraintSet.connect(titleIds.get(columnCount - 1), 2, ViewIds.iv_booth, 2);

        // Links each title to its neighbours in both directions, which makes the titles a chain
        // rather than separate anchors.
        for (int i = 1; i < columnCount; i++) {
            constraintSet.connect(titleIds.get(i), 1, titleIds.get(i - 1),2);
        }
        for (int i = 0; i < columnCount - 1; i++) {
            constraintSet.connect(titleIds.get(i), 2, titleIds.get(i + 1), 1);
        }

        // Each title takes 1/(columnCount+1) of the parent width; with 3 columns that is 25% each,
        // leaving 25% for gaps and margins. Shadow and cover span their title's left and right
        // edges, and the cover's bottom sits on the shadow's top.
        for (int i = 0; i < columnCount; i++) {
            constraintSet.constrainPercentWidth(titleIds.get(i), (float) 1 / (columnCount + 1));
            constraintSet.connect(shadowIds.get(i), 1, titleIds.get(i), 1);
            constraintSet.connect(shadowIds.get(i), 2, titleIds.get(i), 2);
            constraintSet.connect(coverIds.get(i), 1, titleIds.get(i), 1);
            constraintSet.connect(coverIds.get(i), 2, titleIds.get(i), 2);
            constraintSet.connect(coverIds.get(i), 4, shadowIds.get(i), 3);
        }
        // The margins are set on the layout params after applyTo, insetting the chain ends by
        // sideMargin (15dp on phones, 30dp on tablets).
        constraintSet.applyTo(constraintLayout);

        ((ConstraintLayout.LayoutParams) titleViews.get(0).getLayoutParams()).leftMargin = sideMargin;
        ((ConstraintLayout.LayoutParams) titleViews.get(columnCount - 1).getLayoutParams()).rightMargin = sideMargin;
    }

    /**
     * Builds the report parameters for one book. ele_order is one-based, so slot 0 reports "1".
     * ele_jump_page uses the same pattern as the route opened on tap; bookid 42 with libType 0
     * gives /chosenbook/detail/42?libType=0. user_eng_vip_type is "1" only when the service lookup
     * returns a FlowerInfo whose isValid() is true, and "0" when it returns null or an invalid
     * one.
     */
    private Map<String, String> buildTrackParams(int position, BookInfo bookInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("book_id", String.valueOf(bookInfo.bookid));
        params.put("ele_addon_tag_spe", String.valueOf(bookInfo.paytype));
        params.put("ele_jump_page", String.format("/chosenbook/detail/%d?libType=%d", bookInfo.bookid, libType));
        params.put("ele_order", String.valueOf(position + 1));
        params.put("picbook_type", String.valueOf(bookInfo.booktype));

        FlowerInfo flowerInfo = (FlowerInfo) ServiceLocator.getService("/profile/user");
        params.put("user_eng_vip_type", flowerInfo == null ? "0" : flowerInfo.isValid() ? "1" : "0");
        return params;
    }

    /**
     * Sets the header text and button on each bind, sends the section exposure event, then fills
     * slots from boutiqueinfos.get(0). When boutiqueinfos is null or empty, the cover slots keep
     * whatever state an earlier bind left on this holder.
     */
    @Override
    public void bindData(QualityModel model) {
        titleView.setText(model.info.name);
        descView.setText(model.info.descr);

        if (libType == 0) {
            allButton.setText("全部绘本");
        } else {
            allButton.setText("全部图书");
        }

        // A tap always reports, but navigates only when a first boutique entry exists, and then
        // goes to that entry's route with an empty JsonMap.
        allButton.setOnClickListener(v -> {
            Map<String, String> map = new HashMap<>();
            map.put("ele_jump_page", model.info.route);
            map.put("picbook_type", libType == 0 ? "2" : "3");
            ReportUtils.reportWithParams(titleView.getContext(), "绘本_中英文绘本_首页_v2105", "分类模块_精品区_全部趣味绘本_click", map);
            if (model.info.boutiqueinfos != null && model.info.boutiqueinfos.size() > 0) {
                JsonMap params = new JsonMap();
                Router.getInstance().navigateWithParams((Activity) allButton.getContext(), model.info.boutiqueinfos.get(0).route, params);
            }
        });
        Map<String, String> map = new HashMap<>();
        map.put("ele_jump_page", model.info.route);
        map.put("picbook_type", libType == 0 ? "2" : "3");
        ReportUtils.reportWithParams(titleView.getContext(), "绘本_中英文绘本_首页_v2105", "分类模块_精品区_全部趣味绘本_show", map);
        if (model.info.boutiqueinfos != null && model.info.boutiqueinfos.size() > 0) {
            List<BookInfo> infos = model.info.boutiqueinfos.get(0).bookinfos;
            // Without a book list, titles are cleared and every cover is shown and forwards its tap
            // to the "all" button.
            if (infos == null) {
                for (int i = 0; i < columnCount; i++) {
                    titleViews.get(i).setText("");
                    coverViews.get(i).setVisibility(View.VISIBLE);
                    coverViews.get(i).setOnClickListener(v -> allButton.performClick());
                }
                ReportUtils.reportTaggedDefault("分类模块_精品区_绘本", "bookinfo empty");
                return;
            }
            // The index is copied into finals for the click listener. The loop stops after
            // columnCount books, so a list of 7 on a phone fills slots 0 to 2 only.
            for (int i = 0; i < infos.size(); i++) {
                final BookInfo bookInfo = infos.get(i);
                final int position = i;
                if (i >= columnCount) break;
                titleViews.get(i).setText(bookInfo.title);
                coverViews.get(i).setVisibility(View.VISIBLE);
                coverViews.get(i).setBookCover(bookInfo.cover.tiny);
                coverViews.get(i).setTagType(bookInfo.paytype);
                coverViews.get(i).setOnClickListener(v -> {
                    Router.getInstance().open((Activity) v.getContext(), String.format("/chosenbook/detail/%d?libType=%d", bookInfo.bookid, libType));
                    ReportUtils.reportWithParams(titleView.getContext(), "绘本_中英文绘本_首页_v2105", "分类模块_精品区_绘本_click", buildTrackParams(position, bookInfo));
                });
                ReportUtils.reportWithParams(titleView.getContext(), "绘本_中英文绘本_首页_v2105", "分类模块_精品区_绘本_show", buildTrackParams(i, bookInfo));
            }
            // Slots past the book list are cleared, hidden and lose their listeners, so a recycled
            // holder cannot open a previous book. With 2 books and 3 columns, slot 2 is hidden;
            // with 5 or more books this loop does not run.
            for (int i = infos.size(); i < columnCount; i++) {
                titleViews.get(i).setText("");
                coverViews.get(i).setVisibility(View.INVISIBLE);
                coverViews.get(i).setOnClickListener(null);
            }
        }
    }

    /**
     * Creates QualityHolders that share one libType; 0 selects the first button label and
     * picbook_type "2", any other value selects the second label and "3".
     */
    public static class QualityHolderFactory implements MultiTypeAdapter.ViewHolderFactory {
        private int libType = 0;

        public QualityHolderFactory(int libType) {
            this.libType = libType;
        }

        @Override
        public BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
            return new QualityHolder(libType, inflater.inflate(LayoutRes2.quality_home_item, parent, false));
        }
    }
}
