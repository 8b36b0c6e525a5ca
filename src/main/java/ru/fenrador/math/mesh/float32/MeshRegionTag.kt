/*
 * Marker type for tags that a mesh region can carry; it declares no members.
 */
package ru.fenrador.math.mesh.float32

interface MeshRegionTag
