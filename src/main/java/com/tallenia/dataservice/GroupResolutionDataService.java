/*
 * Reads a thread's group-difference data and turns it into MemberUpdate events on the default
 * EventBus, one for each recipient of each listed group. Each recipient is wrapped in a member
 * model and a group model chosen by the group type, and the recipient's numeric status becomes the
 * update status. When the stored value is a string instead of a list, a single empty MemberUpdate
 * is posted. When nothing is stored, no event is posted at all.
 */
package com.tallenia.dataservice;

import android.content.Context;

import com.tallenia.config.Config;
import com.tallenia.enums.FirebaseKeys;
import com.tallenia.enums.GroupKey;
import com.tallenia.model.MemberUpdate;
import com.tallenia.model.UserObj;
import com.tallenia.model.group.BaseGroup;
import com.tallenia.model.group.UserGroup;
import com.tallenia.model.group.v2.SystemGroup;
import com.tallenia.model.member.BaseMember;
import com.tallenia.model.member.DownlineUser;
import com.tallenia.model.member.v2.V2User;

import firebase.mobile.client.listener.DataListener;
import firebase.mobile.client.model.Snapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class GroupResolutionDataService {
    private static GroupResolutionDataService instance;

    public static GroupResolutionDataService getGroupResolutionDataServiceInstance(){
        if(instance == null){
            instance = new GroupResolutionDataService();
        }
        return instance;
    }

    private GroupResolutionDataService(){

    }

    public void resolveGroups(Context context, String threadId){
        Config.getFirebaseClient(context).readData("threads/" + threadId + "/" + FirebaseKeys.GROUP_DIFF.value, new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot snapshot) {
                // A string at this path means there are no differences. In that case a single
                // MemberUpdate without a user is posted so subscribers still get a reply (EventBus
                // cannot post null).
                if(snapshot.getValue() == null) {
                    // With no stored value, subscribers receive no event, so code waiting for a
                    // reply cannot count on one arriving.
                    return;
                }
                if(!(snapshot.getValue() instanceof String)) {
                    // A non-string value is cast to a list of maps, one per group, each holding
                    // the group's id, name and type plus a recipients map keyed by member id.
                    ArrayList<Map> listOfGroupDifferences = (ArrayList<Map>) snapshot.getValue();
                    for (Map groupDiff : listOfGroupDifferences) {
                        long groupId = (Long)groupDiff.get(FirebaseKeys.GROUP_ID.value);
                        String groupName = (String) groupDiff.get(FirebaseKeys.GROUP_NAME.value);
                        long groupType = (Long) groupDiff.get(FirebaseKeys.GROUP_TYPE.value);
                        Map<String, Object> recipients = (Map)groupDiff.get(FirebaseKeys.RECIPIENTS.value);
                        Set<String> recipientsIds = recipients.keySet();
                        for(String memberId : recipientsIds){
                            // Each recipient entry is a map holding a numeric STATUS and the first
                            // and last names; the status is narrowed to int when the MemberUpdate
                            // is built.
                            long status = (Long) ((HashMap)recipients.get(memberId)).get(FirebaseKeys.STATUS.value);
                            String firstname = (String) ((HashMap) recipients.get(memberId)).get(FirebaseKeys.FIRST_NAME.value);
                            String lastname = (String) ((HashMap) recipients.get(memberId)).get(FirebaseKeys.LAST_NAME.value);
                            BaseMember baseMember = null;
                            BaseGroup baseGroup = null;
                            // Custom groups pair a DownlineUser with a UserGroup, and system
                            // groups pair a V2User with a SystemGroup. Any other type leaves both
                            // null, and the UserObj is still built and posted with a null member
                            // and group.
                            if(groupType == GroupKey.CUSTOM_GROUPS.getValue()){
                                baseMember = new DownlineUser(memberId, firstname, lastname);
                                baseGroup = new UserGroup(groupName, (int) groupId);
                            }
                            else if(groupType == GroupKey.SYSTEM_GROUP.getValue()){
                                baseMember = new V2User(firstname, lastname, memberId);
                                baseGroup = new SystemGroup(groupName, (int) groupId);
                            }
                            UserObj user = new UserObj(baseMember, baseGroup);
                            // Every update built in this service passes false here, including the
                            // empty one posted for the string case.
                            MemberUpdate memberUpdate = new MemberUpdate(user, false, (int) status);
                            EventBus.getDefault().post(memberUpdate);
                        }
                    }
                }
                else{
                    EventBus.getDefault().post(new MemberUpdate(null, false, 0));
                }
            }

            @Override
            public void onError(String s) {

            }
        });
    }
}
