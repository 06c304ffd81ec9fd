/*
 * Process-wide holder, created lazily through getInstance, of commodities loaded from the random
 * sell endpoint, which callers cycle through with nextItem. loadRandomSells replaces the list
 * after a successful response and posts kRandomListUpdate on EventBus. The class also builds a
 * floating animation that moves a view along a random curve across its parent while rotating it.
 * Bitmap processing runs on an AsyncTask, and its result comes back on the main thread.
 */
package app.growth.commodity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.view.View;

import com.obvalia.network.HttpTask;
import com.obvalia.utils.AppContext;
import app.picture.BitmapUtils;
import com.obvalia.utils.EventMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.ApiClient;
import app.util.DeviceUtils;
import app.widget.BezierEvaluator;

public class RandomSellManager {
    private static RandomSellManager instance;
    private final List<CommodityItem> items = new ArrayList<>();
    /**
     * Starts at -1 so the first nextItem call returns index 0.
     */
    private int currentIndex = -1;

    public enum RandomUpdateEvent {
        kRandomListUpdate,
    }

    public static RandomSellManager getInstance() {
        if (null == instance) {
            instance = new RandomSellManager();
        }
        return instance;
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * When first is true the view moves from -120dp, left of the parent, to parentWidth; otherwise
     * it moves back from parentWidth to -120dp. The start and end heights are random within
     * paddingTop to paddingTop plus totalLength, where totalLength is parentHeight minus 20dp. The
     * path comes from BezierEvaluator with one control point.
     */
    public Animator createFloatAnimator(final View view, int parentHeight, int parentWidth, int paddingTop, int direction, boolean first) {
        int delta = DeviceUtils.dpToPx(-120, AppContext.getContext());
        int totalLength = parentHeight - DeviceUtils.dpToPx(20, AppContext.getContext());
        int start, end;
        start = first ? delta : parentWidth;
        end = first ? parentWidth : delta;

        int startValue = (int) (Math.random() *totalLength) + paddingTop;
        int endValue = (int) (Math.random() *totalLength) + paddingTop;
        int controlValueX = parentWidth/2;
        // The control point sits at mid width, at the top padding when the two heights sum past
        // totalLength and at the bottom otherwise; for example, with paddingTop 0 and totalLength
        // 1000, heights 700 and 500 sum to 1200, so the control y is 0.
        int controlValueY = startValue + endValue > totalLength ? paddingTop : paddingTop + totalLength;
        // Duration is 8 to 14 whole seconds, a random value in [0, 7) plus 8, truncated.
        int deltaTime = (int) ((Math.random() * 7.0) + 8);

        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(new Point(controlValueX,controlValueY)),new Point(start,startValue),new Point(end,endValue));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point point = (Point) animation.getAnimatedValue();
                view.setTranslationX(point.x);
                view.setTranslationY(point.y);
            }
        });
        valueAnimator.setDuration(deltaTime * 1000);
        // Only direction 0 rotates, by the seconds times a random 30 to 89 degrees; for example,
        // 10 s at 45 gives 450 degrees. Any other direction animates from 0 to 0.
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", 0, deltaTime * (direction == 0 ? (int) (Math.random() * 60.0 + 30.0) : 0));
        rotateAnimator.setDuration(deltaTime * 1000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimator, rotateAnimator);
        return animatorSet;
    }

    public CommodityItem nextItem() {
        // Advances cyclically; for example, with 3 items, successive calls return indexes 0, 1, 2,
        // 0.
        currentIndex = (++currentIndex) % items.size();
        return items.get(currentIndex);
    }

    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * Each call starts a new AsyncTask. BitmapUtils.process runs in doInBackground, and
     * onPostExecute hands its result to the callback on the main thread.
     */
    public void processBitmap(Bitmap bitmap, BitmapCallback callback) {
        BitmapTask bitmapTask = new BitmapTask(callback);
        bitmapTask.execute(bitmap);
    }

    private static class BitmapTask extends AsyncTask<Bitmap, Void, Bitmap> {
        private final BitmapCallback callback;
        public BitmapTask(BitmapCallback callback) {
            this.callback = callback;
        }

        @Override
        protected Bitmap doInBackground(Bitmap... bitmaps) {
            return BitmapUtils.process(bitmaps[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            callback.onBitmapReady(bitmap);
        }
    }

    public void loadRandomSells() {
        JSONObject param = new JSONObject();
        ApiClient.request("/base/growthsystem/commodity/random/sell/uid/list", param, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask httpTask) {
                if (httpTask.response.success) {
                    // The list is cleared only on success, so a failed request keeps the previous
                    // items. The update event is posted on every success, even when no items were
                    // parsed.
                    items.clear();
                    JSONObject ent = httpTask.response.data.optJSONObject("ent");
                    JSONArray jsonArray = ent == null ? null : ent.optJSONArray("items");
                    if (null != jsonArray) {
                        for (int i = 0, size = jsonArray.length(); i < size; i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            CommodityItem item = new CommodityItem();
                            item.fillFromJson(jsonObject);
                            items.add(item);
                        }
                    }
                    de.greenrobot.event.EventBus.getDefault().post(new EventMessage(RandomUpdateEvent.kRandomListUpdate));
                }
            }
        });
    }
}
