/*
 * Formats a count of seconds as minutes and seconds, each padded to two digits; for example, 125
 * becomes 02'05" and 605 becomes 10'05".
 */
package app.guide;

public class DurationFormat {
    public static String formatDuration(int duration) {
        StringBuilder sb = new StringBuilder();

        int m = duration / 60;
        int s = duration % 60;

        // Minutes above 9 print all their digits, so 6000 seconds give 100'00".
        if (m > 9)
            sb.append(String.format("%d'", m));
        else if (m > 0)
            sb.append(String.format("0%d'", m));
        else
            sb.append("00'");

        if (s > 9)
            sb.append(String.format("%d\"", s));
        else if (s > 0)
            sb.append(String.format("0%d\"", s));
        else
            sb.append("00\"");

        return sb.toString();
    }
}
