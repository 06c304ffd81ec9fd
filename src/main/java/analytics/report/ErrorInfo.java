/*
 * Holds optional error details and renders them as one flat JSON object for reports.
 */
package analytics.report;

import org.json.JSONObject;

public class ErrorInfo {

  private String module = null;
  private String bizDomain = null;
  /**
   * Boxed so an unset code stays null and is omitted rather than written as 0.
   */
  private Integer errorCode = null;
  private Integer subErrorCode = null;
  private String url = null;
  private String custom = null;

  /**
   * org.json's put removes a key when given null, so fields never set are left out of the output;
   * a JSONException yields an empty string.
   */
  protected String toJson() {
    JSONObject jsonObject = new JSONObject();

    try {
      jsonObject.put("module", module);
      jsonObject.put("biz_domain", bizDomain);
      jsonObject.put("error_code", errorCode);
      jsonObject.put("sub_error_code", subErrorCode);
      jsonObject.put("url", url);
      jsonObject.put("custom", custom);
    } catch (Exception e) {
      return "";
    }

    return jsonObject.toString();
  }

  public void setModule(String module) {
    this.module = module;
  }

  public void setBizDomain(String bizDomain) {
    this.bizDomain = bizDomain;
  }

  public void setCustom(String custom) {
    this.custom = custom;
  }

  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }
}
