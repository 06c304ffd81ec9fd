/*
 * Measures how tall a TextView's text would be at a given outer width by laying it out off-screen
 * with StaticLayout. Both public methods subtract the compound paddings to get the content width.
 * From Android M they use the Builder path, which copies the view's spacing, padding, break
 * strategy, hyphenation, max-lines and ellipsize settings. Before M they use the older
 * constructor.
 */
package app.guide;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

public class TextLayoutHelper {

    private static StaticLayout buildStaticLayout(TextView textView, int width, int maxLines) {
        int end = textView.getText().length() <= maxLines ? textView.getText().length() : maxLines;
        StaticLayout builder = new StaticLayout(
                textView.getText(), 0, end, textView.getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), textView.getIncludeFontPadding(), textView.getEllipsize(), width);
        return builder;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static StaticLayout buildLayoutBuilder(TextView textView, int width) {
        StaticLayout.Builder builder = android.text.StaticLayout.Builder.obtain(
                textView.getText(), 0, textView.getText().length(), textView.getPaint(), width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .setBreakStrategy(textView.getBreakStrategy())
                .setHyphenationFrequency(textView.getHyphenationFrequency())
                .setMaxLines(textView.getMaxLines() == -1 ? Integer.MAX_VALUE : textView.getMaxLines());
        // Justification mode exists only from Android O, so older versions keep the Builder
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setJustificationMode(textView.getJustificationMode());
        }
        // Ellipsizing is copied only for views with no key listener. The ellipsized width matches
        // the layout width.
        if (textView.getEllipsize() != null && textView.getKeyListener() == null) {
            builder.setEllipsize(textView.getEllipsize())
                    .setEllipsizedWidth(width);
        }
        return builder.build();
    }

    public static int measureHeight(TextView textView, int width) {
        // Compound padding covers the padding plus any compound drawables, so a 400 px view with
        // 16 px on each side lays out at 368 px.
        int contentWidth = width - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        StaticLayout layout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layout = buildLayoutBuilder(textView, contentWidth);
        } else {
            layout = buildStaticLayout(textView, contentWidth, 30);
        }
        return layout.getHeight();
    }

    public static int measureHeightWithMaxLines(TextView textView, int width, int maxLines) {
        int contentWidth = width - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        StaticLayout layout;
        // From M on, the view's own max-lines setting governs the layout through
        // buildLayoutBuilder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layout = buildLayoutBuilder(textView, contentWidth);
        } else {
            layout = buildStaticLayout(textView, contentWidth, maxLines);
        }
        return layout.getHeight();
    }


}
