/*
 * Fetches group members page by page from the server into a temporary table, then moves each
 * group's rows over, walking the groups My LOS, My LOS - Secondary, My Account and My Sponsor in
 * turn. Each task fetches one page, and onPostExecute picks the next page or group and starts a
 * new task. The page number, group name and a fetch status code live in the Utility singleton and
 * are shared between tasks, so they must be set before the next task starts. SEARCH events report
 * the start, completion or failure.
 */
package com.ixrino.cloudmessage.async

import android.content.Context

import com.ixrino.cloudmessage.db.DBAdapter
import com.ixrino.cloudmessage.model.StrongGroupMember
import com.ixrino.cloudmessage.observable.ChangeEvents
import com.ixrino.cloudmessage.observable.EventsListeners
import com.ixrino.cloudmessage.observable.ListinerCategory
import com.ixrino.cloudmessage.operations.CmlmServerOperation
import com.ixrino.cloudmessage.operations.ServerOperation
import com.ixrino.cloudmessage.utils.DebugHelper
import com.ixrino.cloudmessage.utils.Utility
import com.tallenia.async.BaseAsyncTask

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class FetchLOSTask(context: Context) : BaseAsyncTask() {
    private val context: Context
    private val cmlmOperation: ServerOperation
    internal val dbAdapter: DBAdapter
    override fun doInBackground(vararg params: Any): MutableList<StrongGroupMember> {
        val groupMemberList: MutableList<StrongGroupMember>
        try {
            // With no network the task still returns an empty list, so onPostExecute moves on to
            // the next group rather than retrying the page.
            if (Utility.getInstance().isNetworkAvailable(context)) {
                // 0: fetch started
                Utility.getInstance().setFetchLOSDataStatus(0)
                val pageNo: Int = Utility.getInstance().getPageNo()
                val groupName: String? = Utility.getInstance().getGroupName()
                if (pageNo == 1) {
                    // when calling for the First page clear old data from temporary table
                    dbAdapter.clearTemporarySearchData(groupName)
                }
                // The page number comes from Utility, which onPostExecute increments after each
                // non-empty page, e.g. page_number=2 with page_size=1000 after one full page.
                val query = "member_id=" + Utility.getInstance().getMemberId() +
                        "&group_name=" + groupName + "&page_size=" + PAGE_SIZE + "&page_number=" + pageNo
                val successResponse: String = cmlmOperation.getResponse(query, "custom-groups/get-system-groups-paged-members", "POST")!!
                groupMemberList = parseGroupMemberJson(successResponse)
                // An empty page is not stored; it is what ends the paging for the current group.
                if (!groupMemberList.isEmpty()) {
                    // Insert the fetched data in temporary table
                    dbAdapter.insertTempSearchData(groupMemberList, groupName)
                }
            } else {
                // 3: no network
                Utility.getInstance().setFetchLOSDataStatus(3)
                groupMemberList = ArrayList<StrongGroupMember>()
            }
            return groupMemberList
        } catch (e: JSONException) {
            // 2: fetch failed
            Utility.getInstance().setFetchLOSDataStatus(2)
            // Malformed JSON, or a member missing any expected key, ends up here; returning an
            // empty list makes onPostExecute treat the group as finished.
            DebugHelper.trackException(e)
        }
        return ArrayList<StrongGroupMember>()
    }

    /**
     * Reads response.status; when it is true, builds one member per entry of response.data.members
     * with trimmed names; when it is false, sets status 2 and returns an empty list. A missing key
     * or a wrong type throws JSONException to doInBackground.
     */
    @Throws(JSONException::class)
    private fun parseGroupMemberJson(response: String): MutableList<StrongGroupMember> {
        val strGroupMembers: MutableList<StrongGroupMember> = ArrayList<StrongGroupMember>()
        val rootObj = JSONObject(response)
        val responseWrapperObj = rootObj.getJSONObject("response")
        val statusCode: Boolean = responseWrapperObj.getBoolean("status")
        if (statusCode) {
            val dataWrapperObj: JSONObject = responseWrapperObj.getJSONObject("data")
            val arrMembers: JSONArray = dataWrapperObj.getJSONArray("members")
            val len: Int = arrMembers.length()
            // An empty members array yields an empty list, which ends paging for this group.
            for (i in 0..len - 1) {
                val grpObj: JSONObject = arrMembers.getJSONObject(i)
                val strMemberObj: StrongGroupMember = StrongGroupMember()
                strMemberObj.setMemberId(grpObj.getString("member_id"))
                strMemberObj.setFirstName(grpObj.getString("first_name").trim())
                strMemberObj.setLastName(grpObj.getString("last_name").trim())
                strMemberObj.setPinLevel(grpObj.getString("pin_level"))
                strMemberObj.setNoOfDownlines(grpObj.getInt("no_of_downlines"))
                strGroupMembers.add(strMemberObj)
            }
        } else {
            Utility.getInstance().setFetchLOSDataStatus(2)
            return ArrayList<StrongGroupMember>()
        }
        return strGroupMembers
    }

    /**
     * Runs after each page. A non-empty page requests the next page of the same group. An empty,
     * failed or offline page finishes the group: its temporary rows are moved, and the group name
     * advances along the fixed chain with the page reset to 1. E.g. 2500 members give pages of
     * 1000, 1000 and 500, then page 4 comes back empty and the next group starts.
     */
    override fun onPostExecute(result: Any?) {
        super.onPostExecute(result)
        // This is the status left by the page just finished: 0 on success, 2 on failure, 3 when
        // offline.
        val fetchLOSDataStatus: Int = Utility.getInstance().getFetchLOSDataStatus()
        val previousGroup: String? = Utility.getInstance().getGroupName()

        if ((result != null) && !(result as MutableList<StrongGroupMember?>).isEmpty()) {
            var pageNo: Int = Utility.getInstance().getPageNo()
            pageNo++
            Utility.getInstance().setPageNo(pageNo) // For next page
            executeNextTask()
        } else if (previousGroup == "My LOS") {
            updateDatabase(fetchLOSDataStatus, "My LOS")
            Utility.getInstance().setGroupName("My LOS - Secondary")
            Utility.getInstance().setPageNo(1)
            executeNextTask()
        } else if (previousGroup == "My LOS - Secondary") {
            updateDatabase(fetchLOSDataStatus, "My LOS - Secondary")
            Utility.getInstance().setGroupName("My Account")
            Utility.getInstance().setPageNo(1)
            executeNextTask()
        } else if (previousGroup == "My Account") {
            updateDatabase(fetchLOSDataStatus, "My Account")
            Utility.getInstance().setGroupName("My Sponsor")
            Utility.getInstance().setPageNo(1)
            executeNextTask()
        } else {
            // Any group name other than the first three, My Sponsor included, ends the cycle: the
            // last move is made for My Sponsor, and the group and page are reset so the next run
            // starts again from My LOS page 1.
            val updateJob: Job = updateDatabase(fetchLOSDataStatus, "My Sponsor")
            Utility.getInstance().setGroupName("My LOS")
            Utility.getInstance().setPageNo(1)

            // Unless the network was unavailable, record the update time and mark the fetch as completed.
            if (fetchLOSDataStatus != 3) {
                Utility.getInstance().setSearchUpdateCallTime()
                // A final status of 2 also reaches this branch and is replaced by 1; only status 3
                // leads to FAIL.
                Utility.getInstance().setFetchLOSDataStatus(1)
                // Waits for the My Sponsor move to finish before broadcasting; the move jobs of
                // the earlier groups are not joined here.
                CoroutineScope(Dispatchers.Main).launch {
                    updateJob.join()
                    EventsListeners.getInstance().broadCastEvent(ListinerCategory.SEARCH, ChangeEvents.QUICK_RECIPIENT_CACHED, null)
                }
            } else {
                EventsListeners.getInstance().broadCastEvent(ListinerCategory.SEARCH, ChangeEvents.FAIL, null)
            }
        }
    }

    /**
     * Moves a group's rows from the temporary table on a new IO-scoped coroutine, and skips the
     * move when the status is 2 or 3. Only the final branch keeps the returned Job; the other
     * callers ignore it, so their moves run alongside the next fetch.
     */
    private fun updateDatabase(fetchLOSDataStatus: Int, groupName: String): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            if (fetchLOSDataStatus != 3 && fetchLOSDataStatus != 2) {
                // After all pages are fetched, move the data over from the temporary table
                dbAdapter.updateDataFromTemporaryTable(
                    groupName
                )
            }
        }
    }

    /**
     * The new task reads the page and group from Utility when it runs, so callers must set those
     * first. Constructing it broadcasts START again.
     */
    private fun executeNextTask() {
        val fetchLosTask: FetchLOSTask = FetchLOSTask(context)
        fetchLosTask.execute()
    }

    init {
        this.context = context
        cmlmOperation = CmlmServerOperation() // for GroupFetch calls
        dbAdapter = DBAdapter.getInstance(context)!!
        // Every construction broadcasts START on the SEARCH category, including each chained page
        // or group task.
        EventsListeners.getInstance().broadCastEvent(ListinerCategory.SEARCH, ChangeEvents.START, null)
    }

    companion object {
        /**
         * A page shorter than this still triggers one more request, since only an empty page ends
         * a group.
         */
        private const val PAGE_SIZE: Int = 1000 // Default Page Size
    }
}
