package creation.utils

/**
 * 毫秒转为"mm:ss"; 例如 61500 为 "01:01"
 */
fun Long.toTime() = String.format("%02d:%02d", this / 60000, this / 1000 % 60)
