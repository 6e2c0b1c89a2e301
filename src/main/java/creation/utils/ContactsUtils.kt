/*
 * Reads the device's contacts into a sorted list of Contacts and keeps a JSON copy of the result
 * in the app cache directory. getContactsList walks every row of the ContactsContract data table
 * and merges rows that share a lookup key into one Contacts object. It then fills in missing
 * names, can drop contacts without a phone, adds pinyin and an upper-case initial, and sorts by
 * that initial. Only the first contact of each letter group gets a non-empty initialKey.
 * getCacheContactsList reads back the file that getContactsList writes at the same path, so it
 * returns an empty list until getContactsList has stored one.
 */
package creation.utils

import android.content.Context
import android.provider.ContactsContract
import com.google.gson.reflect.TypeToken
import creation.utils.pinyin.Pinyin

/**
 * 获取本地缓存通讯录
 */
fun Context.getCacheContactsList(): List<Contacts> {
    // Must match the path written in getContactsList, or the cache is never found.
    val filePath = "${getAppCacheDirectory()}${java.io.File.separator}contacts.cache"
    if(Utils.isExist(filePath)){
        try{
            val allBytes = Utils.readFile(filePath)
            if(allBytes != null){
                val cacheJson = String(allBytes)
                // The TypeToken keeps the generic element type, so the JSON array is parsed into
                // Contacts objects rather than untyped maps.
                return gson.fromJson(cacheJson, object : TypeToken<List<Contacts>>() {}.type)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    // A missing file, a null read or any parse exception all end here with an empty list.
    return emptyList()
}

/**
 * 获取本地通讯录列表
 */
fun Context.getContactsList(hasPhone:Boolean = true):List<Contacts>{
    try{
        val contacts = mutableListOf<Contacts>()
        val pinyinTool = Pinyin.newPinyin()

        // These are reused across loop passes; contact must be reset to null on each row before
        // the lookup search.
        var contactsLookup : String
        var contactsMimetype : String?
        var contact : Contacts?

        // 通过游标获取表data的内容
        val cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, null, null, null, null)
        if(cursor != null){
            // 对cursor进行遍历，取出data表内容所需要的内容
            while(cursor.moveToNext()){

                // 1.获取lookup,通过该字段进行筛选
                contactsLookup = cursor.getString(cursor.getColumnIndex("lookup"))
                // 2.获取具体数据
                contactsMimetype = cursor.getString(cursor.getColumnIndex("mimetype"))
                // 3.根据lookup到集合里面查重,有则返回这条数据,没有的话返回null并初始化lookup字段添加到集合
                contact = null
                // This is a linear scan of the list for every data row, so the cost grows with
                // rows times contacts; each key is added only once, so at most one match is found.
                contacts.filter { it.key == contactsLookup }.forEach { contact = it }
                if(contact == null){
                    // Fields start as empty strings so the isEmpty checks and pinyin calls below
                    // never meet null.
                    contact =  Contacts(contactsLookup, "", "", "", "", "", "", "", "")
                    contacts.add(contact!!)
                }

                // 根据mimetype往contacts实体类中添加数据,并为防止空值判断是否为null,不为null赋值,对String字段赋值之前先写死一个""
                when(contactsMimetype){
                    ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE -> {
                        // 获取company
                        val data = cursor.getString(cursor.getColumnIndex("data1"))
                        // null判断
                        if(data != null){
                            contact!!.companyName = data
                        }
                    }
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> {
                        // 获取phone_number
                        val data = cursor.getString(cursor.getColumnIndex("data1"))
                        // null判断
                        if(data != null){
                            // Strips the country prefix, spaces and dashes, for example "+86
                            // 123-4567" becomes "1234567"; a contact with several numbers keeps
                            // whichever row came last.
                            contact!!.phone = data.replace("+86", "").replace(" ", "").replace("-", "")
                        }
                    }
                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE -> {
                        // 获取名字
                        val data = cursor.getString(cursor.getColumnIndex("data1"))
                        // null判断
                        if(data != null){
                            contact!!.name = data
                        }
                    }
                    ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE -> {
                        // 获取email
                        val data = cursor.getString(cursor.getColumnIndex("data1"))
                        // null判断
                        if(data != null){
                            contact!!.email = data
                        }
                    }
                }
            }
            //用完记得关闭游标
            cursor.close()
        }

        var noPhoneList = arrayListOf<Contacts>()
        contacts.forEach {
            // This runs before the phone filter, so a contact with neither a name nor a phone is
            // left with an empty name.
            if(it.name.isEmpty()){
                it.name = it.phone
            }
        }
        // When hasPhone is true, contacts without a phone are collected first and removed
        // afterwards, so the list is not changed while it is being filtered.
        if(hasPhone){
            contacts.filter { it.phone.isEmpty() }.forEach {
                noPhoneList.add(it)
            }
        }

        noPhoneList.forEach {
            contacts.remove(it)
        }

        contacts.forEach {
            it.pinyin = pinyinTool.toPinyin(it.name)
            it.pinyinFirst = pinyinTool.toPinyinFirst(it.name)
            // Takes the first letter of the pinyin initials, for example "zs" gives "Z"; an empty
            // pinyinFirst gives "#".
            it.initial = (if (it.pinyinFirst.isNotEmpty()) it.pinyinFirst.substring(0, 1) else "#").toUpperCase()
        }

        val contactsList = ArrayList<Contacts>()
        val contactsListHash =  ArrayList<Contacts>()
        contacts.forEach {
            // Codes 65..90 are the ASCII letters 'A' to 'Z'; any other first character goes to the
            // second bucket.
            if(it.initial.get(0).toInt() in 65..90){
                contactsList.add(it)
            }else{
                contactsListHash.add(it)
            }
        }
        // 对字母排序
        contactsList.sortWith(Comparator { o1, o2 -> o1.initial.toCharArray()[0] - o2.initial.toCharArray()[0] })
        contactsListHash.sortWith(Comparator { o1, o2 -> o1.initial.toCharArray()[0] - o2.initial.toCharArray()[0] })
        // Contacts whose initial is not a letter are placed after Z.
        contactsList.addAll(contactsListHash)

        var lastLetter = ""
        contactsList.forEach {
            // Every initial that is not a letter is mapped to "#", so those contacts share one
            // group header.
            val letter = if(it.initial.get(0).toInt() in 65..90) it.initial else "#"
            // Only the first contact of each group gets the letter; for example, initials A, A, B
            // give initialKey "A", "", "B".
            if(letter != lastLetter){
                it.initialKey = letter
                lastLetter = letter
            }else{
                it.initialKey = ""
            }
        }

        // A failed cache write is only logged, and the fresh list is still returned.
        try{
            val filePath = "${getAppCacheDirectory()}${java.io.File.separator}contacts.cache"
            Utils.writeFile(filePath, contactsList.toJson().toByteArray())
        }catch (e:Exception){
            e.printStackTrace()
        }
        return contactsList
    }catch (e:Exception){
        // Any exception, such as a SecurityException from the query when contacts access is
        // denied, ends in an empty list.
        e.printStackTrace()
        return arrayListOf()
    }
}
