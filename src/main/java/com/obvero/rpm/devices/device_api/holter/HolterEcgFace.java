/*
 * Maps an integer face code to an icon drawable and a tint color resource: code 1 is CRY and code
 * 0 is SMILE.
 */
package com.obvero.rpm.devices.device_api.holter;

import com.obvero.rpm.R;

public enum HolterEcgFace {

    CRY(1, R.drawable.icon_cry_face, R.color.warningColor),
    OTHER(-1, 0, 0),
    SMILE(0, R.drawable.icon_smile_face, R.color.successColor),
    ;

    private final int code;
    public final int tintColor;
    private final int drawable;

    HolterEcgFace(int code, int drawable, int tintColor) {
        this.code = code;
        this.drawable = drawable;
        this.tintColor = tintColor;
    }

    /**
     * Linear search over values(), so from(1) returns CRY and from(5) returns OTHER, whose
     * resource ids are 0.
     */
    public static HolterEcgFace from(int intCode) {
        for(HolterEcgFace ew : values())
            if (ew.code == intCode)
                return ew;

        return OTHER;
    }

    public int getDrawable() {
        return drawable;
    }
}
