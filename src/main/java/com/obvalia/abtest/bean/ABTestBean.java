/*
 * Plain holder for one A/B test assignment: an experiment id, a version, a variant name, a gray
 * key and extra info, each read and written through a matching getter and setter with no checks.
 */
package com.obvalia.abtest.bean;

public class ABTestBean {

  /**
   * Fields stay 0 or null until set, and the getters return those defaults unchanged.
   */
  private int experiment_id;
  private String extra_info;
  private String grayKey;
  private String variant;
  private int version;

  public int getExperimentID() {
    return this.experiment_id;
  }

  public String getExtraInfo() {
    return this.extra_info;
  }

  public String getGrayKey() {
    return this.grayKey;
  }

  public String getVariant() {
    return this.variant;
  }

  public int getVersion() {
    return this.version;
  }

  public void setExperimentID(int experimentId) {
    this.experiment_id = experimentId;
  }

  public void setExtraInfo(String extraInfo) {
    this.extra_info = extraInfo;
  }

  public void setGrayKey(String grayKey) {
    this.grayKey = grayKey;
  }

  public void setVariant(String variant) {
    this.variant = variant;
  }

  public void setVersion(int version) {
    this.version = version;
  }
}
