/*
 * Holds a business id, score and count read from one JSON object; parseFromJson fills all three,
 * and a null object leaves them at their current values.
 */
package app.chat.group;

import java.io.Serializable;

import org.json.JSONObject;

public class BusinessScore implements Serializable {
  private long businessId;
  private long score;
  private int number;

  public long getBusinessId(){
    return businessId;
  }

  public int getNumber(){
    return number;
  }

  public long getScore(){
    return score;
  }

  public void parseFromJson(JSONObject json){
    if (null == json){
      return;
    }

    // Missing keys become 0.
    businessId = json.optLong("bussid");
    score = json.optLong("score");
    number = json.optInt("number");
  }
}
