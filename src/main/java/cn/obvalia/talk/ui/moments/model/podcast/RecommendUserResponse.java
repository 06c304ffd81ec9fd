/*
 * Wraps two UserInfo lists, influencer and likeme, in a public ent object; both levels implement
 * Serializable.
 */
package cn.obvalia.talk.ui.moments.model.podcast;

import java.io.Serializable;
import java.util.List;

public class RecommendUserResponse implements Serializable {

    public RecommendUserData ent;


    public static class RecommendUserData implements Serializable {

        public List<UserInfo> influencer;
        public List<UserInfo> likeme;

    }
}
