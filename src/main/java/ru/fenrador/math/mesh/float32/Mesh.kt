/*
 * Groups a mesh's points, edges and regions; each list defaults to empty.
 */
package ru.fenrador.math.mesh.float32

data class Mesh(val points: List<MeshPoint> = listOf(), val edges: List<MeshEdge> = listOf(), val regions: List<MeshRegion> = listOf())
