package account;

/**
 * Stage of logout flow.
 */
public enum LogoutStage {
	/** Start of logout flow. */
	kBeforeLoggedOut, 
	/** Final state after logged out. */
	kLoggedOut
}
