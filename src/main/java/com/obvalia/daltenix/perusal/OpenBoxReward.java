/*
 * Plain mutable holder pairing a reward type code, a display label and a reward id, all set by the
 * constructor.
 */
package com.obvalia.daltenix.perusal;

public class OpenBoxReward {
    public int rewardType;
    public String label;
    public long rewardId;

    public OpenBoxReward(int rewardType, String label, long rewardId) {
        this.rewardType = rewardType;
        this.label = label;
        this.rewardId = rewardId;
    }

}
