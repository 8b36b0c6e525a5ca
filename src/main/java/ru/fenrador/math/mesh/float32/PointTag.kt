/*
 * Declares an empty marker interface that places no requirements on its implementers.
 */
package ru.fenrador.math.mesh.float32

interface PointTag
