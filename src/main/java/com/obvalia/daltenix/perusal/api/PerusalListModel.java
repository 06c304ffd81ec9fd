/*
 * Contract for driving a level-based reading list: loading level cards and the paged list,
 * unlocking and selecting entries, row height, and returning from the all-levels card view.
 */
package com.obvalia.daltenix.perusal.api;

import com.obvalia.daltenix.perusal.model.Perusal;

import java.util.List;

public interface PerusalListModel {

    int getItemHeight();

    void unlockItem(int position, boolean charge);

    int getCurLevel();

    void registerObserver();

    void loadLevelCards(int expectLevel);

    void loadLevelList(int direction, int position);

    int getMaxLevel();

    String getDescription();

    List<Perusal> getItems();

    void setItemHeight(int height);

    boolean restoreItems();

    void setView(PerusalView view);

    void selectItem(int position);

    void updateItem(Perusal perusal);

    void unRegister();
}
