/*
 * Hilt bindings for the networking stack, installed in the singleton component. SharedPrefs feeds
 * the TokenStore, and AppRepository's clientId feeds HttpClient. HttpClient feeds RetrofitClient
 * and SocketClient, which combine with the TokenStore to give a Retrofit and a Socket. Each
 * endpoint interface and its repository are made from that Retrofit. No binding has a scope
 * annotation, so Hilt calls these providers again for each injection.
 */
package com.obvero.rpm.di

import android.content.Context

import com.obvero.rpm.data.api.HubEndpoint
import com.obvero.rpm.data.api.RemoteDmpEndpoint
import com.obvero.rpm.data.api.RemotePatientScheduleEndpoint
import com.obvero.rpm.data.api.RemoteUserEndpoint
import com.obvero.rpm.data.api.RemoteVersionEndpoint
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.data.model.TokenStore
import com.obvero.rpm.data.repository.AppRepository
import com.obvero.rpm.data.repository.RemoteDmpRepository
import com.obvero.rpm.data.repository.RemoteHubRepository
import com.obvero.rpm.data.repository.RemotePatientScheduleRepository
import com.obvero.rpm.data.repository.RemoteUserRepository
import com.obvero.rpm.data.repository.RemoteVersionRepository

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import io.socket.client.Socket

import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    @Provides
    fun tokenProvider(sharedPrefs: SharedPrefs): TokenStore {
        // Preferences are read again on every injection, so a token saved there reaches the next
        // object that is built.
        return TokenStore(
            token = sharedPrefs.getString("utoken", ""),
            loginTime = sharedPrefs.getLong("cache_login_time", -1L)
        )
    }

    @Provides
    fun providerRetrofit(tokenStore: TokenStore, retrofitClient: RetrofitClient): Retrofit {
        // Each Retrofit is requested with the TokenStore provided for that same injection.
        return retrofitClient.getRetrofitClient(tokenStore)
    }

    @Provides
    fun providerSocket(httpClient: HttpClient): SocketClient {
        return SocketClient(httpClient)
    }

    @Provides
    fun providerSocketInstance(tokenStore: TokenStore, socketClient: SocketClient): Socket {
        // Like the Retrofit, each Socket is requested with the TokenStore provided for that
        // injection.
        return socketClient.getSocketClient(tokenStore)
    }

    @Provides
    fun providerRetrofitClient(httpClient: HttpClient): RetrofitClient {
        // System.getProperty with a default returns that default when the property is unset, so
        // the !! does not throw. Setting rpm.api.url beforehand points every Retrofit endpoint
        // here at another base URL.
        return RetrofitClient(baseUrl = System.getProperty("rpm.api.url", "https://api.example/rpm-backend/api/")!!, httpClient = httpClient)
    }

    @Provides
    fun providerHttpClient(
        @ApplicationContext context: Context,
        appRepository: AppRepository
    ): HttpClient {
        // Because this binding is unscoped, each HttpClient is new and its client field starts
        // null; only the companion cache map is shared between them.
        return HttpClient(context, appRepository.clientId)
    }

    @Provides
    fun providerUserService(retrofitClient: Retrofit): RemoteUserEndpoint {
        // Each create call returns a Retrofit implementation of the interface. The providers below
        // follow the same pattern: endpoint first, then a repository wrapping it.
        return retrofitClient.create(RemoteUserEndpoint::class.java)
    }

    @Provides
    fun provideRemoteVersion(
        retrofitClient: Retrofit
    ): RemoteVersionEndpoint {
        return retrofitClient.create(RemoteVersionEndpoint::class.java)
    }

    @Provides
    fun provideRemoteVersionService(
        service: RemoteVersionEndpoint
    ): RemoteVersionRepository {
        return RemoteVersionRepository(service)
    }

    @Provides
    fun provideRemoteUserService(
        service: RemoteUserEndpoint
    ): RemoteUserRepository {
        return RemoteUserRepository(service)
    }

    @Provides
    fun provideHubEndpoint(retrofitClient: Retrofit): HubEndpoint {
        return retrofitClient.create(HubEndpoint::class.java)
    }

    @Provides
    fun provideRemoteHubRepository(
        @ApplicationContext context: Context,
        service: HubEndpoint
    ): RemoteHubRepository {
        // Only the hub repository also receives the application context. The service is passed by
        // name, and context is passed positionally in second place.
        return RemoteHubRepository(service = service, context)
    }

    @Provides
    fun provideRemoteDmpEndpoint(retrofitClient: Retrofit) : RemoteDmpEndpoint{
        return retrofitClient.create(RemoteDmpEndpoint::class.java)
    }

    @Provides
    fun provideRemoteDmpRepository(service: RemoteDmpEndpoint) : RemoteDmpRepository{
        return RemoteDmpRepository(service = service)
    }

    @Provides
    fun provideRemotePatientScheduleEndpoint(retrofitClient: Retrofit) : RemotePatientScheduleEndpoint{
        return retrofitClient.create(RemotePatientScheduleEndpoint::class.java)
    }

    @Provides
    fun provideRemotePatientScheduleRepository(service: RemotePatientScheduleEndpoint) : RemotePatientScheduleRepository{
        return RemotePatientScheduleRepository(service= service)
    }
}
