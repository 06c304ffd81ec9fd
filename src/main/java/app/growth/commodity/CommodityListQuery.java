/*
 * Paged query for the commodities in one owner's topic, built on ApiQuery. It adds the owner and
 * topic ids to the request body, collects side data from each response's extension, and applies
 * that data while parsing items. parseItem reads the bought ids and type map that parseExtension
 * stored, so a response's extension must be parsed before its items for bought state and type to
 * apply. A refresh clears both collections. Piece numbers go to the shared PieceBitmapLoader,
 * whose masks are not cleared here and so build up across pages.
 */
package app.growth.commodity;

import androidx.collection.LongSparseArray;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiQuery;

public class CommodityListQuery extends ApiQuery<CommodityItem> {

    private final long ownerUid;
    private final long topicId;
    private final PieceBitmapLoader pieceLoader;
    private final HashSet<Long> boughtCommodityIds = new HashSet<>();
    /**
     * Maps commodity id to its type; parseItem falls back to 0 for ids not listed.
     */
    private final LongSparseArray<Integer> commodityTypes = new LongSparseArray<>();

    private String ownerName;

    public CommodityListQuery(long ownerUid, long topicId, String ownerName,PieceBitmapLoader bitmapLoader) {
        this.ownerUid = ownerUid;
        this.topicId = topicId;
        this.ownerName = ownerName;
        this.pieceLoader = bitmapLoader;
    }

    @Override
    protected void fillQueryBody(JSONObject queryBody) throws JSONException {
        super.fillQueryBody(queryBody);
        queryBody.putOpt("owner", ownerUid);
        queryBody.putOpt("topicid", topicId);
    }

    @Override
    protected CommodityItem parseItem(JSONObject ent) {
        CommodityItem item = new CommodityItem();
        item.fillFromJson(ent);
        // The type set below replaces the one fillFromJson read, so an item's type comes from the
        // extension map and an id missing from that map gets 0.
        item.setBought(boughtCommodityIds.contains(item.getCommodityId()));
        item.setCommodityType(commodityTypes.get(item.getCommodityId(), 0));
        item.setOwnerName(ownerName);
        return item;
    }

    /**
     * Dropping the bought ids and types on refresh keeps a new first page from inheriting them;
     * the loader's piece masks stay.
     */
    @Override
    protected void onRefreshClearExtension() {
        boughtCommodityIds.clear();
        commodityTypes.clear();
    }

    @Override
    protected void parseExtension(JSONObject jsonObject) {
        super.parseExtension(jsonObject);
        JSONArray jsonSells = jsonObject.optJSONArray("sells");
        if (null != jsonSells) {
            // Each "sells" entry marks its commodity as bought, and duplicate ids collapse in the
            // set.
            for (int i = 0, size = jsonSells.length(); i < size; i++) {
                JSONObject jsonSell = jsonSells.optJSONObject(i);
                if (null != jsonSell) {
                    long commodityId = jsonSell.optLong("commodityid");
                    boughtCommodityIds.add(commodityId);
                }
            }
        }

        JSONObject jsonExpInfo = jsonObject.optJSONObject("expinfo");

        JSONArray jsonPieces = jsonObject.optJSONArray("pieces");
        if (null != jsonPieces) {
            for (int i = 0, size = jsonPieces.length(); i < size; i++) {
                JSONObject jsonPiece = jsonPieces.optJSONObject(i);
                if (null != jsonPiece) {
                    // Each piece entry sets one bit in the loader's mask for its commodity; for
                    // example, numbers 0 and 2 for the same id give 0b0101.
                    pieceLoader.applyPieceNumber(jsonPiece);
                }
            }
        }

        JSONArray jsonCommodityTypes = jsonObject.optJSONArray("commoditytype");
        if (null != jsonCommodityTypes) {
            for (int i = 0; i < jsonCommodityTypes.length(); i++) {
                JSONObject jsonCommodityType = jsonCommodityTypes.optJSONObject(i);
                // A later entry for the same commodity id replaces an earlier one.
                commodityTypes.put(jsonCommodityType.optLong("commodityid"), jsonCommodityType.optInt("commoditytype"));
            }
        }

        int sellCn = jsonObject.optInt("sellcn");
        int totalCn = jsonObject.optInt("totalcn");

    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/base/growthsystem/commodity/list";
    }
}
