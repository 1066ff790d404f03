/*
 * Runs stepwise data migrations from the stored migration version up to a target version. The
 * Builder collects MigrationScript steps into a MigrationContainer. doMigration asks that
 * container for a path from the repository's current version to the target and runs each step's
 * Completable in order. Each companion step either just advances the stored version when no device
 * migration is needed, or re-registers matching devices and then advances it. isNeedMigrate
 * compares the stored version with the target.
 */
package com.obvero.rpm.data.migrations

import androidx.room.EmptyResultSetException
import com.obvero.rpm.data.repository.MigrationRepository
import com.obvero.rpm.helper.MigrationScript
import io.reactivex.Completable
import io.reactivex.Observable

class MigrationManager(
    private val targetVersion: Int,
    private val migrationRepository: MigrationRepository,
    private val migrationContainer: MigrationScript.MigrationContainer? = null,
) {

    companion object {
        /**
         * Version 0 to 1 takes the first device list emitted, keeps devices whose model is "spo2a"
         * and registers each one. If none match, the step throws EmptyResultSetException, which
         * onErrorComplete turns into completion, so the version still advances. Any other error
         * fails the Completable and leaves migrationVersion unchanged.
         */
        var MIGRATION_0_1: MigrationScript = object : MigrationScript(0, 1) {
            override fun migrate(migrationRepository: MigrationRepository): Completable {

                if (!migrationRepository.isMigrateDeviceNeeded) {
                    migrationRepository.migrationVersion = endVersion
                    return Completable.complete()
                }

                // migration, need to migrate device
                return migrationRepository.getDevices()
                    .firstOrError()
                    .map {
                        it.filter { device -> device?.model == "spo2a" }
                    }
                    .map {
                        return@map it.ifEmpty {
                            // Throwing here skips registration entirely, and the error is
                            // swallowed further down, so an empty match still counts as done.
                            throw EmptyResultSetException("empty result")
                        }
                    }
                    .flatMapObservable { Observable.fromIterable(it) }
                    .flatMapSingle {
                        migrationRepository.registerDevice(it)
                    }
                    .ignoreElements()
                    .onErrorComplete { err -> err is EmptyResultSetException }
                    .doOnComplete {
                        // This runs only after every registration has succeeded or none matched,
                        // so a failed registration leaves the stored version unchanged.
                        migrationRepository.migrationVersion = endVersion
                    }
            }

        }


        /**
         * Version 1 to 2 follows the same flow as MIGRATION_0_1 but selects devices whose type is
         * "glucose".
         */
        var MIGRATION_1_2: MigrationScript = object : MigrationScript(1, 2) {
            override fun migrate(migrationRepository: MigrationRepository): Completable {
                if (!migrationRepository.isMigrateDeviceNeeded) {
                    migrationRepository.migrationVersion = endVersion
                    return Completable.complete()
                }

                // migration, need to migrate device
                return migrationRepository.getDevices()
                    .firstOrError()
                    .map {
                        it.filter { device -> device?.type == "glucose" }
                    }
                    .map {
                        return@map it.ifEmpty {
                            throw EmptyResultSetException("empty result")
                        }
                    }
                    .flatMapObservable { Observable.fromIterable(it) }
                    .flatMapSingle {
                        migrationRepository.registerDevice(it)
                    }
                    .ignoreElements()
                    .onErrorComplete { err -> err is EmptyResultSetException }
                    .doOnComplete {
                        migrationRepository.migrationVersion = endVersion
                    }
            }

        }
    }

    /**
     * This returns null when no migrations were added through the Builder, and doMigration then
     * completes without doing anything.
     */
    private fun findMigrationPath(start: Int, end: Int): List<MigrationScript>? {
        return migrationContainer?.findMigrationPath(start, end)
    }

    fun isNeedMigrate(): Boolean {
        return migrationRepository.migrationVersion < targetVersion
    }

    /**
     * Example: with a stored version of 0 and a target of 2, it asks the container for a path from
     * 0 to 2, such as MIGRATION_0_1 followed by MIGRATION_1_2. Each step writes migrationVersion
     * itself.
     */
    fun doMigration(): Completable {
        val list = findMigrationPath(migrationRepository.migrationVersion, targetVersion)
        if (list.isNullOrEmpty()) {
            return Completable.complete()
        }

        // concatMapCompletable subscribes to each step only after the previous one completes, so
        // steps run in path order.
        return Observable.fromIterable(list)
            .concatMapCompletable { it.migrate(migrationRepository) }
    }


    class Builder(
        private val targetVersion: Int,
        private val migrationRepository: MigrationRepository,
        private var mMigrations: MigrationScript.MigrationContainer? = null,
    ) {

        /**
         * The container is created on the first call, and later calls add to that same container.
         */
        fun addMigrations(
            vararg migrations: MigrationScript,
        ): Builder {
            if (mMigrations == null) {
                mMigrations = MigrationScript.MigrationContainer()
            }
            mMigrations?.addMigrations(*migrations)
            return this
        }

        fun build(): MigrationManager {
            return MigrationManager(
                targetVersion,
                migrationRepository,
                mMigrations,
            )
        }
    }
}
