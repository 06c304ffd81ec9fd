package analytics.report;

/**
 * 请求成功或失败的回调
 */
public interface CountListener {

    /**
     * 失败回调
     * @param host 请求的host
     * @param path 请求的路径
     * @param tag 请求的自定义统计标识
     */
    void recordFailure(String host, String path, String tag);

    /**
     * 成功回调
     * @param host 请求的host
     * @param path 请求的路径
     * @param tag 请求的自定义统计标识
     */
    void recordSuccess(String host, String path, String tag);
}
