/*
 * Holds one page of feed. parse resets the per-page state, then passes each object in the
 * top-level items array to parseItem by its server type code. Each code either appends a newly
 * parsed block to items or feeds a shared module. In normal mode that module is current, a
 * ModuleItem rebuilt on every parse. In dalteNix mode it is dalteNixBlock, which, like
 * commendBlock, outlives parse calls, so later pages keep filling the same objects; codes with no
 * case are dropped.
 */
package com.alvevel.reading.app.ybook.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.alvevel.reading.app.ybook.feed.AdList;
import com.alvevel.reading.app.ybook.feed.BannerList;
import com.alvevel.reading.app.ybook.feed.EntryList;
import com.alvevel.reading.app.ybook.feed.ExperienceItem;
import com.alvevel.reading.app.ybook.feed.ModuleItem;
import com.alvevel.reading.app.ybook.feed.WordBookCard;

public class FeedBlock {
    /**
     * parse never reads or writes these flags, nor empty, error, footer or pageIndex below.
     */
    public boolean loaded = false;
    public boolean refreshing = false;
    public boolean hasMore = false;
    public ModuleItem current;
    public ExperienceItem dalteNixBlock;
    public WordBookCard commendBlock;
    public boolean dalteNixMode;

    public boolean empty = false;
    public boolean error = false;
    public String footer = "";
    public int pageIndex = 0;
    /**
     * Overwritten by every non-null parse before any module is built. An existing dalteNixBlock is
     * not rebuilt when this changes.
     */
    public int pageSize = 5;

    /**
     * Copied from isFirst by parse and passed only to parseCards.
     */
    private boolean firstPage = false;

    /**
     * Replaced only when a response has a non-empty items array; otherwise the previous page's
     * blocks stay.
     */
    public List<BaseItem> items = new ArrayList<>();

    // type is the "type" value of an entry in the feed's "items" array
    private void parseItem(int type, JSONObject json) {
        // These codes come from the server's "type" field. They differ from the BaseItem.type set
        // by each block, e.g. case 9 builds a DalteNixBlock whose type is 5.
        switch (type) {
            case 1: {
                // Neither branch adds to items. In normal mode, current reaches items only through
                // a later type 6 entry; for example, codes 1, 5, 6 give one ModuleItem, added
                // once.
                if (dalteNixMode) {
                    // dalteNixBlock is not reset by parse, unlike current, so later pages keep
                    // filling the same block.
                    if (dalteNixBlock == null) {
                        dalteNixBlock = new ExperienceItem(pageSize);
                    }
                    dalteNixBlock.parseExperience(json);
                    current = dalteNixBlock;
                } else {
                    if (current == null) {
                        current = new ModuleItem(pageSize);
                    }
                    current.parseExperience(json);
                }
                break;
            }
            case 3: {
                items.add(new EntryList(json));
                break;
            }
            case 2: {
                items.add(new AdList(json));
                break;
            }
            case 4: {
                items.add(new BannerList(json));
                break;
            }
            case 5: {
                if (dalteNixMode) {
                    if (dalteNixBlock == null) {
                        dalteNixBlock = new ExperienceItem(pageSize);
                    }
                    dalteNixBlock.parseCards(json, firstPage);
                    // Added on every type 5 entry, so two such entries in one page list the same
                    // object twice.
                    items.add(dalteNixBlock);
                    current = dalteNixBlock;
                } else {
                    if (current == null) {
                        current = new ModuleItem(pageSize);
                    }
                    current.parseCards(json, firstPage);
                }
                break;
            }
            case 6: {
                if (dalteNixMode) {
                    // Built from the first type 6 entry only; the json of later type 6 entries is
                    // ignored, yet the same card is added again each time.
                    if (commendBlock == null) {
                        commendBlock = new WordBookCard(json);
                    }
                    items.add(commendBlock);
                } else {
                    if (current == null) {
                        current = new ModuleItem(pageSize);
                    }
                    current.parseWords(json);
                    // Adds the shared ModuleItem; entries after this still change it in place,
                    // since items holds the same reference.
                    items.add(current);
                }
                break;
            }
            case 7: {
                AiTitleBlock aiTitleBlock = new AiTitleBlock();
                aiTitleBlock.parse(json);
                items.add(aiTitleBlock);
                break;
            }
            case 9: {
                // This local shadows the field of the same name, which stays untouched; the same
                // holds for commendBlock in case 10.
                DalteNixBlock dalteNixBlock = new DalteNixBlock();
                dalteNixBlock.parse(json);
                items.add(dalteNixBlock);
                break;
            }
            case 10: {
                CommendBlock commendBlock = new CommendBlock();
                commendBlock.parse(json);
                items.add(commendBlock);
                break;
            }
            case 12: {
                DubBlock dubBlock = new DubBlock();
                dubBlock.parse(json);
                items.add(dubBlock);
                break;
            }
            case 13: {
                SocialBlock socialBlock = new SocialBlock();
                socialBlock.parse(json);
                items.add(socialBlock);
                break;
            }
            case 14: {
                CartoonBlock cartoonBlock = new CartoonBlock();
                cartoonBlock.parse(json);
                items.add(cartoonBlock);
                break;
            }
            default:
                break;
        }
    }

    public void parse(JSONObject json, int pageSize, boolean isFirst, boolean dalteNixMode) {
        if (json == null) {
            return;
        }
        this.pageSize = pageSize;
        this.dalteNixMode = dalteNixMode;
        // Dropping current makes normal-mode modules page-local, while dalteNixBlock and
        // commendBlock persist.
        current = null;
        firstPage = isFirst;
        JSONArray array = json.optJSONArray("items");
        if (array != null && array.length() > 0) {
            items.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }
                // optInt gives 0 for a missing type, which no case matches, so such an entry is
                // dropped.
                int type = jsonObject.optInt("type");
                parseItem(type, jsonObject);
            }
        }
    }
}
