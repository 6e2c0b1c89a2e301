package creation.utils

/**
 * Url信息
 *
 * url:网址
 *
 * start:在内容中位置
 *
 * end:在内容中位置
 */
data class UrlInfo(var url: String, var start: Int, var end: Int)
