/*
 * Decides whether the home pop-up ad may be shown now, and records each showing it allows. showAd
 * skips VIP accounts and chains loadStrategies into shouldShowAd. loadStrategies fetches
 * per-position limits once and caches them. shouldShowAd lazily reads the persisted impression
 * record, compares the position's daily count and last showing time with its strategy, then
 * updates the record and saves it. The Boolean result reaches ShowAdOnCheckCallback on the main
 * thread. The singleton owns the strategy cache and the in-memory record that every check shares.
 */
package com.alvevel.reading.app.ad;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.FileUtil;
import com.obvalia.utils.StorageManager;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.util.JsonUtil;
import com.alvevel.business.widget.dialog.DialogListenerAdapter;
import app.net.ApiClient;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdImpressionManager {
    /**
     * volatile makes double-checked locking in getInstance work: a thread that sees a non-null
     * instance also sees it fully constructed.
     */
    private static volatile AdImpressionManager instance;
    /**
     * Keyed by strategy id, which is the ad position id. Once filled it is reused for the life of
     * the process, so strategy changes on the server are not picked up while the process runs.
     */
    private Map<Long, AdStrategy> strategyMap = new HashMap<>();
    /**
     * Formats in the device's default time zone, so a new day starts at local midnight.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Null until the first check. After that it is either read from the file or created fresh, and
     * it stays in memory, so the file is read at most once per process.
     */
    private AdImpressionInfos impressionInfos;

    private AdImpressionManager() {
    }

    /**
     * Returns the cached map when it already holds strategies; otherwise each subscription makes
     * one request. A failed response, or one without ent.strategy, falls back to a single built-in
     * strategy for position 1: 4 showings, 300 s apart. An empty strategy array leaves the map
     * empty, so the next call requests again.
     */
    private synchronized Observable<Map<Long, AdStrategy>> loadStrategies() {
        if (!strategyMap.isEmpty()) {
            return Observable.just(strategyMap);
        }
        return Observable.create(new ObservableOnSubscribe<Map<Long, AdStrategy>>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<Map<Long, AdStrategy>> emitter) throws Exception {
                ApiClient.requestWithTag(null, "/ugc/daltenix/ad/strategy/get", null, new HttpTask.TaskFinishListener() {
                    @Override
                    public synchronized void onTaskFinish(HttpTask task) {
                        try {
                            JSONArray array = null;
                            if (task.response.success) {
                                JSONObject ent = task.response.data.optJSONObject("ent");
                                if (ent != null) {
                                    array = ent.optJSONArray("strategy");
                                }
                            }
                            if (array == null) {
                                array = new JSONArray("[{\"id\":1,\"times\":4,\"interval\":300}]");
                            }
                            int len = array.length();
                            Gson gson = new Gson();
                            for (int i = 0; i < len; i++) {
                                AdStrategy strategy = gson.fromJson(array.get(i).toString(), AdStrategy.class);
                                // A later duplicate id replaces an earlier one. Entries go into
                                // the shared map, which cached calls also return.
                                strategyMap.put(strategy.getId(), strategy);
                            }
                            // emit the loaded strategies, then complete
                            emitter.onNext(strategyMap);
                            emitter.onComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure or any other exception goes to onError unless the
                            // subscriber has already gone; showAd's error consumer only prints it.
                            if (!emitter.isDisposed()) {
                                emitter.onError(e);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The same file is read lazily in shouldShowAd and rewritten after each allowed showing.
     */
    private String getImpressionFilePath() {
        return StorageManager.getInstance().getDir() + "ADStrategyInfos.dat";
    }

    public static AdImpressionManager getInstance() {
        if (instance == null) {
            synchronized (AdImpressionManager.class) {
                if (instance == null) {
                    instance = new AdImpressionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Picks the strategy for posId, then decides and records the showing under the manager's lock.
     * A true result has already been counted and saved.
     */
    private Observable<Boolean> shouldShowAd(final long posId) {
        return loadStrategies()
                .flatMap(new io.reactivex.functions.Function<Map<Long, AdStrategy>, ObservableSource<AdStrategy>>() {
                    @Override
                    public synchronized ObservableSource<AdStrategy> apply(
                            @NonNull Map<Long, AdStrategy> longAdStrategyMap) {
                        AdStrategy strategy = longAdStrategyMap.get(posId);
                        // Positions without a server strategy get the same defaults as the
                        // built-in one: 4 per day, 300 s apart.
                        if (strategy == null) {
                            strategy = new AdStrategy(posId, 4, 300);
                        }
                        return Observable.just(strategy);
                    }
                })
                .flatMap(new io.reactivex.functions.Function<AdStrategy, ObservableSource<Boolean>>() {
                    @Override
                    public synchronized ObservableSource<Boolean> apply(@NonNull AdStrategy strategy) {
                      // Locks the manager itself, the same monitor as loadStrategies. This stops
                      // concurrent checks from interleaving reads and updates of impressionInfos
                      // and the file.
                      synchronized (AdImpressionManager.this) {
                        if (impressionInfos == null) {
                            // One-time load of the saved record. When the read yields no object,
                            // impressionInfos stays null and a fresh record is started below.
                            JSONObject object = FileUtil.readJsonObject(new File(getImpressionFilePath()), "UTF-8");
                            if (object != null) {
                                impressionInfos =
                                        JsonUtil.fromJson(object.toString(), AdImpressionInfos.class);
                            }
                        }
                        long timestamp = System.currentTimeMillis();
                        String nowDay = dayFormat.format(new Date(timestamp));
                        List<AdImpressionInfos.AdImpression> impressions;
                        AdImpressionInfos.AdImpression impression = null;
                        boolean shouldShowAd = true;
                        // With no record at all, the first showing is allowed and counted as 1 for
                        // this position.
                        if (impressionInfos == null) {
                            impressionInfos = new AdImpressionInfos();
                            impressionInfos.setDay(nowDay);
                            impressionInfos.setPositions(new ArrayList<AdImpressionInfos.AdImpression>());
                            impression = new AdImpressionInfos.AdImpression(timestamp, posId, 1);
                            impressionInfos.getPositions().add(impression);
                        } else {
                            impressions = impressionInfos.getPositions();
                            // A stored record without a positions list gets an empty one, so the
                            // lookups below work.
                            if (impressions == null) {
                                impressions = new ArrayList<>();
                                impressionInfos.setPositions(impressions);
                            }
                            // Same day: find this position's entry by id; if there are duplicates,
                            // the first match wins.
                            if (TextUtils.equals(nowDay, impressionInfos.getDay())) {
                                for (int i = 0; i < impressions.size(); i++) {
                                    if (impressions.get(i).getPos_id() == posId) {
                                        impression = impressions.get(i);
                                        break;
                                    }
                                }
                                // Blocked when the daily count is used up or the interval has not
                                // passed. Example with times 4 and interval 300: an entry with
                                // times 2 and pre_time T, checked at T+200000 ms, is refused
                                // because 200000 < 300000. At T+301000 ms it passes and becomes
                                // times 3 with pre_time now. Once times reaches 4, every later
                                // check that day returns false.
                                if (impression != null) {
                                    //找到了对应广告位
                                    if (impression.getTimes() >= strategy.getTimes() || timestamp < impression.getPre_time() + strategy.getInterval() * 1000) {
                                        //不可展示
                                        shouldShowAd = false;
                                    } else {
                                        impression.setTimes(impression.getTimes() + 1);
                                        impression.setPre_time(timestamp);
                                    }
                                } else {
                                    //没找到对应广告位
                                    AdImpressionInfos.AdImpression imp = new AdImpressionInfos.AdImpression(timestamp, posId, 1);
                                    // A position first seen today is allowed without a limit check
                                    // and starts at 1.
                                    impressionInfos.getPositions().add(imp);
                                }
                            } else {
                                // New day: every stored position is reset to 0 with no last time,
                                // and this position counts as its first showing of the day, so
                                // yesterday's interval does not carry over.
                                impressionInfos.setDay(nowDay);
                                for (int i = 0; i < impressions.size(); i++) {
                                    AdImpressionInfos.AdImpression each = impressions.get(i);
                                    each.setTimes(0);
                                    each.setPre_time(0);
                                    if (each.getPos_id() == posId) {
                                        each.setTimes(1);
                                        each.setPre_time(timestamp);
                                        impression = each;
                                    }
                                }
                                if (impression == null) {
                                    //没找到对应广告位
                                    AdImpressionInfos.AdImpression imp = new AdImpressionInfos.AdImpression(timestamp, posId, 1);
                                    impressionInfos.getPositions().add(imp);
                                }
                            }
                        }
                        if (shouldShowAd) {
                            //true的情况下才保存次数
                            try {
                                // A write failure is printed and ignored; the in-memory record
                                // keeps the update.
                                JSONObject o = new JSONObject(JsonUtil.toJson(impressionInfos));
                                FileUtil.writeJsonObject(o, new File(getImpressionFilePath()), "UTF-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return Observable.just(shouldShowAd);
                      }
                    }
                });
    }

    /**
     * For VIP accounts nothing happens: no check, no ad and no tips dialog. Otherwise the check
     * for position 1, which does file access and a request, runs on the io scheduler. The result
     * is delivered on the main thread; errors are only printed, and no dialog follows.
     */
    public void showAd(FragmentActivity activity, DialogListenerAdapter listener) {
        if (AppHolder.getInstance().getAccount().isVip()) {
            return;
        }
        shouldShowAd(1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ShowAdOnCheckCallback(this, activity, listener), new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }
}
