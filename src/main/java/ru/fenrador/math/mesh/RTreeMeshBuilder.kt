/*
 * Creates a MeshBuilder backed by RTreePoint, RTreeEdge and RTreeRegion maps, pre-filled from a
 * source mesh that is empty by default.
 */
package ru.fenrador.math.mesh

import ru.fenrador.math.mesh.component.RTreeEdge
import ru.fenrador.math.mesh.component.RTreePoint
import ru.fenrador.math.mesh.component.RTreeRegion
import ru.fenrador.math.mesh.float32.Mesh

class RTreeMeshBuilder(
    source : Mesh = Mesh()
) : MeshBuilder {
    override val points = RTreePoint(source.points)
    override val edges = RTreeEdge(source.edges)
    override val regions = RTreeRegion(source.regions)
}
