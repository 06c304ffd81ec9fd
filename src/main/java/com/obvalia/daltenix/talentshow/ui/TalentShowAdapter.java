/*
 * Binds a sticky-header grid of products that are grouped into periods. ProductShowRepository
 * supplies the flat item list, the period list, books, levels, users and follow state. getPeriodAt
 * maps a flat position to its period by walking cumulative item counts, and both getHeaderId and
 * getHeaderView go through it, so the items of one period share one header. getView fills each
 * cell from the product's book and user and wires three click handlers. The follow handler writes
 * the new state back into the repository and calls notifyDataSetChanged so the button redraws.
 */
package com.obvalia.daltenix.talentshow.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.DeviceUtils;
import app.util.TimeFormatter;
import com.alvevel.business.app.AppHolder;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.obvalia.daltenix.ColorRes2;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.model.BookLevel;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.Product;
import com.obvalia.daltenix.base.ui.BookView;
import com.obvalia.daltenix.detail.ui.ProductDetailActivity;
import com.obvalia.daltenix.productshow.ProductShowPeriodInfo;
import com.obvalia.daltenix.productshow.ProductShowRepository;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.DateUtils2;
import com.obvalia.utils.toast.ToastHelper;
import app.service.ActionRouter;
import app.service.ServiceLocator;
import app.service.capability.CapabilityLocator;
import h.c.a.exchange.model.ConfigRouter;
import h.c.a.exchange.model.TimedCallback;
import app.analytics.ReportUtils;
import app.picture.UserInfo2;

class TalentShowAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    /**
     * Replaced by setPresenter; counts, items and lookups, including those made inside click
     * handlers, read through this field, so they use whichever repository was set last.
     */
    private ProductShowRepository presenter;
    private final Context context;
    private TalentShowSizes sizes;

    /**
     * Keeps a cell's child views in the view tag so a recycled cell skips findViewById.
     */
    private static class ItemHolder {

        BookView bookView;
        ImageView avatarView;
        TextView nameView, levelView, followView;
    }

    private static class HeaderHolder {

        TextView timeView;
    }

    public TalentShowAdapter(Context context, ProductShowRepository presenter, TalentShowSizes sizes) {
        this.presenter = presenter;
        this.context = context;
        this.sizes = sizes;
    }

    // finds the period whose items contain the given position
    private ProductShowPeriodInfo getPeriodAt(int position) {
        // Example: for periods holding 3 and 5 items and position 4, the first check is 5 <= 3,
        // which fails, and count becomes 3; the second check is 5 <= 8, so the second period is
        // returned. A position past the total, or an empty period list, gives null.
        int count = 0;
        int size = presenter.getPeriods().size();
        for (int i = 0; i < size; i++) {
            ProductShowPeriodInfo periodInfo = presenter.getPeriods().get(i);
            if (position + 1 <= count + periodInfo.getItemCount()) {
                return periodInfo;
            }

            count += periodInfo.getItemCount();
        }

        return null;
    }

    public void setPresenter(ProductShowRepository presenter) {
        this.presenter = presenter;
        // Rebinds the visible cells and headers; the fragment also calls this with the same
        // instance just to refresh after a load.
        this.notifyDataSetChanged();
    }

    @Override
    public View getHeaderView(int index, View view, ViewGroup container) {
        HeaderHolder holder;
        if (view == null) {
            holder = new HeaderHolder();

            view = LayoutInflater.from(context)
                    .inflate(LayoutRes2.view_item_header_talent_show, container, false);
            holder.timeView = view.findViewById(ViewIds.tvTime);
            view.setTag(holder);

            // Decoration widths and padding are set only when the header is inflated, so recycled
            // headers keep them.
            View leftDecoration = view.findViewById(ViewIds.imvDecorationLeft);
            View rightDecoration = view.findViewById(ViewIds.imvDecorationRight);
            leftDecoration.getLayoutParams().width = sizes.decorationWidth;
            rightDecoration.getLayoutParams().width = sizes.decorationWidth;
            // Vertical padding is a fixed 16dp, while the horizontal padding scales with the
            // screen through sizes.
            int padding = DeviceUtils.dpToPx(16, this.context);
            view.setPadding(sizes.headerPadding, padding, sizes.headerPadding, padding);
        } else {
            holder = (HeaderHolder) view.getTag();
        }

        // When no period is found, the header text is left as it was.
        ProductShowPeriodInfo periodInfo = getPeriodAt(index);
        if (periodInfo != null) {
            String time = this.context.getResources().getString(StringResources.talent_period, periodInfo.getPeriod());
            // createTime is multiplied by 1000, turning seconds into the milliseconds passed to
            // the formatter; the date follows the period text after two spaces.
            String dateStr = DateUtils2.formatTime(periodInfo.getCreateTime() * 1000L, "MM-dd");
            time += "  " + dateStr;
            holder.timeView.setText(time);
        }

        return view;
    }

    @Override
    public int getCount() {
        return presenter.getItems().size();
    }

    @Override
    public Object getItem(int position) {
        return presenter.getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so an id follows the slot and not the product.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        final ItemHolder holder;
        if (view == null) {
            holder = new ItemHolder();
            view = LayoutInflater.from(context)
                    .inflate(LayoutRes2.view_item_talent_show, container, false);
            holder.bookView = view.findViewById(ViewIds.bookView);
            holder.avatarView = view.findViewById(ViewIds.ivAvatar);
            holder.nameView = view.findViewById(ViewIds.tvName);
            holder.levelView = view.findViewById(ViewIds.tvLevel);
            holder.followView = view.findViewById(ViewIds.tvFollow);

            // Cover and follow-button widths and the cell padding are applied once per inflated
            // view.
            holder.bookView.setWidth(this.sizes.coverWidth);
            holder.bookView.setMask(DrawableIds.talent_show_play_icon);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.followView.getLayoutParams();
            params.width = this.sizes.followWidth;
            holder.followView.setLayoutParams(params);
            view.setPadding(this.sizes.itemPaddingX, this.sizes.itemPaddingY, this.sizes.itemPaddingX, this.sizes.itemPaddingY);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }

        final Product product = presenter.getItems().get(position);
        // Books are keyed by book id; without a book, the cover and the level text are not set.
        Book2 book = presenter.getBooks().get(product.getBookId());
        if (book != null) {
            holder.bookView.setBookCover(book.getTinyCover());

            BookLevel level = presenter.getLevel(book.getLevel());
            if (level != null) {
                holder.levelView.setText(level.getName());
            }
        }

        UserInfo2 userInfo = presenter.getUser(product.getUid());
        if (userInfo == null) {
            // A missing user is replaced by an empty UserInfo2 so that the avatar, name and follow
            // steps below still run.
            userInfo = new UserInfo2();
        }
        // A final copy is needed because the follow handler's callbacks capture it.
        final UserInfo2 target = userInfo;
        AppHolder.getInstance().getImageLoader().loadImage(userInfo.avatarStr(), holder.avatarView, DrawableIds.default_avatar);

        // the age is shown only below the configured limit
        if (TimeFormatter.getAgeYears(userInfo.getBirthday() * 1000L) < ConfigRouter.getService().getLimit()) {
            String ageText = TimeFormatter.getAgeText(context, userInfo.getBirthday() * 1000L);
            holder.nameView.setText(userInfo.name() + " " + ageText);
        } else {
            holder.nameView.setText(userInfo.name());
        }

        // Follow state is read at bind time and captured. The click handler picks unfollow or
        // follow from it, and each successful change triggers a rebind that reads it again.
        final boolean followed = this.presenter.isFollowing(userInfo.id());
        if (followed) {
            holder.followView.setText(StringResources.already_followed);
            holder.followView.setTextColor(ContextCompat.getColor(this.context, ColorRes2.text_sub_title));
            holder.followView.setBackgroundResource(DrawableIds.bg_gray_corner_14_with_boarder);
            holder.followView.setGravity(Gravity.CENTER);
        } else {
            holder.followView.setText(StringResources.talent_show_follow);
            holder.followView.setTextColor(Color.WHITE);
            holder.followView.setBackgroundResource(DrawableIds.bg_blue_50d8ff_corner_14);
            holder.followView.setGravity(Gravity.CENTER);
        }

        // Listeners are set again on every bind, so a recycled cell takes the handlers for its
        // current position.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportTagged(AppContext.getContext(), "Spotlight_Rendavel", "点击头像");
                CapabilityLocator.getInstance().openUserProfile(context, product.getUid());
            }
        });

        holder.bookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportTagged(AppContext.getContext(), "Spotlight_Rendavel", "点击作品大图");
                // The product id is read from the repository by position at click time, while the
                // avatar handler uses the product captured at bind.
                ProductDetailActivity.startFromContext(context, presenter.getItems().get(position).getProductId());
            }
        });

        holder.followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no service is registered at this path, the click does nothing.
                TimedCallback action = (TimedCallback) ServiceLocator.getService("/profile/follow");
                if (action != null) {
                    if (followed) {
                        action.notifyEnd(target.id(), new ActionRouter() {
                            @Override
                            public void reset() {
                                // On success the repository's follow flag is cleared and the grid
                                // rebinds, which turns this button back to the follow style.
                                presenter.setFollow(target.id(), false);
                                ToastHelper.showShort(StringResources.servicer_unfollow_success);
                                notifyDataSetChanged();
                            }

                            @Override
                            public boolean canHandle(String link) {
                                return false;
                            }
                        });
                    } else {
                        action.notifyStart(target.id(), new ActionRouter() {
                            @Override
                            public void reset() {
                                // On success the flag is set and the grid rebinds, so this cell
                                // switches to the already-followed style.
                                presenter.setFollow(target.id(), true);
                                ToastHelper.showShort(StringResources.follow_success_tip);
                                notifyDataSetChanged();
                            }

                            @Override
                            public boolean canHandle(String link) {
                                return false;
                            }
                        });
                    }
                }
            }
        });

        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // Every position inside one period returns that period's number, which groups those items
        // under one header; positions outside every period get 0.
        ProductShowPeriodInfo periodInfo = getPeriodAt(position);
        if (periodInfo == null) {
            return 0;
        }

        return periodInfo.getPeriod();
    }
}
