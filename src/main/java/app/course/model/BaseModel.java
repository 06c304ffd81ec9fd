/*
 * Empty base class that MediaInfo and VideoItem extend; it holds no state.
 */
package app.course.model;

public class BaseModel {
    public BaseModel() {
    }
}
