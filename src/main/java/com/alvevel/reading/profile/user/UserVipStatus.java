package com.alvevel.reading.profile.user;

/**
 * A user's VIP state as the shell paper and product pages pass it around (and through Intents):
 * the same record as VipInfo, read from the same keys.
 */
public class UserVipStatus extends VipInfo {
}
