package common.app.core.ui.homework.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.weburl.ShareUrl;

import cn.cydevex.web.WebBridge;

import com.alvevel.business.share.ShareManager;
import com.alvevel.reading.R;
import com.alvevel.reading.classroom.model.homework.HomeworkInfo;

/**
 * Shares a homework: its page (by work id) goes out with the given text as title and the
 * homework's description as content, under the app's share logo.
 */
public final class HomeworkShareHelper {

    private HomeworkShareHelper() {
    }

    /**
     * Fills the share manager and opens its share sheet; the callback hears the share's start and
     * result.
     */
    public static void share(Activity activity, ShareManager shareManager, String shareContent,
                             HomeworkInfo homework, WebBridge.ShareCallback callback) {
        String url = String.format(ShareUrl.kShareHomework.getUrl(), homework.getWorkId());
        Bitmap thumb = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.logo_share)).getBitmap();
        shareManager.setShareContent(shareContent, homework.getDesc(), url, thumb, null);
        shareManager.setCallback(callback);
        shareManager.showShareSheet(activity.getString(R.string.share_homework), true);
    }
}
