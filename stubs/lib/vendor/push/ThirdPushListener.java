/*
 * Stand-in for the vendor push SDK (lib.vendor.push: the phone makers' push channels), which no
 * registry serves. Only the callbacks the app implements; with no vendor channel available they are
 * never called.
 */
package lib.vendor.push;

public interface ThirdPushListener {

    void onBindSucc();

    void onPushToken(String pushToken);
}
