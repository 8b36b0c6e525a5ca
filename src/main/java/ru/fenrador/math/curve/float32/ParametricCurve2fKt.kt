package ru.fenrador.math.curve.float32
