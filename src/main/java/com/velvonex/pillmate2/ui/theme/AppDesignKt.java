package com.velvonex.pillmate2.ui.theme;

import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.StaticProvidableCompositionLocal;

public abstract class AppDesignKt {
    /**
     * Static local: providing a new value recomposes the whole content below it. The lambda gives
     * the value used where no provider exists (Astra, the stored default).
     */
    public static final ProvidableCompositionLocal<AppDesign> LocalAppDesign = new StaticProvidableCompositionLocal<>(() -> AppDesign.Astra);
}
