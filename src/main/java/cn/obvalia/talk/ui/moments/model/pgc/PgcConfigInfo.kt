package cn.obvalia.talk.ui.moments.model.pgc

/**
 * 文件描述: pgc 配置信息
 */

data class PgcConfigInfo(val baseConfig: PgcInfoBaseConfig)
