package account;

/**
 * User profile fields.
 */
public class UserProfile {
	/**
	 * User status.
	 */
	public int status = -1;
	/**
	 * Number of retries.
	 */
	public int retries = 0;
	/**
	 * Verified or not.
	 */
	public boolean verified = false;
	/**
	 * Nickname.
	 */
	public String nickname;
	/**
	 * User avatar URL.
	 */
	public String avatarUrl;
	/**
	 * User level.
	 */
	public int level;
	/** User phone number. */
	public String phone;
	/** Area code the phone number belongs to. */
	public String country;
	/** User email. */
	public String email;
}
