/*
 * Item detail body with a non-null title and content text.
 */
package shadow.data

data class ToutiaoInfoData(val title: String, val content: String)
