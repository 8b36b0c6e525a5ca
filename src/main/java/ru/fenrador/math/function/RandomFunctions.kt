package ru.fenrador.math.function

/**
 * The primes in ascending order, 2 to 1619 (256 of them).
 */
val primeNumberList: List<Int> = generateSequence(2) { it + 1 }
    .filter { candidate -> (2..candidate / 2).none { candidate % it == 0 } }
    .take(256)
    .toList()

/**
 * Integer hash noise, as ValueNoise2D.randomWithFactor: Int arithmetic wraps on overflow by
 * design, and the masked 31-bit value divided by 2³⁰ maps the result into (−1, 1].
 */
private fun integerNoise(seed: Int): Double {
    // Mixes low seed bits upward; shl drops the top 13 bits, which is allowed.
    val n = (seed shl 13) xor seed
    // Example: a masked value of 0 gives 1.0, and one of 2³⁰ gives 0.0.
    return 1.0 - ((n * (n * n * 15731 + 789221) + 1376312589) and 0x7fffffff) / 1073741824.0
}

/**
 * Eight deterministic noise functions of one lattice coordinate, each seeded by its own prime.
 */
val random1dFunctions: List<(Int) -> Double> = primeNumberList.take(8).map { prime ->
    { x: Int -> integerNoise(prime * 7919 + x) }
}

/**
 * Eight deterministic noise functions of a lattice cell, each seeded by its own prime.
 */
val random2dFunctions: List<(Int, Int) -> Double> = primeNumberList.take(8).map { prime ->
    { x: Int, y: Int -> integerNoise(prime * 7919 + x + y * 57) }
}
