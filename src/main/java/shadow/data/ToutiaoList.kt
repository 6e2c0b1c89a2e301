/*
 * One page of entries, with has_more held as a Long.
 */
package shadow.data

data class ToutiaoList(val has_more: Long, val data: List<ToutiaoItem>?)
