/*
 * Holds one experiment assignment: variant, extra info, experiment id and version, plus a grayKey.
 * Gson in ABTestMutliManager fills these fields by matching JSON keys to their names, so renaming
 * a field changes which key is read.
 */
package com.obvalia.gray.abtest.bean;

public class ABTestBean {
    private String grayKey;
    private String variant;
    private String extra_info;
    private int experiment_id;
    private int version;

    public int getExperimentID() {
        return experiment_id;
    }

    public String getExtraInfo() {
        return extra_info;
    }

    public String getGrayKey() {
        return grayKey;
    }

    public String getVariant() {
        return variant;
    }

    public int getVersion() {
        return version;
    }

    public void setExperimentID(int experiment_id) {
        this.experiment_id = experiment_id;
    }

    public void setExtraInfo(String extra_info) {
        this.extra_info = extra_info;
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

    @Override
    public String toString() {
        // There is no separator between the version and the variant. For example, version 2 and
        // variant B give version:2variant:B extra_info:null.
        return "version:" + version + "variant:" + variant + " extra_info:" + extra_info;
    }
}
