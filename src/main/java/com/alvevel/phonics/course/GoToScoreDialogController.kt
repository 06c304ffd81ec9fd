package com.alvevel.phonics.course

/**
 * The comment (go to score) window of the course pages is offered at most once a day; the time it
 * was last offered is kept under this key.
 */
object GoToScoreDialogController {
    const val EVENT_KEY = "phonics_go_to_score_dialog"
}
