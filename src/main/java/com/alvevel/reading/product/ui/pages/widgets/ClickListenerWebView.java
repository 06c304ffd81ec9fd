/*
 * Connects a book's web page and native code over the WebBridge namespace "MWT". Most handlers let
 * the page subscribe: it calls onAudioStart, onAudioEnded, onSetPage, onBookInfoChanged, onResume
 * or onPause, and the responder is stored in a field. The matching native method
 * (notifyAudioStart, notifyAudioEnded, notifyPageSet, setBookInfo, onWebResume, onWebPause) later
 * calls success on that responder with a payload. Other handlers answer at once: getBookInfo
 * returns the pages stored so far, and downloadResource fetches a file and replies with its local
 * path. pageResourceReady and setPage are passed on to the PageCallback set by the host.
 */
package com.alvevel.reading.product.ui.pages.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.BaseWebView;
import cn.cydevex.webview.ResourceDownloader;

import com.alvevel.reading.product.model.ReadPage;
import com.tencent.smtt.sdk.WebSettings;
import com.obvalia.data.Param;
import com.obvalia.utils.Logger;

import java.util.List;

import org.json.JSONArray;

public class ClickListenerWebView extends BaseWebView {

    /**
     * Book state set by setBookInfo and read both by its push and by the getBookInfo handler, so a
     * page that asks before setBookInfo gets no reply.
     */
    private List<ReadPage> pages;
    private boolean isFirst;
    private boolean hadExceeded;
    private String bookName;
    private boolean resourceReady;

    /**
     * Responders saved by the subscribe handlers. Each stays null, and the matching native call
     * does nothing, until the page calls the handler; a later subscribe replaces the earlier
     * responder.
     */
    private WebBridge.Callback audioStartCallback;
    private WebBridge.Callback audioEndedCallback;
    private WebBridge.Callback setPageCallback;
    private WebBridge.Callback bookInfoCallback;
    private WebBridge.Callback resumeCallback;
    private WebBridge.Callback pauseCallback;
    private PageCallback callback;

    public ClickListenerWebView(Context context) {
        super(context);
        registerHandlers();
        setAllowFileAccessFromFileURLs(true);
    }

    public ClickListenerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerHandlers();
        setAllowFileAccessFromFileURLs(true);
    }

    public ClickListenerWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerHandlers();
        setAllowFileAccessFromFileURLs(true);
    }

    @Override
    public void onWebResume() {
        super.onWebResume();
        // Resume and pause reach the page with a null payload, and only after it subscribed
        // through onResume or onPause.
        if(resumeCallback != null){
            Logger.debug("mwt==onResume params==null");
            resumeCallback.success(null);
        }
    }

    @Override
    public void onWebPause(boolean hidden) {
        super.onWebPause(hidden);

        if(pauseCallback != null){
            Logger.debug("mwt==onPause params==null");
            pauseCallback.success(null);
        }

    }

    /**
     * Universal access from file URLs is always off; only access to other file URLs follows the
     * argument, and every constructor passes true.
     */
    private void setAllowFileAccessFromFileURLs(boolean allowed) {
        WebSettings webSettings = getSettings();
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(allowed);
    }

    /**
     * Start and end use the same payload keys, pageid and url.
     */
    public void notifyAudioStart(long id, String url) {
        if (audioStartCallback != null) {
            Param params = new Param();
            params.put("pageid", Long.valueOf(id));
            params.put("url", (Object) url);
            Logger.debug("mwt==audioStart:" + id + ", " + url);

            audioStartCallback.success(params);
        }
    }

    public void notifyAudioEnded(long id, String url) {
        if (audioEndedCallback != null) {
            Param params = new Param();
            params.put("pageid", Long.valueOf(id));
            params.put("url", (Object) url);
            Logger.debug("mwt==audioEnded:" + id + "  " + url);

            audioEndedCallback.success(params);
        }
    }

    /**
     * Sends both the new page id and the previous one, under pageid and lastPageid.
     */
    public void notifyPageSet(long pageid, long lastPageId) {
        if (setPageCallback != null) {
            Param params = new Param();
            params.put("pageid", Long.valueOf(pageid));
            params.put("lastPageid", Long.valueOf(lastPageId));

            Logger.debug("mwt==onSetPage:" + pageid + " ," + lastPageId);
            setPageCallback.success(params);
        }
    }

    /**
     * Stores the book state first, so a later getBookInfo call sees it. It then pushes the same
     * payload the getBookInfo handler builds if the page subscribed with onBookInfoChanged. Both
     * payload builders must keep the same keys.
     */
    public void setBookInfo(final List<ReadPage> pages, String bookName, boolean isFirst, boolean hadExceeded) {
        this.pages = pages;
        this.isFirst = isFirst;
        this.hadExceeded = hadExceeded;
        this.bookName = bookName;

        if (bookInfoCallback != null && this.pages != null) {
            Param params = new Param();
            JSONArray array = new JSONArray();
            for (ReadPage page : this.pages) {
                array.put(page.toJson());
            }
            params.put("items", array);
            params.put("pageCount", Integer.valueOf(this.pages.size()));
            params.put("isFirst", Boolean.valueOf(isFirst));
            params.put("hadExceeded", Boolean.valueOf(hadExceeded));
            params.put("bookName", (Object) bookName);
            Logger.debug("mwt==2getBookInfo:" + params.toString());

            bookInfoCallback.success(params);
        }
    }

    /**
     * Becomes true once the page calls pageResourceReady; nothing in this class resets it.
     */
    public boolean isResourceReady() {
        return resourceReady;
    }

    private void registerHandlers() {
        registerHandler("MWT", "getBookInfo", new WebBridge.Handler() {
            @Override
            public boolean handle(Param data, WebBridge.Callback responder) {
                // If no pages are stored yet, no reply is sent.
                data.getString("bookid");

                if (ClickListenerWebView.this.pages != null) {
                    Param params = new Param();
                    JSONArray array = new JSONArray();
                    for (ReadPage page : ClickListenerWebView.this.pages) {
                        array.put(page.toJson());
                    }
                    params.put("items", array);
                    params.put("pageCount", Integer.valueOf(pages.size()));
                    params.put("isFirst", Boolean.valueOf(isFirst));
                    params.put("hadExceeded", Boolean.valueOf(hadExceeded));
                    params.put("bookName", (Object) bookName);
                    Logger.debug("mwt==1getBookInfo:" + params.toString());
                    responder.success(params);
                }
                return true;
            }
        });

        registerHandler("MWT", "onAudioStart", new WebBridge.Handler() {
            @Override
            public boolean handle(Param data, WebBridge.Callback responder) {
                audioStartCallback = responder;

                return true;
            }
        });

        registerHandler("MWT", "onAudioEnded", new WebBridge.Handler() {
            @Override
            public boolean handle(Param data, WebBridge.Callback responder) {
                audioEndedCallback = responder;

                return true;
            }
        });

        registerHandler("MWT", "pageResourceReady", new WebBridge.Handler() {
            @Override
            public boolean handle(Param data, WebBridge.Callback responder) {
                Logger.debug("mwt==pageResourceReady");
                // The flag is set before the callback runs, so onResourceReady already sees
                // isResourceReady as true.
                resourceReady = true;
                if (callback != null) {
                    callback.onResourceReady();
                }
                responder.success(null);
                return true;
            }
        });

        registerHandler("MWT", "setPage", new WebBridge.Handler() {
            @Override
            public boolean handle(Param data, WebBridge.Callback responder) {
                if (data != null) {
                    // The page id goes to the host's onPageSet; the reply is sent even when data
                    // is null.
                    long pageId = data.getLong("pageid");
                    data.getString("setType");
                    Logger.debug("mwt==setPage:" + pageId);

                    if (callback != null) {
                        callback.onPageSet(pageId);
                    }
                }

                responder.success(null);
                return true;
            }
        });

        registerHandler("MWT", "onBookInfoChanged", new WebBridge.Handler() {
            @Override
            public boolean handle(Param data, WebBridge.Callback responder) {
                bookInfoCallback = responder;

                return true;
            }
        });

        registerHandler("MWT", "onSetPage", new WebBridge.Handler() {
            @Override
            public boolean handle(Param data, WebBridge.Callback responder) {
                setPageCallback = responder;

                return true;
            }
        });

        registerHandler("MWT", "downloadResource", new WebBridge.Handler() {
            @Override
            public boolean handle(Param data, final WebBridge.Callback responder) {
                if (data != null) {
                    String url = data.getString("url");
                    data.getInt("type");

                    if (!TextUtils.isEmpty(url)) {
                        // Success and failure both reply through success(). A success carries url
                        // and localUrl and a failure carries code and msg, so the page tells them
                        // apart by their keys. An empty or missing url gets no reply at all.
                        ResourceDownloader.getInstance().download(url, new ResourceDownloader.DownloadListener() {
                            @Override
                            public void onSuccess(boolean fromCache, String url, String filePath) {
                                Param param = new Param();
                                param.put("url", (Object) url);
                                param.put("localUrl", (Object) filePath);
                                Logger.debug("mwt==downloadResource::onSuccess:" + param.toString() + " " + fromCache);
                                responder.success(param);
                            }

                            @Override
                            public void onFail(String url, int code, String msg) {
                                Param param = new Param();
                                param.put("code", Integer.valueOf(code));
                                param.put("msg", (Object) msg);
                                Logger.debug("mwt==downloadResource::onFail:" + param.toString());
                                responder.success(param);
                            }
                        });
                    }
                }
                return true;
            }
        });

        registerHandler("MWT", "onResume", new WebBridge.Handler() {
            @Override
            public boolean handle(Param data, WebBridge.Callback responder) {
                resumeCallback = responder;
                return true;
            }
        });

        registerHandler("MWT", "onPause", new WebBridge.Handler() {
            @Override
            public boolean handle(Param data, WebBridge.Callback responder) {
                pauseCallback = responder;
                return true;
            }
        });
    }

    public void setCallback(PageCallback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the host to learn when the page's resources are ready and which page it moved
     * to; both calls come from bridge handlers.
     */
    public interface PageCallback {

        void onResourceReady();

        void onPageSet(long pageId);
    }
}
