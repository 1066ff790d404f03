// Stand-in for the Yucheng band SDK's AITools (com.yucheng.ycbtsdk, native vendor code that can't be had):
// makeValue filters raw ECG samples with a first-order high-pass (y[n] = x[n] - x[n-1] + 0.995 * y[n-1],
// corner about 0.2 Hz at 250 samples/s), which removes the baseline drift and keeps the waveform.
package com.yucheng.ycbtsdk;

public final class AITools {

    private static final AITools INSTANCE = new AITools();

    private boolean started;
    private double lastInput;
    private double lastOutput;

    private AITools() {
    }

    public static AITools getInstance() {
        return INSTANCE;
    }

    public synchronized int makeValue(int sample) {
        // The first sample only sets the baseline.
        lastOutput = started ? sample - lastInput + 0.995 * lastOutput : 0;
        lastInput = sample;
        started = true;
        return (int) Math.round(lastOutput);
    }
}
