/*
 * Base fragment whose resource and string helpers prefer the application context that
 * AuthUtils.initAuth saved. They fall back to the fragment's own lookups, which need the fragment
 * to be attached.
 */
package com.dralatro.personalsettingauth;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;

public class AuthBaseFragment extends Fragment {
    public static boolean detachSafe = false;
    protected Resources getSafeResources() {
        Context context = AuthUtils.appContext;
        if (context != null) {
            return context.getResources();
        }
        return getResources();
    }

    protected String getSafeString(int id) {
        Context context = AuthUtils.appContext;
        if (context != null) {
            return context.getString(id);
        }
        return getString(id);
    }

    /**
     * With detachSafe set, a fragment that is added but detached also counts as gone.
     */
    protected boolean isDetachedOrGone() {
        if (detachSafe) {
            return !isAdded() || isDetached();
        } else {
            return !isAdded();
        }
    }
}
