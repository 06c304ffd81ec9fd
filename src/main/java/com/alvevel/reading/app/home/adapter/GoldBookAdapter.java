/*
 * Shows each lesson node that is not finished as a card in a RecyclerView, through the
 * AdapterDelegate contract: isForViewType claims the position, onCreateViewHolder builds a card
 * sized from the screen's short side, and onBindViewHolder passes the node to bindItem. bindItem
 * sets the background, lock icon, label, rating and check views, and loads the cover
 * asynchronously. It reads one-shot flags on the node (expanded, selected, unlocked) and clears
 * each before acting, so the effect plays once per setting rather than on every rebind. The center
 * node hops: jumpOnce for a node just unlocked, or a delayed looping JumpStarter when its
 * chapter's jumpFlag is 1, whose listener chain reports hand positions to the ProgressListener. A
 * click either shows an unlock prompt or saves the reading position and then opens the node's
 * route.
 */
package com.alvevel.reading.app.home.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageService.ImageLoadCallback;
import app.util.DeviceUtils;
import app.util.SoundPlayer;
import app.core.AppGlobals;
import com.alvevel.reading.R;
import de.greenrobot.event.EventBus;
import app.course.model.Chapter;
import app.course.model.LessonNode;
import app.router2.Router;
import app.analytics.ReportUtils;

import cn.cydevex.ui.widget.LottieFixView;
import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.business.util.DrawableFactory;
import com.alvevel.business.widget.CornerImageView;
import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;
import com.alvevel.reading.app.starstate.StarState;
import com.alvevel.reading.app.starstate.StarStateViewModel;
import com.alvevel.reading.app.pbook.homeview.HomeEveryStudyLottie;
import com.alvevel.reading.app.pbook.homeview.ProgressListener;
import com.alvevel.reading.app.ybook.HomeYearActivity;
import com.alvevel.reading.profile.user.UserProfileManager;
import com.alvevel.ui.widgets.PicUnLockDlg;
import com.obvalia.daltenix.perusal.api.PerusalReport;
import com.obvalia.daltenix.perusal.api.PerusalReport.PerusalPositionListener;
import com.obvalia.daltenix.perusal.model.Perusal;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastManager;

import java.util.List;

public class GoldBookAdapter implements AdapterDelegate<LessonNode> {
    /**
     * Also read by JumpListener and the ShowHand runnables for their log lines.
     */
    String logTag = "tag7";
    private FragmentActivity activity;
    Context context;
    String animationProperty = "translationY";
    /**
     * Hop height in pixels (6dp), shared with JumpStarter so both hop animations rise the same
     * distance.
     */
    float jumpDistance;
    /**
     * Latest looping animator published by JumpStarter; one reference for the whole adapter, so
     * cancelJumpAnimation reaches only the most recently started hop.
     */
    public ObjectAnimator jumpAnimator=null;
    /**
     * Gets onFinish on every card click and onProgress with the x position for the hand hint.
     */
    ProgressListener clickListener;

    /**
     * Holds the screen's short side; every card size in ItemViewHolder is a fraction of it, so the
     * layout does not change with orientation.
     */
    private int   screenWidth;

    private int cornerRadius;
    private int backgroundRadius;

    /**
     * When true, cards are narrower with a fixed height instead of a ratio-driven one.
     */
    private boolean  compactLayout=false;
    private StarStateViewModel viewModel;

    /**
     * The context must be a FragmentActivity because it is cast at once and used as the ViewModel
     * scope, the unlock dialog host and the HUD host.
     */
    public GoldBookAdapter(Context context, ProgressListener listener,boolean compactLayout){
        this.context=context;
        jumpDistance = DeviceUtils.dpToPx(6.0F,context);
        activity=(FragmentActivity)context;
        screenWidth= DeviceUtils.getShortSide(this.context);
        cornerRadius= DeviceUtils.dpToPx(10.0F,this.context);
        backgroundRadius= DeviceUtils.dpToPx(12.0F,this.context);
        this.clickListener=listener;
        this.compactLayout=compactLayout;
        initViewModel();

    }

    /**
     * Scoped to the hosting activity, so every adapter and star view in that activity shares one
     * StarStateViewModel.
     */
    private void initViewModel(){
         viewModel = ViewModelProviders.of(activity).get(StarStateViewModel.class);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131494126, parent, false));
    }

    @Override
    public boolean isForViewType(List<LessonNode> items, int position) {
        // An empty or null list, an out-of-range position and (below) a null node all return true,
        // so this delegate claims them.
        if (null == items || items.size() <= 0 || position < 0 || position >= items.size()) {
            return true;
        }
        LessonNode node = items.get(position);
        if (null == node) {
            return true;
        }
        // Finished nodes are left for other delegates.
        return !node.finished;
    }

    @Override
    public void onBindViewHolder(List<LessonNode> items, int position, RecyclerView.ViewHolder viewHolder) {
        // Only the upper bound is checked here; a missing holder or list skips binding.
        if (viewHolder==null||null==items || items.size() <= position){
            return;
        }
        Log.i(logTag,"onBindViewHolder  position  "+position);
        ItemViewHolder holder=(ItemViewHolder)viewHolder;
        bindItem(items.get(position),holder);
    }


    /**
     * Everything on a recycled holder is reset or overwritten here, because the previous node's
     * state, image and animations may still be on it.
     */
    private void bindItem(LessonNode node,ItemViewHolder holder){
        if (node==null||holder==null){
            return;
        }
        holder.container.clearAnimation();
        // Clearing playing means a hand callback still pending from an earlier bind finds the node
        // idle and does not report.
        node.playing = false;
        // Only the center node gets a visible gold background; the other color has alpha 00, so
        // other cards get a fully transparent background.
        String centerBgColor= node.getCenter()==1?"#FFD700":"#00FFD700";
        Drawable bg= DrawableFactory.createRoundedDrawable(backgroundRadius,centerBgColor);
        holder.contentLayout.setBackground(bg);

        if (node.getLock()==1){
            holder.starIcon.setVisibility(View.VISIBLE);
        }else {
            holder.starIcon.setVisibility(View.GONE);
        }
        // VIP users never see the label and the lock icon stays centered; for other users a
        // first-lock node shows the label and applyImageBias moves the icon up to bias 0.4.
        if (UserProfileManager.getInstance().isVip()){
            holder.label.setVisibility(View.GONE);
            applyImageBias(holder.starIcon,node.getLock()==1,false);
        }else {
            holder.label.setVisibility(node.getFirstLock()==1?View.VISIBLE:View.GONE);
            applyImageBias(holder.starIcon,node.getLock()==1,node.getFirstLock()==1);
        }
        //如果当前赏析已完成，且有评级，需要展示评级信息
        if (node.getLock()==0&&node.getComplete()==1){
            if (node.getStars()>0){
                holder.starCountView.setVisibility(View.VISIBLE);
                holder.starCountView.setStartCount(node.getStars());
                holder.completeLottie.setVisibility(View.GONE);
            }else {
                //完成但没有评级信息，播放一个对钩动画就行
                holder.completeLottie.setVisibility(View.VISIBLE);
                holder.starCountView.setVisibility(View.GONE);
            }
        }else {
            holder.starCountView.setVisibility(View.GONE);
            holder.completeLottie.setVisibility(View.GONE);
        }
        //播放对勾动画
        if (node.expanded){
            // Cleared before playing so scrolling back to this card does not replay the sound and
            // check animation.
            node.expanded = false;
            playGoldLottie(holder);
        }

        if (node.selected){
            node.selected = false;
            // Same one-shot pattern: the star animation runs only for the bind that follows the
            // flag being set.
            updateStartCount(node,holder);
        }

        String  coverUrl = node.getCover();
        holder.coverImage.setVisibility(View.VISIBLE);
        holder.coverImage.setCorners(cornerRadius,cornerRadius,cornerRadius,cornerRadius);
        // Cleared first so a recycled card does not show the previous node's cover while loading.
        holder.coverImage.setImageDrawable(null);
        // Records which URL this bind wants; the callback compares against it, so if the holder is
        // bound to A then B and A's bitmap arrives late, A differs from B and the stale image is
        // dropped.
        holder.boundCoverUrl = coverUrl;
        AppGlobals.getImageLoader().loadImage(coverUrl, new ImageLoadCallback() {
            @Override
            public void onResult(boolean success, Bitmap bitmap, String url) {
                if (success&&bitmap!=null&&TextUtils.equals(coverUrl,holder.boundCoverUrl)){
                    holder.coverImage.setImageBitmap(bitmap);
                }
            }
        });
        // Both animators are cancelled: the looping one kept on the holder and the jumpOnce one
        // kept in the container's tag; the tag case also puts the container back to translation 0.
        if (holder.jumpAnimator!=null){
            holder.jumpAnimator.cancel();
        }
        if (holder.container.getTag() instanceof Animator){
            ((Animator) holder.container.getTag()).cancel();
            holder.container.setTranslationY(0);
        }
        // Only the center node hops, and the one-shot unlocked flag wins over the chapter's
        // jumpFlag.
        if (node.getCenter()==1){
            if (node.unlocked){
                node.unlocked = false;
                jumpOnce(holder.container);
            }else {
                Chapter cp = node.getNode();
                if (cp!=null&&cp.jumpFlag==1){
                        Log.i(logTag,"一上来执行跳一套的动画   ");
                        //需要执行延时跳一套的动画
                        cancelJumpAnimation();
                         postJumpAnimation(holder,holder.container,1100,node);
                }
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read into a local so the null check and the call see the same listener.
                ProgressListener listener1=clickListener;
                if (null!=listener1){
                    listener1.onFinish();
                }
                if (node.getCenter()==1){
                    ReportUtils.reportTaggedDefault(getSourceTag(),"每日学_待学习绘本_点击");
                }
                // Locked nodes never open: VIP users get a toast, others the unlock dialog with
                // the node's VIP route.
                if (node.getLock()==1){
                    ReportUtils.reportTaggedDefault(getSourceTag(),"每日学_未解锁绘本_点击");
                    if(UserProfileManager.getInstance().isVip()){
                        Toast.makeText(context, "学完前一本书才可以解锁哦", Toast.LENGTH_SHORT).show();
                    }else {
                        PicUnLockDlg.Companion.show(activity,node.getVipRoute());
                    }
                    if (node.isVip()){
                        ReportUtils.reportTaggedDefault(getSourceTag(),"每日学_未解锁VIP绘本_点击");
                    }
                }else {
                    // Without a route there is nothing to open, so no HUD is shown and no position
                    // is saved.
                    if (TextUtils.isEmpty(node.getRoute())){
                        return;
                    }
                    // The HUD stays up until the position call answers; the route opens only after
                    // the position is saved, and a failure shows its message instead.
                    XCProgressHUD.show(activity);
                    PerusalReport.reportPosition((int) node.getLevel(), (int) node.getSequence(), node.getCurNodeId(), new PerusalPositionListener() {
                        @Override
                        public void onPositionFailed(String message) {
                            ToastManager.showShort(message);
                            XCProgressHUD.dismiss(activity);
                        }

                        @Override
                        public void onPositionSaved(Perusal perusalPosition) {
                            XCProgressHUD.dismiss(activity);
                            Router.getInstance().openRoute((Activity) context,node.getRoute());
                            EventMessage message = new EventMessage(ClickAction.CLICK);
                            // Announces the click to other listeners once the route has been
                            // opened.
                            EventBus.getDefault().post(message);
                        }
                    });
                }
            }
        });
    }

    /**
     * Analytics tag chosen by the type of the host activity.
     */
    public String getSourceTag(){
        if (this.activity instanceof HomeYearActivity){
            return "homepage_edition_v3";
        }
        return "绘本_首页v2";
    }

    /**
     * Any exception from cancel is printed and swallowed so binding carries on.
     */
    public void cancelJumpAnimation(){
        try {
            if (this.jumpAnimator!=null){
                this.jumpAnimator.cancel();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Waits 300ms and then snaps the view back to translationY 0 with a zero-length animator on
     * the main thread; JumpListener calls this when a looping hop ends.
     */
    final void resetTranslation(View view){
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, animationProperty,0);
                animator.setDuration(0);
                animator.start();
            }
        },300);
    }

    private void jumpOnce(View view){
        Log.i(logTag,"jump once animation");
        //这里采用多个点坐标的方式实现跳动的效果
        // Nine keyframes over 1800ms give eight 225ms steps: two hops in the first 900ms, then
        // 900ms at rest. repeatCount 1 plays it twice, 3600ms in all, starting 200ms after
        // binding. The animator is stored on the view at once, so a rebind cancels it even
        // before the hop starts.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, animationProperty,0,-jumpDistance,0,-jumpDistance,0,0,0,0,0);
        animator.setDuration(1800);
        animator.setRepeatCount(1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(200);
        view.setTag(animator);
        animator.start();
    }

    /**
     * Payload of the EventMessage posted after a successful open.
     */
    public enum ClickAction{
        CLICK,
    }



    /**
     * Schedules JumpStarter on the main looper after delay milliseconds; a null view schedules
     * nothing.
     */
    private void  postJumpAnimation(ItemViewHolder holder,View view, long delay,LessonNode node){
        Log.i(logTag,"执行动画");
        if (view==null){
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new JumpStarter(this,view, holder, node),delay);
    }

    /**
     * Inner class so it can read screenWidth, compactLayout, viewModel and logTag from the
     * adapter.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder{
        ImageView starIcon;
        ConstraintLayout container;
        ConstraintLayout contentLayout;
        CornerImageView coverImage;
        TextView label;
        LottieFixView completeLottie;
        HomeEveryStudyLottie starCountView;
        /**
         * Looping hop for this card; JumpStarter cancels and replaces it, and bindItem cancels it
         * on rebind.
         */
        ObjectAnimator jumpAnimator=null;
        String boundCoverUrl;
        ItemViewHolder(View itemView){
            super(itemView);
            container=itemView.findViewById(R.id.every_study_gold_out_contain);
            contentLayout=itemView.findViewById(R.id.every_study_gold_contain);
            coverImage=itemView.findViewById(R.id.every_study_gold_iv);
            starIcon=itemView.findViewById(R.id.every_study_gold_lock);
            label=itemView.findViewById(R.id.every_study_gold_open);
            starCountView=itemView.findViewById(R.id.every_study_gold_lottie);
            completeLottie=itemView.findViewById(R.id.every_study_gold_complete_view);
            // With a 1080px short side the normal card gets padding 5 and width 299; compact gets
            // padding 2, width 216 and height 254 (each truncated by the int cast).
            int padding=(int) (screenWidth*0.0053333333F);
            int width=(int) (screenWidth*0.27733332F);
            if (compactLayout){
                padding=(int) (screenWidth*0.0026041667F);
                width=(int) (screenWidth*0.20052083F);
            }
            ConstraintLayout.LayoutParams clp=(ConstraintLayout.LayoutParams) contentLayout.getLayoutParams();
            clp.width=width;
            if (compactLayout){
                // The ratio is cleared so the explicit compact height is used instead.
                clp.dimensionRatio="";
                clp.height=(int) (screenWidth*0.23567708F);
            }
            contentLayout.setLayoutParams(clp);
            contentLayout.setPadding(padding,padding,padding,padding);
            if (compactLayout){
                ConstraintLayout.LayoutParams coverLp=(ConstraintLayout.LayoutParams)coverImage.getLayoutParams();
                coverLp.dimensionRatio="150:177";
                coverImage.setLayoutParams(coverLp);
            }
            // Registered once per holder, not per bind, so the callback is never added twice to
            // the same view.
            completeLottie.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    Log.i(logTag,"对勾动画执行完的回调");
                    if(viewModel!=null){
                        StarState ss = new StarState();
                        ss.changed = true;
                        viewModel.postState(ss);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }
    /**
     * Plays a sound resource together with the check animation; its end triggers the StarState
     * post in ItemViewHolder.
     */
    private void playGoldLottie(ItemViewHolder holder){
        if (holder==null){
            return;
        }
        SoundPlayer.play(context,2131689476);
        holder.completeLottie.setVisibility(View.VISIBLE);
        holder.completeLottie.setAnimation("everystudy_gold_compsour.json");
        holder.completeLottie.playAnimation();
    }

    /**
     * The star view is made visible only for a positive count, but showStars is called with the
     * view model either way.
     */
    private void updateStartCount(LessonNode node,ItemViewHolder holder){
        if (node==null||holder==null){
            return;
        }
        if (node.getStars()>0){
            holder.starCountView.setVisibility(View.VISIBLE);
        }
        holder.starCountView.showStars(node.getStars(),viewModel);
    }

    /**
     * Does nothing when the icon is hidden; otherwise bias 0.4 for a first-lock node, 0.5 for
     * others.
     */
    private void applyImageBias(ImageView imageView,boolean visible,boolean firstLock){
        if(imageView!=null&&visible){
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            if(firstLock){
                lp.verticalBias=0.4F;
            }else{
                lp.verticalBias=0.5F;
            }
            imageView.setLayoutParams(lp);
        }
    }
}
