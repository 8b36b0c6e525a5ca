package ru.fenrador.misc.format

/**
 * How much a `format` call prints: SHORT is the bare values, NORMAL the short type label, DETAIL the named fields.
 */
enum class FormatType {
    /**
     * Ordered from least to most output, so ordinal follows detail.
     */
    SHORT, NORMAL, DETAIL
}
