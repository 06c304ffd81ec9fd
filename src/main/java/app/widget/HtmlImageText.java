/*
 * Turns a restricted HTML string into styled text for a TextView: img tags whose src holds base64
 * image data become inline images, and font tags become size, color, bold and link spans.
 * fromHtmlWithImages splits the input at img tags, hands the text between them to
 * appendFontSegments, which splits again at font tags and passes each to appendFormattedSegment,
 * while appendImage decodes pictures through decodeBase64Drawable. These append plain text to one
 * shared StringBuilder and record SpanRange offsets into it, applied only at the end. If no span
 * was recorded, the whole input goes to Html.fromHtml instead.
 */
package app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.analytics.ForegroundMonitor;
import app.router2.Router;

public class HtmlImageText {

    /**
     * Image span that draws its drawable centered on the text's ascent-to-descent band instead of
     * on the baseline, holding the drawable through a weak reference between calls.
     */
    private static class WeakDrawableImageSpan extends ImageSpan {
        private WeakReference<Drawable> drawableRef;

        WeakDrawableImageSpan(Drawable drawable) {
            super(drawable);
        }

        /**
         * Reuses the weakly held drawable while it is alive; once cleared, getDrawable is asked
         * again and the new result is cached.
         */
        private Drawable getCachedDrawable() {
            WeakReference<Drawable> wr = this.drawableRef;
            Drawable d = null;

            if (wr != null) {
                d = wr.get();
            }

            if (d == null) {
                d = getDrawable();
                this.drawableRef = new WeakReference<>(d);
            }

            return d;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable b = getCachedDrawable();
            canvas.save();
            int drawableHeight = b.getIntrinsicHeight();
            int ascent = paint.getFontMetricsInt().ascent;
            int descent = paint.getFontMetricsInt().descent;
            // E.g. baseline y 34, ascent -30, descent 8, image height 20 gives 34 + (38 - 20) / 2
            // - 30 = 13.
            int transY = y + (descent - ascent - drawableHeight) / 2 + ascent;
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }

        /**
         * Reports the image's bounds width as its advance while copying the paint's own metrics
         * into fm, so a tall image does not enlarge the line height; draw then centers it within
         * that line.
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable d = getCachedDrawable();
            Rect rect = d.getBounds();

            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                fm.ascent = fmPaint.ascent;
                fm.descent = fmPaint.descent;
                fm.top = fmPaint.top;
                fm.bottom = fmPaint.bottom;
            }

            return rect.right;
        }
    }

    /**
     * Regex-based parsing of only img and font tags; other markup only passes through
     * Html.fromHtml as text.
     */
    private static class HtmlTags {
        /**
         * Group 1 is the src value between single or double quotes; matching ignores case.
         */
        static Pattern IMG_PATTERN = Pattern.compile("<img[^>]+src\\s*=\\s*['\\\"]([^'\\\"]+)['\\\"][^>]*>", Pattern.CASE_INSENSITIVE);
        /**
         * Matches only font tags with no tag inside, since the text group excludes '<'; nested
         * markup such as <font><b>x</b></font> is not matched and is read as plain HTML.
         */
        static Pattern FONT_PATTERN = Pattern.compile("<font[^>]*>([^<]*)</font>", Pattern.CASE_INSENSITIVE);
        /**
         * Only pixel sizes written as font-size="14px" match; group 1 is the digits.
         */
        static Pattern FONT_SIZE_PATTERN = Pattern.compile("font-size\\s*=\\s*['\\\"]\\s*([\\d]+)\\s*px\\s*['\\\"]", Pattern.CASE_INSENSITIVE);
        /**
         * The bracket set accepts spaces, '*' and quote marks before the value; group 1 runs to
         * the next quote.
         */
        static Pattern COLOR_PATTERN = Pattern.compile("color\\s*=[\\s*'\\\"]+([^'\\\"]+)['\\\"]", Pattern.CASE_INSENSITIVE);
        static Pattern STYLE_PATTERN = Pattern.compile("style\\s*=[\\s*'\\\"]+([^'\\\"]+)['\\\"]", Pattern.CASE_INSENSITIVE);
        static Pattern HREF_PATTERN = Pattern.compile("href:\\s*=[\\s*'\\\"]+([^'\\\"]+)['\\\"]", Pattern.CASE_INSENSITIVE);
        static Pattern UNDERLINE_HREF_PATTERN = Pattern.compile("underline-href\\s*=[\\s*'\\\"]+([^'\\\"]+)['\\\"]", Pattern.CASE_INSENSITIVE);

        /**
         * One span and its half-open [start, end) range in the shared builder, applied once the
         * full text exists.
         */
        static class SpanRange {
            Object span;
            int start, end;
        }

        /**
         * textStart and textEnd index the inner text within the whole font tag. Each recognized
         * attribute adds a span from the builder's current length over the decoded inner text,
         * then that text is appended once; empty inner text adds nothing, not even its spans.
         */
        static void appendFormattedSegment(StringBuilder textBuilder, ArrayList<SpanRange> spans, String tag, int textStart, int textEnd) {
            if (textStart >= textEnd) {
                return;
            }
            String innerText = tag.substring(textStart, textEnd);
            // Removing the inner text keeps attribute patterns from matching words in it; e.g.
            // <font color="#ff0000">Hi</font> with textStart 22 and textEnd 24 leaves <font
            // color="#ff0000"></font>.
            String htmlTagString = tag.substring(0, textStart) + tag.substring(textEnd);
            // Entities are decoded, and span lengths use the decoded length, e.g. "&amp;" counts
            // as 1 character.
            CharSequence processedInnerText = android.text.Html.fromHtml(innerText).toString();

            // Zero means no color attribute; LinkSpan then keeps the default link color.
            int linkColor = 0;

            // font size
            Matcher mFontSize = FONT_SIZE_PATTERN.matcher(htmlTagString);
            if (mFontSize.find()) {
                if (mFontSize.groupCount() >= 1) {
                    int pxSize = Integer.parseInt(htmlTagString.substring(mFontSize.start(1), mFontSize.end(1)));
                    // The true flag makes AbsoluteSizeSpan read the number as dp, so
                    // font-size="14px" renders at 14 dp, scaled by screen density.
                    AbsoluteSizeSpan absSizeSpan = new AbsoluteSizeSpan(pxSize, true);
                    SpanRange range = new SpanRange();
                    range.start = textBuilder.length();
                    range.span = absSizeSpan;
                    range.end = range.start + processedInnerText.length();
                    spans.add(range);
                }
            }

            // font color
            Matcher mColor = COLOR_PATTERN.matcher(htmlTagString);
            if (mColor.find()) {
                if (mColor.groupCount() >= 1) {
                    String colorDesc = htmlTagString.substring(mColor.start(1), mColor.end(1));
                    // A color parseColor cannot read throws IllegalArgumentException, which
                    // propagates out of fromHtmlWithImages.
                    int color = parseColor(colorDesc);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                    SpanRange range = new SpanRange();
                    range.start = textBuilder.length();
                    range.span = colorSpan;
                    range.end = range.start + processedInnerText.length();
                    spans.add(range);
                    // Color is read before the link attributes so link spans pick it up too.
                    linkColor = color;
                }
            }

            // bold
            Matcher mBold = STYLE_PATTERN.matcher(htmlTagString);
            if (mBold.find()) {
                if (mBold.groupCount() >= 1) {
                    String style = htmlTagString.substring(mBold.start(1), mBold.end(1));
                    StyleSpan styleSpan = null;
                    // Only a style value of exactly bold, in any case, yields a span; e.g.
                    // font-weight:bold does not.
                    if (!TextUtils.isEmpty(style) && style.toLowerCase().equals("bold")) {
                        styleSpan = new StyleSpan(Typeface.BOLD);
                    }

                    if (styleSpan != null) {
                        SpanRange range = new SpanRange();
                        range.start = textBuilder.length();
                        range.span = styleSpan;
                        range.end = range.start + processedInnerText.length();
                        spans.add(range);
                    }
                }
            }

            // link without underline
            Matcher mHref = HREF_PATTERN.matcher(htmlTagString);
            if (mHref.find()) {
                if (mHref.groupCount() >= 1) {
                    String linkUrl = htmlTagString.substring(mHref.start(1), mHref.end(1));
                    // The URL goes to Router's open with ForegroundMonitor's top activity looked
                    // up at tap time, not at parse time.
                    LinkSpan linkSpan = new LinkSpan(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Router.getInstance().open(ForegroundMonitor.getInstance().getTopActivity(), linkUrl);
                        }
                    }, false, linkColor);
                    SpanRange range = new SpanRange();
                    range.start = textBuilder.length();
                    range.span = linkSpan;
                    range.end = range.start + processedInnerText.length();
                    spans.add(range);
                }
            }

            // link with underline
            mHref = UNDERLINE_HREF_PATTERN.matcher(htmlTagString);
            // Checked independently of href:, so a tag with both gets two link spans over the same
            // text.
            if (mHref.find()) {
                if (mHref.groupCount() >= 1) {
                    String linkUrl = htmlTagString.substring(mHref.start(1), mHref.end(1));
                    LinkSpan linkSpan = new LinkSpan(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Router.getInstance().open(ForegroundMonitor.getInstance().getTopActivity(), linkUrl);
                        }
                    }, true, linkColor);

                    SpanRange range = new SpanRange();
                    range.start = textBuilder.length();
                    range.span = linkSpan;
                    range.end = range.start + processedInnerText.length();
                    spans.add(range);
                }
            }
            textBuilder.append(processedInnerText);
        }

        /**
         * A missing or undecodable image appends nothing and adds no span; otherwise one space is
         * appended as the placeholder the image span covers.
         */
        static void appendImage(Context context, StringBuilder textBuilder, ArrayList<SpanRange> spans, String base64Str) {
            if (base64Str == null || base64Str.length() == 0) {
                return;
            }
            BitmapDrawable drawable = decodeBase64Drawable(context, base64Str);
            if (drawable == null) {
                return;
            }
            WeakDrawableImageSpan imageSpan = new WeakDrawableImageSpan(drawable);
            SpanRange range = new SpanRange();
            range.start = textBuilder.length();
            range.span = imageSpan;
            range.end = range.start + 1;

            textBuilder.append(' ');
            spans.add(range);
        }

        /**
         * Text between and after font tags is decoded by Html.fromHtml and appended as plain text;
         * each font tag goes to appendFormattedSegment.
         */
        static void appendFontSegments(StringBuilder textBuilder, ArrayList<SpanRange> spans, String segment) {
            if (segment == null || segment.length() == 0) {
                return;
            }

            Matcher mFont = FONT_PATTERN.matcher(segment);
            int lastMatchPosition = 0;
            while (mFont.find()) {
                int fontTagStart = mFont.start();
                int fontTagEnd = mFont.end();
                String fontTag = segment.substring(fontTagStart, fontTagEnd);
                // 处理上一个标签和本标签之间的 html 字符串
                if (lastMatchPosition < fontTagStart) {
                    String html = segment.substring(lastMatchPosition, fontTagStart);
                    CharSequence text = android.text.Html.fromHtml(html);
                    // toString keeps only characters, so markup like <b> here yields unstyled
                    // text.
                    textBuilder.append(text.toString());
                }
                lastMatchPosition = fontTagEnd;
                // font[color,size]
                if (mFont.groupCount() >= 1) {
                    appendFormattedSegment(textBuilder, spans, fontTag, mFont.start(1) - fontTagStart, mFont.end(1) - fontTagStart);
                }
            }
            if (lastMatchPosition != segment.length()) {
                String html = segment.substring(lastMatchPosition, segment.length());
                CharSequence text = android.text.Html.fromHtml(html);
                textBuilder.append(text.toString());
            }
        }

        /**
         * rgb(...) and rgba(...) are split by hand; anything else goes to Color.parseColor, which
         * accepts forms like #RRGGBB and throws IllegalArgumentException on unknown input.
         */
        static int parseColor(String color) {
            color = color.trim();
            if (color.startsWith("rgb")) {
                // Strips r, g, b, a, parentheses and whitespace, e.g. rgba(255, 0, 0, 0.5) becomes
                // 255,0,0,0.5 and splits into four parts.
                String components[] = color.replaceAll("[rgba\\(\\)\\s]", "").split(",");
                if (components.length == 3 || components.length == 4) {
                    int red = Integer.parseInt(components[0]);
                    int green = Integer.parseInt(components[1]);
                    int blue = Integer.parseInt(components[2]);
                    int alpha = 255;

                    if (components.length == 4) {
                        // Alpha is a 0 to 1 fraction scaled to 255 and truncated: 0.5 gives 127;
                        // values over 1 are capped at 255.
                        alpha = (int) (Double.parseDouble(components[3]) * 255);
                        if (alpha > 255) {
                            alpha = 255;
                        }
                    }

                    return Color.argb(alpha, red, green, blue);
                }
                throw (new IllegalArgumentException("Unknown color:" + color + "segment count: " + components.length));
            }

            return Color.parseColor(color);
        }

        /**
         * Null or empty input returns an empty SpannableString; otherwise all segments and images
         * share one builder and one span list.
         */
        static Spanned fromHtmlWithImages(Context context, String text) {
            if (text == null || text.length() == 0) {
                return new SpannableString("");
            }

            Matcher m = IMG_PATTERN.matcher(text);
            StringBuilder html = new StringBuilder();
            // keep all the spans collected while parsing
            ArrayList<SpanRange> imageSpans = new ArrayList<>();
            int lastMatchPosition = 0;

            while (m.find()) {
                int htmlTagStart = m.start();
                int htmlTagEnd = m.end();

                // 处理上一个标签和本标签之间的 html 字符串
                if (lastMatchPosition < htmlTagStart) {
                    String htmlSegment = text.substring(lastMatchPosition, htmlTagStart);
                    appendFontSegments(html, imageSpans, htmlSegment);
                }
                lastMatchPosition = htmlTagEnd;

                // wrap img placeholder
                if (m.groupCount() >= 1) {
                    // The captured src, which decodeBase64Drawable expects as base64 data,
                    // optionally after a comma as in a data URI.
                    String base64Str = text.substring(m.start(1), m.end(1));
                    appendImage(context, html, imageSpans, base64Str);
                }
            }

            if (lastMatchPosition != text.length()) {
                String htmlSegment = text.substring(lastMatchPosition, text.length());
                appendFontSegments(html, imageSpans, htmlSegment);
            }

            // No span means no image decoded and no font attribute produced one, so the original
            // text, img tags included, goes to Html.fromHtml and keeps its normal HTML styling.
            if (imageSpans.size() == 0) {
                return Html.fromHtml(text);
            }

            SpannableString spannableHtml = new SpannableString(html.toString());
            int spanCount = imageSpans.size();
            for (int i = 0; i < spanCount; ++i) {
                SpanRange range = imageSpans.get(i);
                spannableHtml.setSpan(range.span, range.start, range.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            return spannableHtml;
        }
    }


    /**
     * Returns null for empty input, http or https URLs, undecodable base64 or bytes BitmapFactory
     * cannot read, so callers skip the image.
     */
    private static BitmapDrawable decodeBase64Drawable(Context context, String base64BitmapStr) {
        if (base64BitmapStr == null || base64BitmapStr.length() == 0 ||
                base64BitmapStr.startsWith("http:") || base64BitmapStr.startsWith("https:")) {
            return null;
        }
        // Everything after the first comma is decoded, e.g. after data:image/png;base64,; with no
        // comma indexOf gives -1 and the whole string is used.
        int begin = base64BitmapStr.indexOf(',');
        String base64Part = base64BitmapStr.substring(begin + 1);
        // Invalid base64 makes this throw IllegalArgumentException, and the image is skipped.
        byte[] bitmapBuf;
        try {
            bitmapBuf = Base64.decode(base64Part, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (bitmapBuf == null || bitmapBuf.length == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = true;
        // Decoding treats the image as 320 dpi and scales it to the device: a 100 px wide image
        // becomes 150 px at 480 dpi and 50 px at 160 dpi.
        options.inDensity = 320;
        options.inTargetDensity = Resources.getSystem().getDisplayMetrics().densityDpi;
        Bitmap imageBitmap = BitmapFactory.decodeByteArray(bitmapBuf, 0, bitmapBuf.length, options);

        if (imageBitmap == null) {
            return null;
        }

        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), imageBitmap);
        // getSize reports these bounds as the span width, so they must match the scaled bitmap.
        drawable.setBounds(0, 0, imageBitmap.getWidth(), imageBitmap.getHeight());

        return drawable;
    }

    /**
     * Links become tappable only if the TextView has a movement method such as LinkMovementMethod,
     * which this does not set.
     */
    public static void setHtmlText(TextView content, String htmlWithImageTags) {
        content.setText(HtmlTags.fromHtmlWithImages(content.getContext(), htmlWithImageTags));
    }

    /** Like setHtmlText; null or empty text just clears the view. */
    public static void setText(TextView content, String html) {
        if (TextUtils.isEmpty(html)) {
            content.setText(html);
            return;
        }
        setHtmlText(content, html);
    }

    public static Spanned parseHtml(Context context, String html) {
        return HtmlTags.fromHtmlWithImages(context, html);
    }
}
