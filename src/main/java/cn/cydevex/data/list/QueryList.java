package cn.cydevex.data.list;

/**
 * A list model filled by queries, page by page; it tells its observers when each query has
 * finished. Its listener types are names of {@link ObserverList.ObserverListener}.
 */
public class QueryList extends ObserverList {

    public interface OnQueryFinishListener extends ObserverListener {
    }

    public interface OnQueryFinishedListener extends ObserverListener {
    }

    public interface OnRefreshListener extends ObserverListener {
    }

    public interface RequestCallback extends ObserverListener {
    }
}
