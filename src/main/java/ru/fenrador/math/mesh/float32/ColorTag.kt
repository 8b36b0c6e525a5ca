/*
 * Tag holding an RGBA color, usable on points, edges and regions.
 */
package ru.fenrador.math.mesh.float32

import ru.fenrador.math.color.rgba.RgbaColor

data class ColorTag(val color: RgbaColor) : PointTag, MeshEdgeTag, MeshRegionTag
