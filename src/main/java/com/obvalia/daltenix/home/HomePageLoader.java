/*
 * Loads home page sections for one book type page by page and turns each returned item into a
 * typed model chosen by its numeric type. Until a network response has once been saved to the
 * cache, each load first emits the cached JSON, wrapped as a successful task, and then the live
 * response; afterwards only the network is asked. Each emission is parsed on the main thread into
 * a filtered model list for the listener. offset and hasMore are taken from the response for the
 * next page. refresh restarts from offset 0, and hasMore both reports the flag and triggers the
 * next page.
 */
package com.obvalia.daltenix.home;

import androidx.annotation.NonNull;

import com.alvevel.business.util.NetworkCache;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obvalia.network.FormRequest;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.newpicturebook.model.AgeBookModel;
import com.obvalia.daltenix.newpicturebook.model.BannerModel;
import com.obvalia.daltenix.newpicturebook.model.ChoiceModel;
import com.obvalia.daltenix.newpicturebook.model.DailyLearnModel;
import com.obvalia.daltenix.newpicturebook.model.EntryModel;
import com.obvalia.daltenix.newpicturebook.model.HotBooksModel;
import com.obvalia.daltenix.newpicturebook.model.IpModel;
import com.obvalia.daltenix.newpicturebook.model.DaltenixHomeBaseModel;
import com.obvalia.daltenix.newpicturebook.model.PrizeModel;
import com.obvalia.daltenix.newpicturebook.model.PublishModel;
import com.obvalia.daltenix.newpicturebook.model.QualityModel;
import com.obvalia.utils.Logger2;

import apm.log.ApmLogger;
import app.net.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageLoader {

    int bookType;
    boolean compact;

    private int offset = 0;
    private int pageNum = 1;
    /**
     * Full set of section types requested for book types other than 1.
     */
    private int[] types = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    private Gson gson;
    JSONArray typesJson = new JSONArray();
    private boolean hasMore = true;

    /**
     * Maps a section type to its model class; items whose type has no entry are skipped during
     * parsing.
     */
    private Map<Integer, Class<? extends DaltenixHomeBaseModel>> modelTypes = new HashMap<>();

    private void fillModelTypes() {
        modelTypes.put(1, BannerModel.class);
        modelTypes.put(2, EntryModel.class);
        modelTypes.put(3, PublishModel.class);
        modelTypes.put(4, AgeBookModel.class);
        modelTypes.put(5, HotBooksModel.class);
        modelTypes.put(6, PrizeModel.class);
        modelTypes.put(7, IpModel.class);
        modelTypes.put(8, ChoiceModel.class);
        modelTypes.put(9, QualityModel.class);
        modelTypes.put(10, DailyLearnModel.class);
    }

    /**
     * Drops sections that would render empty. A banner needs a first banner entry with at least
     * one resource, and the hot books, choice and age sections need a non-empty list; all other
     * types pass.
     */
    private boolean isValidModel(int type, DaltenixHomeBaseModel model) {
        switch (type) {
            case 1: {
                BannerModel bannerModel = (BannerModel) model;
                if (bannerModel.info == null || bannerModel.info.bannerInfos == null || bannerModel.info.bannerInfos.size() <= 0) {
                    return false;
                }
                List<BannerModel.Resources> resourcesList = bannerModel.info.bannerInfos.get(0).resources;
                return resourcesList != null && resourcesList.size() > 0;
            }
            case 8: {
                ChoiceModel choiceModel = (ChoiceModel) model;
                return !(choiceModel.info.choiceinfos == null || choiceModel.info.choiceinfos.size() == 0);
            }
            case 5: {
                HotBooksModel hotBooksModel = (HotBooksModel) model;
                return !(hotBooksModel.info == null || hotBooksModel.info.rankinfos == null || hotBooksModel.info.rankinfos.size() == 0);
            }
            case 4: {
                AgeBookModel ageBookModel = (AgeBookModel) model;
                return !(ageBookModel.info.ageinfos == null || ageBookModel.info.ageinfos.size() == 0);
            }
            default:
                return true;
        }
    }

    public interface HomeListener {
        void onResult(List<DaltenixHomeBaseModel> modelList, boolean hasMore, boolean fromRemote);

        void onError(boolean fromRemote);
    }

    private HomeListener listener;

    public void setListener(HomeListener listener) {
        this.listener = listener;
    }

    private String getCacheKey() {
        String key;
        if (bookType == 1) {
            key = "";
        } else {
            key = "";
        }

        return compact ? key + "" : key;
    }

    // Until the cache has been written once, the cached page is emitted before the network page
    private io.reactivex.Observable<HttpTask> fetchData(boolean sendRequest) {
        if (cacheLoaded) {
            return fetchHomepage(sendRequest);
        } else {
            // concatMap subscribes to the cache observable and, only after it completes, to the
            // network one, so the cached page is delivered first.
            return io.reactivex.Observable.fromArray(new io.reactivex.Observable[]{fetchCache(), fetchHomepage(sendRequest)}).concatMap(new io.reactivex.functions.Function() {
                @Override
                public Object apply(@NonNull Object observable) throws Exception {
                    return observable;
                }
            });
        }
    }

    /**
     * Becomes true after the first successful refresh response is saved to the cache, which ends
     * further cache reads and writes.
     */
    private boolean cacheLoaded = false;

    private io.reactivex.Observable<HttpTask> fetchHomepage(final boolean sendRequest) {
        // Emits the single task from the request callback and then completes.
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<HttpTask>() {
            @Override
            public void subscribe(@NonNull final io.reactivex.ObservableEmitter<HttpTask> emitter) {
                JSONObject request = new JSONObject();
                try {
                    // pagenum stays 1 while offset follows the last response.
                    request.put("types", typesJson);
                    request.put("offset", offset);
                    request.put("pagenum", pageNum);
                    request.put("booktype", bookType);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ApiClient.requestWithTag("picture", "/ugc/daltenix/library/homepage", request, new HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        emitter.onNext(task);
                        emitter.onComplete();
                    }
                });
            }
        }).observeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(new io.reactivex.functions.Function<HttpTask, io.reactivex.ObservableSource<HttpTask>>() {
            @Override
            public io.reactivex.ObservableSource<HttpTask> apply(@NonNull HttpTask httpTask) {
                // Only a load started by refresh writes the cache, only once, and only for a
                // successful response with data; the write runs on an io thread because of the
                // observeOn above.
                if (sendRequest && !cacheLoaded) {
                    if (httpTask.response != null && httpTask.response.success && httpTask.response.data != null) {
                        cacheLoaded = true;
                        NetworkCache.INSTANCE.saveCache(getCacheKey(), httpTask.response.data);
                    }
                }
                return io.reactivex.Observable.just(httpTask);
            }
        });
    }

    private io.reactivex.Observable<HttpTask> fetchCache() {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<HttpTask>() {
            @Override
            public void subscribe(@NonNull io.reactivex.ObservableEmitter<HttpTask> emitter) {
                // A missing cache entry becomes an empty object, which the parser finds has no ent
                // and ignores.
                JSONObject cpr = NetworkCache.INSTANCE.loadJsonObject(getCacheKey());
                if (cpr == null) {
                    cpr = new JSONObject();
                }

                // The cached JSON is dressed as a successful task for the homepage path, so
                // loadPage can treat it like a network response.
                HttpTask task = new FormRequest("/ugc/daltenix/library/homepage", null, null, null);
                HttpClient.HttpResult response = new HttpClient.HttpResult();
                response.success = true;
                response.data = cpr;
                task.response = response;

                emitter.onNext(task);
                emitter.onComplete();
            }
        });
    }

    public HomePageLoader(int type, @NonNull HomeListener listener, boolean compact) {
        this.bookType = type;
        this.compact = compact;
        // Book type 1 asks for types 1, 2, 3, 7, 8, 9 and 10, other book types for 1 through 10,
        // and compact mode drops type 2 in both cases; so compact book type 1 sends 1, 3, 7, 8, 9,
        // 10.
        if (type == 1) {
            typesJson.put(1);
            if (!compact) {
                typesJson.put(2);
            }
            typesJson.put(3);
            typesJson.put(7);
            typesJson.put(8);
            typesJson.put(9);
            typesJson.put(10);
        } else {
            for (int i : types) {
                if (compact && i == 2) continue;

                typesJson.put(i);
            }
        }

        // The exclusion strategy applies only when this Gson serializes, so fields named
        // commoninfo are still filled by the fromJson calls in loadPage.
        gson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                if ("commoninfo".equals(fieldAttributes.getName())) {
                    return true;
                }

                return false;
            }

            @Override
            public boolean shouldSkipClass(Class<?> aClass) {
                return false;
            }
        }).create();
        setListener(listener);
        fillModelTypes();
    }

    private void notifySuccess(List<DaltenixHomeBaseModel> modelList, boolean hasMore, boolean fromRemote) {
        if (listener != null) {
            listener.onResult(modelList, hasMore, fromRemote);
        }
    }

    private void notifyError(boolean fromRemote) {
        if (listener != null) {
            listener.onError(fromRemote);
        }
    }

    private void logError(String message) {
        ApmLogger.logEvent(bookType + "", "", message);
    }

    private void loadPage(boolean refresh) {
        // The fetch chain subscribes on an io thread and delivers each task on the main thread,
        // where the listener is called.
        fetchData(refresh).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<HttpTask>() {
            @Override
            public void accept(HttpTask task) throws Exception {
                if (task.response != null) {
                    if (task.response.success && task.response.data != null) {
                        JSONObject result = task.response.data.optJSONObject("ent");
                        // A response without ent produces no callback at all, neither success nor
                        // error.
                        if (result == null) return;
                        hasMore = result.optBoolean("more", false);
                        // The returned offset becomes the start of the next page; a missing value
                        // resets it to 0.
                        offset = result.optInt("offset", 0);
                        JSONArray items = result.optJSONArray("items");
                        if (items != null) {
                            try {
                                List<DaltenixHomeBaseModel> modeList = new ArrayList<>();

                                for (int i = 0; i < items.length(); i++) {
                                    JSONObject item = items.getJSONObject(i);
                                    int type = item.optInt("type");
                                    Logger2.debug("reading_log type is " + type + " \n strint is " + item.toString());
                                    // Items of unknown type are skipped, and items that fail
                                    // isValidModel are dropped, so the model list can be shorter
                                    // than items.
                                    if (!modelTypes.containsKey(type)) continue;
                                    DaltenixHomeBaseModel model = gson.fromJson(item.toString(), modelTypes.get(type));
                                    if (isValidModel(type, model)) {
                                        modeList.add(model);
                                    }
                                }

                                // fromRemote receives the refresh flag, so both the cached and the
                                // network page of a refresh are reported with true.
                                notifySuccess(modeList, hasMore, refresh);

                            } catch (JSONException e) {
                                // A malformed item aborts the whole page: no listener callback
                                // runs, and the error is logged with the URL.
                                e.printStackTrace();
                                logError(task.getUrl() + " " + e.getMessage());
                            }

                        }
                    } else {
                        notifyError(refresh);
                        logError(task.response.errorCode + task.response.getErrorMessage() + task.getUrl());
                    }
                } else {
                    notifyError(refresh);
                    logError(task.getUrl() + "");
                }
            }
        });
    }

    /**
     * Starts loading the next page whenever more pages are expected, and returns the flag as it
     * stood before that load answers.
     */
    public boolean hasMore() {
        if (hasMore) {
            loadPage(false);
        }
        return hasMore;
    }

    /**
     * Resets the offset and loads with refresh set, which on the first refresh also allows the
     * cache write.
     */
    public void refresh() {
        offset = 0;
        loadPage(true);
    }
}
