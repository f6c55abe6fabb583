/*
 * Orders filter models by ascending position, casting each compared value.
 */
package app.feed.mapper

import app.feed.model.FilterModel

class FilterPositionComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as FilterModel).position, (b as FilterModel).position)
}
