/*
 * Immutable holder for four optional query bounds: two integer limits and two long start and end
 * values, fixed at construction and exposed only through getters.
 */
package firebase.mobile.client.model;

public class FirebaseQuery {

    /**
     * Boxed types let each bound be null, and the getters return that null unchanged.
     */
    private Integer limitToFirst;
    private Integer limitToLast;
    private Long startAt;
    private Long endAt;

    public FirebaseQuery(Integer limitToFirst, Integer limitToLast, Long startAt, Long endAt) {
        this.limitToFirst = limitToFirst;
        this.limitToLast = limitToLast;
        this.startAt = startAt;
        this.endAt = endAt;
    }

    public Integer getLimitToFirst() {
        return limitToFirst;
    }

    public Integer getLimitToLast() {
        return limitToLast;
    }

    public Long getStartAt() {
        return startAt;
    }

    public Long getEndAt() {
        return endAt;
    }
}
