/*
 * Keeps the signed-in account's state in memory, persists it as one JSON record in
 * SharedPreferences, and tells listeners when it changes. The record is read once in the
 * constructor and written by saveToPrefs, encrypted with Crypto and flagged so loadFromPrefs knows
 * to decrypt it; getRecord and loadFromPrefs share its keys. Login tasks push their results in
 * through setLoginState and updateFromJson. Logout first lets each registered InfoListener finish
 * its step in turn, then resets to a guest, saves and starts a new guest registration.
 * Auth-failure events from EventBus lead to a nonce re-auth or a guest registration through
 * AccountTasks, throttled to one per 60 seconds unless a failed re-auth resets the timer.
 */
package account;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import login.onekey.OneKeyLogin;
import com.obvalia.network.AuthFailType;
import com.obvalia.utils.Account;
import com.obvalia.utils.Crypto;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger2;
import app.picture.PictureSource;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager extends AccountService implements NonceAuthTask.NonceAuthCallback {
    /**
     * Supplies preferences, the context, the avatar cache and the HTTP sender; getHost exposes it
     * statically so the task classes can send requests.
     */
    private AccountHost host;
    /**
     * Starts true so that, with no saved record, the account reads as a guest with uid 0.
     */
    private boolean guest = true;
    private long uid;
    private String userName;
    private String password;
    private String token;
    private String phone;
    private long regTime;
    private String avatar;
    private String sign;
    private String audioBrief;
    private int gender;
    private String enName;
    private int category;
    private int audioLength;
    private String email;
    private String area;
    private String puid;
    private long birthday;
    private String loginIdentify;
    private String dynamicUrl;
    private String pendantUrl;
    private int gov;

    /**
     * The single AccountTasks returned by getConfig and getProfileEditor; every network request
     * this class starts goes through it.
     */
    private AccountTasks tasks;
    /**
     * elapsedRealtime of the last auth-failure event that started a re-auth; 0 lets the next event
     * through.
     */
    private long lastAuthFailTime;
    private String ageLevel;

    /**
     * Set at the end of a logout; true only when onLoginIdentify forced it.
     */
    private boolean forceLogout;
    private String logoutMessage;

    /**
     * The four sets are copy-on-write so listeners can add or remove themselves while a notify
     * loop iterates; each add method skips a listener already present.
     */
    private final CopyOnWriteArraySet<Account.Listener> userListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<ChangeListener> stateListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<InfoListener> logoutHandlers = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<LogoutListener> dataListeners = new CopyOnWriteArraySet<>();

    /**
     * Preference key of the boolean that marks the stored AccountData as encrypted; it is used
     * only with getBoolean and putBoolean.
     */
    private final String encryptKey = "AccountEncrypt";

    /**
     * host must be set before loadFromPrefs, which reads its preferences; registering with
     * EventBus afterwards means auth-failure events arrive only once the saved state is loaded.
     */
    public AccountManager(AccountHost host) {
        this.host = host;
        tasks = new AccountTasks();
        loadFromPrefs();
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    public static AccountHost getHost() {
        return instance.host;
    }

    public static AccountManager getInstance() {
        return instance;
    }

    public static AccountManager instance() {
        return instance;
    }

    /**
     * Result of a re-auth started from onEventMainThread. A failure clears lastAuthFailTime, so
     * the next auth-failure event starts another attempt at once instead of waiting out the 60
     * seconds.
     */
    @Override
    public void onResult(boolean success, String token) {
        if (!success) {
            lastAuthFailTime = 0;
        }
    }

    private void loadFromPrefs() {
        SharedPreferences prefs = host.getPreferences();

        // A missing record returns at once and leaves the field defaults, such as guest true and
        // uid 0.
        String json = prefs.getString("AccountData", null);
        Boolean encript = prefs.getBoolean(encryptKey, false);
        if (json == null) {
            return;
        }

        // Records written by saveToPrefs always carry the flag, so plain JSON is read only when
        // the flag is absent or false.
        if (encript) {
            Logger2.info("before decrypt data");
            json = Crypto.decrypt(json);
            Logger2.info("after decrypt data");

        }

        try {
            // Keys match those written by getRecord. Missing optString keys give an empty string,
            // except tk, login_identify, ph, audio and email, which give null; a missing cate
            // gives 1 and a missing guest gives true.
            JSONObject data = new JSONObject(json);
            uid = data.optLong("uid");
            password = data.optString("pw");
            userName = data.optString("un");
            birthday = data.optLong("birthday");
            token = data.optString("tk", null);
            loginIdentify = data.optString("login_identify", null);

            phone = data.optString("ph", null);
            avatar = data.optString("avatar");
            sign = data.optString("sign");
            enName = data.optString("enname");
            audioBrief = data.optString("audio", null);
            audioLength = data.optInt("audio_du");
            gender = data.optInt("gender", 0);
            gov = data.optInt("gov", 0);
            guest = data.optBoolean("guest", true);
            category = data.optInt("cate", 1);
            puid = data.optString("puid");
            area = data.optString("area");
            regTime = data.optLong("rt");
            ageLevel = data.optString("agelevel");
            pendantUrl = data.optString("pendanturl");
            dynamicUrl = data.optString("dynamicurl");
            email = data.optString("email", null);

        } catch (JSONException e) {

        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public int getVersion() {
        // Only the low 8 bits of gov are returned: gov 0x1203 gives 3.
        return gov & 0xff;
    }

    @Override
    public long getUid() {
        return uid;
    }

    @Override
    public int getCategory() {
        return category;
    }

    @Override
    public long getUserId() {
        return uid;
    }

    @Override
    public long getBirthday() {
        return birthday;
    }

    @Override
    public String getToken() {
        return avatar;
    }

    @Override
    public String getToken2() {
        return token;
    }

    @Override
    public int getLevel() {
        return gender;
    }

    @Override
    public String getAccountName() {
        return puid;
    }

    @Override
    public String getNickname() {
        return userName;
    }

    @Override
    public String getRecord() {
        // Builds the JSON record that saveToPrefs encrypts and loadFromPrefs reads back.
        // org.json's put drops a key whose value is null, so a null token is simply absent and
        // loads back as null, while a null avatar loads back as an empty string.
        JSONObject data = new JSONObject();
        try {
            data.put("uid", uid);
            data.put("pw", password);
            data.put("un", userName);
            data.put("birthday", birthday);
            data.put("tk", token);
            data.put("login_identify", loginIdentify);
            // ph and email are written only when non-empty, so an empty phone reloads as null
            // rather than as an empty string.
            if (!TextUtils.isEmpty(phone)){
                data.put("ph", phone);
            }

            if (!TextUtils.isEmpty(email)) {
                data.put("email", email);
            }

            data.put("avatar", avatar);
            data.put("sign", sign);
            data.put("audio", audioBrief);
            data.put("audio_du", audioLength);
            data.put("gender", gender);
            data.put("guest", guest);
            data.put("gov", gov);
            data.put("enname", enName);
            data.put("cate", category);
            data.put("puid", puid);
            data.put("area", area);
            data.put("rt", regTime);
            data.put("dynamicurl", dynamicUrl);
            data.put("pendanturl", pendantUrl);
            data.put("agelevel", ageLevel);
        } catch (JSONException e) {

        }
        return data.toString();
    }

    @Override
    public String getAvatarUrl() {
        return avatar;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getArea() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public long getRegTime() {
        return regTime;
    }

    @Override
    public boolean isLoggedIn() {
        return guest;
    }

    @Override
    public boolean isGuest() {
        return guest;
    }

    @Override
    public String getNickName() {
        return userName;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public int getGender() {
        return gender;
    }

    @Override
    public String getPendantUrl() {
        return pendantUrl;
    }

    @Override
    public AccountRequests getConfig() {
        return tasks;
    }

    /**
     * The profile edits (gender, birthday, nickname, avatar ...) are requests of the same task
     * set as getConfig.
     */
    public AccountRequests getProfileEditor() {
        return tasks;
    }

    @Override
    public void reset() {

    }

    @Override
    public void logout() {
        logout(false, null);
    }

    /**
     * force and msg come from onLoginIdentify when the server reports this session's login
     * identifier; the public logout passes false and null.
     */
    void logout(final boolean force, final String msg) {

        // Works on a copy so the chain can remove each handler as it finishes without touching the
        // registered set; handlers stay registered for later logouts.
        final CopyOnWriteArraySet<InfoListener> handlers = new CopyOnWriteArraySet<>(logoutHandlers);
        // The body below runs only after every handler has called back, so a handler that never
        // calls onLogout or onComplete leaves the logout pending.
        runLogoutHandlers(handlers, new LogoutHandler() {
            @Override
            public void onLogout() {
                // Posted before any state changes, so subscribers can still read the old account.
                EventMessage beforeMessage = new EventMessage(LogoutStage.kBeforeLoggedOut);
                de.greenrobot.event.EventBus.getDefault().post(beforeMessage);

                // Becomes a guest with uid 0 and no password or token; setLoginState notifies user
                // listeners only if the account was not already a guest with uid 0.
                setLoginState(true, 0, null, null);
                avatar = null;
                loginIdentify = null;
                birthday = 0L;
                category = 1;
                puid = "";
                phone = "";
                regTime = 0;
                dynamicUrl = "";
                pendantUrl = "";
                ageLevel = "";

                // The cleared state is saved and dataListeners told before guestRegister starts;
                // uid is already 0, which retryAuth in AccountTasks requires to keep retrying.
                saveToPrefs();
                notifyDataChanged();
                tasks.guestRegister(null);

                // These two are kept in memory only; getRecord does not write them into the
                // saved record.
                forceLogout = force;
                logoutMessage = msg;

                EventMessage message = new EventMessage(LogoutStage.kLoggedOut);
                de.greenrobot.event.EventBus.getDefault().post(message);

                OneKeyLogin.prefetchPhoneInfo();
            }
        });
    }

    /**
     * Runs the handlers one at a time: each receives a continuation that removes it from the copy
     * and recurses, and when the copy is empty the final handler runs. With no handlers registered
     * the logout body runs at once on the calling thread.
     */
    private void runLogoutHandlers(@NonNull final CopyOnWriteArraySet<InfoListener> handlers,
                                   @NonNull final LogoutHandler handler) {
        Iterator<InfoListener> it = handlers.iterator();
        if (it.hasNext()) {
            final InfoListener listener = it.next();
            listener.onInfoLoaded(new LogoutHandler() {
                @Override
                public void onLogout() {
                    handlers.remove(listener);
                    runLogoutHandlers(handlers, handler);
                }
            });
        } else {
            handler.onLogout();
        }
    }

    private void notifyDataChanged() {
        // Called synchronously from logout, setPhone and updateFromJson; each listener's
        // onLoggedOut runs on the caller's thread.
        for (LogoutListener listener : dataListeners) {
            listener.onLoggedOut();
        }
    }

    /**
     * Synchronous; setLoginState and setToken call it on every change.
     */
    private void notifyStateChanged() {
        for (ChangeListener listener : stateListeners) {
            listener.onChanged();
        }
    }

    private void notifyUserChanged() {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one; listeners then run on that thread after the current work returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                for (Account.Listener listener : userListeners) {
                    listener.onChanged();
                }
            }
        });
    }

    public void setPendantUrl(String pendantUrl) {
        this.pendantUrl = pendantUrl;
    }

    public void setDynamicUrl(String dynamicUrl) {
        this.dynamicUrl = dynamicUrl;
    }

    public PictureSource getAvatarSource() {
        return host.getAvatarCache(gender, avatar);
    }

    @Override
    public void onLoginIdentify(JSONObject jsonObject) {
        // Only a non-empty identifier equal to the stored one forces a logout: stored "abc" and
        // server "abc" logs out with msg, while a missing loginident or a different value is
        // ignored.
        String serverLoginIdentify = jsonObject.optString("loginident");
        String msg = jsonObject.optString("msg");
        Logger2.debug("loginIdentify: " + serverLoginIdentify + ", mLoginIdentify: " + loginIdentify);
        if (!TextUtils.isEmpty(serverLoginIdentify)) {
            if (serverLoginIdentify.equals(loginIdentify)) {
                logout(true, msg);
            }
        }
    }

    public void setPhone(String phone) {
        this.phone = phone;
        notifyDataChanged();
    }

    @Override
    public void addLogoutListener(LogoutListener listener) {
        if (!dataListeners.contains(listener)) {
            dataListeners.add(listener);
        }
    }

    @Override
    public void addChangeListener(ChangeListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    @Override
    public void removeLogoutListener(LogoutListener listener) {
        dataListeners.remove(listener);
    }

    @Override
    public void removeChangeListener(ChangeListener listener) {
        stateListeners.remove(listener);
    }

    @Override
    public void addInfoListener(AccountService.InfoListener listener) {
        if (!logoutHandlers.contains(listener)) {
            logoutHandlers.add(listener);
        }
    }

    @Override
    public void removeUserListener(Account.Listener listener) {
        userListeners.remove(listener);
    }

    @Override
    public void addUserListener(Account.Listener listener) {
        if (!userListeners.contains(listener)) {
            userListeners.add(listener);
        }
    }

    public void updateFromJson(JSONObject data) {
        // Top-level keys keep the current value when absent, because the old value is passed as
        // the fallback.
        loginIdentify = data.optString("loginident", loginIdentify);
        phone = data.optString("phone", phone);
        email = data.optString("email", email);
        area = data.optString("area", area);
        JSONObject info = data.optJSONObject("member_info");

        // Without member_info only the four fields above change and no listener is told.
        if (info == null) {
            return;
        }

        // From here each field is overwritten, so a key missing from member_info resets it to an
        // empty string or 0, except gov, which keeps its value, cate, which becomes 1, and
        // audiobrief, which becomes null. Nothing is saved here; RegisterTask and WeixinLoginTask
        // call saveToPrefs afterwards.
        userName = info.optString("name");
        enName = info.optString("enname");
        birthday = info.optLong("birthday");
        avatar = info.optString("avatar");
        sign = info.optString("sign");
        gender = info.optInt("gender");
        gov = info.optInt("gov", gov);
        audioBrief = info.optString("audiobrief", null);
        audioLength = info.optInt("audiolength");
        category = info.optInt("cate", 1);
        puid = info.optString("puid");
        regTime = info.optLong("rt");
        ageLevel = info.optString("agelevel");

        notifyDataChanged();
    }

    public void saveToPrefs() {
        SharedPreferences prefs = host.getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        // The record is always written encrypted and the flag set in the same edit; commit writes
        // synchronously on the calling thread.
        editor.putString("AccountData", Crypto.encrypt(getRecord()));
        editor.putBoolean(encryptKey, true);
        editor.commit();
    }

    public void setLoginState(boolean guest, long uid, String password, String token) {
        // Compared before the fields change: going from guest uid 0 to non-guest uid 42 notifies
        // user listeners, while a new token for the same uid notifies only state listeners.
        boolean userChanged = this.uid != uid || this.guest != guest;

        this.guest = guest;
        this.uid = uid;
        this.password = password;
        this.token = token;

        if (userChanged) {
            notifyUserChanged();
        }
        notifyStateChanged();
    }

    public void setToken(String token) {
        this.token = token;
        notifyStateChanged();
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * greenrobot EventBus calls this on the main thread for each posted EventMessage; only
     * auth-failure events are handled.
     */
    public void onEventMainThread(EventMessage eventMessage) {
        if (AuthFailType.kEventAuthFail == eventMessage.getType()) {
            Logger2.warn("onEventAuthFail userId: " + uid);
            long currentTime = SystemClock.elapsedRealtime();
            // 60秒内只重新认证一次
            if (lastAuthFailTime + 60 * 1000 < currentTime) {
                lastAuthFailTime = currentTime;
                // This object is its own callback, so the result comes back to onResult.
                addStatusListener(this);
            }
        }
    }

    @Override
    public void addStatusListener(NonceAuthTask.NonceAuthCallback callback) {
        // With no uid there is nothing to re-authenticate, so a guest account is registered
        // instead; guests also send no login identifier.
        if (0 == uid) {
            tasks.guestRegister(null);
        } else {
            tasks.startNonceAuth(uid, password, guest ? null : loginIdentify, callback);
        }
    }

    public void saveLastLoginType(int type) {
        // LoginTask2 and WeixinLoginTask store 3 and RegisterTask stores 1; commit writes
        // synchronously.
        host.getPreferences().edit().putInt("last_login_type", type).commit();
    }

    public void setRegTime(long regTime) {
        this.regTime = regTime;
    }

    /**
     * Continuation type: runLogoutHandlers passes one to each InfoListener, and logout supplies
     * the last one, which holds the reset itself.
     */
    public interface LogoutHandler {
        void onLogout();

        /**
         * The handler's step of the logout is complete: the same as onLogout.
         */
        default void onComplete() {
            onLogout();
        }
    }

}
