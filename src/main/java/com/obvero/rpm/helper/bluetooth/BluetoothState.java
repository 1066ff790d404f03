/*
 * Tracks, per device hardware id, whether a Bluetooth device is free or held by a task, with an
 * optional expiry time. All state sits in one static map guarded by the class lock. Callers take a
 * device with tryToAcquire, passing a task type as the lock key and a timeout, and release it with
 * unlock using the same key. An expired lock is reset to available the next time the device is
 * checked or unlocked, so a task that never unlocks blocks others only until its timeout.
 */
package com.obvero.rpm.helper.bluetooth;

import com.obvero.rpm.data.local.db.entity.HealthDevice;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class BluetoothState {
    /**
     * Durations in milliseconds, meant as lock timeouts.
     */
    public static final long THREE_MINUTES = 3 * 60 * 1000L;
    public static final long FIVE_MINUTES = 5 * 60 * 1000L;

    /**
     * NEVER as a timeout makes a lock that never expires; UNDEFINED marks the key and expiry of a
     * released lock.
     */
    public static final int NEVER = -2;
    public static final int UNDEFINED = -1;

    public static final int LOCKED = 0;
    public static final int AVAILABLE = 1;

    /**
     * Task types passed in as the lock key and read back through getCurrentTaskName.
     */
    public static final int MEASURE_ALL_TYPE = 1;
    public static final int BACKGROUND_SERVICE_TYPE = 2;
    public static final int FOREGROUND_SERVICE_TYPE = 3;
    public static final int REALTIME_MEASURE_TYPE = 4;

    private BluetoothState() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * A plain HashMap; calls coming from several threads are serialized by the synchronized
     * static methods of this class.
     */
    private static final Map<String, DeviceLock> DEVICE_LOCKER = new HashMap<>();

    /**
     * Not a pure query: an expired lock is reset to AVAILABLE here before true is returned. A
     * device with no map entry counts as available.
     */
    public static synchronized boolean isAvailable(String hwid) {
        DeviceLock lock = getLock(hwid);
        if (lock != null) {
            if (lock.getStatus() == AVAILABLE) {
                return true;
            } else if (isLockExpired(lock)) {
                forceUnlock(lock);
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * The check and the lock are two steps taken under one class lock, so two callers cannot both
     * pass the check before either one locks.
     */
    public static synchronized boolean tryToAcquire(String hwid, int type, long timeInMiliseconds) {
        boolean result = isAvailable(hwid);
        if (result) {
            lock(hwid, type, timeInMiliseconds);
        }
        return result;
    }

    /**
     * Gives UNDEFINED for a device that was never locked and also after a release, since
     * forceUnlock sets the key to UNDEFINED.
     */
    public static synchronized int getCurrentTaskName(String hwid) {
        DeviceLock lock = getLock(hwid);
        if (lock == null) return UNDEFINED;
        return (int) lock.getKey();
    }

    public static synchronized void lock(String hwid, long key, long timeInMilisecond) {
        Timber.i("lock hwid=%s key=%s timeout=%s", hwid, key, timeInMilisecond);
        // Example: a timeout of FIVE_MINUTES at time T stores T + 300000, while a timeout of NEVER
        // stores NEVER, so isLockExpired never fires. The new entry replaces any existing lock
        // without checking it.
        long expire = (timeInMilisecond != NEVER) ? (System.currentTimeMillis() + timeInMilisecond) : NEVER;
        DeviceLock lock = new DeviceLock(LOCKED, expire, key, hwid);
        DEVICE_LOCKER.put(hwid, lock);
    }

    public static synchronized void unlock(String hwid, long key) {
        DeviceLock lock = DEVICE_LOCKER.get(hwid);
        // A caller with a different key can release the lock only once it has expired; otherwise
        // the call is ignored.
        if (lock != null && (lock.getKey() == key || isLockExpired(lock))) {
            forceUnlock(hwid);
        }
    }

    public static void unlock(HealthDevice healthDevice, long key) {
        if (healthDevice != null) unlock(healthDevice.getHwid(), key);
    }

    private static boolean isLockExpired(DeviceLock lock) {
        return lock != null && lock.getExpired() != NEVER && lock.getExpired() <= System.currentTimeMillis();
    }

    private static void forceUnlock(String hwid) {
        DeviceLock lock = getLock(hwid);
        forceUnlock(lock);
    }

    private static void forceUnlock(DeviceLock lock) {
        // The map entry is kept and reset rather than removed, so later checks see AVAILABLE.
        if (lock != null && lock.getStatus() != AVAILABLE) {
            Timber.i("unlock lock hwid=%s type=%s", lock.getHwid(), lock.getKey());
            lock.setStatus(AVAILABLE);
            lock.setExpired(UNDEFINED);
            lock.setKey(UNDEFINED);
        }
    }

    private static DeviceLock getLock(String hwid) {
        return DEVICE_LOCKER.get(hwid);
    }

    static class DeviceLock {
        int status = UNDEFINED;
        long expired = UNDEFINED;
        long key = UNDEFINED;
        String hwid;

        public DeviceLock(int status, long expired, long key, String hwid) {
            this.status = status;
            this.expired = expired;
            this.key = key;
            this.hwid = hwid;
        }

        public int getStatus() {
            return status;
        }

        public long getExpired() {
            return expired;
        }

        public long getKey() {
            return key;
        }

        public String getHwid() {
            return hwid;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setExpired(long expired) {
            this.expired = expired;
        }

        public void setKey(long key) {
            this.key = key;
        }

        public void setHwid(String hwid) {
            this.hwid = hwid;
        }
    }
}
