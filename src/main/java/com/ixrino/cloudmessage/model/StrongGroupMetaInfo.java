/*
 * Pairs a recipient's top with its memberId, plus an exactMatch flag that changes how equals
 * compares. With the flag set, only memberIds count; with it clear, a shared memberId or a shared
 * top makes two objects equal. StrongGroup's lists find entries through this equals, and toString
 * returns top.
 */
package com.ixrino.cloudmessage.model;

/*
 * class to keep id and top for different recipients
 */
public class StrongGroupMetaInfo {

    private String top;
    private String memberId;
    private boolean isExactMatch;

    public StrongGroupMetaInfo(String top, String memberId) {
        this.top = top;
        this.memberId = memberId;
    }

    public boolean isExactMatch() {
        return isExactMatch;
    }

    public void setExactMatch(boolean isExactMatch) {
        this.isExactMatch = isExactMatch;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * The receiver's flag decides the comparison, and a null memberId on either side gives false,
     * even when comparing an object with itself.
     */
    @Override
    public boolean equals(Object object) {

        StrongGroupMetaInfo data = (StrongGroupMetaInfo) object;

        if (data != null) {

            if (memberId != null && data.getMemberId() != null) {

                if (isExactMatch) {

                    return data.getMemberId().equals(memberId);

                } else {
                    return data.getMemberId().equals(memberId) || data.getTop().equals(top);
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return top;
    }
}
