package app.player.model;

/**
 * 可播放接口
 */

public interface Playable {
}
