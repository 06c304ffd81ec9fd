/*
 * Computes points on a cubic Bezier curve for a Point animation. The constructor points are fixed
 * control points, and the animator supplies the start and end positions for each frame.
 */
package com.alvevel.cartoon.audio.ui;

import android.animation.TypeEvaluator;
import android.graphics.Point;

/**
 * TypeEvaluator
 * 贝塞尔曲线 方式获取过度点
 */
public class BezierPointEvaluator implements TypeEvaluator<Point> {

    private Point startPoint;
    private Point endPoint;

    public BezierPointEvaluator(Point start, Point end){
        startPoint = start;
        endPoint = end;
    }

    @Override
    public Point evaluate(float t, Point startPos, Point endPos) {
        Point point = new Point();
        // Uses the cubic Bernstein weights (1-t)^3, 3t(1-t)^2, 3t^2(1-t) and t^3, so t=0 gives
        // startPos and t=1 gives endPos; results are truncated to int.
        point.x = (int) (startPos.x * (1-t)*(1-t)*(1-t)
                + startPoint.x * 3 * t * (1-t)*(1-t)
                + endPoint.x * 3 * t*t*(1-t)
                + endPos.x * t*t*t);
        point.y = (int) (startPos.y * (1-t)*(1-t)*(1-t)
                + startPoint.y * 3 * t * (1-t)*(1-t)
                + endPoint.y * 3 * t*t*(1-t)
                + endPos.y * t*t*t);
        return point;
    }
}
