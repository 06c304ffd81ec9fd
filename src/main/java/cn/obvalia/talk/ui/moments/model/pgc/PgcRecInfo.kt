/*
 * Pairs a url with a title, and both fields are mutable and required.
 */
package cn.obvalia.talk.ui.moments.model.pgc

data class PgcRecInfo(var url: String, var title: String);
