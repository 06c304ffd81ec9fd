package cn.obvalia.talk.old2new;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alvevel.business.refresh.BaseViewHolder;
import com.alvevel.business.refresh.ExtraMultiTypeAdapter;
import com.alvevel.business.refresh.DaltenixLoadingMoreView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.live.FlagViewModel;

/**
 * 创建加载更多的 ViewHolder
 */
public final class LoadingMoreViewFactory
        implements ExtraMultiTypeAdapter.ExtraViewHolderCreator<Old2NewItem, FlagViewModel> {

    /**
     * Ignores the inflater, item callback and extra provider, and builds a new
     * DaltenixLoadingMoreView on every call. A null parent passes a null context to that view.
     */
    @NotNull
    @Override
    public BaseViewHolder<?> createViewHolder(@Nullable ViewGroup viewGroup,
                                              @Nullable LayoutInflater layoutInflater,
                                              @Nullable ExtraMultiTypeAdapter.ItemCallback<Old2NewItem> itemCallback,
                                              @Nullable ExtraMultiTypeAdapter.ExtraProvider<FlagViewModel> extraProvider) {
        return new LoadingMoreViewHolder(new DaltenixLoadingMoreView(viewGroup != null ? viewGroup.getContext() : null));
    }
}
