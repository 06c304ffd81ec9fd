/*
 * Joins a JSONArray's elements with commas and returns an empty string for a null or empty array,
 * so [1,"a"] gives 1,a.
 */
package app.guide

import org.json.JSONArray

fun JSONArray?.join(): String {
  if (this == null) return ""
  if (this.length() <= 0) return ""
  val buffer = StringBuffer()
  for (i in 0..this.length()-1) {
    if (i == this.length() - 1) {
      buffer.append(this.get(i))
    }else{
      buffer.append(this.get(i).toString()+",")
    }
  }
  return buffer.toString()
}
