/*
 * Holds a list of domain strings parsed from a JSON array in a response object, and answers
 * membership, size and list queries. Each parse replaces the previous contents.
 */
package com.obvalia.network;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DomainList {
  private ArrayList<String> domains;

  public DomainList() {
    domains = new ArrayList<String>();
  }

  /**
   * 判断domain是否在domain列表中
   *
   * @param domain domain名称
   * @return true表示domain在domains中，false表示domain不在domains中
   */
  public boolean containsDomain(String domain) {
    return domains.contains(domain);
  }

  /**
   * 获取domain数量
   *
   * @return domain数量
   */
  public int getDomainCount() {
    return domains.size();
  }

  /**
   * 获取domain列表
   *
   * @return domain列表
   */
  public ArrayList<String> getDomains() {
    // Returns the internal list itself, so changes a caller makes show up here and are wiped by
    // the next parse.
    return domains;
  }

  /**
   * 解析对应JSON对象中键为domainlist的JSON数组
   *
   * @param response 对应的JSON对象
   */
  public void parseDomainList(JSONObject response) {
    JSONArray domainArray = response.optJSONArray("domainlist");

    // The list is cleared before the null check, so a missing key or an empty array leaves it
    // empty instead of keeping old domains; empty strings in the array are skipped.
    this.domains.clear();

    if (domainArray == null || domainArray.length() == 0) {
      return;
    }

    for (int i = 0, len = domainArray.length(); i < len; ++i) {
      String domain = domainArray.optString(i);
      if (domain != null && domain.length() > 0) {
        this.domains.add(domain);
      }
    }
  }

  /**
   * 解析对应JSON对象中指定键的JSON数组
   *
   * @param response 对应的JSON对象
   * @param key      JSON数组对应的键
   */
  public void parseDomainListByKey(JSONObject response, String key) {
    // Same steps as parseDomainList, except that the array is read from the given key instead of
    // "domainlist".
    JSONArray domainArray = response.optJSONArray(key);

    this.domains.clear();

    if (domainArray == null || domainArray.length() == 0) {
      return;
    }

    for (int i = 0, len = domainArray.length(); i < len; ++i) {
      String domain = domainArray.optString(i);
      if (domain != null && domain.length() > 0) {
        this.domains.add(domain);
      }
    }
  }
}
