package com.obvero.rpm.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The app-wide services module of the component tree. Every service the injected classes ask for
 * is bound already (NetworkModule, PersistenceModule or an @Inject constructor), so it adds none.
 */
@Module
@InstallIn(SingletonComponent::class)
object OtherServicesModule
