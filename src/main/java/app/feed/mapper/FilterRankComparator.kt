package app.feed.mapper

import app.feed.model.FilterModel

/**
 * Same ordering as FilterPositionComparator: position ascending, non-FilterModel elements throw.
 */
class FilterRankComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as FilterModel).position, (b as FilterModel).position)
}
