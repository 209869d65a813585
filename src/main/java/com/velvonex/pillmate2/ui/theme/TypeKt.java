/*
 * Defines the app's Material 3 Typography from seven text styles, built once at class load.
 */
package com.velvonex.pillmate2.ui.theme;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.room.Room;

public abstract class TypeKt {
    /**
     * Sizes step down 24, 20, 16, 16, 14, 12, 12 sp with line heights 32, 28, 24, 24, 20, 16, 16
     * sp, which is 8 sp above the size through 16 sp, then 6 and 4; same-size pairs differ only in
     * weight.
     */
    public static final Typography Typography = new Typography(new TextStyle(0, Room.getSp(24), FontWeight.Bold, 0, 0, Room.getSp(32), 16646105), new TextStyle(0, Room.getSp(20), FontWeight.SemiBold, 0, 0, Room.getSp(28), 16646105), new TextStyle(0, Room.getSp(16), FontWeight.SemiBold, 0, 0, Room.getSp(24), 16646105), new TextStyle(0, Room.getSp(16), FontWeight.Normal, 0, 0, Room.getSp(24), 16646105), new TextStyle(0, Room.getSp(14), FontWeight.Normal, 0, 0, Room.getSp(20), 16646105), new TextStyle(0, Room.getSp(12), FontWeight.Normal, 0, 0, Room.getSp(16), 16646105), new TextStyle(0, Room.getSp(12), FontWeight.Medium, 0, 0, Room.getSp(16), 16646105), 20839);
}
