/*
 * Sends analytics events for course views. Callers first record each book cover's slot with
 * setCount, or reset all slots with clearCounts. trackCourseButton then picks report labels from
 * three things: the view type, the stored slot and whether the event is a click or a display. All
 * three methods are static synchronized, so the shared map is read and written under the class
 * lock.
 */
package app.course.init;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alvevel.phonics.course.AICourseItemViewV2;
import com.alvevel.phonics.course.AICourseNoBuyView;
import com.alvevel.phonics.course.gsonparsemodel.CourseItemModel;

import app.analytics.ReportUtils;

import java.util.HashMap;
import java.util.Map;

public class CourseButtonTracker {
    // Course slot (0-3) per book cover; selects which report event is sent
    private static Map<String, Integer> clickCounts = new HashMap<>();

    public static synchronized void clearCounts() {
        clickCounts.clear();
    }

    public static synchronized void setCount(String imgUrl, int i) {
        clickCounts.put(imgUrl, i);
    }

    /**
     * Takes the isClick flag to choose the click label over the display label. A null view sends
     * nothing.
     */
    public static synchronized void trackCourseButton(View view, Object model, boolean isClick) {
        if (view == null) {
            return;
        }

        Context context = view.getContext();
        CourseItemModel itemModel = null;
        // A model of any other type leaves itemModel null.
        if (model != null && model instanceof CourseItemModel) {
            itemModel = (CourseItemModel)model;
        }

        String eid = "";
        String subEid = "";
        // The no-buy view sends a single "Ai_page" event and does not use the slot map.
        if (view instanceof AICourseNoBuyView) {
            eid = "Ai_page";
            if (isClick) {
                subEid = "AI课我的课程购买按钮点击";
            } else {
                subEid = "AI课我的课程购买按钮展现";
            }
            ReportUtils.reportTagged(context, eid, subEid);
        } else if (view instanceof AICourseItemViewV2 && itemModel.getBuystatus() == 0) {
            // Reads the slot stored by setCount under this model's book cover URL, so setCount
            // must run for that cover before tracking.
            int courseBuy = clickCounts.get(itemModel.getBookcover());
            String courseName = "";
            String substitudeCourseName = "";
            // Slot n selects labels numbered n+1. For example, setCount(url, 2) followed by a
            // click selects the two labels numbered 3.
            switch (courseBuy) {
                case 0:
                    if (isClick) {
                        courseName = "AI课我的课程课程1点击";
                    } else {
                        courseName = "AI课我的课程课程1展现";
                    }
                    if (isClick) {
                        substitudeCourseName = "AI课更多课程课程1点击";
                    } else {
                        substitudeCourseName = "AI课更多课程课程1展现";
                    }
                    break;
                case 1:
                    if (isClick) {
                        courseName = "AI课我的课程课程2点击";
                    } else {
                        courseName = "AI课我的课程课程2展现";
                    }
                    if (isClick) {
                        substitudeCourseName = "AI课更多课程课程2点击";
                    } else {
                        substitudeCourseName = "AI课更多课程课程2展现";
                    }
                    break;
                case 2:
                    if (isClick) {
                        courseName = "AI课我的课程课程3点击";
                    } else {
                        courseName = "AI课我的课程课程3展现";
                    }
                    if (isClick) {
                        substitudeCourseName = "AI课更多课程课程3点击";
                    } else {
                        substitudeCourseName = "AI课更多课程课程3展现";
                    }
                    break;
                case 3:
                    if (isClick) {
                        courseName = "AI课我的课程课程4点击";
                    } else {
                        courseName = "AI课我的课程课程4展现";
                    }
                    if (isClick) {
                        substitudeCourseName = "AI课更多课程课程4点击";
                    } else {
                        substitudeCourseName = "AI课更多课程课程4展现";
                    }
                    break;
            }
            // A slot outside 0–3 matches no case and leaves both names empty, so nothing is sent.
            if (!TextUtils.isEmpty(courseName) && !TextUtils.isEmpty(substitudeCourseName)) {
                // Each tracked item view sends two events under "Ai_page", one for each label
                // family.
                ReportUtils.reportTagged(context, "Ai_page", courseName);
                ReportUtils.reportTagged(context, "Ai_page", substitudeCourseName);
            }
        }
    }
}
