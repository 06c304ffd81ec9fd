/*
 * Stages of a download: idle, about to start, in progress, then completed or failed.
 */
package cn.obvalia.talk.ui.moments.livedata;

public enum DownloadState {
    /**
     * 空闲状态
     */
    IDEL,
    /**
     * 开始下载前状态
     */
    STARTED,
    /**
     * 下载中状态
     */
    LOADING,
    /**
     * 下载成功状态
     */
    COMPLETED,

    /**
     * 下载失败状态
     */
    FAILED
}
