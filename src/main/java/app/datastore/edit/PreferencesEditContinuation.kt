/*
 * Runs a suspending edit on a MutablePreferencesState: editPreferences sets the lock flag on the
 * result, and transformPreferences applies the edit to a fresh copy of the state's map.
 */
package app.datastore.edit

/**
 * 변환 결과의 flag를 세워 더 이상 수정되지 않게 한 뒤 돌려준다.
 */
suspend fun editPreferences(
    state: MutablePreferencesState,
    f: suspend (MutablePreferencesState) -> MutablePreferencesState
): MutablePreferencesState {
    val result = f(state)
    result.lock.flag.set(true)
    return result
}

/**
 * 원본 map을 복사한 편집 가능한 상태에 f를 적용하고 f가 돌려준 상태를 돌려준다.
 */
suspend fun transformPreferences(
    state: MutablePreferencesState,
    f: suspend (MutablePreferencesState) -> MutablePreferencesState
): MutablePreferencesState {
    // The edit works on a new map, so changes f makes do not reach the original state.
    val lockedCopy = MutablePreferencesState(state.asMap().toMutableMap(), locked = false)
    return f(lockedCopy)
}
