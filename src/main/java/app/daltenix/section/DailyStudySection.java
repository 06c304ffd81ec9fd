/*
 * Builds the daily study section, type 2 and subType 1, by turning each info.cardinfo element into
 * a LessonNode in cards and adding one local card already marked finished. The word section is
 * attached afterwards through setWordSection, because parse does not fill it.
 */
package app.daltenix.section;

import java.util.ArrayList;
import java.util.List;

import app.course.model.LessonNode;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyStudySection extends Section {
    public List<LessonNode> cards = new ArrayList<>();
    public boolean showWordCard;
    public boolean showStudyCard;
    public boolean finished = false;
    /**
     * Allows only one local card. parse never resets it, so a repeated parse appends cards again
     * without inserting another local card.
     */
    private boolean inserted = false;
    public WordSection wordSection;

    public DailyStudySection(JSONObject json) {
        type = 2;
        subType = 1;
        title = "每日学";
        inserted = false;
        parse(json);
    }


    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }

        JSONObject info = json.optJSONObject("info");
        if (info == null) {
            return;
        }

        JSONArray array = info.optJSONArray("cardinfo");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                LessonNode node = new LessonNode();
                node.parseJson(array.optJSONObject(i));
                int position = node.getLvCardSeq();
                // Insert one local card before the card whose index matches its level card position
                if (!inserted && i == position) {
                    inserted = true;
                    // For example, three cards where the second reports sequence 1 give node0,
                    // local card, node1, node2. If no index matches its sequence, no local card is
                    // added.
                    LessonNode localNode = new LessonNode();
                    localNode.finished = true;
                    cards.add(localNode);
                }

                cards.add(node);
            }
        }
    }



    public void setWordSection(WordSection wordSection) {
        this.wordSection = wordSection;
    }

}
