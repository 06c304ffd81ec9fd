/*
 * Wraps in a public ent object a reissuepop flag, three text fields and a router string. Both
 * levels implement Serializable and expose their fields directly, without accessors.
 */
package cn.obvalia.talk.ui.moments.model.podcast;

import java.io.Serializable;

public class SignChanceResponse implements Serializable {

    public SignChanceData ent;

    public static class SignChanceData implements Serializable {

        public boolean reissuepop;
        public String word1;
        public String word2;
        public String word3;
        public String router;

    }
}
