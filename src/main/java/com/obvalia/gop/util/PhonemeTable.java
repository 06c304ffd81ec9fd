/*
 * Builds a lookup once, when the class loads, from phoneme codes in the "cmu" column to a row of
 * four notations: ipa63, ipa88, kk and symbol. The static block parses an embedded JSON array
 * whose items are themselves JSON texts, then fills a two-level map keyed first by the cmu code
 * and then by the column name. cmuToSymbol only reads that map, and it folds the AH0 and AH1
 * variants onto the plain AH row before looking up. Nothing writes to the map after the static
 * block.
 */
package com.obvalia.gop.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ipa table
 */
public class PhonemeTable {

    /**
     * The outer key is the cmu string, which may be multi-token such as "Y UW" or may be empty.
     * The inner keys are the four column names.
     */
    private static Map<String, Map<String, String>> ipaTable;

    static {
        try {
            // The map is assigned before parsing starts. If a JSONException aborts the loop, the
            // map still exists and holds the rows added up to that point, and lookups for the
            // missing codes return "".
            ipaTable = new HashMap<>();
            // Each array element is a JSON string literal, not an object. The Java escapes turn
            // \\\" into \" in the outer JSON text, and parsing the array turns that back into
            // plain quotes, which leaves a second JSON text per element. Every inner object has
            // the same five keys. The cmu key holds one or more space-separated codes and may be
            // empty, as in the rows whose only non-empty columns are kk and symbol.
            JSONArray tables = new JSONArray("[\n" +
                    "\"{\\\"cmu\\\":\\\"IH\\\",\\\"ipa63\\\":\\\"i\\\",\\\"ipa88\\\":\\\"ɪ\\\",\\\"kk\\\":\\\"ɪ\\\",\\\"symbol\\\":\\\"ih\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"AH0\\\",\\\"ipa63\\\":\\\"\u04d9\\\",\\\"ipa88\\\":\\\"ə\\\",\\\"kk\\\":\\\"\u04d9\\\",\\\"symbol\\\":\\\"ax\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"AA\\\",\\\"ipa63\\\":\\\"ɔ\\\",\\\"ipa88\\\":\\\"ɒ\\\",\\\"kk\\\":\\\"ɔ\\\",\\\"symbol\\\":\\\"oh\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"UH\\\",\\\"ipa63\\\":\\\"u\\\",\\\"ipa88\\\":\\\"ʊ\\\",\\\"kk\\\":\\\"ʊ\\\",\\\"symbol\\\":\\\"uh\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"AH\\\",\\\"ipa63\\\":\\\"ʌ\\\",\\\"ipa88\\\":\\\"ʌ\\\",\\\"kk\\\":\\\"ʌ\\\",\\\"symbol\\\":\\\"ah\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"EH\\\",\\\"ipa63\\\":\\\"e\\\",\\\"ipa88\\\":\\\"e\\\",\\\"kk\\\":\\\"ɛ\\\",\\\"symbol\\\":\\\"eh\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"AE\\\",\\\"ipa63\\\":\\\"æ\\\",\\\"ipa88\\\":\\\"æ\\\",\\\"kk\\\":\\\"æ\\\",\\\"symbol\\\":\\\"ae\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"IY\\\",\\\"ipa63\\\":\\\"i:\\\",\\\"ipa88\\\":\\\"iː\\\",\\\"kk\\\":\\\"i\\\",\\\"symbol\\\":\\\"iy\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"ER\\\",\\\"ipa63\\\":\\\"\u04d9:\\\",\\\"ipa88\\\":\\\"ɜː\\\",\\\"kk\\\":\\\"\\\",\\\"symbol\\\":\\\"er\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"\\\",\\\"ipa63\\\":\\\"\\\",\\\"ipa88\\\":\\\"\\\",\\\"kk\\\":\\\"ɚɝ:\\\",\\\"symbol\\\":\\\"axr\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"AO\\\",\\\"ipa63\\\":\\\"ɔ:\\\",\\\"ipa88\\\":\\\"ɔː\\\",\\\"kk\\\":\\\"ɔ\\\",\\\"symbol\\\":\\\"ao\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"\\\",\\\"ipa63\\\":\\\"\\\",\\\"ipa88\\\":\\\"\\\",\\\"kk\\\":\\\"ɔr\\\",\\\"symbol\\\":\\\"ao r\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"UW\\\",\\\"ipa63\\\":\\\"u:\\\",\\\"ipa88\\\":\\\"uː\\\",\\\"kk\\\":\\\"u\\\",\\\"symbol\\\":\\\"uw\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"Y UW\\\",\\\"ipa63\\\":\\\"ju:\\\",\\\"ipa88\\\":\\\"ju:\\\",\\\"kk\\\":\\\"u\\\",\\\"symbol\\\":\\\"y uw\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"AA R\\\",\\\"ipa63\\\":\\\"ɑ:\\\",\\\"ipa88\\\":\\\"ɑː\\\",\\\"kk\\\":\\\"ɑ\\\",\\\"symbol\\\":\\\"aa\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"\\\",\\\"ipa63\\\":\\\"\\\",\\\"ipa88\\\":\\\"\\\",\\\"kk\\\":\\\"ɑr\\\",\\\"symbol\\\":\\\"aa r\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"EY\\\",\\\"ipa63\\\":\\\"ei\\\",\\\"ipa88\\\":\\\"eɪ\\\",\\\"kk\\\":\\\"e\\\",\\\"symbol\\\":\\\"ey\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"AY\\\",\\\"ipa63\\\":\\\"ai\\\",\\\"ipa88\\\":\\\"aɪ\\\",\\\"kk\\\":\\\"aɪ\\\",\\\"symbol\\\":\\\"ay\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"OY\\\",\\\"ipa63\\\":\\\"ɔi\\\",\\\"ipa88\\\":\\\"ɔɪ\\\",\\\"kk\\\":\\\"ɔɪ\\\",\\\"symbol\\\":\\\"oy\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"AW\\\",\\\"ipa63\\\":\\\"au\\\",\\\"ipa88\\\":\\\"aʊ\\\",\\\"kk\\\":\\\"aʊ\\\",\\\"symbol\\\":\\\"aw\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"OW\\\",\\\"ipa63\\\":\\\"\u04d9u\\\",\\\"ipa88\\\":\\\"əʊ\\\",\\\"kk\\\":\\\"o\\\",\\\"symbol\\\":\\\"ow\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"IH R\\\",\\\"ipa63\\\":\\\"i\u04d9\\\",\\\"ipa88\\\":\\\"ɪə\\\",\\\"kk\\\":\\\"ɪ\u04d9\\\",\\\"symbol\\\":\\\"ia\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"\\\",\\\"ipa63\\\":\\\"\\\",\\\"ipa88\\\":\\\"\\\",\\\"kk\\\":\\\"ɪr\\\",\\\"symbol\\\":\\\"ih r\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"EH R\\\",\\\"ipa63\\\":\\\"ɛ\u04d9\\\",\\\"ipa88\\\":\\\"eə\\\",\\\"kk\\\":\\\"\\\",\\\"symbol\\\":\\\"ea\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"\\\",\\\"ipa63\\\":\\\"\\\",\\\"ipa88\\\":\\\"\\\",\\\"kk\\\":\\\"ɛr\\\",\\\"symbol\\\":\\\"eh r\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"UW R\\\",\\\"ipa63\\\":\\\"u\u04d9\\\",\\\"ipa88\\\":\\\"ʊə\\\",\\\"kk\\\":\\\"\\\",\\\"symbol\\\":\\\"ua\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"\\\",\\\"ipa63\\\":\\\"\\\",\\\"ipa88\\\":\\\"\\\",\\\"kk\\\":\\\"ʊr\\\",\\\"symbol\\\":\\\"uh r\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"P\\\",\\\"ipa63\\\":\\\"p\\\",\\\"ipa88\\\":\\\"p\\\",\\\"kk\\\":\\\"p\\\",\\\"symbol\\\":\\\"p\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"K\\\",\\\"ipa63\\\":\\\"k\\\",\\\"ipa88\\\":\\\"k\\\",\\\"kk\\\":\\\"k\\\",\\\"symbol\\\":\\\"k\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"M\\\",\\\"ipa63\\\":\\\"m\\\",\\\"ipa88\\\":\\\"m\\\",\\\"kk\\\":\\\"m\\\",\\\"symbol\\\":\\\"m\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"S\\\",\\\"ipa63\\\":\\\"s\\\",\\\"ipa88\\\":\\\"s\\\",\\\"kk\\\":\\\"s\\\",\\\"symbol\\\":\\\"s\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"F\\\",\\\"ipa63\\\":\\\"f\\\",\\\"ipa88\\\":\\\"f\\\",\\\"kk\\\":\\\"f\\\",\\\"symbol\\\":\\\"f\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"SH\\\",\\\"ipa63\\\":\\\"ʃ\\\",\\\"ipa88\\\":\\\"ʃ\\\",\\\"kk\\\":\\\"ʃ\\\",\\\"symbol\\\":\\\"sh\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"T S\\\",\\\"ipa63\\\":\\\"ts\\\",\\\"ipa88\\\":\\\"ts\\\",\\\"kk\\\":\\\"ts\\\",\\\"symbol\\\":\\\"t s\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"B\\\",\\\"ipa63\\\":\\\"b\\\",\\\"ipa88\\\":\\\"b\\\",\\\"kk\\\":\\\"b\\\",\\\"symbol\\\":\\\"b\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"G\\\",\\\"ipa63\\\":\\\"ɡ\\\",\\\"ipa88\\\":\\\"g\\\",\\\"kk\\\":\\\"ɡ\\\",\\\"symbol\\\":\\\"g\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"N\\\",\\\"ipa63\\\":\\\"n\\\",\\\"ipa88\\\":\\\"n\\\",\\\"kk\\\":\\\"n\\\",\\\"symbol\\\":\\\"n\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"Z\\\",\\\"ipa63\\\":\\\"z\\\",\\\"ipa88\\\":\\\"z\\\",\\\"kk\\\":\\\"z\\\",\\\"symbol\\\":\\\"z\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"V\\\",\\\"ipa63\\\":\\\"v\\\",\\\"ipa88\\\":\\\"v\\\",\\\"kk\\\":\\\"v\\\",\\\"symbol\\\":\\\"v\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"ZH\\\",\\\"ipa63\\\":\\\"ʒ\\\",\\\"ipa88\\\":\\\"ʒ\\\",\\\"kk\\\":\\\"ʒ\\\",\\\"symbol\\\":\\\"zh\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"D Z\\\",\\\"ipa63\\\":\\\"dz\\\",\\\"ipa88\\\":\\\"dz\\\",\\\"kk\\\":\\\"dz\\\",\\\"symbol\\\":\\\"d z\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"T\\\",\\\"ipa63\\\":\\\"t\\\",\\\"ipa88\\\":\\\"t\\\",\\\"kk\\\":\\\"t\\\",\\\"symbol\\\":\\\"t\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"L\\\",\\\"ipa63\\\":\\\"l\\\",\\\"ipa88\\\":\\\"l\\\",\\\"kk\\\":\\\"l\\\",\\\"symbol\\\":\\\"l\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"NG\\\",\\\"ipa63\\\":\\\"ŋ\\\",\\\"ipa88\\\":\\\"ŋ\\\",\\\"kk\\\":\\\"ŋ\\\",\\\"symbol\\\":\\\"ng\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"TH\\\",\\\"ipa63\\\":\\\"θ\\\",\\\"ipa88\\\":\\\"θ\\\",\\\"kk\\\":\\\"θ\\\",\\\"symbol\\\":\\\"th\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"W\\\",\\\"ipa63\\\":\\\"w\\\",\\\"ipa88\\\":\\\"w\\\",\\\"kk\\\":\\\"w\\\",\\\"symbol\\\":\\\"w\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"CH\\\",\\\"ipa63\\\":\\\"tʃ\\\",\\\"ipa88\\\":\\\"tʃ\\\",\\\"kk\\\":\\\"tʃ\\\",\\\"symbol\\\":\\\"ch\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"T R\\\",\\\"ipa63\\\":\\\"tr\\\",\\\"ipa88\\\":\\\"tr\\\",\\\"kk\\\":\\\"tr\\\",\\\"symbol\\\":\\\"t r\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"D\\\",\\\"ipa63\\\":\\\"d\\\",\\\"ipa88\\\":\\\"d\\\",\\\"kk\\\":\\\"d\\\",\\\"symbol\\\":\\\"d\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"R\\\",\\\"ipa63\\\":\\\"r\\\",\\\"ipa88\\\":\\\"r\\\",\\\"kk\\\":\\\"r\\\",\\\"symbol\\\":\\\"r\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"HH\\\",\\\"ipa63\\\":\\\"h\\\",\\\"ipa88\\\":\\\"h\\\",\\\"kk\\\":\\\"h\\\",\\\"symbol\\\":\\\"hh\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"DH\\\",\\\"ipa63\\\":\\\"ð\\\",\\\"ipa88\\\":\\\"ð\\\",\\\"kk\\\":\\\"ð\\\",\\\"symbol\\\":\\\"dh\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"Y\\\",\\\"ipa63\\\":\\\"j\\\",\\\"ipa88\\\":\\\"j\\\",\\\"kk\\\":\\\"j\\\",\\\"symbol\\\":\\\"y\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"JH\\\",\\\"ipa63\\\":\\\"dʒ\\\",\\\"ipa88\\\":\\\"dʒ\\\",\\\"kk\\\":\\\"dʒ\\\",\\\"symbol\\\":\\\"jh\\\"}\",\n" +
                    "\"{\\\"cmu\\\":\\\"D R\\\",\\\"ipa63\\\":\\\"dr\\\",\\\"ipa88\\\":\\\"dr\\\",\\\"kk\\\":\\\"dr\\\",\\\"symbol\\\":\\\"d r\\\"}\"\n" +
                    "]");
            // Elements are handled strictly in array order, and that order decides which row wins
            // when cmu values repeat.
            int size = tables.length();
            for (int index = 0; index < size; index++) {
                // optString returns the element's text, which is then parsed as its own object. A
                // malformed element throws JSONException and ends the whole load at that element.
                JSONObject tab = new JSONObject(tables.optString(index));
                // A missing cmu field reads as "", so such a row shares the key of the empty-cmu
                // rows.
                String cmuSymbol = tab.optString("cmu", "");
                // Rows with the same cmu value reuse one inner map, and the puts below overwrite
                // its columns, so the last such row wins. For example, the six rows with an empty
                // cmu all land under "", and that entry ends up holding the values of the last of
                // them, with symbol "uh r".
                Map<String, String> symbolRow = ipaTable.get(cmuSymbol);
                if (null == symbolRow) {
                    symbolRow = new HashMap<>();
                    ipaTable.put(cmuSymbol, symbolRow);
                }
                // Absent columns are stored as "" rather than left out, so a get for any of the
                // four column names on a loaded row returns a string, never null.
                symbolRow.put("ipa63", tab.optString("ipa63", ""));
                symbolRow.put("ipa88", tab.optString("ipa88", ""));
                symbolRow.put("kk", tab.optString("kk", ""));
                symbolRow.put("symbol", tab.optString("symbol", ""));
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Returns the symbol column for a cmu code, or "" when no row matches. Matching is exact and
     * case-sensitive, so multi-token keys need their single space, as in "T S". Example: "IY"
     * gives "iy", while "IY1" gives "" because no row is keyed "IY1".
     */
    public static String cmuToSymbol(String cmu) {
        // Both AH0 and AH1 resolve to the AH row; for example, cmuToSymbol("AH0") looks up "AH"
        // and returns "ah". TextUtils.equals accepts null, so a null code passes through
        // unchanged.
        String key = TextUtils.equals(cmu, "AH0") ? "AH" : cmu;
        if (TextUtils.equals(key, "AH1")) {
            key = "AH";
        }
        // A HashMap lookup with a null key returns null here, so a null input ends at the ""
        // below.
        Map<String, String> tab = ipaTable.get(key);
        if (null != tab) {
            return tab.get("symbol");
        }
        // Unknown codes and null input both yield "" rather than null.
        return "";
    }
}
