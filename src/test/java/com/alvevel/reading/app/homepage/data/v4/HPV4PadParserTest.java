/*
 * Checks HPV4PadParser.convert on JSON built by the helpers below, where a response holds
 * ext.offset and ent.items and each item is a typed card. The first test expects the offset to
 * pass through and only the routed type-12 book flow to become a card. The second expects null for
 * a negative offset, or when no item yields a card.
 */
package com.alvevel.reading.app.homepage.data.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowPicBook;
import com.alvevel.reading.app.homepage.data.v4.parser.HPV4DataParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class HPV4PadParserTest {

    /**
     * Each book gets a route built from its id, so book(2, "Dog") has route /book/2.
     */
    private static JSONObject book(long id, String title) throws Exception {
        return new JSONObject().put("id", id).put("title", title).put("route", "/book/" + id);
    }

    /**
     * Type 12 with its books under info.wf_pb is the shape the first test expects to come back as
     * an HPDataFlowPicBook.
     */
    private static JSONObject flowBooks(String route, JSONObject... books) throws Exception {
        JSONArray array = new JSONArray();
        for (JSONObject b : books) array.put(b);
        return new JSONObject().put("type", 12).put("route", route)
                .put("info", new JSONObject().put("wf_pb", array));
    }

    private static JSONObject response(long offset, JSONObject... items) throws Exception {
        JSONArray array = new JSONArray();
        for (JSONObject i : items) array.put(i);
        return new JSONObject().put("ext", new JSONObject().put("offset", offset))
                .put("ent", new JSONObject().put("items", array));
    }

    @Test
    public void theHomeFeedKeepsTheCardsItCanShowAndItsPagingOffset() throws Exception {
        HPV4PadParser parser = new HPV4PadParser(new HPV4DataParser());
        // Of the three items, the flow with an empty route and the unknown type 999 are expected
        // to be dropped, leaving one card.
        HPDataV4 page = parser.convert(response(20,
                flowBooks("/home/flow", book(1, "Cat"), book(2, "Dog")),
                flowBooks("", book(3, "No route")),
                new JSONObject().put("type", 999)));

        assertEquals(20, page.getOffset());
        assertEquals(1, page.getHpData().size());
        assertTrue(page.getHpData().get(0) instanceof HPDataFlowPicBook);
        HPDataFlowPicBook flow = (HPDataFlowPicBook) page.getHpData().get(0);
        assertEquals(2, flow.getBooks().size());
        assertEquals("Dog", flow.getBooks().get(1).getTitle());
        // The id is read back as a long, and the second book staying second shows that book order
        // is kept.
        assertEquals(2L, flow.getBooks().get(1).getBookId());
    }

    @Test
    public void aNegativeOffsetOrAFeedWithNothingToShowGivesNoPage() throws Exception {
        HPV4PadParser parser = new HPV4PadParser(new HPV4DataParser());
        assertNull(parser.convert(response(-1, flowBooks("/home/flow", book(1, "Cat")))));
        // The only item here has the unknown type 999, so the feed has nothing to show.
        assertNull(parser.convert(response(0, new JSONObject().put("type", 999))));
    }
}
