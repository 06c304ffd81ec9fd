/*
 * Adds no fields; it carries only what DetailInfoBase declares.
 */
package cn.obvalia.talk.ui.moments.model.studentunion

class DetailEmptyInfo : DetailInfoBase() {

}
