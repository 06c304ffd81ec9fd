/*
 * The two evaluation languages; GopManager.setLanguage maps EN to "en" and ZH to "zh".
 */
package com.obvalia.gop;

public enum Language {
    EN,
    ZH,
}
