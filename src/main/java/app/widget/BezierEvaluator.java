/*
 * Animates a Point along a quadratic Bezier curve bent toward a fixed control point.
 */
package app.widget;

import android.animation.TypeEvaluator;
import android.graphics.Point;

public class BezierEvaluator implements TypeEvaluator<Point> {
    private Point control;

    public BezierEvaluator(Point control) {
        this.control = control;
    }

    @Override
    public Point evaluate(float time, Point startValue, Point endValue) {
        // E.g. start (0,0), control (100,0), end (100,100) and time 0.5 give x 75, y 25; the int
        // cast truncates fractions.
        Point point = new Point();
        float temp = 1.0f - time;
        point.x = (int) (temp * temp * startValue.x + 2 * time * temp * control.x + time * time * endValue.x);
        point.y = (int) (temp * temp * startValue.y + 2 * time * temp * control.y + time * time * endValue.y);
        return point;
    }
}
