/*
 * Binds the identity interfaces to their stub classes: auth requests, the token and refresh-token
 * providers, login tracing, identity observability logging and migration trials. The auth-request,
 * token and refresh-token providers and the migration repository are @Singleton, so every consumer
 * in the component shares one instance of each.
 */
package com.fenvevo.merchant.reader.di.dagger.modules.stubs

import com.fenvevo.merchant.reader.identitylib.observability.IdentityObservabilityLogger
import com.fenvevo.merchant.reader.identitylib.observability.LoginTracer
import com.fenvevo.merchant.reader.identitylib.stub.StubAuthRequestProvider
import com.fenvevo.merchant.reader.identitylib.stub.StubIdentityObservabilityLogger
import com.fenvevo.merchant.reader.identitylib.stub.StubLoginTracer
import com.fenvevo.merchant.reader.identitylib.stub.StubMigrationRepository
import com.fenvevo.merchant.reader.identitylib.stub.StubRefreshTokenProvider
import com.fenvevo.merchant.reader.identitylib.stub.StubTokenProvider
import com.fenvevo.migration.MigrationTrialRepository
import dagger.Binds
import dagger.Module
import javax.inject.Singleton
import unnamed.AuthRequestProvider
import unnamed.RefreshTokenProvider
import unnamed.TokenProvider

@Module
internal interface DaggerSDKIdentityStubModule {

    @Binds
    @Singleton
    fun bindAuthRequestProvider(authRequestProvider: StubAuthRequestProvider): AuthRequestProvider

    /**
     * The login tracer and the observability logger below have no scope, so each injection site
     * can get its own instance unless the stub class declares a scope.
     */
    @Binds
    fun bindLoginTracer(stub: StubLoginTracer): LoginTracer

    @Binds
    fun bindIdentityObservabilityLogger(
        stub: StubIdentityObservabilityLogger
    ): IdentityObservabilityLogger

    @Binds
    @Singleton
    fun bindRefreshTokenProvider(
        refreshTokenProvider: StubRefreshTokenProvider
    ): RefreshTokenProvider

    @Binds
    @Singleton
    fun bindTokenProvider(tokenProvider: StubTokenProvider): TokenProvider

    @Binds
    @Singleton
    fun bindMigrationTrialRepository(
        migrationTrialRepository: StubMigrationRepository
    ): MigrationTrialRepository
}
