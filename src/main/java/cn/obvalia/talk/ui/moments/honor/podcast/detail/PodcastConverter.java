/*
 * Converts between the detail model PodcastDetailInfo and the app's Podcast model by serialising
 * one side to JSON and parsing it into the other. toPodcast takes the live info, the author found
 * among the users and the first label. toDetailInfo parses a JSON string into a Podcast, then
 * rebuilds a detail object with that info, at most one label and the author as the only user. Both
 * directions rely on the field names of the two models matching through JsonUtil and each model's
 * parse and toJson.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.detail;

import cn.obvalia.talk.ui.moments.model.Podcast;
import cn.obvalia.talk.ui.moments.model.podcast.LabelInfo;
import cn.obvalia.talk.ui.moments.model.podcast.LiveInfo;
import cn.obvalia.talk.ui.moments.model.podcast.PodcastDetailInfo;
import cn.obvalia.talk.ui.moments.model.podcast.UserInfo;

import com.alvevel.business.util.JsonUtil;
import app.picture.UserInfo2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PodcastConverter {
    public static Podcast toPodcast(PodcastDetailInfo podcastDetailInfo) {
        Podcast podcast = new Podcast();
        LiveInfo info = podcastDetailInfo.getInfo();
        try {
            // A JSONException at any step below is caught and logged, and the Podcast filled so
            // far is still returned, so callers may get one without an author or a label.
            JSONObject object = new JSONObject(JsonUtil.toJson(info));
            podcast.parse(object);

            // 发表人
            List<UserInfo> users = podcastDetailInfo.getUsers();
            int size = users != null ? users.size() : 0;
            for (int i = 0; i < size; i++) {
                UserInfo userInfo = users.get(i);
                // Only the user whose id equals the podcast's uid becomes the author; with no
                // match, or with an empty or null list, no member info is set.
                if (userInfo.getId() == info.getUid()) {
                    UserInfo2 memberInfo = new UserInfo2();
                    memberInfo.parse(new JSONObject(JsonUtil.toJson(userInfo)));
                    podcast.setMemberInfo(memberInfo);
                    break;
                }
            }

            // 栏目标签
            List<LabelInfo> labelinfos = podcastDetailInfo.getLabelinfos();
            int labelCount = labelinfos != null ? labelinfos.size() : 0;
            // Only the first label is kept; any further labels are ignored.
            if (labelCount > 0) {
                LabelInfo labelInfo = labelinfos.get(0);
                // Two LabelInfo types are in play: the imported one is the detail model, and the
                // fully qualified one belongs to the Podcast model.
                cn.obvalia.talk.ui.moments.model.LabelInfo modelLabel = new cn.obvalia.talk.ui.moments.model.LabelInfo();
                JSONObject labelInfoJson = new JSONObject(JsonUtil.toJson(labelInfo));
                modelLabel.parse(labelInfoJson);
                podcast.setLabelInfo(modelLabel);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return podcast;
    }

    public static PodcastDetailInfo toDetailInfo(String jsonStr) {
        Podcast podcast = null;
        // If parsing the string fails, the exception is logged and the partly parsed Podcast is
        // still converted below.
        try {
            podcast = new Podcast();
            podcast.parse(new JSONObject(jsonStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (podcast == null) {
            return null;
        }

        PodcastDetailInfo detailInfo = new PodcastDetailInfo();
        JSONObject jsonObject = podcast.toJson();
        // Info, label list and user list are each set only when their source is present; otherwise
        // that part keeps PodcastDetailInfo's default.
        if (jsonObject != null) {
            LiveInfo info = JsonUtil.fromJson(jsonObject.toString(), LiveInfo.class);
            detailInfo.setInfo(info);
        }

        cn.obvalia.talk.ui.moments.model.LabelInfo labelInfo = podcast.getLabelInfo();
        if (labelInfo != null) {
            List<LabelInfo> labelinfos = new ArrayList<>();
            LabelInfo detailLabel = JsonUtil.fromJson(labelInfo.toJson().toString(), LabelInfo.class);
            labelinfos.add(detailLabel);
            detailInfo.setLabelinfos(labelinfos);
        }

        UserInfo2 memberInfo = podcast.memberInfo();
        if (memberInfo != null) {
            JSONObject memberJSONObject = memberInfo.toJson();
            if (memberJSONObject != null) {
                UserInfo userInfo = JsonUtil.fromJson(memberJSONObject.toString(), UserInfo.class);
                List<UserInfo> users = new ArrayList<>();
                users.add(userInfo);
                detailInfo.setUsers(users);
            }
        }

        return detailInfo;
    }
}
