/*
 * Section with subType 7 and no JSON content; type keeps the base default of -1.
 */
package app.daltenix.section;

public class PlaceholderSection  extends Section {
    public PlaceholderSection() {
        subType = 7;
    }
}
