package com.velvonex.pillmate2.ui.theme;

import androidx.compose.runtime.StaticProvidableCompositionLocal;

import coil.ImageLoader$Builder$$ExternalSyntheticLambda2;

public abstract class AppDesignKt {
    /**
     * Static local: providing a new value recomposes the whole content below it. The lambda gives
     * the value used where no provider exists.
     */
    public static final StaticProvidableCompositionLocal LocalAppDesign = new StaticProvidableCompositionLocal(new ImageLoader$Builder$$ExternalSyntheticLambda2(21));
}
