/*
 * Wraps five backend calls. Each posts a JSONObject to a fixed path through RequestHelper.request
 * and turns the finished HttpTask into exactly one Callback2 onSuccess or onFail, or no call at
 * all when the callback is null. A request counts as successful only when result.success is true
 * and result.data is non-null. getWordBooks also builds a WordBookInfo from the data; the other
 * calls pass a code string or null to onSuccess.
 */
package com.alvevel.reading.app.reciteword.network;

import com.alvevel.reading.app.reciteword.book.WordBookInfo;
import com.obvalia.network.HttpTask;

import app.display.RequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class WordBookApi {
    /**
     * onFail carries a user-facing message for getWordBooks and an empty string for every other
     * call here.
     */
    public interface Callback2<T> {
        void onSuccess(T result);
        void onFail(String error);
    }

    /**
     * 获取词书列表
     */
    public static void getWordBooks(final Callback2<WordBookInfo> callback2) {
        RequestHelper.request("/ugc/word/books/get", new JSONObject(), new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask httpTask) {
                if (httpTask.result.success) {
                    if (httpTask.result.data != null) {
                        try {
                            // getJSONObject throws when "ent" or "ext" is absent or not an object,
                            // and that lands in the catch as a data error rather than a partial
                            // result.
                            JSONObject jsonObject = httpTask.result.data.getJSONObject("ent");
                            WordBookInfo wordBookInfo = new WordBookInfo(jsonObject);

                            JSONObject rotutesJson = httpTask.result.data.getJSONObject("ext");
                            // Routes come from "ext", alongside the book list from "ent", so
                            // onSuccess receives both together.
                            wordBookInfo.parseRoutes(rotutesJson);

                            if (callback2 != null) {
                                callback2.onSuccess(wordBookInfo);
                            }
                        } catch (JSONException e) {
                            if (callback2 != null) {
                                callback2.onFail("后台返回数据出错 ");
                            }
                        }
                    } else {
                        if (callback2 != null) {
                            callback2.onFail("后台返回数据出错 ");
                        }
                    }
                } else {
                    if (callback2 != null) {
                        callback2.onFail("网络异常");
                    }
                }
            }
        });
    }

    /**
     * 获取邀请码
     */
    public static void fetchInviteCode(int codetype, String busskey, final Callback2<String> callback2) {
        // A put failure is only printed, so the request is still sent with whatever params were
        // set.
        JSONObject params = new JSONObject();
        try {
            params.put("codetype", codetype);
            params.put("busskey", busskey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestHelper.request("/specialoffer/get/invitecode", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask httpTask) {
                if (httpTask.result.success) {
                    if (httpTask.result.data != null) {
                        if (callback2 == null) return;
                        // A missing "ent" reports onFail, while an "ent" without "code" reports
                        // success with an empty code.
                        JSONObject ent = httpTask.result.data.optJSONObject("ent");
                        if (ent != null) {
                            String code =  ent.optString("code", "");

                            callback2.onSuccess(code);
                        } else {
                            callback2.onFail("");
                        }
                    } else {
                        if (callback2 == null) return;
                        callback2.onFail("");
                    }
                } else {
                    if (callback2 == null) return;
                    callback2.onFail("");
                }
            }
        });
    }

    /**
     * 上传分享信息
     */
    public static void setShareRecord(final Callback2 callback2) {
        RequestHelper.request("/ugc/word/user/share/set", new JSONObject(), new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask httpTask) {
                if (httpTask.result.success) {
                    if (httpTask.result.data != null) {
                        if (callback2 == null) return;
                        callback2.onSuccess(null);
                    } else {
                        if (callback2 == null) return;
                        callback2.onFail("");
                    }
                } else {
                    if (callback2 == null) return;
                    callback2.onFail("");
                }
            }
        });
    }

    /**
     * 重置词书
     */
    public static void resetWordBook(long bookId, final Callback2 callback2) {
        // The book id is sent under the same "wordbookid" key that WordBookInfo reads.
        JSONObject params = new JSONObject();
        try {
            params.put("wordbookid", bookId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestHelper.request("/ugc/word/user/book/reset", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask httpTask) {
                if (httpTask.result.success) {
                    if (httpTask.result.data != null) {
                        if (callback2 == null) return;
                        callback2.onSuccess(null);
                    } else {
                        if (callback2 == null) return;
                        callback2.onFail("");
                    }
                } else {
                    if (callback2 == null) return;
                    callback2.onFail("");
                }
            }
        });
    }

    /**
     * 设置现在学习的词书
     */
    public static void setCurrentWordBook(long bookId, final Callback2 callback2) {
        // Same request shape as resetWordBook, against a different path.
        JSONObject params = new JSONObject();
        try {
            params.put("wordbookid", bookId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestHelper.request("/ugc/word/user/book/set", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask httpTask) {
                if (httpTask.result.success) {
                    if (httpTask.result.data != null) {
                        if (callback2 == null) return;
                        callback2.onSuccess(null);
                    } else {
                        if (callback2 == null) return;
                        callback2.onFail("");
                    }
                } else {
                    if (callback2 == null) return;
                    callback2.onFail("");
                }
            }
        });
    }
}
