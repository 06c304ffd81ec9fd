/*
 * Runs a paged ApiQuery for a class weekly ranking. Each request body adds strategy 1, a page size
 * of 3, and the number and offset kept between pages. number is read from the reply's result
 * entity. Groups in the reply's extension are cached by dialog id for getGroupById. refresh moves
 * offset to the next page while more remain, and otherwise resets number and offset to 0.
 */
package com.alvevel.reading.classgroup.data;

import android.annotation.SuppressLint;

import app.chat.group.BusinessScore;
import app.chat.group.GroupInfo;
import app.net.ApiQuery;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeekRankList extends ApiQuery<BusinessScore> {

	@SuppressLint("UseSparseArrays") //$NON-NLS-1$
	private final Map<Long, GroupInfo> groupMap = new HashMap<>();
	/**
	 * number is sent back on every request; it is 0 on the first page and after a reset.
	 */
	private int number = 0;
	private long offset;

	@Override
	protected void fillQueryBody(JSONObject body) throws JSONException {
		super.fillQueryBody(body);
		try {
			body.put("strategy", 1); //$NON-NLS-1$
			body.put("number", number); //$NON-NLS-1$
			// Each page asks for 3 items.
			body.put("limit", 3); //$NON-NLS-1$
			body.put("offset", offset); //$NON-NLS-1$
		} catch (JSONException e) {

		}
	}

	public GroupInfo getGroupById(long gid) {
		return groupMap.get(gid);
	}

	@Override
	public int itemCount() {
		// The count reported to callers is capped at 999. For example, 1200 loaded items report
		// 999.
		if (super.itemCount() >999) {
			return 999;
		}
		return super.itemCount();
	}

	@Override
	protected BusinessScore parseItem(JSONObject object) {
		final BusinessScore businessScore = new BusinessScore();
		businessScore.parseFromJson(object);
		return businessScore;
	}

	@Override
	protected void parseExtension(JSONObject extension) {
		super.parseExtension(extension);
		JSONArray groupList = extension.optJSONArray("groups");  //$NON-NLS-1$
		if (groupList != null && groupList.length() > 0) {
			int size = groupList.length();
			for (int index = 0; index < size; ++index) {
				JSONObject groupJson = groupList.optJSONObject(index);
				if (groupJson != null) {
					GroupInfo groupInfo = new GroupInfo();
					groupInfo.parseFromJson(groupJson);
					// Groups from later pages overwrite ones with the same dialog id, and nothing
					// here clears the map, so groups from earlier pages remain.
					groupMap.put(groupInfo.getDialogId(), groupInfo);
				}
			}
		}
	}

	@Override
	protected void parseNotItemEntityBeforeItems(JSONObject result) {
		if (result == null) {
			return;
		}
		// A reply without "number" sets it to 0.
		number = result.optInt("number");  //$NON-NLS-1$
	}

	@Override
	protected String getQueryUrlSuffix() {
		return "/ugc/homework/class/week/rank/list";  //$NON-NLS-1$
	}

	@Override
	public void refresh() {
		// With more pages, offset moves to the next page. Otherwise number and offset return to 0
		// so that the next request starts from the beginning.
		if (hasMore()) {
			offset = getQueryMoreOffset();
		} else {
			number = 0;
			offset = 0;
		}
		// The fields are set before super.refresh, so any request body built from here on carries
		// them.
		super.refresh();
	}

}
