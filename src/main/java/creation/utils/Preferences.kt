/*
 * Wraps a named private SharedPreferences file with an in-memory ArrayMap that mirrors values
 * written through this instance. Each write goes into the map first and then into an editor
 * committed with apply. getValue checks the map, matching on the default's type, before falling
 * back to the file. The setters, remove and clear return the same instance for chaining, and each
 * instance keeps its own map, so two instances opened on one name do not see each other's cached
 * writes.
 */
package creation.utils

import android.content.Context
import android.content.SharedPreferences
import android.support.v4.util.ArrayMap
import creation.app.App

/**
 * 共享数据
 *
 * 通过ArrayMap缓存可以减少文件的读取
 * @property sharedPreferences SharedPreferences
 */
class Preferences private constructor(val sharedPreferences: SharedPreferences) {

    companion object {
        /**
         * 按名称创建共享数据
         * @param name String
         * @return Preferences
         */
        fun new(name: String): Preferences {
            // Uses the application-wide App.Context, so callers need no Context of their own;
            // MODE_PRIVATE keeps the file private to this app.
            val sharedPreferences = App.Context.getSharedPreferences(name, Context.MODE_PRIVATE)
            return Preferences(sharedPreferences)
        }
    }

    /**
     * Holds every value passed to setValue, including null and types the file cannot store, under
     * the same keys as the file.
     */
    private val map = ArrayMap<String, Any?>()

    /**
     * 获取共享值
     * @param key String        键
     * @param defValue T        对应的没有数据时候默认数据
     * @return T
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(key: String, defValue: T): T {
        return try {
            // The default's runtime type picks the accessor: getValue("n", 0) returns 5 when the
            // map holds 5, but reads getInt from the file when the map holds "5". A default of any
            // other type, or null, is returned as is.
            val data = map[key]
            when (defValue) {
                is Int -> (if (data is Int) data else sharedPreferences.getInt(key, defValue)) as T
                is Long -> (if (data is Long) data else sharedPreferences.getLong(key, defValue)) as T
                is Float -> (if (data is Float) data else sharedPreferences.getFloat(key, defValue)) as T
                is Boolean -> (if (data is Boolean) data else sharedPreferences.getBoolean(key, defValue)) as T
                is String -> (if (data is String) data else sharedPreferences.getString(key, defValue)) as T
                else -> defValue
            }
        } catch (error: Exception) {
            // A type mismatch in the file, such as a key stored as a String read with an Int
            // default, throws and ends here with the default.
            defValue
        }
    }

    /**
     * 设置共享值
     * @param key String        键
     * @param value T           对应的值
     * @return Preferences
     */
    fun <T> setValue(key: String, value: T): Preferences {
        // The map is updated even when no branch below matches, e.g. a Double, so contains reports
        // such a key although the file never receives it.
        map[key] = value
        val editor = sharedPreferences.edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
        }
        // apply writes in the background; the map already holds the value, so reads through this
        // instance see it at once.
        editor.apply()
        return this
    }

    /**
     * 设置共享值
     * @param map Map<String, Any?>
     * @return Preferences
     */
    fun setValue(map: Map<String, Any?>): Preferences {
        // All entries share one editor, so the whole map is written with a single apply.
        val editor = sharedPreferences.edit()
        map.forEach { (key, value) ->
            this.map[key] = value
            when (value) {
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                is String -> editor.putString(key, value)
                is Boolean -> editor.putBoolean(key, value)
            }
        }
        editor.apply()
        return this
    }

    /**
     * 移除共享值
     * @param key Array<String>     多个移除则 数组
     * @return Preferences
     */
    fun remove(key: Array<String>): Preferences {
        val editor = sharedPreferences.edit()
        key.forEach {
            // The key is dropped from both the map and the file, so a later getValue falls back to
            // its default.
            map.remove(it)
            editor.remove(it)
        }
        editor.apply()
        return this
    }

    /**
     * 清除所有共享值
     * @return Preferences
     */
    fun clear(): Preferences {
        // The map is emptied along with the file, so no cached value outlives clear.
        map.clear()
        sharedPreferences.edit().clear().apply()
        return this
    }

    /**
     * 判断是否包含key
     * @param key String
     * @return Boolean
     */
    fun contains(key: String): Boolean =
            if (map.containsKey(key)) true else sharedPreferences.contains(key)
}
