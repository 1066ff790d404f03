// Stand-in for the Holtek body-fat SDK's HTPeopleGeneral (com.holtek.libHTBodyfat, native vendor code that
// can't be had): body composition estimated from weight, height, age and sex (1 male, 0 female), not from the
// impedance (unused), by the named formulas and otherwise rough rules of thumb:
//   BMI = kg / m^2; body fat % = 1.2 BMI + 0.23 age - 10.8 (male) - 5.4 (Deurenberg), kept within 5..60;
//   lean = weight - fat; bone = 5 % of lean; muscle = lean - bone; water = 73 % and protein = 22 % of lean;
//   BMR = 10 kg + 6.25 cm - 5 age + 5 (male) or - 161 (female) (Mifflin-St Jeor); ideal weight = BMI 22;
//   visceral fat level = BMI - 13 + (age - 30) / 10 (over 30 only), kept within 1..30;
//   body type from a body-fat band (male <10/10-20/>20 %, female <20/20-30/>30 %) and a BMI band
//   (<18.5/18.5-25/>25), see BODY_TYPES; 8 (fat and muscular) is not told apart from 6 (obese).
package com.holtek.libHTBodyfat;

public class HTPeopleGeneral {

    // Rows: fat low, standard, high; columns: BMI low, standard, high. 0 slim, 1 slim muscular, 2 muscular,
    // 3 little exercise, 4 standard, 5 standard muscular, 6 obese, 7 little muscle.
    private static final int[][] BODY_TYPES = {{0, 1, 2}, {3, 4, 5}, {7, 7, 6}};

    public double htWeightKg;
    public double htBMI;
    public double htBodyfatPercentage;
    public double htMuscleKg;
    public double htWaterPercentage;
    public double htBoneKg;
    public double htProteinPercentage;
    public double htIdealWeightKg;
    public int htVFAL;
    public int htBMR;
    public int htBodyType;

    private final double heightCm;
    private final int sex;
    private final int age;

    public HTPeopleGeneral(double weightKg, double heightCm, int sex, int age, int impedance) {
        this.htWeightKg = weightKg;
        this.heightCm = heightCm;
        this.sex = sex;
        this.age = age;
    }

    /** Fills the ht* fields; 0 when done, 1 when weight, height or age is not positive (fields stay 0). */
    public int getBodyfatParameters() {
        if (htWeightKg <= 0 || heightCm <= 0 || age <= 0) {
            return 1;
        }
        boolean male = sex == 1;
        double m = heightCm / 100.0;
        htBMI = htWeightKg / (m * m);
        htBodyfatPercentage = Math.max(5, Math.min(60, 1.2 * htBMI + 0.23 * age - (male ? 10.8 : 0) - 5.4));
        double lean = htWeightKg * (1 - htBodyfatPercentage / 100);
        htBoneKg = 0.05 * lean;
        htMuscleKg = lean - htBoneKg;
        htWaterPercentage = 73 * lean / htWeightKg;
        htProteinPercentage = 22 * lean / htWeightKg;
        htBMR = (int) Math.round(10 * htWeightKg + 6.25 * heightCm - 5 * age + (male ? 5 : -161));
        htIdealWeightKg = 22 * m * m;
        htVFAL = (int) Math.max(1, Math.min(30, Math.round(htBMI - 13 + Math.max(0, age - 30) / 10.0)));
        int fatBand = band(htBodyfatPercentage, male ? 10 : 20, male ? 20 : 30);
        htBodyType = BODY_TYPES[fatBand][band(htBMI, 18.5, 25)];
        HTBodyfat.lastBodyfatPercentage = htBodyfatPercentage;
        return 0;
    }

    private static int band(double value, double low, double high) {
        return value < low ? 0 : value <= high ? 1 : 2;
    }
}
