/*
 * A web view that serves a paged book page through an "MWT" JavaScript bridge. The page calls
 * handlers to fetch book info, report that its resources are ready, report page changes and
 * download files. It also registers callbacks that native code fires later through the notify
 * methods and the pause and resume overrides. Book state passed to notifyBookInfoChanged is cached
 * in fields so a later getBookInfo request gets the same payload. Page-set and resource-ready
 * events go to the single PageCallback given to setCallback.
 */
package com.obvalia.daltenix.learn.ui.click;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.BaseWebView;
import cn.cydevex.webview.ResourceManager;

import com.obvalia.daltenix.learn.ui.common.dictionary.PageItem;
import com.obvalia.utils.Logger2;

import analytics.report.JsonMap;

import java.util.List;

import org.json.JSONArray;

public class ClickListenerWebView extends BaseWebView {

    /**
     * Callbacks the page hands over through the matching on* handlers. A later registration
     * replaces an earlier one. Each stays null until the page registers, so native notifications
     * sent before that are dropped.
     */
    private WebBridge.ResultCallback audioStartCallback;
    private WebBridge.ResultCallback audioEndCallback;
    private WebBridge.ResultCallback pageSetCallback;
    private WebBridge.ResultCallback bookInfoCallback;
    private WebBridge.ResultCallback resumeCallback;
    private WebBridge.ResultCallback pauseCallback;

    /**
     * Book state stored by notifyBookInfoChanged and replayed by getBookInfo; a null list means no
     * book info is available yet.
     */
    private List<PageItem> pageItems;
    private boolean isFirst;
    private boolean hadExceeded;
    private String bookName;
    /**
     * Set when the page calls pageResourceReady and never cleared in this class.
     */
    private boolean resourceReady;
    private PageCallback callback;

    public ClickListenerWebView(Context context) {
        super(context);
        registerHandlers();
        setAllowFileAccessFromFileURLs(true);
    }

    private void registerHandlers() {
        addJsHandler("MWT", "getBookInfo", new WebBridge.BridgeHandler() {

            @Override
            public boolean handle(JsonMap params, WebBridge.ResultCallback callback) {
                params.getString("bookid");
                // Without cached items the callback is not invoked, so this request gets no reply.
                // The page only gets data later if it registered onBookInfoChanged and
                // notifyBookInfoChanged then runs with non-null items.
                if (pageItems != null) {
                    JsonMap mRet = new JsonMap();
                    JSONArray array = new JSONArray();
                    for (PageItem pageItem : pageItems) {
                        array.put(pageItem.toJson());
                    }
                    mRet.put("items", array);
                    // pageCount is the list size, so three cached items give pageCount 3. The
                    // payload shape matches the one pushed by notifyBookInfoChanged.
                    mRet.put("pageCount", pageItems.size());
                    mRet.put("isFirst", isFirst);
                    mRet.put("hadExceeded", hadExceeded);
                    mRet.put("bookName", bookName);
                    Logger2.log("mwt==1getBookInfo:" + mRet.toString());
                    callback.onSuccess(mRet);
                }
                return true;
            }
        });
        addJsHandler("MWT", "onAudioStart", new WebBridge.BridgeHandler() {
            @Override
            public boolean handle(JsonMap params, WebBridge.ResultCallback callback) {
                // The callback is stored instead of answered; notifyAudioStarted completes it with
                // the page id and URL.
                audioStartCallback = callback;
                return true;
            }
        });
        addJsHandler("MWT", "onAudioEnded", new WebBridge.BridgeHandler() {
            @Override
            public boolean handle(JsonMap params, WebBridge.ResultCallback callback) {
                audioEndCallback = callback;
                return true;
            }
        });
        //加载完成
        addJsHandler("MWT", "pageResourceReady", new WebBridge.BridgeHandler() {
            @Override
            public boolean handle(JsonMap params, WebBridge.ResultCallback callback) {
                Logger2.log("mwt==pageResourceReady");
                // The flag is set before the listener runs, so isResourceReady already returns
                // true inside onResourceReady.
                resourceReady = true;
                if (ClickListenerWebView.this.callback != null) {
                    ClickListenerWebView.this.callback.onResourceReady();
                }
                callback.onSuccess(null);
                return true;
            }
        });
        //设置页码
        addJsHandler("MWT", "setPage", new WebBridge.BridgeHandler() {
            @Override
            public boolean handle(JsonMap params, WebBridge.ResultCallback callback) {
                // With null params the listener is not told, but the page is still acknowledged
                // with a null payload.
                if (params != null) {
                    long mPageid = params.getLong("pageid");
                    params.getString("setType");
                    Logger2.log("mwt==setPage:" + mPageid);
                    if (ClickListenerWebView.this.callback != null) {
                        ClickListenerWebView.this.callback.onPageSet(mPageid);
                    }
                }
                callback.onSuccess(null);
                return true;
            }
        });
        //JS监听bookInfo变化
        addJsHandler("MWT", "onBookInfoChanged", new WebBridge.BridgeHandler() {
            @Override
            public boolean handle(JsonMap params, WebBridge.ResultCallback callback) {
                ClickListenerWebView.this.bookInfoCallback = callback;
                return true;
            }
        });
        //JS监听setPage的回调
        addJsHandler("MWT", "onSetPage", new WebBridge.BridgeHandler() {
            @Override
            public boolean handle(JsonMap params, WebBridge.ResultCallback callback) {
                ClickListenerWebView.this.pageSetCallback = callback;
                return true;
            }
        });
        //下载文件到本地
        addJsHandler("MWT", "downloadResource", new WebBridge.BridgeHandler() {
            @Override
            public boolean handle(JsonMap params, WebBridge.ResultCallback callback) {
                // A null params map or an empty URL leaves the callback unanswered.
                if (params != null) {
                    String mUrl = params.getString("url");
                    params.getInt("type");
                    if (!TextUtils.isEmpty(mUrl)) {
                        // The download completes asynchronously. Failure is also delivered through
                        // onSuccess, carrying code and msg instead of url and localUrl, so the
                        // page has to tell the outcomes apart by which keys are present.
                        ResourceManager.getInstance().downloadResource(mUrl, new ResourceManager.DownloadListener2() {
                            @Override
                            public void onFailure(String url, int errorCode, String msg) {
                                JsonMap ret = new JsonMap();
                                ret.put("code", errorCode);
                                ret.put("msg", msg);
                                Logger2.log("mwt==downloadResource::onFail:" + ret.toString());
                                callback.onSuccess(ret);
                            }

                            @Override
                            public void onSuccess(boolean fromCache, String url, String localUrl) {
                                JsonMap ret = new JsonMap();
                                ret.put("url", url);
                                ret.put("localUrl", localUrl);
                                // fromCache is only logged and is not sent to the page.
                                Logger2.log("mwt==downloadResource::onSuccess:" + ret.toString() + " " + fromCache);
                                callback.onSuccess(ret);
                            }
                        });
                    }
                }
                return true;
            }
        });

        addJsHandler("MWT", "onResume", new WebBridge.BridgeHandler() {
            @Override
            public boolean handle(JsonMap params, WebBridge.ResultCallback callback) {
                ClickListenerWebView.this.resumeCallback = callback;
                return true;
            }
        });
        addJsHandler("MWT", "onPause", new WebBridge.BridgeHandler() {
            @Override
            public boolean handle(JsonMap params, WebBridge.ResultCallback callback) {
                ClickListenerWebView.this.pauseCallback = callback;
                return true;
            }
        });
    }

    /**
     * Every constructor calls this with true after the handlers are registered. Each call also
     * forces universal file-URL access off.
     */
    private void setAllowFileAccessFromFileURLs(boolean enable) {
        // The local page may read other file URLs; universal access from file URLs stays off.
        getSettings().setAllowUniversalAccessFromFileURLs(false);
        getSettings().setAllowFileAccessFromFileURLs(enable);
    }

    /**
     * Does nothing until the page has called onAudioEnded; otherwise it sends the page id and
     * audio URL.
     */
    public void notifyAudioEnded(long pageId, String url) {
        if (audioEndCallback != null) {
            JsonMap mRet = new JsonMap();
            mRet.put("pageid", pageId);
            mRet.put("url", url);
            Logger2.log("mwt==audioEnded:" + pageId + "  " + url);
            audioEndCallback.onSuccess(mRet);
        }
    }

    public void notifyAudioStarted(long pageId, String url) {
        if (audioStartCallback != null) {
            JsonMap mRet = new JsonMap();
            mRet.put("pageid", pageId);
            mRet.put("url", url);
            Logger2.log("mwt==audioStart:" + pageId + ", " + url);
            audioStartCallback.onSuccess(mRet);
        }
    }

    public boolean isResourceReady() {
        return resourceReady;
    }

    /**
     * Sends the new and previous page ids, so moving from page 4 to page 5 sends pageid 5 and
     * lastPageid 4.
     */
    public void notifyPageSet(long pageid, long lastPageid) {
        if (pageSetCallback != null) {
            JsonMap mRet = new JsonMap();
            mRet.put("pageid", pageid);
            mRet.put("lastPageid", lastPageid);
            Logger2.log("mwt==onSetPage:" + pageid + " ," + lastPageid);
            pageSetCallback.onSuccess(mRet);
        }
    }

    /**
     * The fields are updated even when no callback is registered or items is null, so a later
     * getBookInfo answers with this state. A null list makes getBookInfo go silent. The push to
     * the page happens only when the page has registered and items is non-null.
     */
    public void notifyBookInfoChanged(List<PageItem> items, String bookName, boolean isFirst, boolean hadExceeded) {
        this.pageItems = items;
        this.isFirst = isFirst;
        this.hadExceeded = hadExceeded;
        this.bookName = bookName;
        if (bookInfoCallback != null && items != null) {
            JsonMap mRet = new JsonMap();
            JSONArray array = new JSONArray();
            for (PageItem pageItem : pageItems) {
                array.put(pageItem.toJson());
            }
            mRet.put("items", array);
            mRet.put("pageCount", pageItems.size());
            mRet.put("isFirst", isFirst);
            mRet.put("hadExceeded", hadExceeded);
            mRet.put("bookName", bookName);
            Logger2.log("mwt==2getBookInfo:" + mRet.toString());
            bookInfoCallback.onSuccess(mRet);
        }
    }

    @Override
    public void onPauseWebView(boolean isFinishing) {
        super.onPauseWebView(isFinishing);
        if (pauseCallback != null) {
            Logger2.log("mwt==onPause params==null");
            pauseCallback.onSuccess(null);
        }
    }

    @Override
    public void onResumeWebView() {
        super.onResumeWebView();
        if (resumeCallback != null) {
            Logger2.log("mwt==onResume params==null");
            resumeCallback.onSuccess(null);
        }
    }

    /**
     * Receives bridge events from the page: the page id from setPage and the pageResourceReady
     * signal.
     */
    public interface PageCallback {
        void onPageSet(long pageid);

        void onResourceReady();
    }

    /**
     * Replacing or clearing the listener stops forwarding to the old one. resourceReady is still
     * recorded either way.
     */
    public void setCallback(PageCallback callback) {
        this.callback = callback;
    }

    /**
     * Same setup order as the other constructors: handlers first, then file-access settings.
     */
    public ClickListenerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerHandlers();
        setAllowFileAccessFromFileURLs(true);
    }

    public ClickListenerWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerHandlers();
        setAllowFileAccessFromFileURLs(true);
    }
}
