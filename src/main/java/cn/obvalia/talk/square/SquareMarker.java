package cn.obvalia.talk.square;

/**
 * 广场item标记接口
 */
public interface SquareMarker {
}
