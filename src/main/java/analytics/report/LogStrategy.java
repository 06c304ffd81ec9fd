/*
 * Report-throttling settings for one log type, parsed from a JSON array of per-type entries and
 * resolved per type by findStrategy. Each entry needs logtype, strategy, netcontrol and rate,
 * while three size and delay values fall back to built-in defaults. toJson writes the same keys
 * back, so its output parses again with fromJson. maxLogSize is one static value shared by the
 * whole process.
 */
package analytics.report;

import java.util.ArrayList;
import java.util.List;

import com.obvalia.utils.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogStrategy {

  /**
   * 0 marks a catch-all entry, which findStrategy copies for types that have no entry of their
   * own.
   */
  private int logType = 0;
  private int strategy = 2;
  private int netControl = 2;
  private int rate = 100;
  /**
   * The defaults are 25 × 1024 × 1024 for saveSize and 300 × 1024 for reportSize; they apply when
   * the JSON omits those keys.
   */
  private int saveSize = 26214400;
  private int reportSize = 307200;
  private int reportDelay = 300;

  /**
   * 150 × 1024 × 1024; it is static, so setMaxLogSize changes it for every caller.
   */
  private static int maxLogSize = 157286400;

  public static List<LogStrategy> parseList(JSONArray jsonArray) {
    List<LogStrategy> strategies = new ArrayList<>();
    if (null == jsonArray) {
      return strategies;
    }
    int count = jsonArray.length();

    try {
      for (int i = 0; i < count; ++i) {
        strategies.add(fromJson(jsonArray.getJSONObject(i)));
      }
    } catch (JSONException e) {
      Logger2.log(e.getMessage());
      return strategies;
    }
    return strategies;
  }

  public static LogStrategy fromJson(JSONObject jsonObject) throws JSONException {
    LogStrategy strategy = new LogStrategy();
    // getInt throws on a missing or non-numeric key, so these four keys are mandatory; the opt
    // reads below fall back to the field defaults.
    strategy.logType = jsonObject.getInt("logtype");
    strategy.strategy = jsonObject.getInt("strategy");
    strategy.netControl = jsonObject.getInt("netcontrol");
    strategy.rate = jsonObject.getInt("rate");
    strategy.saveSize = jsonObject.optInt("savesize", strategy.saveSize);
    strategy.reportSize = jsonObject.optInt("reportsize", strategy.reportSize);
    strategy.reportDelay = jsonObject.optInt("reportdelay", strategy.reportDelay);
    return strategy;
  }

  /**
   * An exact logtype match is returned untouched. Otherwise a copy of the last logtype 0 entry, or
   * a fresh default, gets the per-type overrides below; the list itself is left unchanged.
   */
  public static LogStrategy findStrategy(List<LogStrategy> strategies, int logType) {

    LogStrategy strategy = new LogStrategy();
    LogStrategy defaultStrategy = null;

    // An exact match ends the scan, so only catch-all entries seen before it get copied; when
    // logType is 0, the first catch-all entry is itself the exact match.
    if (strategies != null && strategies.size() > 0) {
      int count = strategies.size();
      for (int i = 0; i < count; ++i) {
        LogStrategy current = strategies.get(i);
        if (logType == current.logType) {
          defaultStrategy = current;
          break;
        } else if (current.logType == 0) {
          // A copy, so the per-type overrides below leave the parsed entry as it is.
          strategy = new LogStrategy();
          // logType is not copied and remains 0 in the result.
          strategy.strategy = current.strategy;
          strategy.netControl = current.netControl;
          strategy.rate = current.rate;
          strategy.saveSize = current.saveSize;
          strategy.reportSize = current.reportSize;
          strategy.reportDelay = current.reportDelay;
        }
      }
    }

    if (defaultStrategy != null) {
      return defaultStrategy;
    }

    // 根据上报数据配置不同的上报值
    switch (logType) {
      // Types not listed, such as 5, keep the copied or default values. For a catch-all with
      // strategy 1 and reportdelay 60, logType 4 returns strategy 2 and delay 300, while logType
      // 11 returns strategy 1 and delay 60.
      case 1:
        strategy.strategy = 2;
        break;
      case 2:
        strategy.strategy = 2;
        break;
      case 3:
        strategy.strategy = 1;
        break;
      case 4:
        strategy.strategy = 2;
        strategy.reportDelay = 300;
        break;
      case 6:
        strategy.strategy = 0;
        strategy.reportDelay = 300;
        break;
      case 7:
        strategy.strategy = 0;
        strategy.reportDelay = 300;
        break;
      case 8:
        strategy.strategy = 1;
        strategy.reportDelay = 300;
        break;
      case 9:
        strategy.strategy = 1;
        strategy.reportDelay = 300;
        break;
      case 10:
        strategy.strategy = 1;
        strategy.reportDelay = 300;
        break;
      case 11:
        strategy.strategy = 1;
        break;
      case 12:
        strategy.strategy = 0;
        strategy.reportDelay = 300;
        break;
      case 15:
        strategy.strategy = 0;
        strategy.reportDelay = 300;
        break;
      case 16:
        strategy.strategy = 1;
        break;
      case 17:
        strategy.strategy = 0;
        strategy.reportDelay = 300;
        break;
    }

    return strategy;
  }

  public static int getMaxLogSize() {
    return maxLogSize;
  }

  public static void setMaxLogSize(int maxLogSize) {
    LogStrategy.maxLogSize = maxLogSize;
  }

  public int getReportDelay() {
    return reportDelay;
  }

  public int getNetControl() {
    return netControl;
  }

  public int getRate() {
    return rate;
  }

  public int getReportSize() {
    return reportSize;
  }

  public int getSaveSize() {
    return saveSize;
  }

  public int getStrategy() {
    return strategy;
  }

  public JSONObject toJson() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("logtype", logType);
      jsonObject.put("strategy", strategy);
      jsonObject.put("netcontrol", netControl);
      jsonObject.put("rate", rate);
      jsonObject.put("savesize", saveSize);
      jsonObject.put("reportsize", reportSize);
      jsonObject.put("reportdelay", reportDelay);
    } catch (JSONException e) {
      Logger2.log(e.getMessage());
      return jsonObject;
    }
    return jsonObject;
  }

  @Override
  public String toString() {
    return toJson().toString();
  }
}
