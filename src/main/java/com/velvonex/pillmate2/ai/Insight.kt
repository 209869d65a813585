package com.velvonex.pillmate2.ai

/**
 * Datos de un insight individual.
 */
data class Insight(
    val title: String,
    val value: String,
    val detail: String
)
