/*
 * Registers migration scripts, each tied to a start and an end version, and chains them into an
 * ordered list that leads from one version to another, either upgrading or downgrading.
 * MigrationContainer keeps a map from start version to a sorted map of end version to script, and
 * findMigrationPath walks it greedily from the start version. Each script's migrate returns a
 * Completable to run against a MigrationRepository.
 */
package com.obvero.rpm.helper;

import com.obvero.rpm.data.repository.MigrationRepository;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import timber.log.Timber;

public abstract class MigrationScript {

    public final int startVersion;
    public final int endVersion;

    public MigrationScript(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    abstract public Completable migrate(final MigrationRepository migrationRepository);

    public static class MigrationContainer {
        /**
         * The outer key is the start version; each TreeMap is sorted by end version, so the walk
         * can try the farthest target first.
         */
        private final HashMap<Integer, TreeMap<Integer, MigrationScript>> mMigrations
                = new HashMap<Integer, TreeMap<Integer, MigrationScript>>();

        public void addMigrations(MigrationScript... migrations) {
            for (MigrationScript migration : migrations) {
                addMigration(migration);
            }
        }

        private void addMigration(MigrationScript migration) {
            final int start = migration.startVersion;
            final int end = migration.endVersion;
            TreeMap<Integer, MigrationScript> targetMap = mMigrations.get(start);
            if (targetMap == null) {
                targetMap = new TreeMap<Integer, MigrationScript>();
                mMigrations.put(start, targetMap);
            }
            // Registering a second script for the same start and end replaces the first one; only
            // a warning is logged.
            MigrationScript existing = targetMap.get(end);
            if (existing != null) {
                Timber.w("Overriding migration " + existing + " with " + migration);
            }
            targetMap.put(end, migration);
        }

        public List<MigrationScript> findMigrationPath(int start, int end) {
            // Equal versions need no steps and give an empty list; a null result means no chain of
            // scripts reaches the end version.
            if (start == end) {
                return Collections.emptyList();
            }
            boolean upgrade = end > start;
            List<MigrationScript> result = findUpMigrationPath(new ArrayList<>(), upgrade, start, end);
            return result;
        }

        /**
         * Greedy walk with no backtracking: from each cursor it takes the farthest jump that does
         * not pass end. Example: an upgrade from 1 to 4 with scripts 1→2, 1→3 and 3→4 sees keys 3
         * then 2 at version 1, takes 1→3, then takes 3→4. If a cursor has no scripts, or none of
         * its targets is in range, the result is null even when another choice would have worked.
         */
        private List<MigrationScript> findUpMigrationPath(List<MigrationScript> result, boolean upgrade, int start, int end) {
            int cursor = start;
            while (upgrade ? cursor < end : cursor > end) {
                final TreeMap<Integer, MigrationScript> targetNodes = mMigrations.get(cursor);
                if (targetNodes == null) {
                    return null;
                }
                // keys are targets. values are migrations from cursor.
                Set<Integer> keySet = upgrade ? targetNodes.descendingKeySet() : targetNodes.keySet();
                boolean foundMatch = false;
                for (int targetVersion : keySet) {
                    boolean isBetweenSourceAndTarget = upgrade
                            ? targetVersion <= end && targetVersion > cursor
                            : targetVersion >= end && targetVersion < cursor;
                    if (isBetweenSourceAndTarget) {
                        result.add(targetNodes.get(targetVersion));
                        foundMatch = true;
                        cursor = targetVersion;
                        break;
                    }
                }
                if (!foundMatch) {
                    return null;
                }
            }
            return result;
        }
    }
}
