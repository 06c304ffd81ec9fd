/*
 * Holds one dictionary lookup result read from a JSON object: UK and US phonetics and speech
 * values, whether the word was found, and its list of explanations. Callers create an instance,
 * call parse once with the response object, then read the getters; parse returns the same instance
 * so both can be chained.
 */
package com.obvalia.daltenix.learn.ui.common.dictionary;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public final class DictionaryQueryResult {

  @NotNull
  private String  ukPhonetic       = "";
  @NotNull
  private String  ukSpeech         = "";
  @NotNull
  private String  usPhonetic       = "";
  @NotNull
  private String  usSpeech         = "";
  /**
   * Only ever appended to, so a second parse call adds to the explanations of the first rather
   * than replacing them.
   */
  @NotNull
  private ArrayList<String> explains = new ArrayList();
  private boolean found;

  /**
   * A null array leaves the list as it is; otherwise each element is appended as a string, keeping
   * the array's order.
   */
  private final void parseExplains(JSONArray explains) {
    if (explains != null) {
      int size = explains.length();
      for (int i = 0; i < size; ++i) {
        this.explains.add(explains.optString(i));
      }
    }
  }

  @NotNull
  public final String getUkPhonetic() {
    return this.ukPhonetic;
  }

  @NotNull
  public final String getUkSpeech() {
    return this.ukSpeech;
  }

  @NotNull
  public final ArrayList<String> getExplains() {
    return this.explains;
  }

  @NotNull
  public final String getUsPhonetic() {
    return this.usPhonetic;
  }

  @NotNull
  public final String getUsSpeech() {
    return this.usSpeech;
  }

  public final boolean isFound() {
    return this.found;
  }

  /**
   * Overwrites the four phonetic and speech strings on every call, even with a null object, but
   * the explanations are appended to whatever the list already holds.
   */
  @NotNull
  public final DictionaryQueryResult parse(@Nullable JSONObject jsonObject) {
    // missing or null values fall back to an empty string
    String ukPhonetic = jsonObject != null ? jsonObject.optString("ukphonetic") : null;
    this.ukPhonetic = ukPhonetic != null ? ukPhonetic : "";
    String ukSpeech = jsonObject != null ? jsonObject.optString("ukspeech") : null;
    this.ukSpeech = ukSpeech != null ? ukSpeech : "";
    String usPhonetic = jsonObject != null ? jsonObject.optString("usphonetic") : null;
    this.usPhonetic = usPhonetic != null ? usPhonetic : "";
    String usSpeech = jsonObject != null ? jsonObject.optString("usspeech") : null;
    this.usSpeech = usSpeech != null ? usSpeech : "";
    // With no object the word counts as not found; a missing "isfind" key also yields false.
    this.found = jsonObject != null ? jsonObject.optBoolean("isfind") : false;
    this.parseExplains(jsonObject != null ? jsonObject.optJSONArray("explains") : null);
    return this;
  }

  /**
   * Only the two phonetic strings and the explanations are printed; the speech values and the
   * found flag are left out.
   */
  @Override
  @NotNull
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("DictionaryQueryResult(englandPhoneticSymbol='");
    builder.append(this.ukPhonetic);
    builder.append("', usPhoneticSymbol='");
    builder.append(this.usPhonetic);
    builder.append("', explains=");
    builder.append(this.explains);
    builder.append(')');
    return builder.toString();
  }
}
