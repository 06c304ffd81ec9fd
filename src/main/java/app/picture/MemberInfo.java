package app.picture;

/**
 * A user as the member lists and post authors come from the server: a {@link UserInfo2} under the
 * name those callers use.
 */
public class MemberInfo extends UserInfo2 {
}
