// Stand-in for the Walnutin heart-rate SDK (com.walnutin, native vendor code that can't be had): rough
// estimates from heart rate, age and BMI (weight kg / height m squared), not a clinical model. All values are 0
// without a heart rate.
//   systolic  = 110 + 0.5 (HR - 70) + 0.3 (age - 30) + 0.8 (BMI - 22)  mmHg
//   diastolic =  70 + 0.3 (HR - 70) + 0.2 (age - 30) + 0.5 (BMI - 22)  mmHg, at most systolic - 20
//   SpO2      =  98 - |HR - 70| / 20, kept within 90..100 %
// The measuring time and gender do not enter these estimates.
package com.walnutin;

public class HeartRateAdditional {

    private final int systolic;
    private final int diastolic;
    private final int bloodOxygen;

    public HeartRateAdditional(long measuringTimeSec, int heartRate, int heightCm, int weightKg, int gender, int age) {
        if (heartRate <= 0 || heightCm <= 0) {
            systolic = 0;
            diastolic = 0;
            bloodOxygen = 0;
            return;
        }
        double bmi = weightKg / Math.pow(heightCm / 100.0, 2);
        int sys = (int) Math.round(110 + 0.5 * (heartRate - 70) + 0.3 * (age - 30) + 0.8 * (bmi - 22));
        int dia = (int) Math.round(70 + 0.3 * (heartRate - 70) + 0.2 * (age - 30) + 0.5 * (bmi - 22));
        systolic = sys;
        diastolic = Math.min(dia, sys - 20);
        bloodOxygen = (int) Math.round(Math.max(90, Math.min(100, 98 - Math.abs(heartRate - 70) / 20.0)));
    }

    public int get_systolic_blood_pressure() {
        return systolic;
    }

    public int get_diastolic_blood_pressure() {
        return diastolic;
    }

    public int get_blood_oxygen() {
        return bloodOxygen;
    }
}
