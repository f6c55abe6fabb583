/*
 * Orders section models by ascending position, casting each compared value.
 */
package app.feed.mapper

import app.feed.model.SectionModel

class SectionPositionComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as SectionModel).position, (b as SectionModel).position)
}
