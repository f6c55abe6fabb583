package app.feed.mapper

import app.feed.model.SectionModel

/**
 * Same ordering as SectionPositionComparator: position ascending, non-SectionModel elements throw.
 */
class SectionIndexComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as SectionModel).position, (b as SectionModel).position)
}
