/*
 * One feed entry with all-nullable fields; equality and hashing span every field.
 */
package shadow.data

data class ToutiaoItem(val app_info: ToutiaoAppInfo?, val item_id: String?, val title: String?, val image_url: String?, val abstract: String?)
