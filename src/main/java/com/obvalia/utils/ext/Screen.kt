package com.obvalia.utils.ext

import android.content.Context

/**
 * @see Context.getResources().getDisplayMetrics().heightPixels
 */
inline val Context.screenHeight: Int get() = resources.displayMetrics.heightPixels
/**
 * @see Context.getResources().getDisplayMetrics().widthPixels
 */
inline val Context.screenWidth: Int get() = resources.displayMetrics.widthPixels
