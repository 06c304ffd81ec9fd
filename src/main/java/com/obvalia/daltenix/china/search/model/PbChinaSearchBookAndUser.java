/*
 * Holds one search result set: content items, member profiles and a level map keyed by an int,
 * each replaceable by setters or emptied together by clear().
 */
package com.obvalia.daltenix.china.search.model;

import android.annotation.SuppressLint;

import androidx.annotation.Keep;

import com.obvalia.daltenix.china.base.model.Level;
import com.obvalia.daltenix.china.base.model.DalteNixNew;

import app.picture.UserInfo2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Keep
public class PbChinaSearchBookAndUser {
    private List<DalteNixNew> mDalteNixList = new ArrayList<>();

    private List<UserInfo2> mMemberInfoList = new ArrayList<>();

    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Level> levelsMap = new HashMap<>();

    public void clear() {
        mDalteNixList.clear();
        mMemberInfoList.clear();
        levelsMap.clear();
    }

    public HashMap<Integer, Level> getLevelsMap() {
        return levelsMap;
    }

    public List<UserInfo2> getMemberInfoList() {
        return mMemberInfoList;
    }

    public List<DalteNixNew> getDalteNixList() {
        return mDalteNixList;
    }

    public void setLevelsMap(HashMap<Integer, Level> levelsMap) {
        // Stores the given map itself, not a copy, so clear() also empties the caller's map.
        this.levelsMap = levelsMap;
    }

    public void setMemberInfoList(List<UserInfo2> memberInfoList) {
        this.mMemberInfoList = memberInfoList;
    }

    public void setDalteNixList(List<DalteNixNew> dalteNixList) {
        this.mDalteNixList = dalteNixList;
    }
}
