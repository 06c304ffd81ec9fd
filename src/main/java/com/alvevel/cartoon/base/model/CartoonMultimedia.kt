package com.alvevel.cartoon.base.model

import androidx.annotation.Keep

@Keep
open class CartoonMultimedia (
	val multimedia_id: Long,
	val multimedia_type: Int,
	val title: String,
	val url: String,   // 具体路径，包含oss路径
	val duration: Long, // 时长
	val status: Int, // 是否有效
	val ct: Long,  // 创建时间
	val ut: Long, // 更新时间
	val cover: String, // 封面图
	val cover_height: Int, // 封面图高度
	val cover_width: Int, // 封面图宽度
	val subtitles: String,
	val play_times: Int, // 播放次数
	val lyric: String,  // 歌词
	val route: String,  // 内容的url
	var isAdd: Boolean = false, // 是否处于加入歌单状态
	var isPlaying: Boolean = false, // 否处于播放状态
	var playPosition: Int = 0,
	var pos: Int = 0
){
}
