/*
 * Declares an empty final class with no fields or methods.
 */
package com.fenvevo.merchant.reader.di.hilt;

public final class HiltWrapper_HiltReaderDependenciesModule {
}
