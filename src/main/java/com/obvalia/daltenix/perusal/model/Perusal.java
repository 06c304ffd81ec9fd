/*
 * fromJson fills every field from one server object, building the nodes list and, recursively, the
 * next and revised lessons as Perusals of their own; parse and parseJson only forward to it. Two
 * indices into nodes drive node lookup: progress comes from the server, while selectedIndex is set
 * only by selectNode or setSelectedIndex. getStartNode prefers the selection and falls back to
 * getCurrentNode, and both return null instead of failing when an index is out of range.
 */
package com.obvalia.daltenix.perusal.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One lesson (level and sequence) of the perusal (intensive reading) path, with its book, its
 * nodes and the user's progress through them. The perusal types 0, 1 and 2 are the book page, the
 * invite page and the level-start page; cards of the all-levels list carry state 2.
 */
public class Perusal implements Serializable {

    /**
     * The perusal types the list asks the server for.
     */
    public static final int[] perusalTypes = {0, 1, 2};

    private int level;
    private int sequence;
    private int perusalType;
    private int state;
    private int subState;
    private int status;
    private int stage;
    /**
     * locked and unlocked come from separate keys, lock and unlock, so they are not kept as
     * opposites; both can be true or both false.
     */
    private boolean locked;
    private boolean unlocked;
    private boolean vip;
    private String title;
    private String content;
    private String color;
    private long bookId;
    private String bookTitle;
    private String bookCover;
    private String coverUrl;
    private String pkIconUrl;
    private String pkRouteUrl;
    private String avatarUrl;
    private String avatarName;
    private String otherRouteUrl;
    private int starCount;
    private int progressCount;
    /**
     * Index in nodes of the node the user has reached; -1 shows no node as reached.
     */
    private int progress = -1;
    /**
     * Index in nodes of the node chosen to start from; -1 starts from the reached node.
     */
    private int selectedIndex = -1;
    /**
     * getNodes returns this list itself, so a caller that changes it changes what the indices
     * point at.
     */
    private List<PerusalNode> nodes = new ArrayList<>();
    /**
     * Filled only from nextperusal and revisedperusal; each is a full Perusal whose own nested
     * lessons are parsed the same way, as deep as the JSON goes.
     */
    private Perusal nextPerusal;
    private Perusal revisedPerusal;

    public void fromJson(JSONObject json) {
        // A null object changes nothing, so fields from an earlier parse stay.
        if (json == null) {
            return;
        }
        // The opt getters give 0 for missing numbers and an empty string for missing text, so
        // missing keys never leave these fields null.
        level = json.optInt("level");
        sequence = json.optInt("sequence");
        perusalType = json.optInt("perusaltype");
        state = json.optInt("state");
        subState = json.optInt("substate");
        status = json.optInt("status");
        stage = json.optInt("stage");
        // Each flag is true only for the number 1; a missing key or any other number gives false.
        locked = json.optInt("lock") == 1;
        unlocked = json.optInt("unlock") == 1;
        vip = json.optInt("vip") == 1;
        title = json.optString("title");
        content = json.optString("content");
        color = json.optString("color");
        bookId = json.optLong("bookid");
        bookTitle = json.optString("booktitle");
        bookCover = json.optString("bookcover");
        coverUrl = json.optString("cover");
        pkIconUrl = json.optString("pkicon");
        pkRouteUrl = json.optString("pkroute");
        avatarUrl = json.optString("avatar");
        avatarName = json.optString("avatarname");
        otherRouteUrl = json.optString("otherroute");
        starCount = json.optInt("star");
        progressCount = json.optInt("progresscount");
        // A missing progress stays -1, which getCurrentNode treats as no node reached.
        progress = json.optInt("progress", -1);
        // Reset because the old selection indexed the nodes list that is replaced next.
        selectedIndex = -1;
        nodes = new ArrayList<>();
        JSONArray nodeArray = json.optJSONArray("nodes");
        if (nodeArray != null) {
            for (int i = 0; i < nodeArray.length(); i++) {
                JSONObject nodeJson = nodeArray.optJSONObject(i);
                // Entries that are not objects are skipped, so positions in nodes count only the
                // object entries.
                if (nodeJson != null) {
                    PerusalNode node = new PerusalNode();
                    node.parse(nodeJson);
                    nodes.add(node);
                }
            }
        }
        JSONObject next = json.optJSONObject("nextperusal");
        if (next != null) {
            nextPerusal = new Perusal();
            nextPerusal.fromJson(next);
        } else {
            // Set to null so that a reparse without the key drops a lesson kept from before.
            nextPerusal = null;
        }
        JSONObject revised = json.optJSONObject("revisedperusal");
        if (revised != null) {
            revisedPerusal = new Perusal();
            revisedPerusal.fromJson(revised);
        } else {
            revisedPerusal = null;
        }
    }

    /**
     * Same as fromJson under another name; parseJson below likewise.
     */
    public void parse(JSONObject json) {
        fromJson(json);
    }

    public void parseJson(JSONObject json) {
        fromJson(json);
    }

    /**
     * Checks the argument, not this lesson's state: 0, 1 and 2 pass, so isStateValid(3) is false.
     */
    public boolean isStateValid(int state) {
        return state == 0 || state == 1 || state == 2;
    }

    /**
     * Linear scan of perusalTypes: supportsType(2) is true, supportsType(3) false.
     */
    public boolean supportsType(int type) {
        for (int t : perusalTypes) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * The lesson of a level is its sequence.
     */
    public int getLesson() {
        return sequence;
    }

    public int getPerusalType() {
        return perusalType;
    }

    public void setPerusalType(int perusalType) {
        this.perusalType = perusalType;
    }

    /**
     * Same value as getPerusalType.
     */
    public int getType() {
        return perusalType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSubState() {
        return subState;
    }

    public int getStatus() {
        return status;
    }

    public int getStage() {
        return stage;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public boolean isVip() {
        return vip;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getColor() {
        return color;
    }

    public long getBookId() {
        return bookId;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public String getBookCover() {
        return bookCover;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getPkIconUrl() {
        return pkIconUrl;
    }

    public String getPkRouteUrl() {
        return pkRouteUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getAvatarName() {
        return avatarName;
    }

    public String getOtherRouteUrl() {
        return otherRouteUrl;
    }

    public int getStarCount() {
        return starCount;
    }

    public int getProgressCount() {
        return progressCount;
    }

    /**
     * No range check here; getCurrentNode returns null for a value outside nodes.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgressIndex() {
        return progress;
    }

    /**
     * Same value as getProgressIndex; both read progress.
     */
    public int getCurrentNodeIndex() {
        return progress;
    }

    /**
     * Stored unchecked; getStartNode ignores an index outside nodes and falls back to the reached
     * node.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public List<PerusalNode> getNodes() {
        return nodes;
    }

    public Perusal getNextPerusal() {
        return nextPerusal;
    }

    public Perusal getRevisedPerusal() {
        return revisedPerusal;
    }

    /**
     * The node the user has reached, or null when progress points at no node.
     */
    public PerusalNode getCurrentNode() {
        // With three nodes, progress 2 gives the third node, while 3 or -1 gives null.
        if (nodes == null || progress < 0 || progress >= nodes.size()) {
            return null;
        }
        return nodes.get(progress);
    }

    /**
     * The node a session starts from: the selected one when a node was selected, else the reached
     * one.
     */
    public PerusalNode getStartNode() {
        // With three nodes, selectedIndex 1 gives the second node; -1 or 5 falls through to the
        // progress node, which may also be null.
        if (nodes != null && selectedIndex >= 0 && selectedIndex < nodes.size()) {
            return nodes.get(selectedIndex);
        }
        return getCurrentNode();
    }

    public PerusalNode getLastNode() {
        // Null for an empty list; otherwise the final entry, whatever its type or state.
        if (nodes == null || nodes.isEmpty()) {
            return null;
        }
        return nodes.get(nodes.size() - 1);
    }

    /**
     * Selects the node with the given id as the one to start from; an unknown id clears the
     * selection.
     */
    public void selectNode(long nodeId) {
        // Ids are compared with getId, not getNodeId, and the first match wins if two nodes share
        // an id.
        selectedIndex = -1;
        if (nodes == null) {
            return;
        }
        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.get(i).getId() == nodeId) {
                selectedIndex = i;
                return;
            }
        }
    }
}
