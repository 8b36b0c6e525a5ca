package ru.fenrador.math.vector.api
