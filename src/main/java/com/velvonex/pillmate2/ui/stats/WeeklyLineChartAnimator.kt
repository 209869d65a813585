package com.velvonex.pillmate2.ui.stats

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The coroutine that runs one of the chart progress animations of WeeklyLineChartAnimations.kt:
 * 0 tweens in from zero, 1 and 2 fall back to zero, 3 springs in from 0.88.
 */
class WeeklyLineChartAnimator(
    private val animationProgress: Animatable<*, *>,
    continuation: Continuation<*>?,
    private val classId: Int
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        val progress = animationProgress as Animatable<Float, AnimationVector1D>
        when (classId) {
            0 -> animateProgressTweenIn(progress)
            1 -> animateProgressToZeroFirst(progress)
            2 -> animateProgressToZeroSecond(progress)
            else -> animateProgressSpringIn(progress)
        }
    }
}
