package com.velvonex.pillmate2.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * A dose quantity as people write it: whole numbers without decimals ("2"), fractions with at
 * most [maxDecimals] places and no trailing zeros ("0.5", "1.25").
 */
fun Double.formatQuantity(maxDecimals: Int = 2): String =
    BigDecimal.valueOf(this).setScale(maxDecimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

@JvmName("formatQuantityOf")
fun formatQuantity(quantity: Double, maxDecimals: Int = 2): String = quantity.formatQuantity(maxDecimals)
