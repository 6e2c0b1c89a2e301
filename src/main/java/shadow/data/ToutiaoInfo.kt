/*
 * Wraps an item detail response whose data part may be null.
 */
package shadow.data

data class ToutiaoInfo(val data: ToutiaoInfoData?)
