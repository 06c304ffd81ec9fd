/*
 * Holds the banner's message list in LiveData and refreshes it from MessageApi. A load first makes
 * sure each distinct icon is cached or being downloaded. It then publishes the list at once if
 * every icon was already cached, or otherwise after at most about one second of waiting on a
 * background executor. Failures republish the current value so observers are still called.
 */
package com.alvevel.reading.util.common.message;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.alvevel.business.app.AppHolder;
import com.alvevel.reading.message.model.BaseMessageModel;
import com.obvalia.network.NetworkTask;

import app.image.ImageService;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MessageFeed {
    private MutableLiveData<ArrayList<BaseMessageModel>> messages = new MutableLiveData<>();

    void observe(LifecycleOwner owner, Observer<ArrayList<BaseMessageModel>> observer) {
        messages.observe(owner, observer);
    }

    /**
     *  加载消息条数据
     * @param forceAd  为 true 时读取广告消息，不请求消息列表
     */
    public void loadMessages(boolean forceAd) {
        MessageApi.fetchMessages(forceAd, 1,
                new MessageApi.MessageListCallback() {
                    @Override
                    public void onLoaded(ArrayList<BaseMessageModel> models) {
                        // The handler runs on the main looper, so posted values are set on the
                        // main thread.
                        Handler handler = new Handler(Looper.getMainLooper());
                        final ArrayList<String> imgUrls = new ArrayList<>();
                        for (BaseMessageModel item : models) {//获取图片
                            if (!imgUrls.contains(item.getIcon())) {//防止重复下载
                                imgUrls.add(item.getIcon());
                            }
                        }

                        // Counts only distinct icon URLs. An empty list makes the count zero, so
                        // the await below succeeds at once.
                        final CountDownLatch countDownLatch = new CountDownLatch(imgUrls.size());//记录图片下载

                        for (String url : imgUrls) {//焦点图内的图片 下载
                            // Icons that are already cached count down without a download.
                            if (!TextUtils.isEmpty(AppHolder.getInstance().getImageService().getCachedPath(url))) {

                                countDownLatch.countDown();
                                continue;
                            }
                            AppHolder.getInstance().getImageService().loadImage(url, new ImageService.ImageLoadCallback() {
                                @Override
                                public void onResult(boolean success, Bitmap bitmap, String url) {//当前 焦点图下载完成
                                    countDownLatch.countDown(); //总数减一
                                }
                            });
                        }
                        try {
                            // A zero timeout checks without blocking, and is true only when every
                            // icon was cached or had finished before this line.
                            if (countDownLatch.await(0, TimeUnit.SECONDS)) {//已经加载完成
                                messages.setValue(models);
                            } else {
                                NetworkTask.getExecutor().submit(() -> {
                                    try {
                                        // Publishes once the downloads finish or after one second,
                                        // whichever comes first, and also on interruption.
                                        countDownLatch.await(1, TimeUnit.SECONDS);//最多等待1秒
                                    } catch (InterruptedException e) {
                                        //ignore
                                    }
                                    handler.post(() -> messages.setValue(models));
                                });
                            }
                        } catch (Exception e) {
                            handler.post(() -> messages.setValue(models));
                        }
                    }

                    @Override
                    public void onFailed() {
                        // Republishing the current value, which is null before any success, calls
                        // the observer again; the controller treats null as an empty list.
                        messages.postValue(messages.getValue());
                    }
                });
    }
}
