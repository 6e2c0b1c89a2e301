/*
 * App info nested in each item, carrying only a nullable db_name.
 */
package shadow.data

data class ToutiaoAppInfo(val db_name: String?)
