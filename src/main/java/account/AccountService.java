package account;

import androidx.annotation.NonNull;

import com.obvalia.utils.Account;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AccountService extends Account {

    protected static AccountManager instance;

    /**
     * The user listener registered for each AccountListener or ChangeListener, so that the same
     * object can be unregistered later. Each object is registered at most once.
     */
    private final Map<Object, Account.Listener> wrappedListeners = new ConcurrentHashMap<>();

    /**
     * Lazily created singleton. host is used only on the first call; later calls ignore it.
     */
    public static AccountService getInstance(AccountHost host) {
        if (instance == null) {
            // The instance is an AccountManager, so callers receive that subclass.
            instance = new AccountManager(host);
        }
        return instance;
    }

    public abstract void reset();

    public abstract AccountRequests getConfig();
    public abstract String getToken();

    public abstract long getUserId();
    public abstract long getBirthday();
    public abstract int getLevel();
    public abstract String getNickname();
    public abstract String getRecord();
    public abstract String getAvatarUrl();
    public abstract String getPhone();
    public abstract String getArea();
    public abstract String getAccountName();

    public abstract boolean isLoggedIn();

    /**
     * True while the account is a guest one, with no registered user signed in.
     */
    public abstract boolean isGuest();

    /**
     * True once a registered user is signed in.
     */
    public boolean isRegistered() {
        return !isGuest();
    }

    /**
     * The same as isGuest: a guest (visitor) account.
     */
    public boolean isVisitor() {
        return isGuest();
    }

    /**
     * The account's display name.
     */
    public abstract String getNickName();
    public abstract void logout();

    public abstract void addInfoListener(InfoListener l);
    public abstract void addLogoutListener(LogoutListener l);
    public abstract void addChangeListener(ChangeListener l);
    public abstract void removeLogoutListener(LogoutListener l);
    public abstract void removeChangeListener(ChangeListener l);

    public abstract void addStatusListener(NonceAuthTask.NonceAuthCallback l);
    public interface LogoutListener {

        void onLoggedOut();
    }

    public interface ChangeListener {

        void onChanged();
    }

    public interface InfoListener {
        /**
         * The handler passed to listeners is never null.
         */
        void onInfoLoaded(@NonNull AccountManager.LogoutHandler handler);
    }

    public abstract int getVersion();

    public abstract String getAvatar();
    public abstract int getGender();
    public abstract String getPendantUrl();
    public abstract void removeUserListener(Account.Listener listener);

    public boolean isGuestMode() {
        return isGuest();
    }

    /**
     * The same as isRegistered: a registered user is signed in.
     */
    public boolean isLogin() {
        return isRegistered();
    }

    public boolean hasLogin() {
        return isRegistered();
    }

    /**
     * The account's id (the uid).
     */
    public long getId() {
        return getUid();
    }

    public long id() {
        return getUid();
    }

    public long userId() {
        return getUid();
    }

    public long getAccountId() {
        return getUid();
    }

    public String getName() {
        return getNickName();
    }

    public String avatarUrl() {
        return getAvatar();
    }

    /**
     * The VIP type: the low 8 bits of the account's gov flags.
     */
    public int getVipType() {
        return getVersion();
    }

    public boolean isVip() {
        return getVipType() > 0;
    }

    public void addListener(Account.Listener listener) {
        addUserListener(listener);
    }

    public void addListener(Account.AccountListener listener) {
        addAccountListener(listener);
    }

    public void addListener(Account.ChangeListener listener) {
        addAccountListener(listener);
    }

    /**
     * The listener is told through the account's user-change notifications.
     */
    public void addAccountListener(final Account.AccountListener listener) {
        if (listener == null || wrappedListeners.containsKey(listener)) {
            return;
        }
        Account.Listener wrapper = new Account.Listener() {
            @Override
            public void onChanged() {
                listener.onAccountChanged();
            }
        };
        wrappedListeners.put(listener, wrapper);
        addUserListener(wrapper);
    }

    public void addAccountListener(final Account.ChangeListener listener) {
        if (listener == null || wrappedListeners.containsKey(listener)) {
            return;
        }
        Account.Listener wrapper = new Account.Listener() {
            @Override
            public void onChanged() {
                listener.onAccountChanged();
            }
        };
        wrappedListeners.put(listener, wrapper);
        addUserListener(wrapper);
    }

    /**
     * Recorded like addAccountListener, so that unregisterListener can remove it again.
     */
    @Override
    public void registerListener(Account.AccountListener listener) {
        addAccountListener(listener);
    }

    public void registerListener(LogoutListener listener) {
        addLogoutListener(listener);
    }

    public void unregisterListener(Account.AccountListener listener) {
        Account.Listener wrapper = wrappedListeners.remove(listener);
        if (wrapper != null) {
            removeUserListener(wrapper);
        }
    }

    public void unregisterListener(LogoutListener listener) {
        removeLogoutListener(listener);
    }
}
