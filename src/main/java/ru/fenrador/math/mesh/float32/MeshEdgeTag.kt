/*
 * Marker type for tags that a mesh edge can carry; it declares no members.
 */
package ru.fenrador.math.mesh.float32

interface MeshEdgeTag
