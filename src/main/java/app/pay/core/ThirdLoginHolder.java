/*
 * Holds, in its single constant INIT, the third-party login listener that LoginAuthTask passes to
 * LenovoIDApi; the field is public and can be replaced.
 */
package app.pay.core;

import com.lenovo.lsf.lenovoid.OnThirdLoginListener;

public enum ThirdLoginHolder {

    INIT;

    public OnThirdLoginListener thirdLoginListener = new OnThirdLoginListener() {
        @Override
        public void chooseThridPlatform(String s) {
            // 啥都没干
        }
    };
}
