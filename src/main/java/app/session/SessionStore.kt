/*
 * Keeps the session a login (or an SMS verification) hands out: the access token in memory on
 * AuthStore, the refresh token and session id in its secure preferences, and the user's id, name
 * and type in the app preferences (the keys logout removes again).
 */
package app.session

import androidx.core.content.edit

import app.sfin.common.network.dto.UserDto
import app.sfin.sfinpay.application.App

import auth.AuthStore

object SessionStore {

    fun save(accessToken: String, refreshToken: String, sessionId: String, user: UserDto) {
        AuthStore.accessToken = accessToken
        AuthStore.securePrefs.edit {
            putString("refreshToken", refreshToken)
            putString("sessionId", sessionId)
        }
        // userType drives the tabs of MainActivity; "F" (franchise) is the default it reads too.
        App.prefs.edit {
            putString("userId", user.loginId)
            putString("userName", user.name)
            putString("userType", user.userType ?: "F")
        }
    }
}
