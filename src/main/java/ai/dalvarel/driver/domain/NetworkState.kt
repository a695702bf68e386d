/*
 * Connection quality held in a snapshot: Online, Weak or Offline.
 */
package ai.dalvarel.driver.domain

enum class NetworkState {
    Online,
    Weak,
    Offline,
}
