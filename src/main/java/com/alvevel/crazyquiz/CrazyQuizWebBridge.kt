/*
 * Connects the crazy word game's web page to native code by registering one bridge handler for
 * each JavaScript action on a BaseWebView. registerHandlers is the only public entry point, and it
 * calls each private register method once. Every action sits under the "crazyWordGame" namespace
 * except saveVideoAlbum. Handlers that need the view to find an activity get a new instance for
 * each view, while the stateless handlers are shared singleton objects.
 */
package com.alvevel.crazyquiz

import cn.cydevex.webview.BaseWebView

object CrazyQuizWebBridge {

    private fun registerBackButton(view: BaseWebView) {
        view.addJsHandler("crazyWordGame", "backButtonAction", BackButtonHandler)
    }

    private fun registerNextLevel(view: BaseWebView) {
        view.addJsHandler("crazyWordGame", "nextLevel", NextLevelHandler(view))
    }

    private fun registerPlayVideo(view: BaseWebView) {
        view.addJsHandler("crazyWordGame", "playVideo", PlayVideoHandler(view))
    }

    private fun registerRepeatLevel(view: BaseWebView) {
        view.addJsHandler("crazyWordGame", "repeatThisLevel", RepeatLevelHandler(view))
    }

    private fun registerSaveVideo(view: BaseWebView) {
        // Only this action is in the "system" namespace, so the page must call it as
        // system.saveVideoAlbum and not under crazyWordGame.
        view.addJsHandler("system", "saveVideoAlbum", SaveVideoHandler)
    }

    private fun registerShareVideo(view: BaseWebView) {
        view.addJsHandler("crazyWordGame", "shareVideo", ShareVideoHandler(view))
    }

    private fun registerStartGame(view: BaseWebView) {
        view.addJsHandler("crazyWordGame", "startGame", StartGameHandler(view))
    }

    private fun registerStopRecorder(view: BaseWebView) {
        view.addJsHandler("crazyWordGame", "stopRecorderScreen", StopRecorderHandler)
    }

    /** Registers all crazy word game JS handlers on [webView]. */
    fun registerHandlers(webView: BaseWebView) {
        registerNextLevel(webView)
        registerRepeatLevel(webView)
        registerStartGame(webView)
        registerPlayVideo(webView)
        registerStopRecorder(webView)
        registerSaveVideo(webView)
        registerShareVideo(webView)
        registerBackButton(webView)
    }

}
