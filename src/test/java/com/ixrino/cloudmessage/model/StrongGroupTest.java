/*
 * Tests the StrongGroup singleton's lists of included groups, included LOS entries, included users
 * and excluded LOS entries. The instance is shared, so clearGroup runs before each test. lists
 * joins the four lists in that order with "|", so "|1-1003||" means a single included LOS entry.
 */
package com.ixrino.cloudmessage.model;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StrongGroupTest {
    private final StrongGroup g = StrongGroup.getInstance();

    private static StrongGroupMetaInfo m(String top, String member) {
        return new StrongGroupMetaInfo(top, member);
    }

    private String lists() {
        return g.getGroupsIncludedString() + "|" + g.getIncludeLosString() + "|" + g.getIncludeUserString() + "|" + g.getExcludeLosString();
    }

    @Before
    public void clear() {
        g.clearGroup();
    }

    @Test
    public void includingALosReplacesTheMembersUserEntryAndExclusion() {
        // The member's user entry and exclusion come first, so the test can show that including
        // the LOS replaces both.
        g.includeUser(m("1-1003", "1003"));
        g.excludeLos(m("1-1002-1005", "1005"));
        g.includeLos(m("1-1003", "1003"));
        g.includeLos(m("1-1002-1005", "1005"));
        assertEquals("|1-1003,1-1002-1005||", lists());
        // Matching uses the member id (second argument), so a different top value "x" still finds
        // member 1003.
        assertTrue(g.isLosIncluded(m("x", "1003")));
        assertFalse(g.isUserIncluded(m("1-1003", "1003")));
    }

    @Test
    public void excludingDropsAnInclusionOrRecordsAnExclusion() {
        g.includeLos(m("1-1002", "1002"));
        // With false, excluding an included entry only removes the inclusion. At 620, with no
        // inclusion, the same call records an exclusion.
        g.excludeLos(m("1-1002", "1002"), false);
        assertEquals("|||", lists());
        g.excludeLos(m("1-1002-1004", "1004"), false);
        g.includeLos(m("1-1003", "1003"));
        // With true, an included entry is removed and an exclusion is recorded as well, so 1-1003
        // ends up in the excluded list.
        g.excludeLos(m("1-1003", "1003"), true);
        assertEquals("|||1-1002-1004,1-1003", lists());
        g.includeUser(m("1-1006", "1006"));
        g.excludeUser(m("1-1006", "1006"));
        // Excluding an included user just drops it, while excluding a user who was never included
        // records the exclusion in the excluded LOS list.
        g.excludeUser(m("1-1005", "1005"));
        assertEquals("|||1-1002-1004,1-1003,1-1005", lists());
    }

    @Test
    public void searchedMembersMoveBetweenListsOnce() {
        assertTrue(g.includeSearchedUser(m("1006", "1006")));
        // These calls return true only when the lists changed, so a repeated include or exclude
        // returns false.
        assertFalse(g.includeSearchedUser(m("1006", "1006")));
        assertTrue(g.includeSearchedLos(m("1006", "1006")));
        assertEquals("|1006||", lists());
        assertTrue(g.excludeSearchedUser(m("1006", "1006")));
        assertFalse(g.excludeSearchedUser(m("1006", "1006")));
        assertEquals("|||1006", lists());
    }

    @Test
    public void includingASystemGroupClearsItsMemberLevelEntries() {
        g.includeLos(m("3", "1002"));
        g.includeUser(m("3", "1003"));
        g.includeGroup(m("3", "3"));
        // Including group 3 removes the LOS and user entries whose top value is 3.
        assertEquals("3|||", lists());
        assertTrue(g.isGroupIncluded(m("3", "3")));
        g.excludeGroup(m("3", "3"));
        assertEquals("|||", lists());
    }
}
