/*
 * Keeps the last login migration trial info as a Gson-serialized JSON string under one key in the
 * private "auth" shared preferences. A read returns null when nothing is stored or the stored JSON
 * is malformed. A write with null removes the key. Writes use apply, so they show up in memory at
 * once and reach disk asynchronously.
 */
package com.fenvevo.merchant.reader.identitylib.managers

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.fenvevo.migration.MigrationTrialInfo
import com.fenvevo.migration.MigrationTrialRepository

import javax.inject.Inject

class MigrationTrialPreferencesManager @Inject constructor(
    context: Context,
    private val gson: Gson,
) : MigrationTrialRepository {

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("auth", Context.MODE_PRIVATE)

    /**
     * When the key is missing, getString yields null, and Gson returns null for null input, so no
     * exception is thrown in that case.
     */
    private fun getLastLoginMigrationTrialInfo(): MigrationTrialInfo? {
        val lastMigrationTrialInfoString =
            sharedPreferences.getString(PREFERENCE_LOGIN_MIGRATION_TRIAL_INFO_JSON, null)
        return try {
            gson.fromJson(lastMigrationTrialInfoString, MigrationTrialInfo::class.java)
        } catch (jsonSyntaxException: JsonSyntaxException) {
            null
        }
    }

    /**
     * A non-null value is serialized and stored; null falls through to the elvis branch, which
     * deletes the key.
     */
    private fun setLastLoginMigrationTrialInfo(lastTrialInfo: MigrationTrialInfo?) {
        lastTrialInfo?.let {
            val lastMigrationTrialInfoString = gson.toJson(it)
            sharedPreferences.edit()
                .putString(PREFERENCE_LOGIN_MIGRATION_TRIAL_INFO_JSON, lastMigrationTrialInfoString)
                .apply()
        } ?: sharedPreferences.edit().remove(PREFERENCE_LOGIN_MIGRATION_TRIAL_INFO_JSON).apply()
    }

    override fun clearMigrationTrialInfo() = setLastLoginMigrationTrialInfo(null)

    override fun getLastMigrationTrialInfo(): MigrationTrialInfo? = getLastLoginMigrationTrialInfo()

    override fun persistLastMigrationTrialInfo(migrationTrialInfo: MigrationTrialInfo) {
        setLastLoginMigrationTrialInfo(migrationTrialInfo)
    }

    companion object {
        /**
         * Changing this key makes previously stored trial info unreachable.
         */
        private const val PREFERENCE_LOGIN_MIGRATION_TRIAL_INFO_JSON =
            "loginMigrationTrialInfoJson"
    }
}
