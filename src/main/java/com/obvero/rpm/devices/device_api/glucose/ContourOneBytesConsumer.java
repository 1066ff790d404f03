/*
 * An RxJava Consumer that keeps the state of one ContourOne exchange: shared atomic references,
 * counters and flags, a fixed long and boolean, and the SingleEmitter and CompositeDisposable. It
 * forwards each element it receives to a static ContourOne method, together with all of that
 * state. The atomic holders are shared objects captured once, so every accept call reads and
 * updates the same mutable state.
 */
package com.obvero.rpm.devices.device_api.glucose;

import io.reactivex.SingleEmitter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/* Passes each received byte array, together with the captured state,
 * to ContourOne.handleBytes. */
public final class ContourOneBytesConsumer implements Consumer {
    public final ContourOne contourOne;
    public final AtomicReference firstReference;
    public final AtomicReference secondReference;
    public final AtomicLong firstCounter;
    public final AtomicBoolean firstFlag;
    /**
     * Primitive copies taken at construction stay fixed for this consumer's lifetime, unlike the
     * atomic holders, whose contents can change between calls.
     */
    public final long value;
    public final AtomicBoolean secondFlag;
    public final AtomicLong secondCounter;
    public final boolean flag;
    public final SingleEmitter emitter;
    public final CompositeDisposable disposables;

    /**
     * Stores the references without copying, so the atomic objects stay shared with whoever built
     * this consumer.
     */
    public ContourOneBytesConsumer(ContourOne contourOne, AtomicReference firstReference, AtomicReference secondReference, AtomicLong firstCounter, AtomicBoolean firstFlag, long value, AtomicBoolean secondFlag, AtomicLong secondCounter, boolean flag, SingleEmitter emitter, CompositeDisposable disposables) {

        this.contourOne = contourOne;
        this.firstReference = firstReference;
        this.secondReference = secondReference;
        this.firstCounter = firstCounter;
        this.firstFlag = firstFlag;
        this.value = value;
        this.secondFlag = secondFlag;
        this.secondCounter = secondCounter;
        this.flag = flag;
        this.emitter = emitter;
        this.disposables = disposables;
    }
    
    @Override
    public final void accept(Object bytes) {
        // The element is cast to byte[], so any other type throws ClassCastException before
        // handleBytes runs.
        ContourOne.handleBytes(this.contourOne, this.firstReference, this.secondReference, this.firstCounter, this.firstFlag, this.value, this.secondFlag, this.secondCounter, this.flag, this.emitter, this.disposables, ((byte[]) bytes));
    }
}
