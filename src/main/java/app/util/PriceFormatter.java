/*
 * formatPrice reads the long as hundredths, with at most two fraction digits and no grouping: in a
 * dot-decimal locale, 12345 gives "123.45" and 12300 gives "123"; getYenSymbol decodes an HTML
 * entity.
 */
package app.util;

import android.text.Html;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class PriceFormatter {
    public static String getYenSymbol() {
        return Html.fromHtml("&yen").toString();
    }

    public static String formatPrice(long price) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setGroupingUsed(false);
        return numberFormat.format(BigDecimal.valueOf(price, 2));
    }
}
