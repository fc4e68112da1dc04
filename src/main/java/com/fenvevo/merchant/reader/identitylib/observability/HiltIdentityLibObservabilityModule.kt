/*
 * Hilt module, installed in the singleton component, that binds the identity observability
 * interfaces to their implementations. It also supplies the ObservabilityProvider those
 * implementations need, taken from ObservabilityFactory under the "identity" key. Of the bindings
 * shown, only the LoginFlowTracker one is marked @Singleton.
 */
package com.fenvevo.merchant.reader.identitylib.observability

import com.fenvevo.observabilitylib.ObservabilityFactory
import com.fenvevo.observabilitylib.ObservabilityProvider
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import unnamed.AuthObservabilityLogger

@InstallIn(SingletonComponent::class)
@Module
internal interface HiltIdentityLibObservabilityModule {

    @Binds
    fun bindAuthObservabilityLogger(
        authObservabilityLogger: AppAuthObservabilityLoggingContract,
    ): AuthObservabilityLogger

    @Binds
    fun bindLoginTracer(identityObservabilityTracer: LoginTracerImpl): LoginTracer

    @Binds
    fun bindIdentityObservabilityProvider(identityObservabilityHelper: IdentityObservabilityLoggerImpl): IdentityObservabilityLogger

    @Binds
    @Singleton
    fun bindLoginFlowTracker(loginFlowTracker: LoginFlowObservabilityTracker): LoginFlowTracker

    companion object {

        @Provides
        fun provideIdentityObservabilityProvider(): ObservabilityProvider {
            // This method has no scope annotation, so each injection calls getProvider("identity")
            // again. Whether that yields one shared instance is up to the factory.
            return ObservabilityFactory.getProvider("identity")
        }
    }
}
