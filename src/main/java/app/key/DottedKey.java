/*
 * Holds the five segments of a dot-separated key and builds the key string in toString. Each
 * segment starts as an empty string and is set one at a time; leaf has a setter but no getter.
 * toString needs both root and module and returns "" if either is null or empty. It writes "_" for
 * a missing category or sub-category, so any non-empty result has five segments.
 */
package app.key;

import android.text.TextUtils;

public class DottedKey {
    private String root = "";
    private String module = "";
    private String category = "";
    private String subCategory = "";
    private String leaf = "";

    /**
     * Only null counts here, so a key left at its empty defaults reports complete even though
     * toString returns "" for it.
     */
    public boolean isIncomplete() {
        return root == null || module == null;
    }

    public String getRoot() {
        return root;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setLeaf(String leaf) {
        this.leaf = leaf;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (TextUtils.isEmpty(root)) {
            return "";
        }
        stringBuilder.append(root);
        if (TextUtils.isEmpty(module)) {
            return "";
        }
        stringBuilder.append("."+module);

        // Missing category or sub-category segments are written as "_"
        if (TextUtils.isEmpty(category) || category.equals("_")) {
            // With root "a", module "b", category "" and leaf "x", the result is "a.b._._.x", and
            // subCategory is ignored.
            return stringBuilder.append("._._."+leaf).toString();
        } else {
            stringBuilder.append("."+category);
        }

        if (TextUtils.isEmpty(subCategory)) {
            // With category "c", subCategory "" and leaf "x", the result is "a.b.c._.x". An empty
            // leaf still gets its dot, giving "a.b.c._.".
            return stringBuilder.append("._."+leaf).toString();
        }

        return stringBuilder.append("."+subCategory+"."+leaf).toString();
    }
}
