/*
 * Static helpers shared by the login tasks: they apply a login response to the AccountManager
 * singleton, test whether a response carries a logged-in user, persist the account state and rate
 * a candidate password. After a response the expected order is isLoginSuccess, then saveLoginInfo,
 * then finishLogin. finishLogin is the step that calls saveToPrefs.
 */
package account;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AccountHelper {
    /**
     * Reads mid, pw and token from the response; missing keys become 0 or empty strings through
     * optLong and optString. Nothing is written to preferences here, so callers follow with
     * finishLogin.
     */
    public static void saveLoginInfo(JSONObject result) {
        long uid = result.optLong("mid");
        String passwd = result.optString("pw");
        String sid = result.optString("token");

        AccountManager accountManager = AccountManager.getInstance();
        accountManager.setLoginState(false, uid, passwd, sid);
        accountManager.updateFromJson(result);
    }

    /**
     * Returns -5 for null or empty, -4 for any whitespace, -3 if shorter than 8 chars and -2 if
     * longer than 16. It returns 0 when the password holds at least two of four classes (A-Z, a-z,
     * digit, non-word char), and -1 otherwise. Checks run in this order, so 'a b' gives -4 rather
     * than -3, 'abcdefgh' gives -1 and 'abcdefg1' gives 0.
     */
    public static int checkPasswordStrength(String password) {
        if (TextUtils.isEmpty(password)) {
            return -5;
        }

        Pattern patternSpace = Pattern.compile("\\s+");
        Matcher matcherSpace = patternSpace.matcher(password);
        if (matcherSpace.find()) {
            return -4;
        }

        if (password.length() < 8) {
            return -3;
        }

        if (password.length() > 16) {
            return -2;
        }

        // Each pattern uses two lookaheads to require one char from each of two classes, and
        // together they cover all six pairs. Underscore is a word char, so it counts toward none
        // of the classes.
        Pattern patternNumberAlpha = Pattern.compile("^(?=.*?[A-Z])(?=(.*[a-z]){1,}).{1,}$");
        if (patternNumberAlpha.matcher(password).matches()) {
            return 0;
        }

        Pattern patternNumberNumber = Pattern.compile("^(?=.*?[A-Z])(?=(.*[\\d]){1,}).{1,}$");
        if (patternNumberNumber.matcher(password).matches()) {
            return 0;
        }

        Pattern patternNumberOther = Pattern.compile("^(?=.*?[A-Z])(?=(.*[\\d]){1,}).{1,}$");
        if (patternNumberOther.matcher(password).matches()) {
            return 0;
        }

        Pattern patternAlphaNumber = Pattern.compile("^(?=(.*[a-z]){1,})(?=(.*[\\d]){1,}).{1,}$");
        if (patternAlphaNumber.matcher(password).matches()) {
            return 0;
        }

        Pattern patternAlphaAlpha = Pattern.compile("^(?=.*?[A-Z])(?=(.*[\\W]){1,}).{1,}$");
        if (patternAlphaAlpha.matcher(password).matches()) {
            return 0;
        }

        Pattern patternAlphaOther = Pattern.compile("^(?=(.*[a-z]){1,})(?=(.*[\\W]){1,}).{1,}$");
        if (patternAlphaOther.matcher(password).matches()) {
            return 0;
        }

        Pattern patternOtherAlpha = Pattern.compile("^(?=(.*[\\d]){1,})(?=(.*[\\W]){1,}).{1,}$");
        if (patternOtherAlpha.matcher(password).matches()) {
            return 0;
        }


        return -1;
    }

    /**
     * Treats any positive mid as a logged-in user. The argument must be non-null, and a missing
     * mid reads as 0, which counts as failure.
     */
    public static boolean isLoginSuccess(JSONObject jsonObject) {
        return jsonObject.optLong("mid") > 0;
    }

    public static void finishLogin() {
        AccountManager.getInstance().saveToPrefs();
    }
}
