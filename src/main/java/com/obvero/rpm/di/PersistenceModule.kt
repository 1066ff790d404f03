/*
 * Registers app-wide Hilt singleton providers for local storage, Bluetooth LE and messaging
 * services. One SharedPrefs, backed by a single private preferences file, sits at the root.
 * LocalizedUnit and UserAuth are built from it, and both then feed the Room database's version 7
 * to 8 migration. Every DAO comes from that one AppDatabase instance, and the repositories and
 * services wrap those DAOs or the shared prefs. Hilt works out creation order from parameter
 * types, so the order of these methods has no effect, but a cycle among these providers fails the
 * build.
 */
package com.obvero.rpm.di

import android.app.Application
import android.content.Context

import androidx.room.Room

import com.obvero.rpm.data.api.RemoteUserEndpoint
import com.obvero.rpm.data.local.db.AppDatabase
import com.obvero.rpm.data.local.db.dao.AlarmPendingRequestDAO
import com.obvero.rpm.data.local.db.dao.AppNotificationDAO
import com.obvero.rpm.data.local.db.dao.BodyTemperatureRecordDAO
import com.obvero.rpm.data.local.db.dao.DmpUserRecordDAO
import com.obvero.rpm.data.local.db.dao.GlucoseRecordDAO
import com.obvero.rpm.data.local.db.dao.HealthDeviceDAO
import com.obvero.rpm.data.local.db.dao.LocalReminderRecordDAO
import com.obvero.rpm.data.local.db.dao.MeasurementHistoryDAO
import com.obvero.rpm.data.local.db.dao.PatientScheduleRecordDAO
import com.obvero.rpm.data.local.db.dao.RiskRangeRecordDAO
import com.obvero.rpm.data.local.db.dao.SyncRecordDAO
import com.obvero.rpm.data.local.db.dao.VitalSignRangeDAO
import com.obvero.rpm.data.local.db.migration.MIGRATION_26_27
import com.obvero.rpm.data.local.db.repo.AppNotificationRepository
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.data.local.file.FileDataSource
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.data.local.prefs.SharedPrefsApi
import com.obvero.rpm.data.migrations.MigrationManager
import com.obvero.rpm.data.repository.AppRepository
import com.obvero.rpm.data.repository.MigrationRepository
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.units.LocalizedUnit
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.network.PhoneLineService
import com.polidea.rxandroidble2.RxBleClient

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@InstallIn(SingletonComponent::class)
@Module
object PersistenceModule {

    /**
     * Room runs both its asynchronous queries and its transactions on
     * AppDatabase.databaseWriteExecutor rather than on its default executors.
     */
    @Provides
    @Singleton
    fun provideAppDatabase(
        application: Application,
        userAuth: UserAuth,
        sharedPrefs: SharedPrefs,
    ): AppDatabase {
        // Room applies these migrations in sequence, from the version stored on the device up to
        // AppDatabase's schema version. No destructive fallback is configured, so a stored version
        // with no path through this chain, such as anything below 6, makes Room throw when the
        // database is first opened. MIGRATION_7_8 is the only migration built with arguments,
        // which is why this provider needs UserAuth and SharedPrefs before the database can exist.
        return Room.databaseBuilder(
                application.applicationContext,
                AppDatabase::class.java, "idlogiq_rpm"
            ).addMigrations(AppDatabase.MIGRATION_6_7, AppDatabase.MIGRATION_7_8(userAuth, sharedPrefs), AppDatabase.MIGRATION_8_9, AppDatabase.MIGRATION_9_10, AppDatabase.MIGRATION_10_11, AppDatabase.MIGRATION_11_12, AppDatabase.MIGRATION_12_13, AppDatabase.MIGRATION_13_14,
                AppDatabase.MIGRATION_14_15, AppDatabase.MIGRATION_15_16, AppDatabase.MIGRATION_16_17, AppDatabase.MIGRATION_17_18, AppDatabase.MIGRATION_18_19, AppDatabase.MIGRATION_19_20,
                AppDatabase.MIGRATION_20_21, AppDatabase.MIGRATION_21_22, AppDatabase.MIGRATION_22_23, AppDatabase.MIGRATION_23_24, AppDatabase.MIGRATION_24_25, AppDatabase.MIGRATION_25_26, MIGRATION_26_27
            ).setQueryExecutor(AppDatabase.databaseWriteExecutor)
            .setTransactionExecutor(AppDatabase.databaseWriteExecutor)
            .build()
    }

    @Provides
    @Singleton
    fun provideMigrationManager(migrationRepository: MigrationRepository): MigrationManager {
        // These app-level migrations are separate from Room's schema migrations. The builder gets
        // the target MigrationRepository.APP_MIGRATION_VERSION and the repository, and only steps
        // 0_1 and 1_2 are registered with it.
        return MigrationManager.Builder(MigrationRepository.APP_MIGRATION_VERSION, migrationRepository)
            .addMigrations(MigrationManager.MIGRATION_0_1)
            .addMigrations(MigrationManager.MIGRATION_1_2)
            .build()
    }

    @Singleton
    @Provides
    fun provideHealthDeviceDao(appDatabase: AppDatabase): HealthDeviceDAO {
        return appDatabase.healthDeviceDAO()
    }

    @Singleton
    @Provides
    fun provideNotificationDao(appDatabase: AppDatabase): AppNotificationDAO {
        return appDatabase.appNotificationDAO()
    }

    @Singleton
    @Provides
    fun provideSyncDao(appDatabase: AppDatabase): SyncRecordDAO {
        return appDatabase.syncRecordDAO()
    }

    @Singleton
    @Provides
    fun provideGlucoseRecordDAO(appDatabase: AppDatabase): GlucoseRecordDAO {
        return appDatabase.glucoseRecordDAO()
    }

    @Singleton
    @Provides
    fun provideRiskRangeRecordDAO(appDatabase: AppDatabase): RiskRangeRecordDAO {
        return appDatabase.riskRangeRecordDAO()
    }

    @Singleton
    @Provides
    fun provideVitalSignRecordDAO(appDatabase: AppDatabase): VitalSignRangeDAO {
        return appDatabase.vitalSignRangeRecordDAO();
    }

    /**
     * The constructor takes its arguments in a different order from this method's parameters:
     * device DAO, then UserAuth, then history DAO. The MeasurementHistoryDAO comes from
     * provideMeasureHistoryDAO below.
     */
    @Singleton
    @Provides
    fun provideVitalSignRepo(
        mHealthDeviceDAO: HealthDeviceDAO,
        historyDAO: MeasurementHistoryDAO,
        userAuth: UserAuth
    ): VitalSignMeasureRepository {
        return VitalSignMeasureRepository(mHealthDeviceDAO, userAuth, historyDAO);
    }

    @Singleton
    @Provides
    fun provideAppNotificationRepo(mAppNotificationDAO: AppNotificationDAO): AppNotificationRepository {
        return AppNotificationRepository(mAppNotificationDAO);
    }

    // provide SharePrefsLogic
    @Singleton
    @Provides
    fun sharedPrefsNewProvide(
        @ApplicationContext context: Context
    ): SharedPrefs {
        // Within one process, getSharedPreferences returns the same store for a given name, so any
        // other code that opens share_prefs reads and writes the same values as this SharedPrefs.
        // MODE_PRIVATE limits the file to this app.
        val sharedPrefs =
            context.getSharedPreferences("share_prefs", Context.MODE_PRIVATE)
        return SharedPrefsApi(sharedPrefs)
    }

    /**
     * UserAuth needs LocalizedUnit, and both read the one SharedPrefs singleton, so Hilt builds
     * prefs first, then units, then auth.
     */
    @Singleton
    @Provides
    fun userAuthNewProvider(
        sharedPrefs: SharedPrefs,
        localizedUnit: LocalizedUnit
    ): UserAuth {
        return UserAuth(sharedPrefs, localizedUnit)
    }

    @Singleton
    @Provides
    fun localizedUnitsProvider(
        sharedPrefs: SharedPrefs
    ): LocalizedUnit {
        return LocalizedUnit(sharedPrefs)
    }

    @Singleton
    @Provides
    fun provideFileDataSource(@ApplicationContext context: Context): FileDataSource {
        return FileDataSource(context)
    }


    @Singleton
    @Provides
    fun provideRxBleAndroid(@ApplicationContext context: Context): RxBleClient {
        // Keeping this @Singleton gives the whole app one BLE client, bound to the application
        // context.
        val rxBle = RxBleClient.create(context);
        return rxBle
    }

    @Singleton
    @Provides
    fun provideAppRepository(sharedPrefs: SharedPrefs): AppRepository {
        return AppRepository(sharedPrefs)
    }

    /**
     * Hilt binds by return type, so this method supplies MqttService whatever its name. Requesting
     * MqttService pulls in PhoneLineService, and through it AppRepository, UserAuth, LocalizedUnit
     * and SharedPrefs.
     */
    @Singleton
    @Provides
    fun provideMeasureLogRepository(
        @ApplicationContext context: Context,
        service: RemoteUserEndpoint,
        userAuth: UserAuth,
        sharedPrefs: SharedPrefs,
        phoneLineService: PhoneLineService
    ): MqttService {
        return MqttService(context, service, userAuth, sharedPrefs, phoneLineService)
    }

    @Singleton
    @Provides
    fun providePhoneLineService(
        @ApplicationContext context: Context,
        appRepository: AppRepository,
        userAuth: UserAuth
    ): PhoneLineService {
        return PhoneLineService(context, appRepository, userAuth)
    }


    @Singleton
    @Provides
    fun provideBodyTemperatureRecordDAO(appDatabase: AppDatabase): BodyTemperatureRecordDAO {
        return appDatabase.bodyTemperatureRecordDAO()
    }

    @Singleton
    @Provides
    fun provideDmpUserRecordDAO(appDatabase: AppDatabase): DmpUserRecordDAO {
        return appDatabase.dmpUserRecordDAO()
    }

    @Singleton
    @Provides
    fun provideLocalReminderRecordDAO(appDatabase: AppDatabase): LocalReminderRecordDAO {
        return appDatabase.localReminderRecordDAO()
    }

    @Singleton
    @Provides
    fun provideAlarmPendingRequestDAO(appDatabase: AppDatabase): AlarmPendingRequestDAO {
        return appDatabase.alarmPendingRequestDAO()
    }

    @Singleton
    @Provides
    fun providePatientScheduleRecordDAO(appDatabase: AppDatabase): PatientScheduleRecordDAO {
        return appDatabase.patientScheduleRecordDAO()
    }

    @Singleton
    @Provides
    fun provideMeasureHistoryDAO(appDatabase: AppDatabase): MeasurementHistoryDAO {
        return appDatabase.measureHistoryDAO()
    }
}
