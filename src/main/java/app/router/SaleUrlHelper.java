/*
 * In the study app, rewrites sale template URLs to the wide template with a white theme, unless
 * the mode manager says to skip the wide template.
 */
package app.router;

import com.alvevel.business.util.mode.AppModeManager;

public class SaleUrlHelper {
    public static String makeWhiteThemeUrl(String url) {
        if (AppModeManager.getInstance().isStudyApp()
                && url.contains("/template/sale.html")) {
            if (AppModeManager.getInstance().skipsWideTemplate()) {
                return url;
            }
            String themeStr = "theme";
            if (url.contains(themeStr)) {
                // Example: ".../template/sale.html?a=1&theme=dark" loses "&theme=dark", gains
                // "&theme=white", and then points at sale-wide.html.
                url = url.replaceAll("&?theme=[^&]*", "");
            }
            url += (url.contains("?") ? "&" : "?") + "theme=white";
            url = url.replace("/template/sale.html", "/template/sale-wide.html");
        }
        return url;
    }
}
