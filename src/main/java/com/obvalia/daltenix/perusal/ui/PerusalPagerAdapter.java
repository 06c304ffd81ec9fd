/*
 * Builds and recycles the pages of a ViewPager from a list of Perusal entries, choosing among
 * three layouts by each entry's type: book cards, an invite card and level-start cards. Each
 * layout keeps its views in a holder stored under a keyed view tag, and detached pages go into a
 * small per-type pool that the next instantiation of that type reuses. Clicks are handed to the
 * PerusalListModel listener, to dialogs, to activity launches and to network calls, and most
 * handlers act only when their page is the one that levelProvider reports as current. A
 * box-opening result can replace an entry in the shared list and call notifyDataSetChanged, which
 * rebuilds every page because getItemPosition always returns POSITION_NONE.
 */
package com.obvalia.daltenix.perusal.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.util.openbox.BoxOpenRequest;
import com.alvevel.business.util.openbox.ExpOpenBoxView;
import com.alvevel.business.widget.CornerImageView;
import com.alvevel.business.widget.dialog.BaseDialog;
import com.alvevel.business.widget.dialog.CommonTextDialog;
import com.alvevel.business.widget.dialog.CommonTextModel;
import com.alvevel.business.widget.dialog.DialogListenerAdapter;
import com.alvevel.business.widget.dialog.DialogManager;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.perusal.api.PerusalListModel;
import com.obvalia.daltenix.perusal.api.PerusalShare;
import com.obvalia.daltenix.perusal.api.PerusalView;
import com.obvalia.daltenix.perusal.model.Perusal;
import com.obvalia.daltenix.perusal.model.PerusalNode;
import com.obvalia.utils.toast.ToastManager;

import app.image.ImageService.ImageLoadCallback;
import app.widget.HtmlImageText;
import app.util.DeviceUtils;
import app.net.ApiClient;
import app.net.BaseUrlLocator;
import app.service.ServiceLocator;
import app.service.capability.CapabilityLocator;
import h.c.a.exchange.model.FlowerInfo;
import app.analytics.ReportUtils;
import app.router2.Router;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绘本
 */
public class PerusalPagerAdapter extends PagerAdapter {
    /**
     * Supplies item height and level bounds, and receives the requests to reload level cards,
     * select an item or unlock an item.
     */
    PerusalListModel actionListener;
    /**
     * Set only when the constructor's context is an Activity; it is used for inflating, dialogs,
     * reports and starting activities.
     */
    Activity activity;
    private LayoutInflater inflater = null;
    private List<Perusal> perusals;
    /**
     * Pools of detached page views keyed by Perusal type. A pool is created lazily by the get*View
     * method for that type, and destroyItem adds at most 3 views to it.
     */
    private Map<Integer, LinkedList<View>> recycledViews;
    /**
     * Grade passed on to the detail and final-page activities and used as the first argument of
     * the share title.
     */
    private int grade;
    /**
     * Optional HTML text shown as the title of the invite card; when it is empty the title is made
     * INVISIBLE.
     */
    private String hint;
    /**
     * Used to read the current item when a node is clicked, so the data acted on is the page on
     * screen rather than the page that bound the listener.
     */
    private ViewPager pager;
    /**
     * Avatar URLs for the avatar group on the invite card; when null or empty the group is hidden.
     */
    private List<String> tags;
    /**
     * Reports the current page position and the hosting activity; the click guards compare against
     * this position.
     */
    private PerusalView levelProvider;

    public PerusalPagerAdapter(Context context, List<Perusal> perusals, ViewPager pager, PerusalListModel actionListener, PerusalView levelProvider) {
        recycledViews = new HashMap<>();
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        this.inflater = LayoutInflater.from(this.activity);
        this.perusals = perusals;
        this.pager = pager;
        this.actionListener = actionListener;
        this.levelProvider = levelProvider;
    }

    /**
     * Sends a request whose body is {"targetlevel": level} to the level-adjust endpoint, and the
     * listener receives the finished task. A JSONException is only printed, so the request is sent
     * even if the put fails.
     */
    final void adjustLevel(int level, final HttpTask.TaskFinishListener listener) {
        JSONObject js = new JSONObject();
        try {
            js.put("targetlevel", level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.requestWithTag(this.activity, "/ugc/daltenix/perusal/adjust/level", js, listener);
    }

    /**
     * Shows portrait bitmaps scaled so their width equals the item height, anchored at the
     * top-left, and crops others from the centre. Example: item height 600 and a 300x450 bitmap
     * give scale 2.0, so the image is drawn 600x900 from its top. A 400x300 bitmap, or a scale of
     * 0, keeps CENTER_CROP. A null bitmap leaves the view unchanged.
     */
    private void setCoverImage(final Bitmap bitmap, ImageView cover) {
        if (bitmap != null) {
            float scale = 1.0f * actionListener.getItemHeight() / bitmap.getWidth();
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // CENTER_CROP is set first, so a recycled view that earlier used MATRIX does not keep
            // it for a landscape bitmap.
            if (bitmap.getHeight() > bitmap.getWidth() && scale > 0) {
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                cover.setScaleType(ImageView.ScaleType.MATRIX);
                cover.setImageMatrix(matrix);
            }

            cover.setImageBitmap(bitmap);
        }
    }

    /**
     * Returning POSITION_NONE makes ViewPager destroy and re-instantiate every page on
     * notifyDataSetChanged, which is how list edits reach the screen.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void onPageChanged(int position) {

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The keyed tag always holds a subclass of PerusalItemHolder2, so its type picks the pool to
     * use. A view is kept only if that type's pool exists and holds fewer than 3 views; otherwise
     * it is dropped. After clearRecycled removes a pool, views of that type are dropped until a
     * get*View call creates the pool again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);

        PerusalItemHolder2 holder = (PerusalItemHolder2) view.getTag(ViewIds.viewpager);
        int type = holder.type;
        if (recycledViews.containsKey(type)) {
            LinkedList<View> recycledView = recycledViews.get(type);
            if (recycledView.size() < 3) {
                recycledView.add(view);
            }
        }
    }

    @Override
    public int getCount() {
        return perusals.size();
    }

    /**
     * Binds the invite page, reusing the first pooled view of this type when there is one and
     * inflating a new one otherwise. Its content comes mostly from the adapter-wide hint and tags
     * and from the logged-in user's avatar, while the entry supplies only the colour.
     */
    public View getAdView(ViewGroup container, final int position) {
        int type = perusals.get(position).getType();
        if (!recycledViews.containsKey(type)) {
            recycledViews.put(type, new LinkedList<View>());
        }
        LinkedList<View> recycledView = recycledViews.get(type);

        View convertView;
        AdHolder holder;
        int size = recycledView.size();
        if (size == 0) {
            convertView = this.inflater.inflate(LayoutRes2.perusal_viewpager_item_ad, container, false);
            holder = new AdHolder();
            holder.avatar = convertView.findViewById(ViewIds.imvAvatar);
            holder.backView = convertView.findViewById(ViewIds.backview);
            holder.title = convertView.findViewById(ViewIds.title);
            holder.selfImage = convertView.findViewById(ViewIds.img_self);
            holder.inviteButton = convertView.findViewById(ViewIds.but_invite);
            convertView.setTag(ViewIds.viewpager, holder);
        } else {
            convertView = recycledView.removeFirst();
            holder = (AdHolder) convertView.getTag(ViewIds.viewpager);
        }

        // The type is written on every bind so destroyItem returns the view to the pool matching
        // the entry now shown.
        holder.type = type;

        final Perusal perusal = this.perusals.get(position);

        if (TextUtils.isEmpty(hint)) {
            holder.title.setVisibility(View.INVISIBLE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            // The HTML is parsed and then flattened with toString, so only the plain text reaches
            // the TextView and spans or images are dropped.
            Spanned span = HtmlImageText.parseHtml(activity, hint);
            holder.title.setText(span.toString());
        }

        //设置用户头像组
        if (tags == null || tags.size() <= 0) {
            holder.avatar.setVisibility(View.GONE);
        } else {
            holder.avatar.setVisibility(View.VISIBLE);
            // Shows at most 5 avatars from tags; the meaning of the last flag lies in the avatar
            // view.
            holder.avatar.setAvatars(tags, 5, true);
        }

        View.OnClickListener oncl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pages next to the current one are partly visible in the pager, so taps on them
                // are ignored.
                if (position != levelProvider.getCurrentPosition()) {
                    return;
                }

                ReportUtils.reportTagged(activity, "Intensive_Reading", "学习路径页_点击已成为VIP的好友icon");
            }
        };

        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != levelProvider.getCurrentPosition()) {
                    return;
                }

                // Both the card background and the invite button use this handler, which reports
                // the tap and opens a capability with a fixed channel value.
                ReportUtils.reportTagged(activity, "Intensive_Reading", "学习路径页_点击立即0元享VIP");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("channel", 46);
                    CapabilityLocator.getInstance().openCapability(activity, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        holder.avatar.setOnClickListener(oncl);

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(DeviceUtils.dpToPx(16.0F, activity));
        int color;
        // parseColor throws for null or unrecognised strings, and the catch turns that into 0. A
        // colour that parses to 0, such as "#00000000", also falls back to the default. The result
        // tints both the rounded background and the button text.
        try {
            color = Color.parseColor(perusal.getColor());
        } catch (Exception e) {
            color = 0;
        }
        if (color == 0) {
            color = Color.parseColor("#F85597");
        }

        gd.setColor(color);
        holder.backView.setBackgroundDrawable(gd);

        holder.backView.setOnClickListener(onClick);

        holder.inviteButton.setOnClickListener(onClick);
        holder.inviteButton.setTextColor(color);

        AppHolder.getInstance().getImageService().displayCircle(AppHolder.getInstance().getUser().getAvatarUrl(), holder.selfImage, DrawableIds.default_avatar);

        container.addView(convertView);
        return convertView;
    }

    /**
     * Dispatches on the entry type: 0 gives a book card, 1 the invite card and 2 a level-start
     * card. Each builder adds its view to the container, and the view itself is returned as the
     * key object, which isViewFromObject compares by identity.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int type = perusals.get(position).getType();

        View convertView;
        switch (type) {
            case 0:
                convertView = getPerusalView(container, position);
                break;
            case 1:
                convertView = getAdView(container, position);
                break;
            case 2:
                convertView = getLevelStartView(container, position);
                break;
            default:
                convertView = null;
                break;
        }

        // The unkeyed tag holds the position, and the holder sits under the ViewIds.viewpager key,
        // so the two tags do not overwrite each other.
        convertView.setTag(position);

        return convertView;
    }

    /**
     * Binds a level-start page. Its decoration is chosen from the entry's level compared with the
     * listener's current and maximum levels, and its cover shows the entry's cover URL with a
     * placeholder while it loads.
     */
    public View getLevelStartView(ViewGroup container, final int position) {
        int type = perusals.get(position).getType();
        if (!recycledViews.containsKey(type)) {
            recycledViews.put(type, new LinkedList<View>());
        }
        LinkedList<View> recycledView = recycledViews.get(type);

        View convertView;
        LevelStartHolder holder;
        int size = recycledView.size();
        if (size == 0) {
            convertView = this.inflater.inflate(LayoutRes2.perusal_viewpager_item_levelstart, container, false);
            holder = new LevelStartHolder();
            convertView.findViewById(ViewIds.backview);
            holder.cover = convertView.findViewById(ViewIds.img_cover);
            holder.decoration = convertView.findViewById(ViewIds.img_decoration);
            convertView.setTag(ViewIds.viewpager, holder);
        } else {
            convertView = recycledView.removeFirst();
            holder = (LevelStartHolder) convertView.getTag(ViewIds.viewpager);
        }

        holder.type = type;

        final Perusal perusal = this.perusals.get(position);
        // With current level 3 and max level 5: level 2 is unlocked and not current, so the
        // decoration is hidden; level 3 gets the current-level icon; level 6 is above max and gets
        // the unlock icon.
        if (perusal.getLevel() != actionListener.getCurLevel() && perusal.getLevel() <= actionListener.getMaxLevel()) {
            holder.decoration.setVisibility(View.INVISIBLE);
        } else {
            holder.decoration.setVisibility(View.VISIBLE);
            if (perusal.getLevel() == actionListener.getCurLevel()) {
                holder.decoration.setImageBitmap(AppHolder.getInstance().getImageService().loadBitmapWithDensity(activity, DrawableIds.picutrebook_pursual_current_level_icon));
            } else {
                holder.decoration.setImageBitmap(AppHolder.getInstance().getImageService().loadBitmapWithDensity(activity, DrawableIds.daltenix_perusal_unlock_level_icon));
            }
        }

        AppHolder.getInstance().getImageService().displayWithPlaceholder(perusal.getCoverUrl(), holder.cover, DrawableIds.perusallevelholder);

        DeviceUtils.dpToPx(25.0F, activity);

        // 点击已解锁的其他等级时弹窗确认调级
        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only unlocked levels other than the current one open the confirmation dialog;
                // taps on the current level or on locked levels do nothing.
                if (perusal.getLevel() <= actionListener.getMaxLevel() && perusal.getLevel() != actionListener.getCurLevel()) {
                    // The cast assumes the host is a FragmentActivity, since DialogManager queues
                    // the dialog on it.
                    FragmentActivity fragmentActivity = (FragmentActivity) activity;
                    CommonTextModel model = new CommonTextModel();
                    model.leftText = activity.getResources().getString(StringResources.cancel);
                    model.rightText = activity.getResources().getString(StringResources.confirm);
                    model.title = activity.getString(StringResources.daltenix_reset_level_desc, perusal.getBookTitle());
                    ReportUtils.report("每日学调级页面", "调级弹窗_展示");
                    DialogManager.getInstance().enqueueDialog(new CommonTextDialog(), fragmentActivity, model, new DialogListenerAdapter() {
                        @Override
                        public void onPictureClicked(BaseDialog dialog) {
                            super.onPictureClicked(dialog);
                            XCProgressHUD.show(activity);
                            ReportUtils.report("每日学调级页面", "调级弹窗_点击确定按钮");
                            adjustLevel(perusal.getLevel(), new HttpTask.TaskFinishListener() {
                                @Override
                                public void onTaskFinish(HttpTask task) {
                                    XCProgressHUD.dismiss(activity);
                                    HttpClient.HttpResult result = task.result;
                                    // On success the listener reloads the level cards with -1; on
                                    // failure the server's error message is shown as a toast and
                                    // the level stays the same.
                                    if (result.success) {
                                        actionListener.loadLevelCards(-1);
                                    } else {
                                        ToastManager.showToast(result.errorMessage());
                                    }
                                }
                            });
                            dialog.dismiss();
                        }

                        @Override
                        public void onDialogHidden(BaseDialog dialog) {
                            super.onDialogHidden(dialog);
                            dialog.dismiss();
                            ReportUtils.report("每日学调级页面", "调级弹窗_点击取消按钮");
                        }
                    });
                }
            }
        });

        container.addView(convertView);
        return convertView;
    }

    /**
     * Binds a book card: colours, title, cover, progress count, lock and VIP badges, an optional
     * PK banner, the other reader's avatar bubble and the node path. Because views are reused,
     * every optional part is explicitly shown or hidden and every listener is reset on each bind.
     */
    public View getPerusalView(final ViewGroup container, final int position) {
        int type = perusals.get(position).getType();

        if (!recycledViews.containsKey(type)) {
            recycledViews.put(type, new LinkedList<View>());
        }
        LinkedList<View> recycledView = recycledViews.get(type);

        View convertView;
        PerusalItemHolder holder;
        int size = recycledView.size();
        if (size == 0) {
            convertView = this.inflater.inflate(LayoutRes2.perusal_viewpager_item, container, false);
            holder = new PerusalItemHolder();
            holder.backView = convertView.findViewById(ViewIds.backview);
            holder.title = convertView.findViewById(ViewIds.title);
            holder.cover = convertView.findViewById(ViewIds.img_cover);
            holder.progressText = convertView.findViewById(ViewIds.progress_tx);
            holder.lockIcon = convertView.findViewById(ViewIds.img_lock);
            holder.nodeGroup = convertView.findViewById(ViewIds.vg_perusal);
            holder.vipView = convertView.findViewById(ViewIds.img_vip);
            holder.popView = convertView.findViewById(ViewIds.layout_pop);
            holder.avatar = convertView.findViewById(ViewIds.imvAvatar);
            holder.avatarText = convertView.findViewById(ViewIds.txAvatar);
            holder.clickMeView = convertView.findViewById(ViewIds.img_clickme);
            holder.pkIcon = convertView.findViewById(ViewIds.img_pk);
            convertView.setTag(ViewIds.viewpager, holder);
        } else {
            convertView = recycledView.removeFirst();
            holder = (PerusalItemHolder) convertView.getTag(ViewIds.viewpager);
        }
        holder.type = type;

        final Perusal perusal = this.perusals.get(position);
        final String pkIconUrl = perusal.getPkIconUrl();
        final String pkRouteUrl = perusal.getPkRouteUrl();
        ConstraintLayout.LayoutParams mp = (ConstraintLayout.LayoutParams) holder.backView.getLayoutParams();
        // A recycled card may keep the 10dp bottom margin set by an earlier PK icon load, so it is
        // reset before the new entry decides.
        mp.bottomMargin = 0;

        holder.pkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportUtils.reportTagged(activity, "Intensive_Reading", "点击PK竞技场");
                Router.getInstance().open(activity, pkRouteUrl);
            }
        });
        if (!TextUtils.isEmpty(pkIconUrl)) {
            holder.pkIcon.setVisibility(View.VISIBLE);

            // Posting waits until backView has been laid out, so its measured width is valid when
            // copied to the PK icon's width.
            holder.backView.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams lp = holder.pkIcon.getLayoutParams();
                    lp.width = holder.backView.getMeasuredWidth();

                    AppHolder.getInstance().getImageService().display2(pkIconUrl, holder.pkIcon, new ImageLoadCallback() {
                        @Override
                        public void onResult(boolean success, Bitmap bm, String reason) {
                            // A successful load keeps the icon and gives the card a 10dp bottom
                            // margin. A failed load hides the icon, so a bad URL leaves no empty
                            // space.
                            if (success) {
                                holder.pkIcon.setVisibility(View.VISIBLE);
                                ConstraintLayout.LayoutParams mp = (ConstraintLayout.LayoutParams) holder.backView.getLayoutParams();
                                mp.bottomMargin = DeviceUtils.dpToPx(10.0F, activity);
                            } else {
                                holder.pkIcon.setVisibility(View.GONE);
                            }
                        }
                    });


                }
            });
        } else {
            holder.pkIcon.setVisibility(View.GONE);
        }

        final String avatarUrl = perusal.getAvatarUrl();
        final String avatarName = perusal.getAvatarName();

        if (!TextUtils.isEmpty(avatarUrl)) {
            holder.avatar.setVisibility(View.VISIBLE);
            AppHolder.getInstance().getImageService().displayCircle(avatarUrl, holder.avatar, DrawableIds.default_avatar);
        } else {
            holder.avatar.setVisibility(View.GONE);
        }

        // An empty name also hides the avatar, so the avatar shows only when both the URL and the
        // name are present.
        if (!TextUtils.isEmpty(avatarName)) {
            holder.popView.setVisibility(View.VISIBLE);
            holder.avatarText.setVisibility(View.VISIBLE);
            holder.avatarText.setText(avatarName);
        } else {
            holder.avatarText.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.GONE);
            holder.popView.setVisibility(View.GONE);
        }

        holder.popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position != levelProvider.getCurrentPosition()) {
                    return;
                }

                ReportUtils.reportTagged(activity, "Intensive_Reading", "点击他人完成绘本状态");
                Router.getInstance().open(activity, perusal.getOtherRouteUrl());
            }
        });

        final PerusalItemHolder finalHolder = holder;
        // Runs once before the next draw and removes itself. It caps the name width at the cover
        // width minus 60dp; for example a 900px cover with 60dp at density 3 gives 720px.
        // Returning true lets that draw proceed.
        holder.cover.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                finalHolder.avatarText.setMaxWidth(finalHolder.cover.getMeasuredWidth() - DeviceUtils.dpToPx(60.0F, activity));
                finalHolder.cover.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(DeviceUtils.dpToPx(16.0F, activity));
        int color = 0;
        try {
            // parseColor failures leave 0, and 0 also falls back to the default colour, as on the
            // invite card.
            color = Color.parseColor(perusal.getColor());
        } catch (Exception e) {
        }
        if (color == 0) {
            color = Color.parseColor("#F85597");
        }
        gd.setColor(color);
        holder.backView.setBackgroundDrawable(gd);
        holder.title.setText(perusal.getTitle());

        // Marks which entry this holder now shows. The preload finishes asynchronously, and a
        // recycled holder may have been rebound by then, so the identity check drops bitmaps meant
        // for an earlier entry.
        finalHolder.coverPerusal = perusal;
        AppHolder.getInstance().getImageService().preload(perusal.getCoverUrl(),
                new ImageLoadCallback() {

                    @Override
                    public void onResult(boolean success, Bitmap bm, String reason) {
                        if (finalHolder.coverPerusal == perusal) {
                            setCoverImage(bm, finalHolder.cover);
                        }
                    }
                });

        // The count is converted to a string here, so setText does not read the int as a resource
        // id.
        holder.progressText.setText("" + perusal.getProgressCount());
        final View.OnClickListener unlockListener;
        unlockListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position != levelProvider.getCurrentPosition()) {
                    return;
                }

                UnLockBookDlg.show(activity, new UnLockBookDlg.CountdownListener() {
                    @Override
                    public void onCountdownFinish() {
                        ReportUtils.reportTagged(activity, "Intensive_Reading", "家长解锁次数");
                        // After the unlock countdown finishes, -1 is passed to selectItem; what -1
                        // selects is decided by the listener.
                        actionListener.selectItem(-1);
                    }

                }, null);
            }
        };

        holder.lockIcon.setVisibility(perusal.isUnlocked() ? View.GONE : View.VISIBLE);
        holder.lockIcon.setOnClickListener(unlockListener);
        View.OnClickListener openListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position != levelProvider.getCurrentPosition()) {
                    return;
                }

                ReportUtils.reportTagged(levelProvider.getActivity(), "Intensive_Reading", "点击每日学的绘本封面");
                // Status 1 opens the final page and any other status opens the detail page; both
                // use request code 200 for the result.
                if (perusal.getStatus() == 1) {
                    PerusalFinalPageActivity.startForResult(activity, perusal, grade,
                            false, 200, null);
                } else {
                    PerusalDetailActivity.launchForResult(activity, perusal, grade, 200);
                }
            }
        };

        // An unlocked book opens on a cover tap; a locked one shows the same unlock dialog as the
        // lock icon.
        holder.cover.setOnClickListener(perusal.isUnlocked() ? openListener : unlockListener);

        int radius = DeviceUtils.dpToPx(15.0F, activity);
        // Rounds all four cover corners with a 15dp radius.
        holder.cover.setCorners(radius, radius, radius, radius);

        Perusal revisedData = perusal.getRevisedPerusal();

        if (revisedData != null) {
            // The revised entry's selection is reset on every bind, so the node path starts with
            // no node selected.
            revisedData.setSelectedIndex(-1);
        }

        // When the current node index is 0, the "click me" marker is placed 31dp left of the first
        // node's left edge after a 20 ms delay. For example, left 300px at density 3 gives a left
        // margin of 207px. Any other index hides the marker.
        holder.nodeGroup.setOnFirstNodeLeftMeasured(new PerusalNodeViewGroup.OnFirstNodeLeftMeasuredListener() {
            @Override
            public void onFirstNodeLeftMeasured(final int left) {
                if (perusal.getCurrentNodeIndex() == 0) {
                    finalHolder.nodeGroup.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ConstraintLayout.LayoutParams lpp = (ConstraintLayout.LayoutParams) finalHolder.clickMeView.getLayoutParams();
                            lpp.leftMargin = left - DeviceUtils.dpToPx(31.0F, activity);
                            finalHolder.clickMeView.setLayoutParams(lpp);
                            finalHolder.clickMeView.setVisibility(View.VISIBLE);
                        }
                    }, 20);
                } else {
                    finalHolder.clickMeView.setVisibility(View.GONE);
                }
            }
        });
        // Nodes come from the revised entry when there is one, but the current node index always
        // comes from the entry itself.
        holder.nodeGroup.setData(revisedData != null ? revisedData.getNodes() : perusal.getNodes(), perusal.getCurrentNodeIndex(), true);
        holder.nodeGroup.setOnNodeClickListener(new PerusalNodeViewGroup.OnNodeClickListener() {
            @Override
            public void onNodeClick(final PerusalNode node) {
                if (position != levelProvider.getCurrentPosition()) {
                    return;
                }

                // An uncompleted node of type -1 on a book with status 1 starts the treasure-box
                // flow and returns, skipping the normal node handling below.
                if (node.getType() == -1 && !node.isCompleted() && perusal.getStatus() == 1) {
                    final ExpOpenBoxView.OpenBoxConfig config = new ExpOpenBoxView.OpenBoxConfig(true);
                    config.canDismiss = true;
                    config.text = activity.getResources().getString(StringResources.perusal_final_open_box);
                    final ExpOpenBoxView view = ExpOpenBoxView.showIn(activity, 2, config);
                    // showIn may return null, and in that case nothing is shown and the click
                    // ends.
                    if (view == null) {
                        return;
                    }
                    view.setOnBoxClickListener(new ExpOpenBoxView.BoxClickListener() {
                        @Override
                        public void onBoxClick() {
                            // The box callback runs later, so the pager and its current index are
                            // checked again before indexing the list.
                            if (pager == null) {
                                return;
                            }
                            if (perusals.size() <= pager.getCurrentItem()) {
                                return;
                            }

                            ReportUtils.reportTagged(activity, "Intensive_Reading", "首页打开宝箱");

                            Map<String, Object> params = new HashMap<>();
                            // This local shadows the bound entry and is the page now current,
                            // which supplies the level and sequence sent and shared.
                            final Perusal perusal = perusals.get(pager.getCurrentItem());
                            params.put("level", perusal.getLevel());
                            params.put("sequence", perusal.getSequence());
                            params.put("nodeid", node.getId());

                            FlowerInfo info = (FlowerInfo) ServiceLocator.getService("/profile/user");
                            // The host and path are joined first and then formatted with four %d
                            // values. For example node 12, user 7, level 3 and sequence 4 give
                            // "...?nodeid=12&uid=7&level=3&sequence=4".
                            final String shareUrl = String.format(BaseUrlLocator.getService().getWebHost() + "/daltenix/picture/share/classic-course.html" + "?nodeid=%d&uid=%d&level=%d&sequence=%d",
                                    node.getId(), AppHolder.getInstance().getUser().getUserId(), perusal.getLevel(), perusal.getSequence());
                            // The VIP prefix is added only when the profile service returns valid
                            // info; the title also uses the grade, nickname, book title and
                            // progress count.
                            final String shareTitle = activity.getString(StringResources.perusal_share_title, grade,
                                    null != info && info.isValid() ? "示例VIP " : "",
                                    AppHolder.getInstance().getUser().getNickname(),
                                    perusal.getBookTitle(), perusal.getProgressCount());
                            final String shareText = activity.getString(StringResources.perusal_share_msg);
                            final String shareImageUrl = perusal.getCoverUrl();

                            params.put("key_share_url", shareUrl);
                            params.put("key_share_title", shareTitle);
                            params.put("key_share_msg", shareText);
                            params.put("key_share_pic_url", shareImageUrl);


                            // params carries level, sequence, nodeid and the four share keys that
                            // the box request needs.
                            PerusalShare.openBoxWithStudyInfo(activity, 5, new BoxOpenRequest.BoxOpenCallback() {
                                @Override
                                public void onSuccess(String prizeId, String result, Map<String, Object> shareData) {
                                    view.openBox(prizeId, result);
                                    // The server may return an updated entry. It replaces the list
                                    // item with the same level and sequence only if it supports
                                    // its own type, but notifyDataSetChanged runs either way, and
                                    // every page is rebuilt.
                                    Perusal revisedPerusal = (Perusal) shareData.get("perusal");
                                    if (revisedPerusal != null) {
                                        for (int i = 0; i < perusals.size(); i++) {
                                            Perusal p = perusals.get(i);
                                            if (p.getLevel() == revisedPerusal.getLevel() &&
                                                    p.getSequence() == revisedPerusal.getSequence()) {
                                                if (revisedPerusal.supportsType(revisedPerusal.getType())) {
                                                    perusals.set(i, revisedPerusal);
                                                }
                                                notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } else {
                                        // With no updated entry, the clicked node is marked
                                        // completed locally when the current page holds a node
                                        // with its id.
                                        List<PerusalNode> perusalNodes = perusal.getNodes();
                                        for (PerusalNode perusalNode : perusalNodes) {
                                            if (perusalNode.getId() == node.getId()) {
                                                node.markCompleted();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onError(String reason) {
                                    view.dismiss();
                                }
                            }, params);
                        }
                    });
                    return;
                }

                if (node != null) {
                    switch (node.getType()) {
                        // Each node type is reported under its own label; types 3 and 4 share one
                        // label and other types are not reported.
                        case 0: {
                            ReportUtils.reportTagged(activity, "Intensive_Reading", "学习路径页_点击听绘本");
                            break;
                        }
                        case 1: {
                            ReportUtils.reportTagged(activity, "Intensive_Reading", "学习路径页_点击听讲解");
                            break;
                        }
                        case 2: {
                            ReportUtils.reportTagged(activity, "Intensive_Reading", "学习路径页_点击录绘本");
                            break;
                        }
                        case 3:
                        case 4: {
                            ReportUtils.reportTagged(activity, "Intensive_Reading", "学习路径页_点击闯关赛");
                            break;
                        }
                        default: {
                            break;
                        }

                    }
                }

                // A fresh entry is read from the pager's current item so that node selection and
                // launching use the page on screen.
                Perusal p = perusals.get(pager.getCurrentItem());
                boolean unlocked = node.isUnlocked();

                // A node with a non-negative type opens the detail page when it is unlocked. When
                // it is locked, a locked book shows the unlock dialog, and an unlocked book with a
                // locked node shows a hint toast. Type -1 nodes that reach this point open
                // nothing.
                if (node.getType() >= 0 && unlocked) {
                    p.selectNode(node.getId());
                    PerusalDetailActivity.launchForResult(activity, p, grade, 200);
                } else if (node.getType() >= 0) {
                    if (!p.isUnlocked()) {
                        UnLockBookDlg.show(activity, new UnLockBookDlg.CountdownListener() {
                            @Override
                            public void onCountdownFinish() {
                                ReportUtils.reportTagged(activity, "Intensive_Reading", "家长解锁次数");
                                actionListener.selectItem(-1);
                            }

                        }, null);
                    } else {
                        Toast.makeText(activity, StringResources.unlock_dl_hint, Toast.LENGTH_SHORT).show();
                    }
                }

                // For a VIP book and a user whose profile info is not valid, the listener unlocks
                // the next type-0 page after the current one. For example, with current item 4,
                // size 8, page 5 of type 2 and page 6 of type 0, unlockItem(6, false) is called.
                FlowerInfo userInfo = (FlowerInfo) ServiceLocator.getService("/profile/user");
                if (p.isVip() && userInfo != null && !userInfo.isValid()
                        && pager.getCurrentItem() + 1 < perusals.size()) {
                    for (int i = pager.getCurrentItem() + 1; i < perusals.size(); i++) {
                        if (perusals.get(i).getType() == 0) {
                            actionListener.unlockItem(i, false);
                            break;
                        }
                    }
                }
            }
        });

        holder.vipView.setVisibility(perusal.isVip() ? View.VISIBLE : View.GONE);
        container.addView(convertView);
        return convertView;
    }

    /**
     * Drops the whole pool for the given type, so pooled views are released and later destroys of
     * that type discard their views until a get*View call creates the pool again.
     */
    public void clearRecycled(int perusalItem) {
        recycledViews.remove(perusalItem);
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * Base of every holder; type is the pool key read in destroyItem and rewritten on each bind.
     */
    public static class PerusalItemHolder2 {
        public int type;
    }

    public static final class PerusalItemHolder extends PerusalItemHolder2 {
        public View backView;
        public TextView title;
        public CornerImageView cover;
        public TextView progressText;
        public ImageView lockIcon;
        public PerusalNodeViewGroup nodeGroup;
        public View vipView;
        public View popView;
        public ImageView avatar;
        public TextView avatarText;
        public View clickMeView;
        public ImageView pkIcon;
        /**
         * The entry this holder was last bound to, compared by identity in the cover preload
         * callback to ignore stale results.
         */
        public Perusal coverPerusal;
    }

    public static final class AdHolder extends PerusalItemHolder2 {
        public View backView;
        public TextView title;
        /**
         * Avatar group fed from the adapter's tags.
         */
        public CommonAvatarView avatar;
        public ImageView selfImage;
        public TextView inviteButton;
    }

    /**
     * Holder for level-start pages; decoration shows either the current-level icon or the unlock
     * icon, or is hidden.
     */
    public static final class LevelStartHolder extends PerusalItemHolder2 {
        public ImageView cover;
        public ImageView decoration;
    }
}
