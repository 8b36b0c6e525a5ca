package ru.fenrador.math.angle

import kotlin.math.PI
import kotlin.test.Test
import kotlin.test.assertEquals
import ru.fenrador.math.angle.float32.DegreeFloat
import ru.fenrador.math.angle.float64.RadianDouble

class AngleTest {
    @Test
    fun normalisesAndMeasuresAngles() {
        assertEquals(90f, DegreeFloat(450f).normalize().value)
        assertEquals(3 * PI / 2, RadianDouble.byDirection(0.0, -1.0).value, 1e-9)
        assertEquals(20f, DegreeFloat.betweenAngles(DegreeFloat(10f), DegreeFloat(350f)).value, 1e-4f)
    }
}
