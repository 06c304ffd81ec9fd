package cn.obvalia.talk.ui.moments.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * Recommended tags of the post editor: the activity tags (items) and the keyword labels
 * (keyworditems). Fields are named after the JSON keys.
 */
@Keep
public class RecTagInfo implements Serializable {
    private List<ItemsBean> items;
    private List<LabelItemsBean> keyworditems;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public List<LabelItemsBean> getKeyworditems() {
        return keyworditems;
    }

    public void setKeyworditems(List<LabelItemsBean> keyworditems) {
        this.keyworditems = keyworditems;
    }

    /**
     * One activity tag: its activity id and the text shown for it. selected and fake are states of
     * the editor: a fake tag is the "more topics" entry at the end of the list.
     */
    @Keep
    public static class ItemsBean implements Serializable {
        private int activity;
        private String labeldesc;
        private boolean selected;
        private boolean fake;

        public int getActivity() {
            return activity;
        }

        public void setActivity(int activity) {
            this.activity = activity;
        }

        public String getLabeldesc() {
            return labeldesc;
        }

        public void setLabeldesc(String labeldesc) {
            this.labeldesc = labeldesc;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isFake() {
            return fake;
        }

        public void setFake(boolean fake) {
            this.fake = fake;
        }
    }

    /**
     * One keyword label. selected and fake are states of the editor, not of the server: a fake
     * label is the "more" placeholder at the end of the row.
     */
    @Keep
    public static class LabelItemsBean implements Serializable {
        private String label;
        private String labelid;
        private String stag;
        private boolean selected;
        private boolean fake;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getLabelid() {
            return labelid;
        }

        public void setLabelid(String labelid) {
            this.labelid = labelid;
        }

        public String getStag() {
            return stag;
        }

        public void setStag(String stag) {
            this.stag = stag;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isFake() {
            return fake;
        }

        public void setFake(boolean fake) {
            this.fake = fake;
        }
    }
}
