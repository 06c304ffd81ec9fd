package cn.obvalia.talk.ui.moments.model

/**
 *
 * "evaluation": {
"startts": 664,
"content": "Pigs don't like reading banana stories, \n",
"endts": 2355,
"index": 0,
"originalscore": 80,
"rank": 1,
"score": 3
}
 */

data class AudioScoreEvaluation(
    val content: String,
    val endts: Long,
    val index: Long,
    val originalscore: Long,
    val rank: Long,
    val score: Long,
    val startts: Long
)
