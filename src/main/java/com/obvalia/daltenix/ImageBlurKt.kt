package com.obvalia.daltenix

// Builds an OSS image-processing URL: blur, then fill-resize, output as webp
fun String.buildBlurUrl(blurRadius: Int = 30, blurSigma: Int = 20, height: Int = 50, width: Int  = 50): String {
    return "${this}?x-oss-process=image/blur,r_${blurRadius},s_${blurSigma}/resize,m_fill,h_${height},w_${width}/format,webp"
}

/**
 * Uses every default of buildBlurUrl: blur r 30, s 20, 50x50 fill.
 */
fun String.buildDefaultBlurUrl(): String {
    return buildBlurUrl();
}
