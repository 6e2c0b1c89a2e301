/*
 * Extensions that add to a collection only items whose id is not already present, and that find an
 * item's position by id. The add variants require the receiver to actually be an ArrayList.
 */
@file:JvmName("CollectionKt")

package creation.utils

import java.util.ArrayList
import java.util.HashSet

fun <T, ID> Collection<T>.add(data: T, getId: (data: T) -> ID) {
    val ids = HashSet<ID>()
    this.forEach {
        ids.add(getId(it))
    }
    // The id set is rebuilt on each call, so every single add costs a full pass.
    if (!ids.contains(getId(data))){
        (this as ArrayList<T>).add(data)
    }
}

fun <T, ID> Collection<T>.add(data: Collection<T>, getId: (data: T) -> ID) {
    val ids = HashSet<ID>()
    this.forEach {
        ids.add(getId(it))
    }
    data.forEach {
        val id = getId(it)
        if (!ids.contains(id)){
            // Recording the id here also drops duplicates that appear within data itself.
            ids.add(id)
            (this as ArrayList<T>).add(it)
        }
    }
}

/**
 * Returns the first position whose id equals the given one, or -1 when none match or the
 * collection is empty.
 */
fun <T, ID> Collection<T>.index(id: ID, getId: (data: T) -> ID): Int {
    val all = ArrayList<T>()
    all.addAll(this)
    var index = 0
    all.forEach {
        if (getId(it) == id) {
            return index
        }
        index++
    }
    return -1
}
