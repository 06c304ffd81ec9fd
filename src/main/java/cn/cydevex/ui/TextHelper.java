package cn.cydevex.ui;

import app.widget.HtmlImageText;

/**
 * Another name of {@link HtmlImageText}: sets text written in the app's small HTML dialect
 * (font colour, size and link tags, base64 images) on a TextView.
 */
public class TextHelper extends HtmlImageText {
}
