/*
 * Defines the app's named colors as constants, built once at class load by passing packed color
 * values to Compose's Color function.
 */
package com.velvonex.pillmate2.ui.theme;

public abstract class ColorKt {
    /**
     * Compose Color is an inline value class, so from Java each constant is held as its packed
     * long.
     */
    public static final long HeaderGradientEnd;
    public static final long HeaderGradientStart;
    public static final long PrimaryGreen;
    public static final long SecondaryPurple;
    public static final long SurfaceLight;
    public static final long SurfaceWhite;
    public static final long OnSurfaceGray;

    static {
        PrimaryGreen = androidx.compose.ui.graphics.ColorKt.Color(4279286145L);
        androidx.compose.ui.graphics.ColorKt.Color(4278556265L);
        SecondaryPurple = androidx.compose.ui.graphics.ColorKt.Color(4287323382L);
        SurfaceLight = androidx.compose.ui.graphics.ColorKt.Color(4294638330L);
        SurfaceWhite = androidx.compose.ui.graphics.ColorKt.Color(4294967295L);
        OnSurfaceGray = androidx.compose.ui.graphics.ColorKt.Color(4285231744L);
        androidx.compose.ui.graphics.ColorKt.Color(4287323382L);
        androidx.compose.ui.graphics.ColorKt.Color(4294286859L);
        androidx.compose.ui.graphics.ColorKt.Color(4279286145L);
        androidx.compose.ui.graphics.ColorKt.Color(4284704497L);
        androidx.compose.ui.graphics.ColorKt.Color(4293870660L);
        androidx.compose.ui.graphics.ColorKt.Color(4279286145L);
        androidx.compose.ui.graphics.ColorKt.Color(4294286859L);
        androidx.compose.ui.graphics.ColorKt.Color(4293870660L);
        // Built from the same value as PrimaryGreen but kept as its own constant, so changing
        // PrimaryGreen does not change the header gradient.
        HeaderGradientStart = androidx.compose.ui.graphics.ColorKt.Color(4279286145L);
        HeaderGradientEnd = androidx.compose.ui.graphics.ColorKt.Color(4278556265L);
    }
}
