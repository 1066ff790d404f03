package com.obvero.rpm.data.model

import com.holtek.libHTBodyfat.HTBodyfat
import com.holtek.libHTBodyfat.HTPeopleGeneral

class PeopleGeneral(weightKg: Double, heightCm: Double, sex: Int, age: Int, impedance: Int) : HTPeopleGeneral(weightKg, heightCm, sex, age, impedance) {

    var leanBodyMass = 0.0

    override fun getBodyfatParameters(): Int {
        val result = super.getBodyfatParameters()
        // CC() is the body fat percentage, so the remainder is lean mass
        val cc = HTBodyfat.CC()
        // Computed after the superclass call, from CC() as it stands then; e.g. CC() 25 and 80 kg
        // give 60 kg.
        leanBodyMass = (100 - cc) / 100.0 * htWeightKg
        return result
    }
}
