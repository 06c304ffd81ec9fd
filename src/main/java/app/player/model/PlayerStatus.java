package app.player.model;

/**
 * 播放器当前播放状态
 */

public interface PlayerStatus {

    /**
     * 获取是否正在播放视频/音频
     */
    boolean isPlaying();

    /**
     * 获取播放进度
     */
    int getProgress();

    /**
     * 获取 视频/音频总时长
     */
    long getDuration();
}
