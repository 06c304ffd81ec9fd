/*
 * Drives a paged QueryTask of ResourceInfo until every page is loaded, then announces the outcome
 * on EventBus. The constructor registers this object as the task's finish listener. refresh starts
 * a query, and each successful page that reports more data triggers queryMore. The last page posts
 * kFetchConfigsSucc, while any failure, or a refresh with a null task, posts kFetchConfigsFail.
 * getItems then copies out everything the task holds.
 */
package cn.cydevex.web;

import androidx.annotation.MainThread;

import com.obvalia.utils.EventMessage;

import java.util.ArrayList;
import java.util.List;

import app.feature.query.ListQueryable;
import app.feature.query.QueryTask;

public class ResourceFetcher implements ListQueryable.OnQueryFinishedListener {
    private QueryTask<ResourceInfo> dataSource;
    @MainThread
    public static ResourceFetcher create(QueryTask<ResourceInfo> dataSource) {
        return new ResourceFetcher(dataSource);
    }
    private ResourceFetcher(QueryTask<ResourceInfo> dataSource) {
        this.dataSource = dataSource;
        dataSource.registerOnQueryFinishListener(this);
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Without a task no query can run, so failure is posted at once, the same event a failed
        // fetch produces.
        if(dataSource == null) {
            EventMessage msg = new EventMessage(WebPackageManager.ConfigEvent.kFetchConfigsFail);
            de.greenrobot.event.EventBus.getDefault().post(msg);
            return;
        }
        dataSource.refresh();
    }
    /**
     * 获取所有的配置项目
     */
    public List<ResourceInfo> getItems() {
        List<ResourceInfo> list = new ArrayList<>();
        // Builds a new list on each call, so edits to it never reach the task.
        for(int index = 0; index < dataSource.itemCount(); index++) {
            list.add(dataSource.itemAt(index));
        }
        return list;
    }
    @Override
    public void onFinished(boolean succ, boolean hasNew, String errorString) {
        if (succ) {
            if (dataSource.hasMore()) {
                dataSource.queryMore();
            } else {
                EventMessage msg = new EventMessage(WebPackageManager.ConfigEvent.kFetchConfigsSucc);
                de.greenrobot.event.EventBus.getDefault().post(msg);
            }
        } else {
            EventMessage msg = new EventMessage(WebPackageManager.ConfigEvent.kFetchConfigsFail);
            de.greenrobot.event.EventBus.getDefault().post(msg);
        }
    }
}
