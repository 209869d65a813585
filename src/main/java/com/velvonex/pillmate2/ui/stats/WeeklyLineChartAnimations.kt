/*
 * Suspend helpers that drive a shared Animatable progress value between 0 and 1. The tween helper
 * restarts from 0 and eases to 1 over 800ms. The two zero helpers animate back to 0 with the
 * default spec. The spring helper jumps near the end and springs to 1. Each call suspends until
 * its animation finishes or is cancelled by another animation on the same Animatable.
 */
package com.velvonex.pillmate2.ui.stats

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween

internal suspend fun animateProgressTweenIn(
    animationProgress: Animatable<Float, AnimationVector1D>,
) {
    animationProgress.snapTo(0f)
    animationProgress.animateTo(
        targetValue = 1f,
        animationSpec = tween(durationMillis = 800, easing = FastOutSlowInEasing),
    )
}

internal suspend fun animateProgressToZeroFirst(
    animationProgress: Animatable<Float, AnimationVector1D>,
) {
    animationProgress.animateTo(0f)
}

internal suspend fun animateProgressToZeroSecond(
    animationProgress: Animatable<Float, AnimationVector1D>,
) {
    animationProgress.animateTo(0f)
}

internal suspend fun animateProgressSpringIn(
    animationProgress: Animatable<Float, AnimationVector1D>,
) {
    // Snapping to 0.88 keeps the jump small. The 0.5 damping ratio lets the value overshoot past 1
    // and bounce before settling.
    animationProgress.snapTo(0.88f)
    animationProgress.animateTo(
        1f,
        animationSpec = spring(dampingRatio = 0.5f),
    )
}
