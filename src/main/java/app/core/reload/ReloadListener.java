/*
 * Reloads account-dependent data whenever the account reports a change. Registration goes through
 * registerReloader.
 */
package app.core.reload;

import app.core.AppController;
import app.core.AppGlobals;
import app.display.DeviceInfo2;

import com.alvevel.business.util.notify.FunctionNotifyManager;
import account.AccountService;
import com.obvalia.utils.Logger2;

public class ReloadListener implements AccountService.ChangeListener {

    public void registerReloader() {
        AppGlobals.getLoginManager().addChangeListener(this);
    }

    @Override
    public void onChanged() {
        Logger2.d("reload data");
        AppGlobals.getMessageManager().reload();
        if (!AppGlobals.getLoginManager().isLoggedIn()) {
            FunctionNotifyManager.getInstance().fetchRemote();
        }
        if (AppGlobals.getLoginManager().getUserId() != 0L) {
            AppController instance = AppController.getInstance();
            instance.getAppContext();
            DeviceInfo2.getInstance(instance.getAppContext()).reportDevice();
        }

    }
}
