/*
 * Checks that AccountManager saves the login state to preferences and that a new instance built on
 * the same host restores it. One test covers a record the manager wrote itself; the other covers a
 * plain record written directly. Both tests use the account from ServiceHolder, which is
 * process-wide.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obvalia.login.core.ServiceHolder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountManagerTest {

    @Test
    public void loginStateIsSavedEncryptedAndReloaded() throws Exception {
        AccountManager account = (AccountManager) ServiceHolder.getService();
        // A one-element array lets the lambda count calls, since a lambda cannot assign a captured
        // local.
        int[] stateChanges = {0};
        account.addChangeListener(() -> stateChanges[0]++);

        account.setLoginState(false, 42, "secret", "tk-1");
        account.updateFromJson(new JSONObject("{\"phone\":\"13800000000\",\"member_info\":{\"name\":\"Amy\",\"gov\":515}}"));
        account.saveToPrefs();
        // Of the three calls above, exactly one notifies the listener.
        assertEquals(1, stateChanges[0]);

        String stored = AccountManager.getHost().getPreferences().getString("AccountData", "");
        // The password must not appear as plain text in the stored record.
        assertFalse(stored.contains("secret"));

        AccountManager reloaded = new AccountManager(AccountManager.getHost());
        assertEquals(42, reloaded.getUid());
        assertFalse(reloaded.isGuest());
        assertEquals("secret", reloaded.getPassword());
        assertEquals("tk-1", reloaded.getToken2());
        assertEquals(3, reloaded.getVersion());
        assertEquals("Amy", reloaded.getNickName());

        account.setToken("tk-2");
        assertEquals(2, stateChanges[0]);
        // The reloaded instance is separate, so it does not see a later token change on the shared
        // account.
        assertNotEquals("tk-2", reloaded.getToken2());
        // the account is process-wide: leave it a guest for the tests that run after this one
        account.setLoginState(true, 0, null, null);
    }

    @Test
    public void plainRecordWithoutGuestKeyLoadsAsGuest() throws Exception {
        ServiceHolder.getService();
        AccountHost host = AccountManager.getHost();
        host.getPreferences().edit().putString("AccountData", "{\"uid\":9,\"pw\":\"p\"}").putBoolean("AccountEncrypt", false).commit();

        AccountManager loaded = new AccountManager(host);
        assertEquals(9, loaded.getUid());
        // A record without the guest key loads as a guest, and its category comes out as 1.
        assertTrue(loaded.isGuest());
        assertEquals(1, loaded.getCategory());
    }
}
