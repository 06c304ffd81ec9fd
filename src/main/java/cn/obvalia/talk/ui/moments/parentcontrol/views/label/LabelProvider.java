/*
 * Supplies a single text label on request.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.views.label;

public interface LabelProvider {
    String getLabel();
}
