/*
 * Renders the banner row, item type 2, by passing a BannerList's banner items to the
 * HomeYearBannerView inside an inflated feeds_banner_view layout.
 */
package com.alvevel.reading.app.ybook.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.reading.R;
import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;
import com.alvevel.reading.app.ybook.homeview.HomeYearBannerView;
import com.alvevel.reading.app.ybook.model.BaseItem;
import com.alvevel.reading.app.ybook.model.ItemList;
import com.alvevel.reading.app.ybook.feed.BannerItem;
import com.alvevel.reading.app.ybook.feed.BannerList;

import java.util.List;

/**
 * @desc 学年版首页 广告代理类
 */
public class BannerDelegate implements AdapterDelegate<BaseItem> {

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		return new BannerViewHolder(
				LayoutInflater.from(parent.getContext()).inflate(R.layout.feeds_banner_view, parent, false));
	}

	@Override
	public boolean isForViewType(List<BaseItem> items, int position) {
		return items.get(position).type == 2;
	}

	@Override
	public void onBindViewHolder(List<BaseItem> items, int position, RecyclerView.ViewHolder holder) {
		// A null holder, a null list or an out-of-range position skips the bind.
		if (holder == null || items == null || items.size() <= position) {
			return;
		}
		// Every type 2 item must be a BannerList, or this cast throws. Only the holder's class is
		// checked below.
		ItemList<BannerItem> itemList = ((BannerList)items.get(position)).banners;
		if (holder instanceof BannerViewHolder) {
			((BannerViewHolder) holder).bannerView.setData(itemList);
		}
	}

	public class BannerViewHolder extends RecyclerView.ViewHolder {
		HomeYearBannerView bannerView;

		BannerViewHolder(View itemView) {
			super(itemView);
			bannerView = itemView.findViewById(R.id.home_year_banner);
		}
	}
}
