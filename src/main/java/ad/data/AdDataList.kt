/*
 * Wraps a list of ad entities so it travels as one value.
 */
package ad.data

class AdDataList(val aData: List<AdEntity>)
