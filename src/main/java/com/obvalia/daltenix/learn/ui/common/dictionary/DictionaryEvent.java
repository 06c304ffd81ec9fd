/*
 * Event keys for the dictionary popup: showing and hiding it or its share tip, the package dialog
 * and search results.
 */
package com.obvalia.daltenix.learn.ui.common.dictionary;

public enum DictionaryEvent {
    /**
     * 显示词典弹窗
     */
    KEventShowDictionaryDlg,
    /**
     * 隐藏词典弹窗
     */
    KEventDismissDictionaryDlg,
    /**
     * 隐藏词典弹窗分享提示
     */
    KEventDismissShareTips,
    KEventUpdateRouter,
    /**
     * 显示词包对话框
     */
    KEventShowPkgDlg,
    /**
     * 显示查词结果
     */
    KEventShowSearchResult,

}
