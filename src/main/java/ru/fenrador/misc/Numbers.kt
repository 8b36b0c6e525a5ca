package ru.fenrador.misc

import java.util.Locale
import kotlin.math.ceil

/**
 * Fixed decimals with a '.' separator whatever the locale: `5f.toPrecision(2)` is "5.00".
 */
fun Float.toPrecision(precision: Int): String = toDouble().toPrecision(precision)

/**
 * Locale.ROOT keeps '.' as separator; Formatter rounds %f half up.
 */
fun Double.toPrecision(precision: Int): String = String.format(Locale.ROOT, "%.${precision}f", this)

@JvmName("toPrecisionOf")
fun toPrecision(value: Float, precision: Int): String = value.toPrecision(precision)

@JvmName("toPrecisionOf")
fun toPrecision(value: Double, precision: Int): String = value.toPrecision(precision)

/**
 * toInt saturates: NaN gives 0 and out-of-range values clamp to Int bounds.
 */
fun Float.ceilToInt(): Int = ceil(this).toInt()

fun Double.ceilToInt(): Int = ceil(this).toInt()

/** [value] bounded to [min]..[max], both inclusive. */
fun clamp(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

fun clamp(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

fun clamp(value: Double, min: Double, max: Double): Double = value.coerceIn(min, max)

@JvmName("clampReceiver")
fun Int.clamp(min: Int, max: Int): Int = clamp(this, min, max)

/** [base] to the power [exponent], for exponent >= 0. */
fun pow(base: Int, exponent: Int): Int {
    // Int overflow wraps silently; exponent 0 or below gives 1.
    var result = 1
    repeat(exponent) { result *= base }
    return result
}

/**
 * A JVM Int shift by 32 wraps to a shift by 0, so full width is written as -1.
 */
private fun mask(length: Int): Int = if (length >= 32) -1 else (1 shl length) - 1

/** The [length] bits that start at bit [offset], counted from the lowest. */
fun Int.getBits(offset: Int, length: Int): Int = (this ushr offset) and mask(length)

/** This value with the [length] bits at [offset] replaced by the low bits of [value]. */
fun Int.setBits(offset: Int, length: Int, value: Int): Int {
    val bits = mask(length) shl offset
    // Bits of value beyond length are masked off. Example: 0xFF.setBits(4, 4, 0) is 0x0F.
    return (this and bits.inv()) or ((value shl offset) and bits)
}
