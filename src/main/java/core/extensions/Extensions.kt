package core.extensions

/**
 * Null counts as false.
 */
fun Boolean?.isTrue() = this == true

fun <T> T?.orInstanceOf(default: T): T = this ?: default

/**
 * Null becomes 0.
 */
fun Long?.orZero() = this ?: 0L

/**
 * A missing id becomes 0, the id of no item.
 */
fun Long?.toLongId() = orZero()
