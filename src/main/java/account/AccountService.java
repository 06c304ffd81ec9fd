package account;

import androidx.annotation.NonNull;

import com.obvalia.utils.Account;

public abstract class AccountService extends Account {

    protected static AccountManager instance;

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
    public abstract int getLevel();
    public abstract String getNickname();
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
}
