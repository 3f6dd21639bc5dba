package com.pelsanex.scientificcalculator.view

object Constants {
    /**
     * Common logarithm as Calculator's two-argument log(base, x): the key opens it with base 10,
     * the number and ")" complete it.
     */
    const val LOG = "log(10,"
}
