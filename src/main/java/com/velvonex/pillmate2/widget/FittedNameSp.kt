package com.velvonex.pillmate2.widget

/** Rough relative width of a character, used to estimate rendered text width. */
private fun charUnits(c: Char): Float = when {
    c in "iljI.,' " -> 0.4f
    c in "trf" -> 0.6f
    c in "mwMW" -> 1.5f
    c.isUpperCase() -> 1.3f
    else -> 1f
}

/** Shrinks the name size so its widest line fits the width, but not below 70% of the base size. */
internal fun fittedNameSp(text: String, baseSp: Int, widthDp: Float, maxLines: Int, scale: Float): Int {
    // With more than one line, the widest word decides the size.
    val words = if (maxLines > 1) text.split(' ') else listOf(text)
    // An empty name sums to 0 and keeps the base size.
    val chars = words.maxOf { w -> w.sumOf { c -> charUnits(c).toDouble() } }
    // "Aspirin" weighs 1.3+1+1+0.4+0.6+0.4+1 = 5.7 units; at 12 sp and scale 1 that is about 41
    // dp.
    val estimatedWidth = chars.toFloat() * baseSp * 0.6f * scale
    if (estimatedWidth <= widthDp) return baseSp
    // For 30 dp of room that 41 dp name gives 30×12/41 ≈ 8 sp, floored at 8 (70% of 12); a longer
    // name still overflows and is cut by maxLines.
    return (widthDp * baseSp / estimatedWidth).toInt().coerceAtLeast((baseSp * 0.7f).toInt())
}
