/*
 * Binds a CartoonCardTagItem view from the card info passed to the constructor, using the same
 * info for every position and type. bindView does nothing if the info or the view is null.
 * Otherwise it copies the card's type to the view as its feed type. It calls setTagItems only when
 * the item list is non-null and non-empty, so an empty list leaves that call out.
 */
package com.alvevel.cartoon.ui.videocard;

import com.alvevel.business.recycler.RecyclerItemBinder;
import com.alvevel.cartoon.model.CartoonCardInfoBase;
import com.alvevel.cartoon.model.course.CartoonTagCardInfo;
import com.alvevel.cartoon.model.course.TagItem;
import com.alvevel.cartoon.ui.course.card.CartoonCardTagItem;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class CartoonTagCardBinder extends RecyclerItemBinder<CartoonCardTagItem> {
    @Nullable
    private CartoonTagCardInfo cardInfo;

    public CartoonTagCardBinder(@Nullable CartoonTagCardInfo cartoonTagCardInfo) {
        super(CartoonCardTagItem.class);
        this.cardInfo = cartoonTagCardInfo;
    }

    @Override
    public void bindView(@Nullable CartoonCardTagItem cartoonCardTagItem, int position, int type) {
        List<TagItem> items;
        CartoonCardInfoBase info = this.cardInfo;
        if (info != null && cartoonCardTagItem != null) {
            cartoonCardTagItem.setFeedType(info.getType());
            CartoonTagCardInfo cartoonTagCardInfo = this.cardInfo;
            if (!(cartoonTagCardInfo == null || (items = cartoonTagCardInfo.getItems()) == null || !(!items.isEmpty()))) {
                cartoonCardTagItem.setTagItems(items);
            }
        }
    }
}
