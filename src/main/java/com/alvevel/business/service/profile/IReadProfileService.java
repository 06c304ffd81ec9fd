package com.alvevel.business.service.profile;

/**
 * The signed-in user's reading profile, as the service registered under "/profile/user"
 * (UserProfileService) offers it: the VIP state and level.
 */
public interface IReadProfileService {

    /**
     * true while the user holds a valid VIP membership.
     */
    boolean isValid();

    /**
     * true while the user holds a valid VIP membership; same as isValid.
     */
    boolean isVip();

    /**
     * The VIP level; 0 without VIP or while no profile is loaded.
     */
    int getLevel();

    /**
     * Fetches the profile again; listeners hear of it when it arrives.
     */
    void clearState();
}
