/*
 * Creates three composable lambda objects once, at class load, and keeps them in static final
 * fields so every user shares the same instance; each pairs a key with a lambda object picked by
 * the integer given to its constructor.
 */
package com.velvonex.pillmate2.ui.onboarding;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.velvonex.pillmate2.ui.components.ComposableSingletons$NotesModalKt$$ExternalSyntheticLambda4;
import com.velvonex.pillmate2.ui.screens.ComposableSingletons$HomeScreenKt$$ExternalSyntheticLambda0;

public abstract class ComposableSingletons$OnboardingScreensKt {
    public static final ComposableLambdaImpl lambda$261568060;
    public static final ComposableLambdaImpl _lambda$_509374684;
    public static final ComposableLambdaImpl _lambda$_1610325049;

    static {
        ComposableSingletons$NotesModalKt$$ExternalSyntheticLambda4 lambda = new ComposableSingletons$NotesModalKt$$ExternalSyntheticLambda4(28);
        lambda$261568060 = new ComposableLambdaImpl(261568060, lambda, false);
        // Field names mirror the key, with an underscore standing for its minus sign.
        _lambda$_509374684 = new ComposableLambdaImpl(-509374684, new ComposableSingletons$NotesModalKt$$ExternalSyntheticLambda4(29), false);
        _lambda$_1610325049 = new ComposableLambdaImpl(-1610325049, new ComposableSingletons$HomeScreenKt$$ExternalSyntheticLambda0(1), false);
    }
}
