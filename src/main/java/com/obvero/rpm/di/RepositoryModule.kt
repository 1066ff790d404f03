package com.obvero.rpm.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent

/**
 * The repositories module of the screens (activity-retained, so view models see it). Every
 * repository the injected classes ask for is bound already (an @Inject constructor or a provider
 * in NetworkModule and PersistenceModule), so it adds none.
 */
@Module
@InstallIn(ActivityRetainedComponent::class)
object RepositoryModule
