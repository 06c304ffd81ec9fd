/*
 * Holds one parsed home page. parseSections walks the list array, and addSection builds the
 * matching Section subclass into a typed field while sectionTypes records, in order, every type
 * above 1. placeholder always exists and is not filled from JSON.
 */
package app.daltenix.section;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeData {
    public ExperienceSection experienceSection;
    public DailyStudySection dailyStudySection;
    public EntrySection entrySection;
    public PublisherSection publisherSection;
    public DalteNixSection dalteNixSection;
    public PlaceholderSection placeholder = new PlaceholderSection();
    public CourseSection courseSection;
    public DubbingSection dubbingSection;
    public TvSection tvSection;
    public WordSection wordSection;
    public boolean sectionsLoaded = false;
    public boolean hasError = false;
    public boolean fromCache = false;
    public String growthRoute = "";
    /**
     * For example, list types 1, 2, 9, 3 give sectionTypes [2, 9, 3] and fill experienceSection,
     * dailyStudySection, wordSection and entrySection.
     */
    public List<Integer> sectionTypes = new ArrayList<>();



    private void addSection(int type, JSONObject json) {

        // Type 1 is not recorded in the ordered type list
        if (type > 1) {
            sectionTypes.add(type);
        }

        // Types above 9 are still added to sectionTypes but build no section. A repeated type is
        // appended to sectionTypes again and replaces the earlier field.
        switch (type) {
            case 1:
                experienceSection = new ExperienceSection(json);
                break;
            case 2:
                dailyStudySection = new DailyStudySection(json);
                break;
            case 3:
                entrySection = new EntrySection(json);
                break;
            case 4:
                publisherSection = new PublisherSection(json);
                break;
            case 5:
                dalteNixSection = new DalteNixSection(json);
                break;

            case 6:
                courseSection = new CourseSection(json);
                break;
            case 7:
                dubbingSection = new DubbingSection(json);
                break;

            case 8:
                tvSection = new TvSection(json);
                break;
            case 9:
                wordSection = new WordSection(json);
                break;
            default:
                break;
        }
    }

    public void parseSections(JSONObject info) {
        if (info == null) {
            return;
        }

        JSONArray list = info.optJSONArray("list");
        if (list != null && list.length() > 0) {
            // Cleared only when the new list has entries. Fields from an earlier parse stay set,
            // because each is overwritten only when its type appears again.
            sectionTypes.clear();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item == null) {
                    continue;
                }

                // A missing type reads as 0, which neither enters sectionTypes nor matches a case.
                int type = item.optInt("type");
                addSection(type, item);
            }
        }
    }

}
