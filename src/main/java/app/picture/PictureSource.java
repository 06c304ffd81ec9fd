package app.picture;

import android.content.Context;
import android.graphics.Bitmap;

public interface PictureSource {

    /**
     * 获取图片的本地磁盘路径
     * @return 本地路径
     */
    String getLocalPath();

    /**
     * 加载本地图片到bitmap, 加载失败返回NULL
     * @return 加载失败返回NULL
     */
    Bitmap loadBitmap();

    /**
     * 加载的网络图片的URL
     * @return URL地址
     */
    String getUrl();

    /**
     * 判断图片是否已经存在于本地磁盘
     * @return 本地文件存在时返回true
     */
    boolean isCached();

    /**
     * 获取占位图片
     * @return 占位图片
     */
    Bitmap getPlaceholder();

    /**
     * 获取占位高斯模糊图片
     * @return 占位图片
     */
    Bitmap getBlurPlaceholder();

    /**
     * 是否有远程地址
     * @return true 有，false没有
     */
    boolean hasRemoteSource();

    /**
     * 加载图片，已有加载任务时不会重复加载
     * @param context Context
     */
    void download(Context context, boolean force);

    /**
     * 加载结果监听器
     */
    interface LoadListener {
        /**
         * When no remote source exists, RemotePicture reports failure with errCode 1. Otherwise
         * the code and message come from the HTTP response.
         */
        void onLoadFinish(PictureSource picSource, boolean isSuccess, int errCode, String errMsg);
    }

    /**
     * 添加加载监听器
     * @param listener 监听器
     */
    void addListener(LoadListener listener);

    /**
     * 移除加载监听器
     * @param listener 监听器
     */
    void removeListener(LoadListener listener);

}
