/*
 * Gives MixedCardsParser a cards block whose info.items hold a type-4 recite-word card and a
 * type-1 card with two entry_recommend covers, then checks the page it returns. The word card is
 * expected to be gathered into an HPDataPadPermanentAndCards, and the recommendation card to
 * follow as its own HPDataBigPermanent, in item order.
 */
package com.alvevel.reading.app.homepage.data.v4.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alvevel.reading.app.homepage.data.v4.HPDataV4;
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataBigPermanent;
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataPadPermanentAndCards;
import com.alvevel.reading.app.homepage.data.v4.parser.HPV4DataParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The English home page on a pad reads its cards block; a big recommendation card in it is kept. */
public class MixedCardsParserTest {

    @Test
    public void aBigRecommendationCardBesideAWordCardIsRead() throws Exception {
        // The recite_word info carries its own route and progress as current 3 of total 10.
        JSONObject word = new JSONObject().put("type", 4).put("title", "Words").put("route", "/word")
                .put("info", new JSONObject().put("recite_word",
                        new JSONObject().put("route", "/word/go").put("current", 3).put("total", 10)));
        // The big card is two entry_recommend entries, each a cover and a route.
        JSONObject big = new JSONObject().put("type", 1).put("info", new JSONObject().put("entry_recommend",
                new JSONArray().put(new JSONObject().put("cover", "http://127.0.0.1:1/a.png").put("route", "/a"))
                        .put(new JSONObject().put("cover", "http://127.0.0.1:1/b.png").put("route", "/b"))));
        // Unlike the home feed response, this block puts its items under info rather than ent and
        // has no ext offset.
        JSONObject card = new JSONObject().put("info", new JSONObject().put("items", new JSONArray().put(word).put(big)));

        HPDataV4 page = new MixedCardsParser(new HPV4DataParser()).convert(card);

        assertNotNull(page);
        assertEquals(2, page.getHpData().size());
        assertTrue(page.getHpData().get(0) instanceof HPDataPadPermanentAndCards);
        // The first element wraps only the word card, so its card list holds exactly one entry.
        assertEquals(1, ((HPDataPadPermanentAndCards) page.getHpData().get(0)).getCards().getHpCards().size());
        assertTrue(page.getHpData().get(1) instanceof HPDataBigPermanent);
    }
}
