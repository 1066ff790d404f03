/*
 * Maps the integer lead-type codes 1 to 4 to a diagram drawable for each ECG electrode placement.
 */
package com.obvero.rpm.devices.device_api.holter;

import com.obvero.rpm.R;

public enum HolterEcgType {

    HAND_CHEST(2, R.drawable.ecg_hand_chest),
    ONE_LEAD(3, R.drawable.ecg_type_1),
    TWO_LEAD(4, R.drawable.ecg_type_2),
    HAND_HAND(1, R.drawable.ecg_hand_hand),
    ;

    private final int code;
    private final int drawable;

    HolterEcgType(int code, int drawable) {
        this.code = code;
        this.drawable = drawable;
    }

    public static HolterEcgType from(int intCode) {
        for(HolterEcgType ew : values())
            if (ew.code == intCode)
                return ew;

        // Unknown codes, such as 0 or 7, return HAND_HAND, the same entry as code 1, so callers
        // cannot tell them apart.
        return HAND_HAND;
    }

    public int getDrawable() {
        return drawable;
    }
}
