/*
 * Reports a follow-state change result: the target member id and new status, or a failure.
 */
package com.bridalio.listener

interface FollowingStateChangeResponseListener {
    fun onOperationSuccess(targetMemberId : String, updatedStatus : Int)
    fun onOperationFailure()
}
